/*
 * Click listener for the debug settings fragment that calls the disable-debug handler for selector
 * 0 and the crash handler for any other selector, passing the stored fragment and clicked view.
 */
package de.cyverix.app.settings;

import android.view.View;

public final class DebugGeneralClickListener implements View.OnClickListener {
    public final int selector;
    public final DebugGeneralFragment fragment;

    public DebugGeneralClickListener(DebugGeneralFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch(this.selector) {
            case 0: {
                DebugGeneralFragment.onDisableDebugClick(this.fragment, view);
                return;
            }
            // Negative and larger selectors also land here, so only 0 avoids the crash handler.
            default: {
                DebugGeneralFragment.onCrashClick(this.fragment, view);
                return;
            }
        }
    }
}
