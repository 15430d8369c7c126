/*
 * Edit text that applies the app font through AppUtils as soon as it is built.
 */
package de.cyverix.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import de.cyverix.app.common.AppUtils;

public class MikaEditText extends AppCompatEditText implements CustomFontAwareView {

    public MikaEditText(Context context) {
        super(context);
        init(context);
    }

    public MikaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MikaEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor after super, so the font is set whether the view is created in
     * code or inflated from XML.
     */
    @Override
    public void init(Context context) {
        AppUtils.initTextViewFont(context, this);
    }

}
