/*
 * Confirm listener for the fragment's debug input dialog that passes the captured edit field and
 * fragment, with the dialog and button index, to a single static handler.
 */
package de.cyverix.app.settings;

import android.content.DialogInterface;
import android.widget.EditText;

import de.cyverix.app.common.widget.MikaEditText;

public final class SettingsFragmentEditDialogClickListener implements DialogInterface.OnClickListener {
  public final SettingsFragment fragment;
  public final EditText editText;

  public SettingsFragmentEditDialogClickListener(MikaEditText editText, SettingsFragment fragment) {
    this.editText = editText;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    SettingsFragment.onDebugInputConfirmed(this.editText, this.fragment, dialog, which);
  }
}
