/*
 * Binds the environment_key_edit layout, a LinearLayout root, to three MikaEditText fields named
 * prod, stage and test. inflate creates the views and calls bind, which requires all three ids and
 * throws a NullPointerException naming the first one absent.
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
import de.cyverix.app.common.widget.MikaEditText;

public final class EnvironmentKeyEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MikaEditText editTxtProd;

  @NonNull
  public final MikaEditText editTxtStage;

  @NonNull
  public final MikaEditText editTxtTest;

  private EnvironmentKeyEditBinding(@NonNull LinearLayout rootView,
      @NonNull MikaEditText editTxtProd, @NonNull MikaEditText editTxtStage,
      @NonNull MikaEditText editTxtTest) {
    this.rootView = rootView;
    this.editTxtProd = editTxtProd;
    this.editTxtStage = editTxtStage;
    this.editTxtTest = editTxtTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnvironmentKeyEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnvironmentKeyEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false yields the layout root with
    // LayoutParams fitting that parent; addView then attaches it when asked.
    View root = inflater.inflate(R.layout.environment_key_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnvironmentKeyEditBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.edit_txt_prod;
      // Lookups run prod, stage, test, so when several are missing the message names the earliest
      // in that order.
      MikaEditText editTxtProd = (MikaEditText) ViewBindings.findChildViewById(rootView, id);
      if (editTxtProd == null) {
        break missingId;
      }

      id = R.id.edit_txt_stage;
      MikaEditText editTxtStage = (MikaEditText) ViewBindings.findChildViewById(rootView, id);
      if (editTxtStage == null) {
        break missingId;
      }

      id = R.id.edit_txt_test;
      MikaEditText editTxtTest = (MikaEditText) ViewBindings.findChildViewById(rootView, id);
      if (editTxtTest == null) {
        break missingId;
      }

      // The root cast happens only after all three fields were found; a root that is not a
      // LinearLayout throws ClassCastException here.
      return new EnvironmentKeyEditBinding((LinearLayout) rootView, editTxtProd, editTxtStage,
          editTxtTest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
