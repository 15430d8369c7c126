/*
 * Turns one view click into a call to one of three static screen handlers, chosen by the selector
 * fixed at construction, and casts the stored activity to the type that handler takes.
 */
package de.cyverix.app.selfie;

import android.view.View;

public final class SelfieActivityClickListener implements View.OnClickListener {
  public final SelfieBaseActivity activity;
  public final int selector;

  public SelfieActivityClickListener(SelfieBaseActivity activity, int selector) {
    this.selector = selector;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch(selector) {
      case 0: {
        SelfieActivity.onFlipClicked((SelfieActivity) activity, view);
        break;
      }
      case 1: {
        SelfieActivity.onGalleryClicked((SelfieActivity) activity, view);
        break;
      }
      // Selectors 0 and 1 need a SelfieActivity; any other value, negative ones included, lands
      // here and needs a SelfieShareActivity.
      default: {
        SelfieShareActivity.onBackClick((SelfieShareActivity) activity, view);
        break;
      }
    }
  }
}
