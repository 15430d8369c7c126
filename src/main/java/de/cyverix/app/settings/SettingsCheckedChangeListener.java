/*
 * Forwards each push switch change to a static fragment handler together with the key string and
 * fragment captured at construction, so one listener class serves several switches.
 */
package de.cyverix.app.settings;

import android.widget.CompoundButton;

public final class SettingsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  public final SettingsFragment fragment;
  public final String str;

  public SettingsCheckedChangeListener(SettingsFragment fragment, String str) {
    this.str = str;
    this.fragment = fragment;
  }

  @Override
  public final void onCheckedChanged(CompoundButton switchButton, boolean isChecked) {
    SettingsFragment.onPushSwitchChanged(this.str, this.fragment, switchButton, isChecked);
  }
}
