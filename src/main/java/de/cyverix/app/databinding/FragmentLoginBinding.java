/*
 * Inflates or wraps the fragment_login layout and exposes nine of its child views as typed public
 * fields. Both inflate overloads funnel into bind, which looks each view up by ID under the root
 * in a fixed sequence, casts it, and hands the set to the private constructor. The root stays
 * private and is returned by getRoot. If any lookup finds nothing, binding stops with a
 * NullPointerException that names the missing ID, so a returned instance has every field set.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaEditText;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentLoginBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MikaButton loginButton;

    @NonNull
    public final MikaTextView loginDescription;

    @NonNull
    public final MikaTextView loginDescriptionLink;

    @NonNull
    public final MikaEditText loginLastName;

    @NonNull
    public final MikaEditText loginRegistrationId;

    /**
     * Must be a FrameLayout in the layout. Changing this ID to another container class makes bind
     * fail at its cast.
     */
    @NonNull
    public final FrameLayout progressBarHolder;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Typed as plain View, so bind accepts any widget class for this ID and performs no cast.
     */
    @NonNull
    public final View toolbarBottomLine;

    @NonNull
    public final MikaTextView toolbarTitle;

    /**
     * Assigns the fields without checks, because bind has already rejected every null.
     */
    private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull MikaButton loginButton,
            @NonNull MikaTextView loginDescription, @NonNull MikaTextView loginDescriptionLink,
            @NonNull MikaEditText loginLastName, @NonNull MikaEditText loginRegistrationId,
            @NonNull FrameLayout progressBarHolder, @NonNull MaterialToolbar toolbar,
            @NonNull View toolbarBottomLine, @NonNull MikaTextView toolbarTitle) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.loginDescription = loginDescription;
        this.loginDescriptionLink = loginDescriptionLink;
        this.loginLastName = loginLastName;
        this.loginRegistrationId = loginRegistrationId;
        this.progressBarHolder = progressBarHolder;
        this.toolbar = toolbar;
        this.toolbarBottomLine = toolbarBottomLine;
        this.toolbarTitle = toolbarTitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The parent, when given, only shapes the root's layout
        // params.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        // A true flag needs a non-null parent, otherwise addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginBinding bind(@NonNull View rootView) {
        // Updated before every lookup so that the error path can report which ID failed.
        int id;
        // Any break lands after the block, at the error path; falling through to the return means
        // every view was found.
        missingId: {
            id = R.id.loginButton;
            MikaButton loginButton = (MikaButton) ViewBindings.findChildViewById(rootView, R.id.loginButton);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.loginDescription;
            MikaTextView loginDescription = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.loginDescription);
            if (loginDescription == null) {
                break missingId;
            }

            id = R.id.loginDescriptionLink;
            MikaTextView loginDescriptionLink = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.loginDescriptionLink);
            if (loginDescriptionLink == null) {
                break missingId;
            }

            id = R.id.loginLastName;
            MikaEditText loginLastName = (MikaEditText) ViewBindings.findChildViewById(rootView, R.id.loginLastName);
            if (loginLastName == null) {
                break missingId;
            }

            id = R.id.loginRegistrationId;
            MikaEditText loginRegistrationId = (MikaEditText) ViewBindings.findChildViewById(rootView, R.id.loginRegistrationId);
            if (loginRegistrationId == null) {
                break missingId;
            }

            id = R.id.progressBarHolder;
            FrameLayout progressBarHolder = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.progressBarHolder);
            if (progressBarHolder == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbarBottomLine;
            // No cast follows because the field is a plain View. A null result is still treated as
            // missing.
            View toolbarBottomLine = ViewBindings.findChildViewById(rootView, R.id.toolbarBottomLine);
            if (toolbarBottomLine == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            MikaTextView toolbarTitle = (MikaTextView) ViewBindings.findChildViewById(rootView, R.id.toolbarTitle);
            if (toolbarTitle == null) {
                break missingId;
            }

            // Casting the root happens only after all nine lookups succeed, so a root of the wrong
            // class surfaces here rather than earlier.
            return new FragmentLoginBinding((ConstraintLayout) rootView, loginButton, loginDescription,
                    loginDescriptionLink, loginLastName, loginRegistrationId, progressBarHolder,
                    toolbar, toolbarBottomLine, toolbarTitle);
        }
        // Example: with loginRegistrationId absent, id holds R.id.loginRegistrationId, and its
        // full resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
