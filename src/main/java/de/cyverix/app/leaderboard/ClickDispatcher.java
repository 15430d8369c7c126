/*
 * Routes clicks from one listener class to the static handleClick method of one of several
 * screens, chosen by an integer label fixed at construction. The caller pairs a label with an
 * object of the matching type. onClick casts the stored instance to the type the label names, so a
 * label paired with the wrong object fails with a ClassCastException on the first click, not at
 * construction.
 */
package de.cyverix.app.leaderboard;

import android.view.View;

import de.cyverix.app.map.fragments.PoiMenuFragment;
import de.cyverix.app.map.widget.AthleteDetailFragment;
import de.cyverix.app.settings.DebugGeneralFragment;
import de.cyverix.app.tracking.tutorial.TutorialPagerFragment;
import de.cyverix.app.tracking.widget.TrackingStatusLine;

/**
 * Dispatches onClick() calls to the appropriate instance.
 *
 * DO NOT CHANGE THE ORDER OF THE LABELS!!
 *
 * To add a new label, add it at the end of the list.
 *
 */
public final class ClickDispatcher
implements View.OnClickListener
{
	/**
	 * Callers store these values and pass them to the constructor, and onClick switches on them,
	 * so each value must stay bound to the same handler.
	 */
	public static final int ACTIVITY__LEADERBOARD     = 0;
	public static final int FRAGMENT__MAP_MENU        = 1;
	public static final int FRAGMENT__ATHLETE_DETAILS = 2;
	public static final int FRAGMENT__DEBUG_SETTINGS  = 3;
	public static final int FRAGMENT__TUTORIAL        = 4;
	public static final int WIDGET__TRACKING_STATUS   = 5;


	public final int type;   // Type label
    public final Object instance;  // Object instance
 
    public ClickDispatcher(int classLabel, Object obj) {
        type = classLabel;
        instance = obj;
    }
    	
	@Override
	public final void onClick(final View v)
	{
    	// Only the stored label decides the handler; the clicked view is passed through unchanged
    	// for the handler to inspect.
    	switch (type) {
        	case ACTIVITY__LEADERBOARD:
        		LeaderboardActivity.handleClick((LeaderboardActivity)instance, v);
        		break;
        		
        	case FRAGMENT__MAP_MENU:
        		PoiMenuFragment.handleClick((PoiMenuFragment)instance, v);
        		break;

        	case FRAGMENT__ATHLETE_DETAILS:
        		AthleteDetailFragment.handleClick((AthleteDetailFragment)instance, v);
        		break;

    		
        	case FRAGMENT__DEBUG_SETTINGS:
        		DebugGeneralFragment.handleClick((DebugGeneralFragment)instance, v);
        		break;
        		
        	case FRAGMENT__TUTORIAL:
        		TutorialPagerFragment.handleClick((TutorialPagerFragment)instance, v);
        		break;
        		
        	case WIDGET__TRACKING_STATUS:
        	// Any label outside 0..5 also lands here, so an unknown label is treated as the
        	// tracking status widget and its instance is cast to TrackingStatusLine.
        	default:
        		TrackingStatusLine.handleClick((TrackingStatusLine)instance, v);
        		break;
        }
	}
}
