/*
 * Gives typed access to the views of the activity_login layout, so callers need no id lookups or
 * casts. Both inflate overloads inflate R.layout.activity_login and pass the root to bind. bind
 * resolves every required child by id and throws if one is absent, so the private constructor only
 * ever receives non-null views. The root must be a DrawerLayout. It is kept as the private root
 * returned by getRoot and also exposed as drawerLayout.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaEditText;
import de.cyverix.app.common.widget.MikaTextView;

public final class ActivityLoginBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView: bind passes the root in both positions, so this is not a separate
   * drawer nested inside the layout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final MikaButton loginButton;

  @NonNull
  public final MikaTextView loginDescription;

  @NonNull
  public final MikaTextView loginDescriptionLink;

  @NonNull
  public final MikaEditText loginLastName;

  @NonNull
  public final MikaEditText loginRegistrationId;

  @NonNull
  public final ScrollView mainLogin;

  @NonNull
  public final CoordinatorLayout mainScreen;

  @NonNull
  public final FrameLayout progressBarHolder;

  private ActivityLoginBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull MikaButton loginButton,
      @NonNull MikaTextView loginDescription, @NonNull MikaTextView loginDescriptionLink,
      @NonNull MikaEditText loginLastName, @NonNull MikaEditText loginRegistrationId,
      @NonNull ScrollView mainLogin, @NonNull CoordinatorLayout mainScreen,
      @NonNull FrameLayout progressBarHolder) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.loginButton = loginButton;
    this.loginDescription = loginDescription;
    this.loginDescriptionLink = loginDescriptionLink;
    this.loginLastName = loginLastName;
    this.loginRegistrationId = loginRegistrationId;
    this.mainLogin = mainLogin;
    this.mainScreen = mainScreen;
    this.progressBarHolder = progressBarHolder;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. attachToRoot
    // is false and attaching happens below, so root is the inflated layout itself and not the
    // parent. When attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Any null lookup breaks straight out of this labelled block to the throw, skipping the
    // constructor, and id still holds the id that failed. For example, if loginDescription is
    // absent, id is R.id.loginDescription and the five later ids are never looked up.
    missingId: {
      // A root of any other type fails this cast with ClassCastException before any child is
      // looked up.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.loginButton;
      // findChildViewById searches the root's descendants and returns null when nothing has the
      // id. A view that has the id but a different class fails the cast with ClassCastException
      // instead of taking the break.
      MikaButton loginButton = (MikaButton) ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginDescription;
      MikaTextView loginDescription = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (loginDescription == null) {
        break missingId;
      }

      id = R.id.loginDescriptionLink;
      MikaTextView loginDescriptionLink = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (loginDescriptionLink == null) {
        break missingId;
      }

      id = R.id.loginLastName;
      MikaEditText loginLastName = (MikaEditText) ViewBindings.findChildViewById(rootView, id);
      if (loginLastName == null) {
        break missingId;
      }

      id = R.id.loginRegistrationId;
      MikaEditText loginRegistrationId = (MikaEditText) ViewBindings.findChildViewById(rootView, id);
      if (loginRegistrationId == null) {
        break missingId;
      }

      id = R.id.main_login;
      ScrollView mainLogin = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (mainLogin == null) {
        break missingId;
      }

      id = R.id.main_screen;
      CoordinatorLayout mainScreen = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainScreen == null) {
        break missingId;
      }

      id = R.id.progressBarHolder;
      FrameLayout progressBarHolder = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressBarHolder == null) {
        break missingId;
      }

      return new ActivityLoginBinding((DrawerLayout) rootView, drawerLayout, loginButton,
          loginDescription, loginDescriptionLink, loginLastName, loginRegistrationId, mainLogin,
          mainScreen, progressBarHolder);
    }
    // Only reached through a break. getResourceName turns the numeric id into its full resource
    // name for the message, so the failure names the layout id rather than an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
