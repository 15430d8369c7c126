/*
 * Inflates or wraps the fragment_home layout and holds typed references to its views so callers
 * need not look each one up. Both inflate overloads end in bind, which finds seventeen child views
 * by ID in a fixed order, casts each to its expected widget class, and then calls the private
 * constructor. The root view fills both the private rootView and the public mainView. If any view
 * is missing, bind throws instead of returning a partly filled object, so every field of a
 * returned instance is set.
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

import com.google.android.material.appbar.MaterialToolbar;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * Instances come only from bind, because the constructor is private. Every field is final and is
 * assigned once.
 */
public final class FragmentHomeBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound to R.id.countdown_layout, whose spelling differs from the field name, so search the
     * layout for that ID when renaming.
     */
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

    /**
     * Not looked up by ID. bind casts the root view itself, so this field and the view returned by
     * getRoot are one object.
     */
    @NonNull
    public final ConstraintLayout mainView;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final MikaTextView toolbarTitle;

    /**
     * The four unit views and the four value views are eight separate lookups, and bind fails if
     * any one of them is absent.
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
     * Stores references only and checks nothing; it relies on bind having rejected every null
     * first.
     */
    private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout countdownLayout, @NonNull LinearLayout homeContainer,
            @NonNull ImageView homeContainerBottomImageView,
            @NonNull ScrollView homeContainerScroller, @NonNull ImageView homeContainerTopImageView,
            @NonNull ImageView imageViewLeft, @NonNull ImageView imageViewRight,
            @NonNull ConstraintLayout mainView, @NonNull MaterialToolbar toolbar,
            @NonNull MikaTextView toolbarTitle, @NonNull MikaTextView unitDays,
            @NonNull MikaTextView unitHours, @NonNull MikaTextView unitMinutes,
            @NonNull MikaTextView unitSeconds, @NonNull MikaTextView valueDays,
            @NonNull MikaTextView valueHours, @NonNull MikaTextView valueMinutes,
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
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.unitDays = unitDays;
        this.unitHours = unitHours;
        this.unitMinutes = unitMinutes;
        this.unitSeconds = unitSeconds;
        this.valueDays = valueDays;
        this.valueHours = valueHours;
        this.valueMinutes = valueMinutes;
        this.valueSeconds = valueSeconds;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here. A non-null parent only supplies layout params for the
        // root, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        // With attachToParent true and a null parent, addView throws a NullPointerException, so
        // callers that attach must pass a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // Set before each lookup, so when the labeled block is left early it holds the ID that was
        // not found.
        int id;
        // A break skips the constructor call and falls through to the error path. The return
        // inside the block is the only way out on success.
        missingId: {
            // Lookups stop at the first miss, so only one missing ID is reported even when several
            // are absent.
            id = R.id.countdown_layout;
            // If the view with this ID is not a ConstraintLayout, the cast throws
            // ClassCastException rather than the missing-view error.
            ConstraintLayout countdownLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.countdown_layout);
            if (countdownLayout == null) {
                break missingId;
            }

            id = R.id.homeContainer;
            LinearLayout homeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.homeContainer);
            if (homeContainer == null) {
                break missingId;
            }

            id = R.id.homeContainerBottomImageView;
            ImageView homeContainerBottomImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.homeContainerBottomImageView);
            if (homeContainerBottomImageView == null) {
                break missingId;
            }

            id = R.id.homeContainerScroller;
            ScrollView homeContainerScroller = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.homeContainerScroller);
            if (homeContainerScroller == null) {
                break missingId;
            }

            id = R.id.homeContainerTopImageView;
            ImageView homeContainerTopImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.homeContainerTopImageView);
            if (homeContainerTopImageView == null) {
                break missingId;
            }

            id = R.id.image_view_left;
            ImageView imageViewLeft = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_view_left);
            if (imageViewLeft == null) {
                break missingId;
            }

            id = R.id.image_view_right;
            ImageView imageViewRight = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_view_right);
            if (imageViewRight == null) {
                break missingId;
            }

            // No ID is set before this cast because it cannot miss. A root that is not a
            // ConstraintLayout fails here, before the toolbar lookup.
            ConstraintLayout mainView = (ConstraintLayout) rootView;

            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            MikaTextView toolbarTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.toolbarTitle);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.unit_days;
            MikaTextView unitDays = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.unit_days);
            if (unitDays == null) {
                break missingId;
            }

            id = R.id.unit_hours;
            MikaTextView unitHours = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.unit_hours);
            if (unitHours == null) {
                break missingId;
            }

            id = R.id.unit_minutes;
            MikaTextView unitMinutes = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.unit_minutes);
            if (unitMinutes == null) {
                break missingId;
            }

            id = R.id.unit_seconds;
            MikaTextView unitSeconds = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.unit_seconds);
            if (unitSeconds == null) {
                break missingId;
            }

            id = R.id.value_days;
            MikaTextView valueDays = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.value_days);
            if (valueDays == null) {
                break missingId;
            }

            id = R.id.value_hours;
            MikaTextView valueHours = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.value_hours);
            if (valueHours == null) {
                break missingId;
            }

            id = R.id.value_minutes;
            MikaTextView valueMinutes = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.value_minutes);
            if (valueMinutes == null) {
                break missingId;
            }

            id = R.id.value_seconds;
            MikaTextView valueSeconds = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.value_seconds);
            if (valueSeconds == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups returned non-null. The root is passed twice,
            // as rootView and as mainView.
            return new FragmentHomeBinding((ConstraintLayout) rootView, countdownLayout, homeContainer,
                    homeContainerBottomImageView, homeContainerScroller, homeContainerTopImageView,
                    imageViewLeft, imageViewRight, mainView, toolbar, toolbarTitle, unitDays,
                    unitHours, unitMinutes, unitSeconds, valueDays, valueHours, valueMinutes,
                    valueSeconds);
        }
        // Example: if value_hours is absent but every earlier view is present, id holds
        // R.id.value_hours, and getResourceName yields its full name in the form
        // package:id/value_hours.
        String missingId = rootView.getResources().getResourceName(id);
        // Binding fails loudly rather than returning null, so callers of bind or inflate never
        // receive an incomplete object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
