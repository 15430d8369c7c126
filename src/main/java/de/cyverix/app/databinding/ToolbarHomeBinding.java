package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Binding for toolbar_home, a merge included into activity_home: the toolbar and its title view.
 */
public final class ToolbarHomeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MikaTextView homeToolbarTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  private ToolbarHomeBinding(@NonNull View rootView,
      @NonNull MikaTextView homeToolbarTitle,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.homeToolbarTitle = homeToolbarTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is a merge, so it is inflated straight into parent, which becomes the root.
   */
  @NonNull
  public static ToolbarHomeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.toolbar_home, parent);
    return bind(parent);
  }

  /**
   * rootView is the view the merge was included into; the views are looked up below it.
   */
  @NonNull
  public static ToolbarHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.homeToolbarTitle;
      MikaTextView homeToolbarTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (homeToolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolbarHomeBinding(rootView, homeToolbarTitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
