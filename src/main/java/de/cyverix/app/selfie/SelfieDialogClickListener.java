/*
 * Forwards a dialog button press, with the dialog and which-button index unchanged, to one of two
 * static handlers picked by selector, casting the untyped target object to the class that handler
 * expects.
 */
package de.cyverix.app.selfie;

import android.content.DialogInterface;

import de.cyverix.app.tracking.TrackingFragment;

public final class SelfieDialogClickListener implements DialogInterface.OnClickListener {
  public final int selector;
  public final Object obj;

  public SelfieDialogClickListener(int selector, Object obj) {
    this.selector = selector;
    this.obj = obj;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (selector) {
      case 0: {
        SelfieActivity.onPermissionDialogSettings((SelfieActivity) obj, dialog, which);
        break;
      }
      // Every selector except 0 comes here, so obj must then be a TrackingFragment.
      default: {
        TrackingFragment.onStartDeniedConfirmed((TrackingFragment) obj, dialog, which);
        break;
      }
    }
  }
}
