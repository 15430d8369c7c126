/*
 * Wraps the fragment_leaderboard layout, which exposes no child views. inflate creates the root,
 * and bind only null-checks it and casts it to ConstraintLayout before getRoot can return it.
 */
package de.cyverix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.cyverix.app.R;

public final class FragmentLeaderboardBinding {

    @NonNull
    private final ConstraintLayout rootView;

    private FragmentLeaderboardBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_leaderboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLeaderboardBinding bind(@NonNull View rootView) {
        // This is the only validation. With no child IDs to resolve, the exception names just
        // rootView, not a missing view.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class throws ClassCastException here.
        return new FragmentLeaderboardBinding((ConstraintLayout) rootView);
    }
}
