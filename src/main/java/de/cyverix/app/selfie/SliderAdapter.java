/*
 * Shows one overlay image per URL in a horizontal carousel and reports taps to an optional
 * callback. setData replaces the URL list and redraws every item. Images are loaded with Picasso
 * into plain ImageViews built in code. When the item at position 0 has loaded, a local broadcast
 * is sent, so the screen can wait for real item sizes before it scrolls.
 */
package de.cyverix.app.selfie;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import de.cyverix.app.R;

/**
 * The items of the overlay carousel: one image per overlay URL. Once the first item's image is
 * loaded, the local broadcast "firstItemLoaded" tells the screen, which then scrolls the carousel
 * to the selected overlay. Written in Java because the screens set the callback in both forms
 * (property and setter).
 */
public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderItemViewHolder> {

    /** The local broadcast sent when the first item's image has been loaded. */
    public static final String ACTION_FIRST_ITEM_LOADED = "firstItemLoaded";

    /**
     * The adapter's own list; setData copies the given URLs into it, so later changes to the
     * caller's list do not show here.
     */
    private final List<String> data = new ArrayList<>();
    /**
     * May be null; a tap then does nothing.
     */
    private Callback callback;

    public interface Callback {
        void onItemClicked(View view);
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setData(List<String> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SliderItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // The same value pads all four sides, and the item width adds it on both sides: a 200 px
        // frame with 16 px padding gives a 232 px item, leaving the image a 200 px wide area.
        int paddingVertical = parent.getResources().getDimensionPixelSize(R.dimen.selfie_slider_item_padding_vertical);
        imageView.setPadding(paddingVertical, paddingVertical, paddingVertical, paddingVertical);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(
                parent.getResources().getDimensionPixelSize(R.dimen.selfie_picker_frame_width)
                        + 2 * paddingVertical,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The field is read when the tap happens, so a callback set after the views were created
        // still receives it.
        imageView.setOnClickListener(view -> {
            if (callback != null) {
                callback.onItemClicked(view);
            }
        });
        return new SliderItemViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull SliderItemViewHolder holder, int position) {
        final ImageView imageView = holder.imageView;
        String url = data.get(position);
        // A recycled view may still have a request pending for its old URL; cancelling it and
        // clearing the drawable keeps that older image from appearing on an empty item.
        if (url == null || url.isEmpty()) {
            Picasso.with(imageView.getContext()).cancelRequest(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        Picasso.with(imageView.getContext()).load(url).into(imageView, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                // The position is asked for when loading ends, not taken from the bind call,
                // because the holder may have been reused for another item in the meantime. Each
                // load that finishes while at position 0 broadcasts again.
                if (holder.getBindingAdapterPosition() == 0) {
                    LocalBroadcastManager.getInstance(imageView.getContext())
                            .sendBroadcast(new Intent(ACTION_FIRST_ITEM_LOADED));
                }
            }

            @Override
            public void onError() {
                // the item stays empty
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class SliderItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        SliderItemViewHolder(@NonNull ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
