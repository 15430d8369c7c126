/*
 * Material switch that applies the app font through AppUtils as soon as it is built.
 */
package de.cyverix.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.switchmaterial.SwitchMaterial;

import de.cyverix.app.common.AppUtils;

public class MikaSwitch extends SwitchMaterial implements CustomFontAwareView {

    public MikaSwitch(Context context) {
        super(context);
        init(context);
    }

    public MikaSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MikaSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor after super, so the font is set whether the switch is created
     * in code or inflated from XML.
     */
    @Override
    public void init(Context context) {
        AppUtils.initTextViewFont(context, this);
    }

}
