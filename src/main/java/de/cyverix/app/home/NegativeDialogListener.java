/*
 * Lets one dialog button listener class serve two dialogs. Type 0 passes the dialog and the
 * pressed button to the splash screen's exit handler. Every other type passes them to the news
 * screen's subscription confirmation handler.
 */
package de.cyverix.app.home;

import android.content.DialogInterface;

import de.cyverix.app.news.NewsFragment;

// Forwards the dialog click to the handler selected by type.
public final class NegativeDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public NegativeDialogListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                SplashActivity.onNotifyExitClick((SplashActivity) target, dialogInterface, which);
                return;
            default:
                NewsFragment.confirmPushSubscription((NewsFragment) target, dialogInterface, which);
                return;
        }
    }
}
