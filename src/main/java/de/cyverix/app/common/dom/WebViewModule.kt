/*
 * Meeting module of type "webview" that carries a single link, plus the colour index constants it
 * uses.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WebViewModule (
	@Expose
	@SerializedName("link")
	var link: String?=null,
) : MeetingModule() {

	companion object {
		const val NAME = "webview"
		const val TYPE = NAME

		/**
		 * Indices 0 to 7 are each used exactly once; the toolbar shadow takes 3, which falls
		 * between the tile shadow and the toolbar background.
		 */
		const val COLOR_EVENT_DETAIL_TILE_BACKGROUND = 0
		const val COLOR_EVENT_DETAIL_TILE_FONT = 1
		const val COLOR_EVENT_DETAIL_TILE_SHADOW = 2
		const val COLOR_TOOLBAR_BACKGROUND = 4
		const val COLOR_TOOLBAR_ITEM = 5
		const val COLOR_TOOLBAR_SHADOW = 3
		const val COLOR_TITLE_FONT = 6
		const val COLOR_MAIN_BACKGROUND = 7
	}

}
