/*
 * Binds the dialog_login layout, whose root is a LinearLayoutCompat, to typed fields for its
 * dismiss image, title row, title text and body text. inflate creates the tree and calls bind,
 * which finds each child by id and builds the immutable binding only when all are present;
 * otherwise it throws, naming the missing id.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class DialogLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView dialogLoginDismiss;

  /**
   * Not a separate child: bind assigns the root itself to this field, so it refers to the same
   * object as getRoot().
   */
  @NonNull
  public final LinearLayoutCompat dialogLoginLayout;

  @NonNull
  public final MikaTextView dialogLoginText;

  @NonNull
  public final MikaTextView dialogLoginTitle;

  @NonNull
  public final LinearLayoutCompat dialogLoginTitleLayout;

  private DialogLoginBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView dialogLoginDismiss, @NonNull LinearLayoutCompat dialogLoginLayout,
      @NonNull MikaTextView dialogLoginText, @NonNull MikaTextView dialogLoginTitle,
      @NonNull LinearLayoutCompat dialogLoginTitleLayout) {
    this.rootView = rootView;
    this.dialogLoginDismiss = dialogLoginDismiss;
    this.dialogLoginLayout = dialogLoginLayout;
    this.dialogLoginText = dialogLoginText;
    this.dialogLoginTitle = dialogLoginTitle;
    this.dialogLoginTitleLayout = dialogLoginTitleLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams; attaching is done explicitly afterwards, so
    // bind receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.dialog_login_dismiss;
      ImageView dialogLoginDismiss = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginDismiss == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so no id is set and no break can follow; a root
      // that is not a LinearLayoutCompat throws ClassCastException here, before the text lookups.
      LinearLayoutCompat dialogLoginLayout = (LinearLayoutCompat) rootView;

      id = R.id.dialog_login_text;
      MikaTextView dialogLoginText = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginText == null) {
        break missingId;
      }

      id = R.id.dialog_login_title;
      MikaTextView dialogLoginTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginTitle == null) {
        break missingId;
      }

      id = R.id.dialog_login_title_layout;
      LinearLayoutCompat dialogLoginTitleLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginTitleLayout == null) {
        break missingId;
      }

      return new DialogLoginBinding((LinearLayoutCompat) rootView, dialogLoginDismiss,
          dialogLoginLayout, dialogLoginText, dialogLoginTitle, dialogLoginTitleLayout);
    }
    // Reached only through a break, and each break follows an assignment to id, so the reported
    // name is that of the first absent view, for example dialog_login_title when only that one is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
