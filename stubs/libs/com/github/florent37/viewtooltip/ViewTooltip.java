// Stand-in for the ViewTooltip library (no registry serves it here); see the class comment.
package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the ViewTooltip library (not served by any registry here), written from the app's
 * calls: a bubble with a text or custom view, shown in the activity's window above or beside its
 * owner view, hidden on tap or after a duration.
 */
public class ViewTooltip {

    public enum Position { LEFT, RIGHT, TOP, BOTTOM }

    public interface ListenerHide {
        void onHide(View view);
    }

    private final View owner;
    private final TooltipView tooltipView;

    private ViewTooltip(Activity activity, View owner) {
        this.owner = owner;
        this.tooltipView = new TooltipView(activity != null ? activity : owner.getContext());
    }

    public static ViewTooltip on(Activity activity, View owner) {
        return new ViewTooltip(activity, owner);
    }

    public TooltipView getTooltipView() {
        return tooltipView;
    }

    /** Adds the tooltip to rootView next to the owner, as its position asks. */
    public void show(ViewGroup rootView) {
        int[] ownerPos = new int[2];
        int[] rootPos = new int[2];
        owner.getLocationInWindow(ownerPos);
        rootView.getLocationInWindow(rootPos);
        tooltipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = ownerPos[0] - rootPos[0];
        int y = ownerPos[1] - rootPos[1];
        switch (tooltipView.position) {
            case TOP: y -= tooltipView.getMeasuredHeight() + tooltipView.arrowHeight; break;
            case BOTTOM: y += owner.getHeight() + tooltipView.arrowHeight; break;
            case LEFT: x -= tooltipView.getMeasuredWidth() + tooltipView.arrowWidth; break;
            case RIGHT: x += owner.getWidth() + tooltipView.arrowWidth; break;
        }
        tooltipView.setTranslationX(Math.max(0, x));
        tooltipView.setTranslationY(Math.max(0, y));
        rootView.addView(tooltipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (tooltipView.autoHide) {
            tooltipView.postDelayed(tooltipView::hide, tooltipView.duration);
        }
    }

    /** The bubble: a rounded background holding one child, a text view or a custom view. */
    public static class TooltipView extends FrameLayout {
        private View childView;
        private final GradientDrawable background = new GradientDrawable();
        private boolean autoHide;
        private long duration;
        private int arrowWidth;
        private int arrowHeight;
        private Position position = Position.TOP;
        private ListenerHide listenerHide;

        public TooltipView(Context context) {
            super(context);
            childView = new TextView(context);
            addView(childView);
            background.setColor(Color.BLACK);
            setBackground(background);
        }

        public View getChildView() { return childView; }
        public void setAutoHide(boolean autoHide) { this.autoHide = autoHide; }
        public void setDuration(int duration) { this.duration = duration; }
        public void setClickToHide(boolean clickToHide) { setOnClickListener(clickToHide ? v -> hide() : null); }
        public void setCorner(int corner) { background.setCornerRadius(corner); }
        public void setArrowWidth(int arrowWidth) { this.arrowWidth = arrowWidth; }
        public void setArrowHeight(int arrowHeight) { this.arrowHeight = arrowHeight; }
        public void setPosition(Position position) { this.position = position; }
        public void setColor(int color) { background.setColor(color); }
        public void setListenerHide(ListenerHide listenerHide) { this.listenerHide = listenerHide; }

        public void setCustomView(View view) {
            removeView(childView);
            childView = view;
            addView(childView);
        }

        /** The text is HTML. */
        public void setText(String text) {
            if (childView instanceof TextView) ((TextView) childView).setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        }

        public void setTextColor(int color) {
            if (childView instanceof TextView) ((TextView) childView).setTextColor(color);
        }

        public void hide() {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
                if (listenerHide != null) listenerHide.onHide(this);
            }
        }
    }
}
