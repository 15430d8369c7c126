/*
 * Passes a dialog click through to one of two static handlers by selector; the target is kept only
 * as a KeyEvent.Callback and cast back to SelfiePreviewActivity or TrackingStatusLine on each
 * click.
 */
package de.cyverix.app.selfie;

import android.content.DialogInterface;
import android.view.KeyEvent;

import de.cyverix.app.tracking.widget.TrackingStatusLine;

public final class SelfiePreviewDialogClickListener implements DialogInterface.OnClickListener {
  public final int selector;
  public final KeyEvent.Callback obj;

  public SelfiePreviewDialogClickListener(KeyEvent.Callback obj, int selector) {
    this.selector = selector;
    this.obj = obj;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch(selector) {
      case 0: {
        SelfiePreviewActivity.onPermissionDialogClicked((SelfiePreviewActivity) obj, dialog, which);
        break;
      }
      // Taken for every selector other than 0, so the stored callback must be a
      // TrackingStatusLine.
      default: {
        TrackingStatusLine.onLogoutConfirmed((TrackingStatusLine) obj, dialog, which);
        break;
      }
    }
  }
}
