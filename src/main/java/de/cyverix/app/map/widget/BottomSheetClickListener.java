/*
 * Routes a click to one of two static handlers, casting the stored detail object to the type that
 * handler takes. Code 0 treats it as SplitResultData for removeFavorite2, and any other code
 * treats it as IAPContent for onIapContentClick.
 */
package de.cyverix.app.map.widget;

import android.view.View;

import de.cyverix.app.common.dom.IAPContent;
import de.cyverix.app.common.dom.SplitResultData;

public final class BottomSheetClickListener implements View.OnClickListener{
    public final int action;
    public final AthleteDetailFragment fragment;
    public final Object detail;

    public BottomSheetClickListener(AthleteDetailFragment fragment, Object obj, int i) {
        this.action = i;
        this.fragment = fragment;
        this.detail = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        AthleteDetailFragment fragment = this.fragment;
        Object detail = this.detail;
        // The cast runs only when the click arrives, so a detail whose type does not match its
        // code throws ClassCastException on click, not at construction.
        switch (i) {
            case 0:
                AthleteDetailFragment$setBottomSheetDetails$1.removeFavorite2(fragment, (SplitResultData) detail, view);
                return;
            default:
                AthleteDetailFragment.onIapContentClick(fragment, (IAPContent) detail, view);
                return;
        }
    }
}
