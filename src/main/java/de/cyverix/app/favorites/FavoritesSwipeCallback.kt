/*
 * Adds swipe gestures to favorites list rows through ItemTouchHelper, with dragging turned off. A
 * left swipe opens the participant's map through the adapter. A right swipe adds or removes the
 * favorite, depending on whether the row's participant id is in viewModel.favoriteIdsLiveData. The
 * logged-in participant's own row can only be swiped left. While a swipe is active, onChildDraw
 * paints a colored background and a matching icon under the row, using colors from the module with
 * fixed fallbacks.
 */
package de.cyverix.app.favorites

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.FavoritesModule
import de.cyverix.app.favorites.FavoritesBaseAdapter.ItemViewHolder
import de.cyverix.app.home.MeetingViewModel

/**
 * Class for adding swipe-gesture support.
 */
class FavoritesSwipeCallback(
  private val adapter: FavoritesBaseAdapter?, private val resources: Resources,
  private val module: FavoritesModule, private val viewModel: MeetingViewModel,
  private val maxDX: Float
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

  /**
   * One background and one icon are shared by all rows. They are only updated while a gesture is
   * active but drawn on every call, so once the finger lifts, the last colors and bounds keep
   * being drawn.
   */
  val background = ColorDrawable(Color.GRAY)
  var drawable: Drawable? = null

  /**
   * Other rows get the base directions, LEFT and RIGHT, from the constructor.
   */
  override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
    /**
     * Allows only the left swipe (route map) for the current user in the list.
     */
    return if ((viewHolder as ItemViewHolder).participantId == viewModel.loginId) ItemTouchHelper.LEFT else super.getSwipeDirs(
      recyclerView,
      viewHolder
    )
  }

  override fun onChildDraw(
    canvas: Canvas,
    recyclerView: RecyclerView,
    viewHolder: RecyclerView.ViewHolder,
    dX: Float,
    dY: Float,
    actionState: Int,
    isCurrentlyActive: Boolean
  ) {
    /**
     * Draws the color and icon for the swipe-gesture background.
     */
    if (isCurrentlyActive) {
      // Assumes every holder in the list is an ItemViewHolder; any other type throws
      // ClassCastException here.
      viewHolder as ItemViewHolder

      background.setBounds(
        viewHolder.itemView.left,
        viewHolder.itemView.top,
        viewHolder.itemView.right,
        viewHolder.itemView.bottom
      )

      when {
          dX < 0 -> {
          // When view is swiped left (for displaying participant route map)
          background.setColor(
            module.getColor(
              property = 99,
              colorDefault = Color.parseColor("#00318A")
            )
          )

          drawable =
            ResourcesCompat.getDrawable(resources, R.drawable.ic_baseline_map_24, null)
          drawable?.setTint(
            module.getColor(
              property = 99, colorDefault = Color.WHITE
            )
          )

          // The icon sits against the right edge, 15dp to 51dp in from it, giving a 36dp wide box.
          // It is inset 15dp top and bottom, so an 80dp row gets a 50dp tall icon box.
          drawable?.setBounds(
            viewHolder.itemView.right - AppUtils.convertDpToPixel(51),
            viewHolder.itemView.top + AppUtils.convertDpToPixel(15),
            viewHolder.itemView.right - AppUtils.convertDpToPixel(15),
            viewHolder.itemView.bottom - AppUtils.convertDpToPixel(15)
          )
        }
          // Reads the live data's current value; a null list counts as not favorite, so the add
          // colors and icon are shown.
          dX > 0 -> {
          // When view is swiped right (for adding/removing favorite)
          if (viewModel.favoriteIdsLiveData.value?.contains(viewHolder.participantId) == true) {
            background.setColor(
              module.getColor(
                property = 99,
                colorDefault = Color.parseColor("#FF332C")
              )
            )
            drawable =
              ResourcesCompat.getDrawable(resources, R.drawable.ic_baseline_delete_24, null)
            drawable?.setTint(
              module.getColor(
                property = 99,
                colorDefault = Color.WHITE
              )
            )
          } else {
            background.setColor(
              module.getColor(
                property = 99,
                colorDefault = Color.parseColor("#48B442")
              )
            )
            drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_baseline_add_24, null)
            drawable?.setTint(
              module.getColor(
                property = 99, colorDefault = Color.WHITE
              )
            )
          }

          drawable?.setTint(
            Color.WHITE
          )

          // Mirrors the left-swipe box against the left edge, 15dp to 51dp from it.
          drawable?.setBounds(
            viewHolder.itemView.left + AppUtils.convertDpToPixel(15),
            viewHolder.itemView.top + AppUtils.convertDpToPixel(15),
            viewHolder.itemView.left + AppUtils.convertDpToPixel(51),
            viewHolder.itemView.bottom - AppUtils.convertDpToPixel(15)
          )
        }
      }
    }

    background.draw(canvas)

    drawable?.draw(canvas)

    // The base implementation moves the row by dX. The row is drawn over this background, so only
    // the strip the row has left is visible.
    super.onChildDraw(
      canvas,
      recyclerView,
      viewHolder,
      dX,
      dY,
      actionState,
      isCurrentlyActive
    )
  }

  override fun onMove(
    recyclerView: RecyclerView,
    viewHolder: RecyclerView.ViewHolder,
    target: RecyclerView.ViewHolder
  ): Boolean {
    // Drag directions are 0 in the constructor, so no move is ever accepted.
    return false
  }

  override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    /**
     * Handles the swipe actions.
     */
    adapter?.notifyItemChanged(viewHolder.absoluteAdapterPosition)

    viewHolder as ItemViewHolder

    if (direction == ItemTouchHelper.RIGHT) {
      // Right swipes on rows with a null or blank participant id do nothing.
      if (!viewHolder.participantId.isNullOrBlank()) {
        if (viewModel.favoriteIdsLiveData.value?.contains(viewHolder.participantId) == true) {
          adapter?.removeFavorite(adapterPosition = viewHolder.absoluteAdapterPosition)
        } else {
          adapter?.addFavorite(adapterPosition = viewHolder.absoluteAdapterPosition)
        }
      }
    }

    if (direction == ItemTouchHelper.LEFT) {
      adapter?.initMap(adapterPosition = viewHolder.absoluteAdapterPosition)
    }
  }
}
