/*
 * Binds the environment_dialog layout, whose root view is an EnvironmentSwitchDialog, to a
 * RadioGroup and three radio buttons named prod, stage and test. inflate builds the tree and
 * passes it to bind. bind casts the root, then checks each child id in turn and creates the
 * binding only when all four are found; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaRadioButton;
import de.cyverix.app.settings.EnvironmentSwitchDialog;

public final class EnvironmentDialogBinding implements ViewBinding {
  @NonNull
  private final EnvironmentSwitchDialog rootView;

  /**
   * Same object as rootView; bind fills both from the root, so the dialog view is reachable under
   * either name.
   */
  @NonNull
  public final EnvironmentSwitchDialog envDialog;

  @NonNull
  public final RadioGroup radioBtnGrp;

  @NonNull
  public final MikaRadioButton radioBtnProd;

  @NonNull
  public final MikaRadioButton radioBtnStage;

  @NonNull
  public final MikaRadioButton radioBtnTest;

  private EnvironmentDialogBinding(@NonNull EnvironmentSwitchDialog rootView,
      @NonNull EnvironmentSwitchDialog envDialog, @NonNull RadioGroup radioBtnGrp,
      @NonNull MikaRadioButton radioBtnProd, @NonNull MikaRadioButton radioBtnStage,
      @NonNull MikaRadioButton radioBtnTest) {
    this.rootView = rootView;
    this.envDialog = envDialog;
    this.radioBtnGrp = radioBtnGrp;
    this.radioBtnProd = radioBtnProd;
    this.radioBtnStage = radioBtnStage;
    this.radioBtnTest = radioBtnTest;
  }

  @Override
  @NonNull
  public EnvironmentSwitchDialog getRoot() {
    return rootView;
  }

  @NonNull
  public static EnvironmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnvironmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams; a true attachToParent also needs that parent to be
    // non-null for addView.
    View root = inflater.inflate(R.layout.environment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnvironmentDialogBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The root cast comes first and sets no id; a root of another view type throws
      // ClassCastException before any lookup.
      EnvironmentSwitchDialog envDialog = (EnvironmentSwitchDialog) rootView;

      id = R.id.radio_btn_grp;
      RadioGroup radioBtnGrp = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioBtnGrp == null) {
        break missingId;
      }

      id = R.id.radio_btn_prod;
      // Each button is searched from the root, not from radioBtnGrp, so it is found wherever it
      // sits in the tree.
      MikaRadioButton radioBtnProd = (MikaRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioBtnProd == null) {
        break missingId;
      }

      id = R.id.radio_btn_stage;
      MikaRadioButton radioBtnStage = (MikaRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioBtnStage == null) {
        break missingId;
      }

      id = R.id.radio_btn_test;
      MikaRadioButton radioBtnTest = (MikaRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioBtnTest == null) {
        break missingId;
      }

      return new EnvironmentDialogBinding((EnvironmentSwitchDialog) rootView, envDialog,
          radioBtnGrp, radioBtnProd, radioBtnStage, radioBtnTest);
    }
    // Only a break reaches here, each after setting id; a missing radio_btn_stage, for example, is
    // reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
