/*
 * Gives typed access to a settings layout whose root ConstraintLayout holds a MikaButton
 * confirmButton, a LinearLayout pushCategoryList, and a title and subtitle MikaTextView. The
 * inflate overloads create the tree from R.layout.fragment_push_settings and pass it to bind,
 * which can also wrap a tree that already exists. Bind resolves every child by ID and throws
 * before construction if one is absent.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentPushSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaButton confirmButton;

  @NonNull
  public final LinearLayout pushCategoryList;

  @NonNull
  public final MikaTextView pushSettingsSubtitle;

  @NonNull
  public final MikaTextView pushSettingsTitle;

  private FragmentPushSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaButton confirmButton, @NonNull LinearLayout pushCategoryList,
      @NonNull MikaTextView pushSettingsSubtitle, @NonNull MikaTextView pushSettingsTitle) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.pushCategoryList = pushCategoryList;
    this.pushSettingsSubtitle = pushSettingsSubtitle;
    this.pushSettingsTitle = pushSettingsTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call and done with addView afterwards, so bind always
    // receives the inflated root itself. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_push_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    missingId: {
      id = R.id.confirm_button;
      // The first failed lookup leaves id set to that ID. For example, a layout lacking
      // push_category_list passes the confirm_button check and breaks out with id equal to
      // R.id.push_category_list.
      MikaButton confirmButton = (MikaButton) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.push_category_list;
      LinearLayout pushCategoryList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (pushCategoryList == null) {
        break missingId;
      }

      id = R.id.push_settings_subtitle;
      MikaTextView pushSettingsSubtitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (pushSettingsSubtitle == null) {
        break missingId;
      }

      id = R.id.push_settings_title;
      MikaTextView pushSettingsTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (pushSettingsTitle == null) {
        break missingId;
      }

      return new FragmentPushSettingsBinding((ConstraintLayout) rootView, confirmButton,
          pushCategoryList, pushSettingsSubtitle, pushSettingsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
