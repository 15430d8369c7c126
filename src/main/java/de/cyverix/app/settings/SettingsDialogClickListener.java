/*
 * Routes a dialog click to a static handler chosen by selector; it holds no target object because
 * both handlers receive only the dialog and button index.
 */
package de.cyverix.app.settings;

import android.content.DialogInterface;

import de.cyverix.app.tracking.TrackingFragment;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
  public final int selector;

  public SettingsDialogClickListener(int selector) {
    this.selector = selector;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (selector) {
      case 0: {
        SettingsActivity.onDebugDialogCancelClick(dialog, which);
        break;
      }
      // Every selector other than 0 calls the tracking permission handler.
      default: {
        TrackingFragment.onPermissionDialogDismissed(dialog, which);
        break;
      }
    }
  }
}
