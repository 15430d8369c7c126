/*
 * Inflates or wraps the fragment_more layout and exposes four child views: an item list container,
 * a toolbar, its bottom line and its title. Both inflate overloads end in bind, which resolves the
 * views by ID in order, casts them, and builds the object through the private constructor. A
 * missing view stops binding with a NullPointerException that names its ID, so a returned binding
 * has every field set.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentMoreBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout itemList;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Plain View, so this ID may point to a widget of any class without breaking bind.
     */
    @NonNull
    public final View toolbarBottomLine;

    @NonNull
    public final MikaTextView toolbarTitle;

    private FragmentMoreBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout itemList,
            @NonNull MaterialToolbar toolbar, @NonNull View toolbarBottomLine,
            @NonNull MikaTextView toolbarTitle) {
        this.rootView = rootView;
        this.itemList = itemList;
        this.toolbar = toolbar;
        this.toolbarBottomLine = toolbarBottomLine;
        this.toolbarTitle = toolbarTitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout params are not resolved until a container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_more, parent, false);
        if (attachToParent) {
            // Only reached with attachToParent true, which requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoreBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in field order and stop at the first miss, so only that ID is reported.
            id = R.id.itemList;
            LinearLayout itemList = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.itemList);
            if (itemList == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbarBottomLine;
            // Unlike its neighbours, this lookup needs no cast. A null result still counts as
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

            return new FragmentMoreBinding((ConstraintLayout) rootView, itemList, toolbar,
                    toolbarBottomLine, toolbarTitle);
        }
        // Example: with toolbarTitle absent, id holds R.id.toolbarTitle when the block is left,
        // and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
