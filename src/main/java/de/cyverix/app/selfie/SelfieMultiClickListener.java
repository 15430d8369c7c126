/*
 * Dispatches a view click to a capture, upload or slide handler according to selector, casting the
 * untyped obj to that handler's owner before the static call.
 */
package de.cyverix.app.selfie;

import android.view.View;

public final class SelfieMultiClickListener implements View.OnClickListener {
  public final int selector;
  public final Object obj;

  public SelfieMultiClickListener(int selector, Object obj) {
    this.selector = selector;
    this.obj = obj;
  }

  @Override
  public final void onClick(View view) {
    switch (selector) {
      case 0: {
        SelfieActivity.onCaptureClicked((SelfieActivity) obj, view);
        break;
      }
      case 1: {
        SelfieShareActivity.onUploadClick((SelfieShareActivity) obj, view);
        break;
      }
      // Any selector other than 0 or 1 reaches this branch and requires obj to be a SliderAdapter.
      default: {
        SliderAdapter.onSlideClicked((SliderAdapter) obj, view);
        break;
      }
    }
  }
}
