/*
 * Confirm listener for the settings debug input dialog, handing the captured edit field, settings
 * activity and meeting activity plus dialog and button index to one static handler.
 */
package de.cyverix.app.settings;

import android.content.DialogInterface;
import android.widget.EditText;

import de.cyverix.app.common.MeetingBaseActivity;
import de.cyverix.app.common.widget.MikaEditText;

public final class SettingsEditDialogClickListener implements DialogInterface.OnClickListener {
  public final MeetingBaseActivity meetingActivity;
  public final SettingsActivity activity;
  public final EditText editText;

  /**
   * The parameter is typed MikaEditText, but the field keeps only its EditText view for the
   * handler.
   */
  public SettingsEditDialogClickListener(MikaEditText editText, SettingsActivity activity, MeetingBaseActivity meetingActivity) {
    this.editText = editText;
    this.activity = activity;
    this.meetingActivity = meetingActivity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    SettingsActivity.onDebugDialogOkClick(this.editText, this.activity, this.meetingActivity, dialog, which);
  }
}
