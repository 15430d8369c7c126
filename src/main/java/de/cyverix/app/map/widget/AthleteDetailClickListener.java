/*
 * Routes a click to one of two static handlers on AthleteDetailFragment, chosen by the action code
 * fixed at construction: 0 calls onPrimaryActionClick and any other value calls
 * onSecondaryActionClick.
 */
package de.cyverix.app.map.widget;

import android.view.View;

public final class AthleteDetailClickListener implements View.OnClickListener{
    public final int action;
    public final AthleteDetailFragment fragment;

    public AthleteDetailClickListener(AthleteDetailFragment fragment, int i) {
        this.action = i;
        this.fragment= fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        AthleteDetailFragment fragment = this.fragment;
        switch (i) {
            case 0:
                AthleteDetailFragment.onPrimaryActionClick(fragment, view);
                return;
            // Every code other than 0, negative values included, ends up here.
            default:
                AthleteDetailFragment.onSecondaryActionClick(fragment, view);
                return;
        }
    }
}
