/*
 * Binds a list of Leader entries to RecyclerView rows, each showing a rank, a name, a split time
 * and a split difference, coloured from the matching Event in the hosting activity's meeting
 * configuration. updateData replaces the whole list and redraws every row. onCreateViewHolder
 * inflates a row and onBindViewHolder fills it, loading the rank background and arrow images
 * through Picasso. ViewHolder finds each child view on first use and caches it. Until updateData
 * is first called the list is null and the adapter reports zero rows.
 */
package de.cyverix.app.leaderboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.cyverix.app.R;
import de.cyverix.app.common.AppUtils;
import de.cyverix.app.common.SimpleTarget;
import de.cyverix.app.common.dom.Event;
import de.cyverix.app.common.widget.InitialsButton;
import de.cyverix.app.leaderboard.dom.Leader;

import java.util.List;

public class LeaderboardListAdapter extends RecyclerView.Adapter<LeaderboardListAdapter.ViewHolder> {

	private static final String TAG = "MIKA-VCM-1823-LeaderboardListAdapter";

	/**
	 * Kept by reference as passed to updateData; null means no rows.
	 */
	private List<Leader> leaderList;

	private LeaderboardActivity activity;

	public LeaderboardListAdapter(LeaderboardActivity activity) {
		this.activity = activity;
	}


	/**
	 * Returns null while no list is set; an index outside the list throws from List.get.
	 */
	private Object getItem(int i) {
		if (leaderList != null) {
			return leaderList.get(i);
		} else {
			return null;
		}
	}


	@Override
	public int getItemCount() {
		if (leaderList != null) {
			return leaderList.size();
		} else {
			return 0;
		}
	}


	@Override
	public long getItemId(int i) {
		// The id is the position itself, so row 3 has id 3 whichever leader it currently shows.
		return i;
	}


	/**
	 * Passing null empties the view, because getItemCount then returns 0.
	 */
	public void updateData(List<Leader> leaderList) {
		// set data
		this.leaderList = leaderList;
		// update dataset
		notifyDataSetChanged();
	}


	@Override
	public void onBindViewHolder(final LeaderboardListAdapter.ViewHolder holder, int i) {

		final Leader leader = (Leader) getItem(i);
		if (leader != null) {

			final int itemIndex = i;

			holder.getName().setText(leader.getDisplayName());
			holder.getName().setTypeface(holder.getName().getTypeface(), Typeface.BOLD);

			// The event is looked up by the leader's event key in the global events map; when none
			// matches, only the name and its bold style are set and the rest of the row keeps what
			// it already showed.
			final Event event = activity.getMeetingConfig().getGlobal().getEvents().get(leader.getEventKey());
			if (event != null) {

				// The colours read at indices 2, 7 and 8 are applied to the rank text, the name
				// and the split time, with white or black as the fallback.
				final int eventColor = event.getColor(2, Color.WHITE);
				final int textColor = event.getColor(7, Color.BLACK);
				final int timeColor = event.getColor(8, Color.BLACK);

				holder.getName().setTextColor(textColor);
				holder.getSplitTime().setTextColor(timeColor);
				holder.getSplitTime().setText(leader.getSplitTime());
				holder.getSplitDiff().setText(leader.getSplitDiff());

				// clicks on an entry are accepted but trigger no action
				final View.OnClickListener contentClickLister = view -> { };
				holder.getContentWrapper().setOnClickListener(contentClickLister);

				final InitialsButton imgLeft = (InitialsButton) holder.getInitialsButton();
				imgLeft.setParticipantId(leader.getIdParticipant());
				// The rank is position plus one, so the first row shows "1".
				imgLeft.setInitials(itemIndex + 1 + "");
				imgLeft.setEventKey(leader.getEventKey());
				imgLeft.setTextColor(eventColor);

				final String imgListUrl = AppUtils.getImageUrl(event.getAssetUrl("imgCircleList"));

				// Without a list-circle asset URL no image request is made and the button keeps
				// its current background.
				if (!TextUtils.isEmpty(imgListUrl)) {
					// create target, reference it as tag of the button
					SimpleTarget circleTarget = new SimpleTarget(imgListUrl, imgLeft) {
						@Override
						public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
							imgLeft.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
						}

					};
					// Picasso keeps only a weak reference to a Target, so storing it as the
					// button's tag keeps it alive until the bitmap arrives and becomes the
					// button's background.
					imgLeft.setTag(circleTarget);

					RequestCreator requestCreator = Picasso.with(this.activity).load(imgListUrl);
					requestCreator.noPlaceholder();
					requestCreator.into(circleTarget);
				}
				imgLeft.setOnClickListener(contentClickLister);


				// The arrow asset comes from the module named by the activity, not from the event,
				// so every row requests the same arrow URL.
				final String arrowRightUrl = AppUtils.getImageUrl(activity.
						getMeetingConfig().getModuleByName(activity.getModuleName()).getAssetUrl("imgArrowRight"));

				RequestCreator arrowRightRequestCreator = Picasso.with(this.activity).load(arrowRightUrl);
				arrowRightRequestCreator.noPlaceholder();
				arrowRightRequestCreator.into(holder.getArrow());

			} else {
				Log.w(TAG, "Could not find Event for EventKey: " + leader.getEventKey());
			}
		} else {
			Log.w(TAG, "No Leader object at position: " + i);
		}
	}


	@Override
	public LeaderboardListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View teletextCardView = inflater.inflate(R.layout.list_item_leaderboard, parent, false);

		return new LeaderboardListAdapter.ViewHolder(teletextCardView);
	}


	/**
	 * Each getter calls findViewById only on its first call and caches the result, so later binds
	 * of the same recycled row reuse the found views.
	 */
	public static final class ViewHolder extends RecyclerView.ViewHolder {

		private View view;

		private ImageView arrow;

		private LinearLayoutCompat contentWrapper;

		private InitialsButton initialsButton;

		private TextView name;

		private TextView split;

		private TextView time;


		public ViewHolder(View v) {
			super(v);
			view = v;
		}


		public ImageView getArrow() {
			if (arrow == null) {
				arrow = (ImageView) view.findViewById(R.id.list_item_leaderboardimg_right);
			}
			return arrow;
		}


		public LinearLayoutCompat getContentWrapper() {
			if (contentWrapper == null) {
				contentWrapper = (LinearLayoutCompat) view.findViewById(R.id.list_item_leaderboard_center);
			}
			return contentWrapper;
		}


		public InitialsButton getInitialsButton() {
			if (initialsButton == null) {
				initialsButton = (InitialsButton) view.findViewById(R.id.list_item_leaderboardimg_left);
			}
			return initialsButton;
		}


		public TextView getName() {
			if (name == null) {
				name = (TextView) view.findViewById(R.id.list_item_leaderboard_name);
			}
			return name;
		}


		public TextView getSplitDiff() {
			if (split == null) {
				split = (TextView) view.findViewById(R.id.list_item_leaderboard_split_diff);
			}
			return split;
		}


		public TextView getSplitTime() {
			if (time == null) {
				time = (TextView) view.findViewById(R.id.list_item_leaderboard_split_time);
			}
			return time;
		}

	}
}
