/*
 * Radio button that applies the app font through AppUtils as soon as it is built.
 */
package de.cyverix.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import de.cyverix.app.common.AppUtils;

public class MikaRadioButton extends AppCompatRadioButton implements CustomFontAwareView {

    public MikaRadioButton(Context context) {
        super(context);
        init(context);
    }

    public MikaRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MikaRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor after super, so the font is set whether the radio button is
     * created in code or inflated from XML.
     */
    @Override
    public void init(Context context) {
        AppUtils.initTextViewFont(context, this);
    }

}
