package de.cyverix.app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import de.cyverix.app.common.AppUtils;

/**
 * Round button showing initials, with an optional circular progress arc drawn over it.
 */
public class InitialsButton extends AppCompatButton implements CustomFontAwareView {

    private String participantId = "";
    private String eventKey = "";

    private static final int DEFAULT_SIZE_DP = 50;
    /**
     * Computed once when the class loads. Every instance gets a square of this many pixels.
     */
    private static final int DEFAULT_SIZE_PX = AppUtils.convertDpToPixel(DEFAULT_SIZE_DP);
    private static final int DEFAULT_TEXT_SIZE_SP = 16;

    private float progress;
    private Paint paint;

    private boolean isSelected;

    private Drawable selectedBackground;
    private Drawable unselectedBackground;

    public InitialsButton(Context context) {
        super(context);
        progress = 0;
        init(context);
    }

    public InitialsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = 0;
        init(context);
    }

    public InitialsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progress = 0;
        init(context);
    }

    public InitialsButton(Context context, String participantId, String initials, String eventKey) {
        super(context);
        progress = 0;
        this.participantId = participantId;
        this.eventKey = eventKey;
        // Initials are set before init, and init leaves the text itself unchanged.
        setInitials(initials);
        init(context);
    }


    /**
     * The arc colour starts transparent, so no arc is visible until setProgressColor is called.
     */
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4);
    }


    /**
     * Returns the event key of this InitialsButton
     */
    public String getEventKey() {
        return eventKey;
    }

    /**
     * Returns the participant id of this InitialsButton
     */
    public String getParticipantId() {
        return participantId;
    }

    /**
     * Initializes necessary UI settings:
     *  * text size
     *  * text formatting
     *  * layout parameters
     *  * font and progress paint
     */
    @Override
    public void init(Context context) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP);
        setTypeface(getTypeface(), Typeface.BOLD);
        // Replaces any layout params from XML with a fixed square.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DEFAULT_SIZE_PX, DEFAULT_SIZE_PX);
        lp.setMargins(0, 0, 0, 0);
        setLayoutParams(lp);
        AppUtils.initTextViewFont(context, this);
        initPaint();
    }

    /**
     * Returns whether this InitialsButton is selected
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * When called, the InitialsButton is redrawn based on related values
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setPadding(4, 4, 4, 4);
        // Zero or negative progress draws no arc.
        if (progress > 0) {
            float inset;
            if (isSelected) {
                inset = getWidth() / 16f;
            } else {
                inset = getWidth() / 7f;
            }
            canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90, progress, false, paint);
        }
    }

    /**
     * Stores drawable that is used when this InitialsButton is selected and updates Drawable if necessary
     *
     * @param selectedBackground to set
     */
    public void setBackgroundSelected(Drawable selectedBackground) {
        this.selectedBackground = selectedBackground;
        if (isSelected) {
            setBackground(selectedBackground);
        }
    }

    /**
     * Stores drawable that is used when this InitialsButton is unselected and updates Drawable if necessary
     *
     * @param unselectedBackground to set
     */
    public void setBackgroundUnselected(Drawable unselectedBackground) {
        this.unselectedBackground = unselectedBackground;
        if (!isSelected) {
            setBackground(unselectedBackground);
        }
    }

    /**
     * Stores the event key of this InitialsButton
     *
     * @param eventKey to set
     */
    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    /**
     * Sets initials for this InitialsButton
     */
    public void setInitials(String initials) {
        setText(initials);
    }

    /**
     * Stores the participant id of this InitialsButton
     *
     * @param participantId to set
     */
    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    /**
     * Stores the given progress
     *
     * @param progress to set
     */
    public void setProgress(float progress) {
        // Takes degrees (0 to 360). Nothing invalidates the view here, so the value shows on the
        // next draw.
        this.progress = progress;
    }

    /**
     * Sets the color of the progress arc
     *
     * @param color to set
     */
    public void setProgressColor(int color) {
        // paint is created in init, and a colour set before then is dropped.
        if (paint != null) {
            paint.setColor(color);
        }
    }

    /**
     * Calculates the progress and applies it to the InitialsButton
     *
     * @param progress    current progress
     * @param progressMax maximum progress
     */
    public void setProgress(Double progress, Double progressMax) {
        float drawingProgress;
        // Invalid input returns early and keeps the previously stored progress.
        if (progress == null || progress < 0 || progressMax == null || progressMax <= 0) {
            return;
        }
        drawingProgress = progress < progressMax
                ? 360 * (progress.floatValue() / progressMax.floatValue())
                : 360;
        setProgress(drawingProgress);
    }

    /**
     * Displays a InitialsButton on Mode:
     *  * Unselected Mode
     */
    public void setToUnSelectedMode() {
        isSelected = false;
        // A background that has not been set yet leaves the current drawable in place.
        if (unselectedBackground != null) {
            setBackground(unselectedBackground);
        }
    }

    /**
     * Displays a InitialsButton on Mode:
     *  * selected Mode
     */
    public void setToSelectedMode() {
        isSelected = true;
        if (selectedBackground != null) {
            setBackground(selectedBackground);
        }
    }

}
