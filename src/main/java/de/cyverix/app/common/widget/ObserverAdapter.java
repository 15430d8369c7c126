/*
 * Forwards LiveData changes to one of two static handlers, chosen by the type code given at
 * construction.
 */
package de.cyverix.app.common.widget;

import android.view.KeyEvent;

import androidx.lifecycle.Observer;

import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.favorites.FavoritesActivity;

import java.util.List;

public final class ObserverAdapter implements Observer {
    public final int type;
    public final KeyEvent.Callback target;

    public ObserverAdapter(KeyEvent.Callback callback, int i) {
        this.type = i;
        this.target = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        // Type 0 expects a RaceTimeTextView with SplitResultData; any other value expects a
        // FavoritesActivity with a List, and a mismatch throws ClassCastException.
        switch (this.type) {
            case 0:
                RaceTimeTextView.onRaceTimeData((RaceTimeTextView) this.target, (SplitResultData) obj);
                return;
            default:
                FavoritesActivity.onSearchResultsChanged((FavoritesActivity) this.target, (List) obj);
                return;
        }
    }
}
