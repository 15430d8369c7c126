/*
 * Routes a click to one of two static handlers and passes them the stored fragment, string and
 * view. Code 0 sends the string to openUrl on AthleteDetailFragment$setBottomSheetDetails$1$1$3,
 * and any other code sends it to AthleteDetailFragment.onTextActionClick.
 */
package de.cyverix.app.map.widget;

import android.view.View;

public final class AthleteTextClickListener implements View.OnClickListener{
    public final int action;
    public final AthleteDetailFragment fragment;
    public final String text;

    public AthleteTextClickListener(AthleteDetailFragment fragment, String str, int i) {
        this.action = i;
        this.fragment = fragment;
        this.text = str;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        String str = this.text;
        AthleteDetailFragment fragment = this.fragment;
        switch (i) {
            case 0:
                AthleteDetailFragment$setBottomSheetDetails$1$1$3.openUrl(fragment, str, view);
                return;
            default:
                AthleteDetailFragment.onTextActionClick(fragment, str, view);
                return;
        }
    }
}
