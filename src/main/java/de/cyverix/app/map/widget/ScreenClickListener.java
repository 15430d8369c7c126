/*
 * One listener class shared by several screens: the action code picks the handler, and the target
 * is cast to that handler's owner type. Codes 0 to 5 go to AthleteDetailFragment, SelfieActivity,
 * SelfiePreviewActivity, DebugGeneralFragment, SettingsActivity and TrackingFragment, in that
 * order. Code and target must be built as a matching pair, because the cast runs on every click.
 */
package de.cyverix.app.map.widget;

import android.view.View;

import de.cyverix.app.selfie.SelfieActivity;
import de.cyverix.app.selfie.SelfiePreviewActivity;
import de.cyverix.app.settings.DebugGeneralFragment;
import de.cyverix.app.settings.SettingsActivity;
import de.cyverix.app.tracking.TrackingFragment;
import de.cyverix.app.tracking.tutorial.TutorialPagerFragment;

public final class ScreenClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ScreenClickListener(int i, Object obj) {
        action = i;
        target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        Object obj = target;
        switch (i) {
            case 0:
                AthleteDetailFragment.onDetailActionClick((AthleteDetailFragment) obj, view);
                return;
            case 1:
                SelfieActivity.onSettingsClicked((SelfieActivity) obj, view);
                return;
            case 2:
                SelfiePreviewActivity.onBackClicked((SelfiePreviewActivity) obj, view);
                return;
            case 3:
                DebugGeneralFragment.onApiKeyEditClick((DebugGeneralFragment) obj, view);
                return;
            case 4:
                SettingsActivity.onKilometersClick((SettingsActivity) obj, view);
                return;
            case 5:
                TrackingFragment.onLogoutButtonClick((TrackingFragment) obj, view);
                return;
            // Any code outside 0 to 5, negative values included, reaches the tutorial handler, so
            // its target must be a TutorialPagerFragment.
            default:
                TutorialPagerFragment.onTutorialButtonClick((TutorialPagerFragment) obj, view);
                return;
        }
    }
}
