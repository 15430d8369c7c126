/*
 * Gives typed access to the views of fragment_tutorial: a MaterialToolbar with a MikaTextView
 * title, a ViewPager, and a TabLayout. The inflate overloads produce the tree and pass its root to
 * bind. bind looks up the four ids in order and throws on the first one absent. The pager and the
 * tab layout are returned as separate fields, and nothing here connects them to each other.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import de.cyverix.app.common.widget.MikaTextView;

import de.cyverix.app.R;

/**
 * Binding for fragment_tutorial. Only bind constructs it, after every view
 * with an id is found, so no field is null.
 */
public final class FragmentTutorialBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view given to bind, cast to ConstraintLayout, and is not found
   * by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MikaTextView toolbarTitle;

  @NonNull
  public final ViewPager tutorialPager;

  @NonNull
  public final TabLayout tutorialTabDots;

  private FragmentTutorialBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull MikaTextView toolbarTitle, @NonNull ViewPager tutorialPager, @NonNull TabLayout tutorialTabDots) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tutorialPager = tutorialPager;
    this.tutorialTabDots = tutorialTabDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes cannot become LayoutParams, so the container it
   * is added to supplies them.
   */
  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only for LayoutParams of its type; attaching is a separate
   * step.
   */
  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done by hand below, so attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id holding its ID.
    int id;
    missingId: {
      // The toolbar is checked first; when several ids are absent, only the earliest in this order
      // reaches the exception message.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      MikaTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tutorialPager;
      ViewPager tutorialPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialPager == null) {
        break missingId;
      }

      // A view with this id of a type other than TabLayout throws ClassCastException at this
      // assignment, not the NullPointerException below.
      id = R.id.tutorialTabDots;
      TabLayout tutorialTabDots = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTabDots == null) {
        break missingId;
      }

      // The root is cast only once all four lookups succeed, so a non-ConstraintLayout root throws
      // ClassCastException here.
      return new FragmentTutorialBinding((ConstraintLayout) rootView, toolbar, toolbarTitle, tutorialPager, tutorialTabDots);
    }
    // getResourceName gives package:id/name, e.g. "<package>:id/tutorialPager" when the pager is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
