/*
 * Lets one click listener class serve three screens by passing the stored target, the stored extra
 * and the clicked view to a static handler picked by type. The roles of target and extra differ
 * per case. For type 0 the target is the meeting module and the extra is the HomeActivity, while
 * for type 1 the target is the activity and the extra a String.
 */
package de.cyverix.app.home;

import android.view.View;

import de.cyverix.app.common.dom.MeetingModule;
import de.cyverix.app.common.dom.TutorialScreen;
import de.cyverix.app.tracking.tutorial.TutorialPagerFragment;

// Forwards the click to the handler selected by type.
public final class HomeClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object extra;

    public HomeClickListener(int type, Object target, Object extra) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        Object extra = this.extra;
        Object target = this.target;
        switch (type) {
            case 0:
                HomeActivity.onMeetingModuleClick((MeetingModule) target, (HomeActivity) extra, view);
                return;
            case 1:
                MeetingActivity.onStaticUrlClick((MeetingActivity) target, (String) extra, view);
                return;
            // Any type other than 0 or 1 lands here. As in case 0, the extra is passed first and
            // the target second.
            default:
                TutorialPagerFragment tutorialPagerFragment = (TutorialPagerFragment) target;
                TutorialPagerFragment.onTutorialScreenClick((TutorialScreen) extra, tutorialPagerFragment, view);
                return;
        }
    }
}
