/*
 * Holds typed references to the views of the unlock dialog layout, whose root is a card. inflate
 * creates the layout without attaching it, adds it to the parent if asked, and hands the new root
 * to bind. bind looks up each required child by ID, stops at the first one missing and names it in
 * a NullPointerException. The card field is the root itself, not a looked-up child.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

public final class UnlockDialogBinding {
  /**
   * Typed as the card because bind casts the root to MaterialCardView.
   */
  private final MaterialCardView rootView;

  public final MikaButton unlockViewButtonBuy;

  public final MikaButton unlockViewButtonFAQ;

  public final MaterialCardView unlockViewCard;

  public final MikaTextView unlockViewContent;

  public final ConstraintLayout unlockViewInner;

  public final MikaTextView unlockViewPackageName;

  public final MikaTextView unlockViewPrice;

  public final MikaTextView unlockViewTitle;

  private UnlockDialogBinding(MaterialCardView rootView,
      MikaButton unlockViewButtonBuy, MikaButton unlockViewButtonFAQ,
      MaterialCardView unlockViewCard, MikaTextView unlockViewContent,
      ConstraintLayout unlockViewInner, MikaTextView unlockViewPackageName,
      MikaTextView unlockViewPrice, MikaTextView unlockViewTitle) {
    this.rootView = rootView;
    this.unlockViewButtonBuy = unlockViewButtonBuy;
    this.unlockViewButtonFAQ = unlockViewButtonFAQ;
    this.unlockViewCard = unlockViewCard;
    this.unlockViewContent = unlockViewContent;
    this.unlockViewInner = unlockViewInner;
    this.unlockViewPackageName = unlockViewPackageName;
    this.unlockViewPrice = unlockViewPrice;
    this.unlockViewTitle = unlockViewTitle;
  }

  /**
   * Returns the same object as getRootCard, widened to View.
   */
  public View getRoot() {
    return getRootCard();
  }

  public MaterialCardView getRootCard() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the returned root has no parent yet.
   */
  public static UnlockDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UnlockDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off even when attachToParent is true, so inflate returns the new
    // root itself. The parent, if any, only supplies layout parameters here.
    View root = inflater.inflate(R.layout.unlock_dialog, parent, false);
    // attachToParent set to true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Uses the same labelled-block scheme as TrackingStatusLineBinding.bind: id is set before each
   * lookup so that a break reports the missing view.
   */
  public static UnlockDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.unlockViewButtonBuy;
      MikaButton unlockViewButtonBuy = (MikaButton) ViewBindings.findChildViewById(rootView, R.id.unlockViewButtonBuy);
      if (unlockViewButtonBuy == null) {
        break missingId;
      }

      id = R.id.unlockViewButtonFAQ;
      MikaButton unlockViewButtonFAQ = (MikaButton) ViewBindings.findChildViewById(rootView, R.id.unlockViewButtonFAQ);
      if (unlockViewButtonFAQ == null) {
        break missingId;
      }

      // Not looked up, so id is not updated. A root of another class fails this cast with
      // ClassCastException rather than the missing-view message, and it does so before the
      // remaining lookups run.
      MaterialCardView unlockViewCard = (MaterialCardView) rootView;

      id = R.id.unlockViewContent;
      MikaTextView unlockViewContent = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.unlockViewContent);
      if (unlockViewContent == null) {
        break missingId;
      }

      id = R.id.unlockViewInner;
      ConstraintLayout unlockViewInner = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.unlockViewInner);
      if (unlockViewInner == null) {
        break missingId;
      }

      id = R.id.unlockViewPackageName;
      MikaTextView unlockViewPackageName = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.unlockViewPackageName);
      if (unlockViewPackageName == null) {
        break missingId;
      }

      id = R.id.unlockViewPrice;
      MikaTextView unlockViewPrice = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.unlockViewPrice);
      if (unlockViewPrice == null) {
        break missingId;
      }

      id = R.id.unlockViewTitle;
      MikaTextView unlockViewTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.unlockViewTitle);
      if (unlockViewTitle == null) {
        break missingId;
      }

      // The root and unlockViewCard are the same object, cast twice.
      return new UnlockDialogBinding((MaterialCardView) rootView, unlockViewButtonBuy,
          unlockViewButtonFAQ, unlockViewCard, unlockViewContent, unlockViewInner,
          unlockViewPackageName, unlockViewPrice, unlockViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
