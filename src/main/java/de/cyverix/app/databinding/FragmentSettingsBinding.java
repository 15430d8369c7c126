/*
 * Gives typed access to a settings screen layout: a root ConstraintLayout with a toolbar and its
 * title and bottom line, a push notification block, a units block with a RadioGroup and kilometer
 * and mile buttons, and an app version text. Inflating from R.layout.fragment_settings and
 * wrapping an existing tree both go through bind. Bind checks all thirteen children by ID in a
 * fixed order and throws on the first one that is absent. The private constructor only stores
 * references, so any instance has every field set.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaRadioButton;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentSettingsBinding {
  /**
   * Kept private; callers reach the root only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaTextView appVersion;

  @NonNull
  public final LinearLayout pushNotificationList;

  @NonNull
  public final MikaTextView pushNotificationTitle;

  @NonNull
  public final LinearLayout settingsPushNotificationsLayout;

  @NonNull
  public final MikaTextView settingsUnitsDescription;

  /**
   * settingsUnitsKilometers and settingsUnitsMiles are looked up from rootView independently of
   * settingsUnitsRadioGroup, and bind does not check that they sit inside that group.
   */
  @NonNull
  public final MikaRadioButton settingsUnitsKilometers;

  @NonNull
  public final LinearLayout settingsUnitsLayout;

  @NonNull
  public final MikaRadioButton settingsUnitsMiles;

  @NonNull
  public final RadioGroup settingsUnitsRadioGroup;

  @NonNull
  public final MikaTextView settingsUnitsTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Typed as a plain View, so any widget under the toolbarBottomLine ID satisfies bind.
   */
  @NonNull
  public final View toolbarBottomLine;

  @NonNull
  public final MikaTextView toolbarTitle;

  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaTextView appVersion, @NonNull LinearLayout pushNotificationList,
      @NonNull MikaTextView pushNotificationTitle,
      @NonNull LinearLayout settingsPushNotificationsLayout,
      @NonNull MikaTextView settingsUnitsDescription,
      @NonNull MikaRadioButton settingsUnitsKilometers, @NonNull LinearLayout settingsUnitsLayout,
      @NonNull MikaRadioButton settingsUnitsMiles, @NonNull RadioGroup settingsUnitsRadioGroup,
      @NonNull MikaTextView settingsUnitsTitle, @NonNull MaterialToolbar toolbar,
      @NonNull View toolbarBottomLine, @NonNull MikaTextView toolbarTitle) {
    // Only assigns; bind is the sole caller of this private constructor and passes each argument
    // after its null check.
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.pushNotificationList = pushNotificationList;
    this.pushNotificationTitle = pushNotificationTitle;
    this.settingsPushNotificationsLayout = settingsPushNotificationsLayout;
    this.settingsUnitsDescription = settingsUnitsDescription;
    this.settingsUnitsKilometers = settingsUnitsKilometers;
    this.settingsUnitsLayout = settingsUnitsLayout;
    this.settingsUnitsMiles = settingsUnitsMiles;
    this.settingsUnitsRadioGroup = settingsUnitsRadioGroup;
    this.settingsUnitsTitle = settingsUnitsTitle;
    this.toolbar = toolbar;
    this.toolbarBottomLine = toolbarBottomLine;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because inflating with attach true would return parent instead
    // of the new root. When attaching is requested, the root is added with addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    missingId: {
      id = R.id.app_version;
      // Each check stores its ID in id before the lookup, so the value left at a break is exactly
      // the view that failed. With both app_version and toolbar absent, the message names
      // app_version because it is checked first.
      MikaTextView appVersion = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.push_notification_list;
      LinearLayout pushNotificationList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationList == null) {
        break missingId;
      }

      id = R.id.push_notification_title;
      MikaTextView pushNotificationTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationTitle == null) {
        break missingId;
      }

      id = R.id.settings_push_notifications_layout;
      LinearLayout settingsPushNotificationsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsPushNotificationsLayout == null) {
        break missingId;
      }

      id = R.id.settings_units_description;
      MikaTextView settingsUnitsDescription = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (settingsUnitsDescription == null) {
        break missingId;
      }

      id = R.id.settings_units_kilometers;
      MikaRadioButton settingsUnitsKilometers = (MikaRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (settingsUnitsKilometers == null) {
        break missingId;
      }

      id = R.id.settings_units_layout;
      LinearLayout settingsUnitsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsUnitsLayout == null) {
        break missingId;
      }

      id = R.id.settings_units_miles;
      MikaRadioButton settingsUnitsMiles = (MikaRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (settingsUnitsMiles == null) {
        break missingId;
      }

      id = R.id.settings_units_radio_group;
      // If a view of the wrong class holds this ID, the cast throws ClassCastException rather than
      // the NullPointerException below.
      RadioGroup settingsUnitsRadioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (settingsUnitsRadioGroup == null) {
        break missingId;
      }

      id = R.id.settings_units_title;
      MikaTextView settingsUnitsTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (settingsUnitsTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarBottomLine;
      View toolbarBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBottomLine == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means all thirteen views were found.
      id = R.id.toolbarTitle;
      MikaTextView toolbarTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws even though every child
      // was found.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, appVersion,
          pushNotificationList, pushNotificationTitle, settingsPushNotificationsLayout,
          settingsUnitsDescription, settingsUnitsKilometers, settingsUnitsLayout,
          settingsUnitsMiles, settingsUnitsRadioGroup, settingsUnitsTitle, toolbar,
          toolbarBottomLine, toolbarTitle);
    }
    // getResourceName turns the numeric ID into a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
