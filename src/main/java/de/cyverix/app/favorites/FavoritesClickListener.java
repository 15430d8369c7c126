/*
 * Lets one click listener class serve two screens. Type 0 calls the favorites search adapter's add
 * handler, and every other type calls the tracking fragment's tab handler, each with the position
 * fixed at construction.
 */
package de.cyverix.app.favorites;

import android.view.View;

import de.cyverix.app.tracking.TrackingFragment;

// Forwards the click and the stored position to the handler selected by type.
public final class FavoritesClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final int position;

    /**
     * The parameter order is position, type, target, which differs from the field order. Both ints
     * compile in either order, so swapping them goes unnoticed.
     */
    public FavoritesClickListener(int position, int type, Object target) {
        this.type = type;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        int position = this.position;
        Object target = this.target;
        switch (type) {
            case 0:
                FavoritesSearchAdapter.onAddFavoriteClick((FavoritesSearchAdapter) target, position, view);
                return;
            default:
                TrackingFragment.onTabClick((TrackingFragment) target, position, view);
                return;
        }
    }
}
