/*
 * Gives typed access to a tracking screen layout. Its root ConstraintLayout holds a toolbar with
 * title, subtitle and bottom line, a ViewPager2 with a TabLayout and a button row, a horizontal
 * scroll list, an active line with text, and a status line of three ImageButton and text pairs.
 * Either inflate overload builds the tree from R.layout.fragment_tracking and hands it to bind,
 * which resolves all eighteen children by ID in field order before calling the private
 * constructor. This class wires no listeners and does not connect the pager to the tabs; callers
 * do that through the public final fields.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentTrackingBinding {
  /**
   * Private; getRoot returns this same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under the linearLayout ID and cast to ConstraintLayout, so the layout must declare a
   * ConstraintLayout there.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * A plain View with no cast in bind, so any widget type under this ID is accepted.
   */
  @NonNull
  public final View toolbarBottomLine;

  @NonNull
  public final MikaTextView toolbarSubtitle;

  @NonNull
  public final MikaTextView toolbarTitle;

  /**
   * trackingActiveLine and trackingActiveText are separate lookups, and bind does not require the
   * text to be inside the line.
   */
  @NonNull
  public final ConstraintLayout trackingActiveLine;

  @NonNull
  public final MikaTextView trackingActiveText;

  @NonNull
  public final ViewPager2 trackingPager;

  @NonNull
  public final LinearLayoutCompat trackingPagerButtons;

  @NonNull
  public final HorizontalScrollView trackingScrollList;

  @NonNull
  public final ConstraintLayout trackingStatusLine;

  /**
   * The status line children come in button and text pairs (logout, map, tracking trigger), each
   * looked up on its own. Bind does not check that they are nested inside trackingStatusLine.
   */
  @NonNull
  public final ImageButton trackingStatusLineLogoutButton;

  @NonNull
  public final MikaTextView trackingStatusLineLogoutText;

  @NonNull
  public final ImageButton trackingStatusLineMapButton;

  @NonNull
  public final MikaTextView trackingStatusLineMapText;

  @NonNull
  public final ImageButton trackingStatusLineTrackingTriggerButton;

  @NonNull
  public final MikaTextView trackingStatusLineTrackingTriggerText;

  /**
   * Bind casts this lookup to TabLayout, so the layout must use TabLayout or a subclass under this
   * ID.
   */
  @NonNull
  public final TabLayout trackingTabDots;

  /**
   * Only stores references; bind, the only caller, passes each argument after its null check.
   */
  private FragmentTrackingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearLayout, @NonNull MaterialToolbar toolbar,
      @NonNull View toolbarBottomLine, @NonNull MikaTextView toolbarSubtitle,
      @NonNull MikaTextView toolbarTitle, @NonNull ConstraintLayout trackingActiveLine,
      @NonNull MikaTextView trackingActiveText, @NonNull ViewPager2 trackingPager,
      @NonNull LinearLayoutCompat trackingPagerButtons,
      @NonNull HorizontalScrollView trackingScrollList,
      @NonNull ConstraintLayout trackingStatusLine,
      @NonNull ImageButton trackingStatusLineLogoutButton,
      @NonNull MikaTextView trackingStatusLineLogoutText,
      @NonNull ImageButton trackingStatusLineMapButton,
      @NonNull MikaTextView trackingStatusLineMapText,
      @NonNull ImageButton trackingStatusLineTrackingTriggerButton,
      @NonNull MikaTextView trackingStatusLineTrackingTriggerText,
      @NonNull TabLayout trackingTabDots) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.toolbar = toolbar;
    this.toolbarBottomLine = toolbarBottomLine;
    this.toolbarSubtitle = toolbarSubtitle;
    this.toolbarTitle = toolbarTitle;
    this.trackingActiveLine = trackingActiveLine;
    this.trackingActiveText = trackingActiveText;
    this.trackingPager = trackingPager;
    this.trackingPagerButtons = trackingPagerButtons;
    this.trackingScrollList = trackingScrollList;
    this.trackingStatusLine = trackingStatusLine;
    this.trackingStatusLineLogoutButton = trackingStatusLineLogoutButton;
    this.trackingStatusLineLogoutText = trackingStatusLineLogoutText;
    this.trackingStatusLineMapButton = trackingStatusLineMapButton;
    this.trackingStatusLineMapText = trackingStatusLineMapText;
    this.trackingStatusLineTrackingTriggerButton = trackingStatusLineTrackingTriggerButton;
    this.trackingStatusLineTrackingTriggerText = trackingStatusLineTrackingTriggerText;
    this.trackingTabDots = trackingTabDots;
  }

  /**
   * Returns the same root on every call: the view that bind received.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here because inflating with attach true returns parent rather than the new
    // root, and bind needs the root. Attaching is then done with addView, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tracking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackingBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    missingId: {
      id = R.id.linearLayout;
      // Each step sets id before the lookup, so the value left at a break names the failed view.
      // If trackingPager and trackingTabDots are both absent, the message reports trackingPager
      // because it is checked earlier.
      ConstraintLayout linearLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarBottomLine;
      // There is no cast here, so this lookup cannot throw ClassCastException. The typed lookups
      // around it do throw it when a view of another class holds the ID.
      View toolbarBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBottomLine == null) {
        break missingId;
      }

      id = R.id.toolbarSubtitle;
      MikaTextView toolbarSubtitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubtitle == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      MikaTextView toolbarTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.trackingActiveLine;
      ConstraintLayout trackingActiveLine = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (trackingActiveLine == null) {
        break missingId;
      }

      id = R.id.trackingActiveText;
      MikaTextView trackingActiveText = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (trackingActiveText == null) {
        break missingId;
      }

      id = R.id.trackingPager;
      ViewPager2 trackingPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (trackingPager == null) {
        break missingId;
      }

      id = R.id.trackingPagerButtons;
      // Cast to the AndroidX LinearLayoutCompat, so a plain LinearLayout under this ID would fail
      // the cast.
      LinearLayoutCompat trackingPagerButtons = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (trackingPagerButtons == null) {
        break missingId;
      }

      id = R.id.trackingScrollList;
      HorizontalScrollView trackingScrollList = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (trackingScrollList == null) {
        break missingId;
      }

      id = R.id.trackingStatusLine;
      ConstraintLayout trackingStatusLine = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (trackingStatusLine == null) {
        break missingId;
      }

      id = R.id.trackingStatusLineLogoutButton;
      ImageButton trackingStatusLineLogoutButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (trackingStatusLineLogoutButton == null) {
        break missingId;
      }

      id = R.id.trackingStatusLineLogoutText;
      MikaTextView trackingStatusLineLogoutText = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (trackingStatusLineLogoutText == null) {
        break missingId;
      }

      id = R.id.trackingStatusLineMapButton;
      ImageButton trackingStatusLineMapButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (trackingStatusLineMapButton == null) {
        break missingId;
      }

      id = R.id.trackingStatusLineMapText;
      MikaTextView trackingStatusLineMapText = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (trackingStatusLineMapText == null) {
        break missingId;
      }

      id = R.id.trackingStatusLineTrackingTriggerButton;
      ImageButton trackingStatusLineTrackingTriggerButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (trackingStatusLineTrackingTriggerButton == null) {
        break missingId;
      }

      id = R.id.trackingStatusLineTrackingTriggerText;
      MikaTextView trackingStatusLineTrackingTriggerText = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (trackingStatusLineTrackingTriggerText == null) {
        break missingId;
      }

      id = R.id.trackingTabDots;
      // This is the last of eighteen lookups; getting past it means every field will be non-null.
      TabLayout trackingTabDots = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (trackingTabDots == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // all lookups succeeded.
      return new FragmentTrackingBinding((ConstraintLayout) rootView, linearLayout, toolbar,
          toolbarBottomLine, toolbarSubtitle, toolbarTitle, trackingActiveLine, trackingActiveText,
          trackingPager, trackingPagerButtons, trackingScrollList, trackingStatusLine,
          trackingStatusLineLogoutButton, trackingStatusLineLogoutText, trackingStatusLineMapButton,
          trackingStatusLineMapText, trackingStatusLineTrackingTriggerButton,
          trackingStatusLineTrackingTriggerText, trackingTabDots);
    }
    // Only reached through a break. getResourceName turns the integer ID into a readable name,
    // such as the package followed by :id/trackingPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
