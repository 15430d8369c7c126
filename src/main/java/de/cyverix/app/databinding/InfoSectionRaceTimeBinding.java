/*
 * Gives typed access to the views of info_section_race_time: a divider, a MikaTextView header and
 * a RaceTimeTextView, all under a LinearLayout root. Both inflate overloads build the tree and
 * delegate to bind, adding the root to parent only when asked. bind resolves the three ids in
 * order and either returns the binding or throws a NullPointerException naming the first id
 * absent.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;
import de.cyverix.app.common.widget.RaceTimeTextView;

/**
 * Binding for R.layout.info_section_race_time: header and a race time or countdown.
 */
public final class InfoSectionRaceTimeBinding implements ViewBinding {
  /**
   * Not looked up by id; it is the view passed to bind, cast to LinearLayout, and getRoot returns
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final MikaTextView infoSectionHeader;

  @NonNull
  public final RaceTimeTextView infoSectionRaceTimeTextView;

  private InfoSectionRaceTimeBinding(@NonNull LinearLayout rootView, @NonNull View divider, @NonNull MikaTextView infoSectionHeader, @NonNull RaceTimeTextView infoSectionRaceTimeTextView) {
    this.rootView = rootView;
    this.divider = divider;
    this.infoSectionHeader = infoSectionHeader;
    this.infoSectionRaceTimeTextView = infoSectionRaceTimeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSectionRaceTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSectionRaceTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent triggers the addView below, which throws
    // NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.info_section_race_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSectionRaceTimeBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id at the failed lookup. With the header and time view both absent, only
    // infoSectionHeader is named.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.infoSectionHeader;
      MikaTextView infoSectionHeader = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
      if (infoSectionHeader == null) {
        break missingId;
      }

      id = R.id.infoSectionRaceTimeTextView;
      // The cast throws ClassCastException if the view found is not a RaceTimeTextView, so a type
      // mismatch never reaches the missing-view path.
      RaceTimeTextView infoSectionRaceTimeTextView = (RaceTimeTextView) ViewBindings.findChildViewById(rootView, id);
      if (infoSectionRaceTimeTextView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast only after all three views are found.
      return new InfoSectionRaceTimeBinding((LinearLayout) rootView, divider, infoSectionHeader, infoSectionRaceTimeTextView);
    }
    // getResourceName yields package:id/name, e.g. "<package>:id/infoSectionRaceTimeTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
