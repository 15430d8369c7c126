/*
 * Lets many screens share one listener class. Each instance fixes a kind and a target when it is
 * built. On each click it casts the target to the class chosen by that kind and passes it, with
 * the clicked view, to that class's static handler.
 */
package app.ui;

import android.view.View;

import de.cyverix.app.audioexperience.AudioExperienceDialogFragment;
import de.cyverix.app.common.dialogfragments.PushSettingsDialogFragment;
import de.cyverix.app.selfie.SelfiePreviewActivity;
import de.cyverix.app.selfie.SelfieShareActivity;
import de.cyverix.app.settings.SettingsFragment;
import de.cyverix.app.tracking.LoginActivity;
import de.cyverix.app.tracking.LoginRelayActivity;

// Shared click listener: kind selects which screen's static click handler receives target and the clicked view.
public final class ClickDispatcher implements View.OnClickListener{
    /**
     * Only values 1 to 6 select a named screen; any other value, such as 0 or 7, goes to
     * LoginRelayActivity.
     */
    public final int kind;
    /**
     * Must be an instance of the class that kind selects, otherwise the cast in onClick throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * Neither argument is checked here, so a mismatched pair fails only when a click arrives.
     */
    public ClickDispatcher(int k, Object t){ this.kind=k; this.target=t; }
    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 1: AudioExperienceDialogFragment.onCloseClick((AudioExperienceDialogFragment)target, view); break;
            case 2: PushSettingsDialogFragment.handleConfirmClick((PushSettingsDialogFragment)target, view); break;
            case 3: SelfiePreviewActivity.onConfirmClicked((SelfiePreviewActivity)target, view); break;
            case 4: SelfieShareActivity.onDoneClick((SelfieShareActivity)target, view); break;
            case 5: SettingsFragment.onVersionClicked((SettingsFragment)target, view); break;
            case 6: LoginActivity.handleClick((LoginActivity)target, view); break;
            default: LoginRelayActivity.handleClick((LoginRelayActivity)target, view); break;
        }
    }
}
