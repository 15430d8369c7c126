/*
 * Single init hook that each text widget uses to set its font.
 */
package de.cyverix.app.common.widget;

import android.content.Context;

public interface CustomFontAwareView {
    void init(Context context);
}
