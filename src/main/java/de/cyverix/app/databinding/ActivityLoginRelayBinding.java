/*
 * Gives typed access to the children of the activity_login_relay layout, whose root is a
 * DrawerLayout. inflate inflates that layout and hands the root to bind. bind looks up six
 * children in a fixed order and throws on the first absent one, so an instance only exists when
 * every public field is set. The root itself is returned by getRoot and also exposed as
 * drawerLayout.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

public final class ActivityLoginRelayBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView; bind casts the root and passes it twice to the constructor.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final MikaButton loginRelayApplyButton;

  @NonNull
  public final MikaTextView loginRelayHelpLink;

  @NonNull
  public final MikaTextView loginRelayIntroductionText;

  @NonNull
  public final LinearLayout loginRelayUserList;

  @NonNull
  public final LinearLayout mainLoginRelay;

  @NonNull
  public final CoordinatorLayout mainScreen;

  private ActivityLoginRelayBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull MikaButton loginRelayApplyButton,
      @NonNull MikaTextView loginRelayHelpLink,
      @NonNull MikaTextView loginRelayIntroductionText, @NonNull LinearLayout loginRelayUserList,
      @NonNull LinearLayout mainLoginRelay, @NonNull CoordinatorLayout mainScreen) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.loginRelayApplyButton = loginRelayApplyButton;
    this.loginRelayHelpLink = loginRelayHelpLink;
    this.loginRelayIntroductionText = loginRelayIntroductionText;
    this.loginRelayUserList = loginRelayUserList;
    this.mainLoginRelay = mainLoginRelay;
    this.mainScreen = mainScreen;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginRelayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginRelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is left to the check below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login_relay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginRelayBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order written, and the first null breaks to the throw. For example, with
    // both the help link and mainScreen absent, the message names loginRelayHelpLink and
    // mainScreen is never looked up.
    missingId: {
      // Fails with ClassCastException if the root is not a DrawerLayout, before any child is
      // looked up.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // Ids here mix snake_case and camelCase, but each maps to a camelCase field. An error
      // message shows the layout's own spelling, such as login_relay_apply_button.
      id = R.id.login_relay_apply_button;
      MikaButton loginRelayApplyButton = (MikaButton) ViewBindings.findChildViewById(rootView, id);
      if (loginRelayApplyButton == null) {
        break missingId;
      }

      id = R.id.loginRelayHelpLink;
      MikaTextView loginRelayHelpLink = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (loginRelayHelpLink == null) {
        break missingId;
      }

      id = R.id.login_relay_introductionText;
      MikaTextView loginRelayIntroductionText = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (loginRelayIntroductionText == null) {
        break missingId;
      }

      id = R.id.login_relay_user_list;
      LinearLayout loginRelayUserList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginRelayUserList == null) {
        break missingId;
      }

      id = R.id.mainLoginRelay;
      LinearLayout mainLoginRelay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainLoginRelay == null) {
        break missingId;
      }

      // Uses R.id.mainScreen, whereas the login binding uses R.id.main_screen, so the coordinator
      // is found under a different id in each layout.
      id = R.id.mainScreen;
      CoordinatorLayout mainScreen = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainScreen == null) {
        break missingId;
      }

      return new ActivityLoginRelayBinding((DrawerLayout) rootView, drawerLayout,
          loginRelayApplyButton, loginRelayHelpLink, loginRelayIntroductionText, loginRelayUserList,
          mainLoginRelay, mainScreen);
    }
    // The id left from the failed lookup is turned into its resource name, so the exception says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
