/*
 * Binds the home screen's layout: inflate builds the view tree and passes its root to bind, which
 * looks up fifteen required children and takes the root itself as mainView. The binding gathers
 * the countdown block with its four value and unit text pairs, the container with its scroller and
 * its top and bottom images, and the left and right images. bind returns only when every view is
 * present; otherwise it throws, naming the first missing id in lookup order.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Binding for activity_home (HomeActivity). The toolbar is merged in through an include without
 * an id, so its views are bound separately by ToolbarHomeBinding.bind(mainView).
 */
public final class ActivityHomeBinding implements ViewBinding {

    /**
     * Never differs from mainView, because both are set from the root passed to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout countdownLayout;

    @NonNull
    public final LinearLayout homeContainer;

    @NonNull
    public final ImageView homeContainerBottomImageView;

    @NonNull
    public final ScrollView homeContainerScroller;

    @NonNull
    public final ImageView homeContainerTopImageView;

    @NonNull
    public final ImageView imageViewLeft;

    @NonNull
    public final ImageView imageViewRight;

    @NonNull
    public final ConstraintLayout mainView;

    /**
     * Units and values come as four pairs (days, hours, minutes and seconds), and each one is a
     * separate required view.
     */
    @NonNull
    public final MikaTextView unitDays;

    @NonNull
    public final MikaTextView unitHours;

    @NonNull
    public final MikaTextView unitMinutes;

    @NonNull
    public final MikaTextView unitSeconds;

    @NonNull
    public final MikaTextView valueDays;

    @NonNull
    public final MikaTextView valueHours;

    @NonNull
    public final MikaTextView valueMinutes;

    @NonNull
    public final MikaTextView valueSeconds;

    /**
     * Private, with parameters in the same alphabetical order as the fields; bind is the only
     * caller in this class.
     */
    private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout countdownLayout,
            @NonNull LinearLayout homeContainer,
            @NonNull ImageView homeContainerBottomImageView,
            @NonNull ScrollView homeContainerScroller,
            @NonNull ImageView homeContainerTopImageView,
            @NonNull ImageView imageViewLeft,
            @NonNull ImageView imageViewRight,
            @NonNull ConstraintLayout mainView,
            @NonNull MikaTextView unitDays,
            @NonNull MikaTextView unitHours,
            @NonNull MikaTextView unitMinutes,
            @NonNull MikaTextView unitSeconds,
            @NonNull MikaTextView valueDays,
            @NonNull MikaTextView valueHours,
            @NonNull MikaTextView valueMinutes,
            @NonNull MikaTextView valueSeconds) {
        this.rootView = rootView;
        this.countdownLayout = countdownLayout;
        this.homeContainer = homeContainer;
        this.homeContainerBottomImageView = homeContainerBottomImageView;
        this.homeContainerScroller = homeContainerScroller;
        this.homeContainerTopImageView = homeContainerTopImageView;
        this.imageViewLeft = imageViewLeft;
        this.imageViewRight = imageViewRight;
        this.mainView = mainView;
        this.unitDays = unitDays;
        this.unitHours = unitHours;
        this.unitMinutes = unitMinutes;
        this.unitSeconds = unitSeconds;
        this.valueDays = valueDays;
        this.valueHours = valueHours;
        this.valueMinutes = valueMinutes;
        this.valueSeconds = valueSeconds;
    }

    /**
     * Returns the outermost inflated view. It is the same object as mainView.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is neither attached nor given parent-specific layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the new root itself; passing parent
        // still lets it build matching layout params.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, because addView on null throws
            // a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so its value survives the break to the error path.
        int id;
        // A break leaves id naming the first view not found.
        missingId: {
            id = R.id.countdownLayout;
            // The explicit cast is checked only after the lookup, so a wrong view class under this
            // id throws ClassCastException, not the missing-view error.
            ConstraintLayout countdownLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (countdownLayout == null) {
                break missingId;
            }

            id = R.id.homeContainer;
            LinearLayout homeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (homeContainer == null) {
                break missingId;
            }

            id = R.id.homeContainerBottomImageView;
            ImageView homeContainerBottomImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (homeContainerBottomImageView == null) {
                break missingId;
            }

            id = R.id.homeContainerScroller;
            ScrollView homeContainerScroller = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (homeContainerScroller == null) {
                break missingId;
            }

            id = R.id.homeContainerTopImageView;
            ImageView homeContainerTopImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (homeContainerTopImageView == null) {
                break missingId;
            }

            // The side images are looked up after the container views, and reordering these steps
            // changes which id is reported for a layout missing several views.
            id = R.id.imageViewLeft;
            ImageView imageViewLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageViewLeft == null) {
                break missingId;
            }

            id = R.id.imageViewRight;
            ImageView imageViewRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageViewRight == null) {
                break missingId;
            }

            // mainView is the root itself, not a child lookup.
            ConstraintLayout mainView = (ConstraintLayout) rootView;

            // The root cast just above runs only after the first seven lookups succeed. A root
            // that is not a ConstraintLayout is therefore reported as a missing view if one of
            // those seven is absent, and as a ClassCastException otherwise.
            id = R.id.unitDays;
            MikaTextView unitDays = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
            if (unitDays == null) {
                break missingId;
            }

            id = R.id.unitHours;
            MikaTextView unitHours = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
            if (unitHours == null) {
                break missingId;
            }

            id = R.id.unitMinutes;
            MikaTextView unitMinutes = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
            if (unitMinutes == null) {
                break missingId;
            }

            id = R.id.unitSeconds;
            MikaTextView unitSeconds = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
            if (unitSeconds == null) {
                break missingId;
            }

            // Value texts are looked up after all four unit texts, so a layout lacking both
            // unitSeconds and valueDays reports unitSeconds.
            id = R.id.valueDays;
            MikaTextView valueDays = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
            if (valueDays == null) {
                break missingId;
            }

            id = R.id.valueHours;
            MikaTextView valueHours = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
            if (valueHours == null) {
                break missingId;
            }

            id = R.id.valueMinutes;
            MikaTextView valueMinutes = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
            if (valueMinutes == null) {
                break missingId;
            }

            // This is the last required view; reaching the return below means all fifteen lookups
            // found a view.
            id = R.id.valueSeconds;
            MikaTextView valueSeconds = (MikaTextView) ViewBindings.findChildViewById(rootView, id);
            if (valueSeconds == null) {
                break missingId;
            }

            // rootView is cast once more for the rootView field, giving the same object as
            // mainView.
            return new ActivityHomeBinding((ConstraintLayout) rootView, countdownLayout, homeContainer, homeContainerBottomImageView, homeContainerScroller, homeContainerTopImageView, imageViewLeft, imageViewRight, mainView, unitDays, unitHours, unitMinutes, unitSeconds, valueDays, valueHours, valueMinutes, valueSeconds);
        }
        // Only reached through a break; getResourceName gives a name like package:id/valueSeconds
        // for the id stored last.
        String missingId = rootView.getResources().getResourceName(id);
        // The fixed prefix is joined with that name, so a missing valueSeconds gives a message
        // ending in id/valueSeconds.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
