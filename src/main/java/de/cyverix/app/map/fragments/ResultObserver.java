/*
 * Observer that dispatches on the kind fixed at construction. Kind 0 passes a Boolean to
 * GoogleMapsFragment.onOverviewZoomTriggered, kind 1 passes SplitResultData to
 * SelfieActivity.handleSplitResult, and any other kind passes SplitResultData to
 * TrackingInfoFragment.onSplitResultsUpdated.
 */
package de.cyverix.app.map.fragments;

import androidx.lifecycle.Observer;

import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.selfie.SelfieActivity;
import de.cyverix.app.tracking.fragment.TrackingInfoFragment;

public final class ResultObserver implements Observer {
    public final int kind;
    public final Object target;

    public ResultObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object object) {
        // Target and value are cast according to kind, so kind 1 with a TrackingInfoFragment
        // target throws ClassCastException; kinds 2 and -1 both reach the default branch.
        switch (kind) {
            case 0 -> GoogleMapsFragment.onOverviewZoomTriggered((GoogleMapsFragment) target, (Boolean) object);
            case 1 -> SelfieActivity.handleSplitResult((SelfieActivity) target, (SplitResultData) object);
            default -> TrackingInfoFragment.onSplitResultsUpdated((TrackingInfoFragment) target, (SplitResultData) object);
        }
    }
}
