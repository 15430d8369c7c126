/*
 * Lets one Observer class serve five LiveData subscriptions across the favorites, selfie and
 * tracking screens. The type given at construction picks the static handler. That handler gets the
 * stored target and the new value, cast to the class it expects: a List for type 0, a Boolean for
 * type 2 and SplitResultData for the others.
 */
package de.cyverix.app.favorites;

import androidx.lifecycle.Observer;

import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.selfie.SelfiePreviewActivity;
import de.cyverix.app.selfie.SelfieShareActivity;
import de.cyverix.app.tracking.LoginFragment;
import de.cyverix.app.tracking.fragment.TrackingSplitsFragment;

import java.util.List;

// Forwards the observed value to the handler selected by type.
public final class ResultObserver implements Observer {
    public final int type;
    public final Object target;

    public ResultObserver(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int type = this.type;
        Object target = this.target;
        // Types 1 and 3 and the default share the SplitResultData cast. Any type above 3 or below
        // 0 reaches TrackingSplitsFragment.onSplitsData.
        switch (type) {
            case 0:
                FavoritesActivity.onFavoritesChanged((FavoritesActivity) target, (List) value);
                return;
            case 1:
                SelfiePreviewActivity.onSplitResultLoaded((SelfiePreviewActivity) target, (SplitResultData) value);
                return;
            case 2:
                SelfieShareActivity.onUploadActivatedChanged((SelfieShareActivity) target, (Boolean) value);
                return;
            case 3:
                LoginFragment.onSplitResultLoaded((LoginFragment) target, (SplitResultData) value);
                return;
            default:
                TrackingSplitsFragment.onSplitsData((TrackingSplitsFragment) target, (SplitResultData) value);
                return;
        }
    }
}
