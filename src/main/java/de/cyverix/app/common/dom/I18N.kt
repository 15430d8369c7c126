/*
 * Resolves display texts: each lookup returns either the entry stored under a dotted string id or
 * a fallback text. The single field strings is mapped by Gson from the JSON property "strings" and
 * may be null, so every lookup treats a null table like an empty one. Callers pass either a Key
 * constant, whose key and defaultStr supply both the id and the fallback, or a raw id with a
 * fallback of their own. The overloads differ in what counts as missing: both getString variants
 * skip absent and whitespace-only entries, while getStringNullableDefault skips only absent ones.
 * NULL_OBJECT is one shared instance over an empty read-only map, so each lookup on it yields the
 * fallback.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Collections

/**
 * App Strings (mtapp i18n configuration)
 */
class I18N private constructor(@Expose @SerializedName("strings") val strings: Map<String?, String?>?) :
    Serializable {
    /**
     * Returns the string for this key.
     *
     * @param key i18n key
     */
    fun getString(key: Key): String {
        // A null table skips the lookup and returns the constant's default, so an instance without
        // a table still yields text for every Key.
        return if (strings != null) {
            // key.key is used as one flat map key; the dots in it do not address nested objects,
            // so the table must hold e.g. "mtapp.favorites.add" as a single entry. Map keys are
            // compared exactly, including case.
            val value = strings[key.key]
            // Blank covers empty and whitespace-only text. With {"mtapp.favorites.add" -> "Add"},
            // FAVORITES_ADD yields "Add"; with a value of "  " or no entry at all it yields "***
            // add". Since defaultStr is never null, neither is the result.
            if (value == null || value.isBlank()) key.defaultStr else value
        } else key.defaultStr
    }

    /**
     * Unlike the other two lookups, this one tests for a non-null entry instead of skipping blanks. An
     * entry that holds a blank value is returned as it is rather than falling back. When the key
     * is absent, the result is defaultStr, or the key itself when defaultStr is null too.
     * getStringNullableDefault("a.b") with no entry gives "a.b".
     */
    fun getStringNullableDefault(key: String?, defaultStr: String? = null): String {
        // The map is read twice, once for the null test and once for the value behind !!. Because
        // strings is typed Map<String?, String?>, a null key is a legal lookup here; if it finds
        // nothing and defaultStr is also null, Kotlin's toString on the null key gives the text
        // "null".
        return if (strings != null && strings[key] != null) strings[key]!! else defaultStr ?: key.toString()
    }

    /**
     * Takes the id and the fallback separately, so it serves ids that have no Key constant. A null
     * key skips the lookup altogether, unlike getStringNullableDefault, which passes null on to
     * the map. Because defaultStr is non-null, the result is never null.
     */
    fun getString(key: String?, defaultStr: String): String {
        // str starts as the fallback and is replaced only by a usable entry, so every path that
        // skips or fails the lookup returns defaultStr unchanged.
        var str = defaultStr
        if (strings != null && key != null) {
            val s = strings[key]
            // Same rule as getString(Key): with {"x" -> " "}, key "x" and fallback "F" give "F",
            // while {"x" -> "y"} gives "y".
            if (s != null && s.isNotBlank()) {
                str = s
            }
        }
        return str
    }



    /**
     * App string keys per page and default values.
     */
    enum class Key constructor(val key: String, val defaultStr: String) {
        /**
         * Each constant pairs key, the id looked up in strings, with defaultStr, the text
         * getString(Key) returns when that entry is missing or blank. The constant name is only
         * the Kotlin handle; lookups use key alone, so two constants with equal keys read the same
         * entry. Renaming a constant leaves lookups unchanged, while changing its key points it at
         * a different entry. Several constants often share one source line.
         */
        HEADER_TITLE("mtapp.header.title", "*** Home"), FAVORITES_TITLE("mtapp.favorites.title", "*** Track My Favorites"), FAVORITES_SEARCH_HINT(
            "mtapp.favorites.search_placeholder",
            "*** Last name or bib number"
        ),
        /**
         * Most defaults start with "*** ", and getString returns them with that prefix intact, so
         * whenever the table lacks an entry the prefixed text is what appears.
         */
        FAVORITES_ADD("mtapp.favorites.add", "*** add"), FAVORITES_MAP("mtapp.favorites.map", "*** map"), FAVORITES_MESSAGE_HEADLINE_NORESULTS(
            "mtapp.favorites.message_headline_noresults",
            "*** no results found"
        ),
        FAVORITES_MESSAGE_CONTENT_NORESULTS(
            "mtapp.favorites.message_content_noresults",
            "*** Try searching by first name, last name or bib number."
        ),
        FAVORITES_MESSAGE_CONTENT_HINT(
            "mtapp.favorites.message_content_hint",
            "*** Search by first name, last name or bib number."
        ),
        /**
         * These two constants spell FAVORITES, but the content constant below spells FAVOURITES in
         * both its name and its key. Keys are compared exactly, so the table must use the spelling
         * each key carries.
         */
        FAVORITES_MESSAGE_HEADLINE_MAX_FAVORITES("mtapp.favorites.message_headline_max_favorites", "*** Favourite limit"), FAVORITES_MESSAGE_CONFIRM_MAX_FAVORITES(
            "mtapp.favorites.message_confirm_max_favorites",
            "*** OK"
        ),
        /**
         * The %d in this default makes it a format pattern for java.lang.String.format. An Int
         * argument fills in the number, while formatting with no argument throws
         * MissingFormatArgumentException.
         */
        FAVORITES_MESSAGE_CONTENT_MAX_FAVOURITES(
            "mtapp.favorites.message_content_max_favourites",
            "*** The maximum number of favorites has been reached. You cannot add more than %d favorites."
        ),
        FAVORITES_FILTER_EVENT("mtapp.favorites.filter_event", "*** event"), FAVORITES_MESSAGE_HEADLINE_NOSELECTED(
            "mtapp.favorites.message_headline_noselected",
            "*** You don't have favourites selected yet."
        ),
        /**
         * The \n escapes are real line breaks in the Kotlin string, so this fallback spans three
         * lines with an empty one between. %d again expects an integer argument.
         */
        FAVORITES_MESSAGE_CONTENT_NOSELECTED(
            "mtapp.favorites.message_content_noselected",
            "*** Use + Add below and add your friends you want to follow.\n\nYou can add up to %d favourites."
        ),
        FAVORITES_MESSAGE_CONTENT_NOSELECTED_SEARCHBAR(
            "mtapp.favorites.message_content_noselected_searchbar",
            "*** Use search above and add your friends you want to follow.\\n\\nYou can add up to %d favorites."
        ),
        /**
         * The default holds two slots, %d and then %@, in that order. The deleted-message default
         * that follows holds only %@.
         */
        FAVORITES_MESSAGE_SEARCHRESULT_COUNT("mtapp.favorites.message_searchresult_count", "*** %d search results for '%@'"), FAVORITES_MESSAGE_DELETED(
            "mtapp.favorites.message_deleted",
            "*** %@ removed from favorites"
        ),
        FAVORITES_BUTTON_UNDO("mtapp.favorites.button_undo", "*** Undo"), LEADERBOARD_TITLE("mtapp.leaderboard.title", "*** Leaderboard"), LEADERBOARD_FILTER_EVENT(
            "mtapp.leaderboard.filter_event",
            "*** event"
        ),
        LEADERBOARD_FILTER_GENDER("mtapp.leaderboard.filter_gender", "*** gender"), LEADERBOARD_FILTER_AGEGROUP(
            "mtapp.leaderboard.filter_agegroup",
            "*** age group"
        ),
        LEADERBOARD_FILTER_SPLIT("mtapp.leaderboard.filter_split", "*** split"), LEADERBOARD_MEN("mtapp.leaderboard.men", "*** men"), LEADERBOARD_WOMEN(
            "mtapp.leaderboard.women",
            "*** women"
        ),
        LEADERBOARD_MIXED("mtapp.leaderboard.mixed", "*** mixed"), TRACKING_TITLE("mtapp.tracking.title", "*** Track My Race"), TRACKING_HOME(
            "mtapp.tracking.home",
            "*** Home"
        ),
        TRACKING_LIVE("mtapp.tracking.live", "*** Live"), TRACKING_SPLITS("mtapp.tracking.splits", "*** splits"), TRACKING_DIFF(
            "mtapp.tracking.diff",
            "*** Diff"
        ),
        /**
         * \$ escapes the dollar sign, so the stored default holds a real line break followed by
         * the text %1$@. The same default text repeats for all three tutorial screen headers, each
         * under its own key.
         */
        TRACKING_PREDICTED("mtapp.tracking.predicted", "*** Estimated"), TRACKING_START_TRACKING("mtapp.tracking.start_tracking", "*** Start Tracking"), TRACKING_TUTORIAL_SCREEN0_HEADER(
            "mtapp.tracking.tutorial_screen0_header",
            "*** Hi, \n%1\$@"
        ),
        TRACKING_TUTORIAL_SCREEN0_CONTENT(
            "mtapp.tracking.tutorial_screen0_content",
            "*** Use the My Race feature to share your position along the route by pressing the 'Start Tracking' button."
        ),
        TRACKING_TUTORIAL_SCREEN1_HEADER(
            "mtapp.tracking.tutorial_screen1_header",
            "*** Hi, \n%1\$@"
        ),
        TRACKING_TUTORIAL_SCREEN1_CONTENT(
            "mtapp.tracking.tutorial_screen1_content",
            "*** You can control who can follow you using your GPS position. Check the GPS setting on the settings page."
        ),
        TRACKING_TUTORIAL_SCREEN2_HEADER(
            "mtapp.tracking.tutorial_screen2_header",
            "*** Hi, \n%1\$@"
        ),
        TRACKING_TUTORIAL_SCREEN2_CONTENT(
            "mtapp.tracking.tutorial_screen2_content",
            "*** Remember to press Stop Tracking at the end of the sportive."
        ),
        TRACKING_TUTORIAL_END("mtapp.tracking.tutorial_end", "*** CONTINUE"), TRACKING_TUTORIAL_NEXT("mtapp.tracking.tutorial_next", "*** NEXT"), TRACKING_TUTORIAL_PUSH_SETTINGS(
            "mtapp.tracking.tutorial_push_settings",
            "*** Push Notifications"
        ),
        /**
         * The TRACKING_TITLE_* constants have keys separate from TRACKING_HOME, TRACKING_LIVE,
         * TRACKING_PREDICTED and the others, and some defaults differ: TRACKING_TITLE_PREDICTED
         * falls back to "*** Calc", TRACKING_PREDICTED to "*** Estimated".
         */
        TRACKING_TITLE_HOME("mtapp.tracking.title_home", "*** Home"), TRACKING_TITLE_MAIN("mtapp.tracking.title_main", "*** Live"), TRACKING_TITLE_PREDICTED(
            "mtapp.tracking.title_predicted",
            "*** Calc"
        ),
        TRACKING_TITLE_DIFF("mtapp.tracking.title_diff", "*** Diff"), TRACKING_TITLE_SPLITS("mtapp.tracking.title_splits", "*** splits"), TRACKING_STOP_TRACKING(
            "mtapp.tracking.stop_tracking",
            "*** Stop Tracking"
        ),
        TRACKING_HELP_REGID("mtapp.tracking.help_regid", "*** Where is my Registration ID?"), TRACKING_LOGIN_TEXT(
            "mtapp.tracking.login_text",
            "*** Login with your RegistrationID and last name."
        ),
        TRACKING_PLACEHOLDER_REGID("mtapp.tracking.placeholder_regid", "*** RegistrationID"), TRACKING_PLACEHOLDER_LASTNAME(
            "mtapp.tracking.placeholder_lastname",
            "*** Last Name"
        ),
        /**
         * Dialog texts come in groups of keys named message_headline_, message_content_,
         * message_confirm_ and in some groups message_abort_, all sharing one suffix, with one
         * constant per part. Each part is resolved on its own, so a translation may supply some
         * parts while others fall back.
         */
        TRACKING_LOGIN_BUTTON("mtapp.tracking.login_button", "*** LOGIN"), TRACKING_MESSAGE_HEADLINE_REGID_NOTFOUND(
            "mtapp.tracking.message_headline_regid_notfound",
            "*** Sorry!"
        ),
        TRACKING_MESSAGE_CONTENT_REGID_NOTFOUND(
            "mtapp.tracking.message_content_regid_notfound",
            "*** Registration ID not found."
        ),
        TRACKING_MESSAGE_CONFIRM_REGID_NOTFOUND("mtapp.tracking.message_confirm_regid_notfound", "*** OK"), TRACKING_MESSAGE_HEADLINE_LOGIN_FAILED(
            "mtapp.tracking.message_headline_login_failed",
            "*** Sorry!"
        ),
        TRACKING_MESSAGE_CONTENT_LOGIN_FAILED("mtapp.tracking.message_content_login_failed", "*** Login failed."), TRACKING_MESSAGE_CONFIRM_LOGIN_FAILED(
            "mtapp.tracking.message_confirm_login_failed",
            "*** OK"
        ),
        TRACKING_NODATA("mtapp.tracking.nodata", "*** there are currently no results available"), TRACKING_CAPTION_NAME("mtapp.tracking.caption_name", "*** name"), TRACKING_CAPTION_RACETIME(
            "mtapp.tracking.caption_racetime",
            "*** racetime"
        ),
        TRACKING_CAPTION_DIFF("mtapp.tracking.caption_diff", "*** last leg"), TRACKING_CAPTION_SPLITS(
            "mtapp.tracking.caption_splits",
            "*** last split time"
        ),
        TRACKING_CAPTION_FINISHTIME("mtapp.tracking.caption_finishtime", "*** finish time"), TRACKING_MAP("mtapp.tracking.map", "*** map"), TRACKING_LOGOUT(
            "mtapp.tracking.logout",
            "*** Logout"
        ),
        /**
         * TRACKING_STOP and TRACKING_START read keys distinct from TRACKING_STOP_TRACKING and
         * TRACKING_START_TRACKING, even though their defaults match pairwise.
         */
        TRACKING_STOP("mtapp.tracking.stop", "*** Stop Tracking"), TRACKING_START("mtapp.tracking.start", "*** Start Tracking"), TRACKING_CAPTION_LASTSPOTTED(
            "mtapp.tracking.caption_lastspotted",
            "*** last spotted"
        ),
        TRACKING_CAPTION_PREDICTED("mtapp.tracking.caption_predicted", "*** predicted finish"), TRACKING_CAPTION_MINKM(
            "mtapp.tracking.caption_minkm",
            "*** min/km"
        ),
        /**
         * TRACKING_MESSAGE_HEADLINE_LOGOUT and the following CONTENT, CONFIRM and ABORT constants
         * own the same four keys that the TRACKING_*_LOGOUT constants near the end of this enum
         * use again.
         */
        TRACKING_CAPTION_MINMILE("mtapp.tracking.caption_minmile", "*** min/mile"), TRACKING_MESSAGE_HEADLINE_LOGOUT("mtapp.tracking.message_headline_logout", "*** Logout"), TRACKING_MESSAGE_CONTENT_LOGOUT(
            "mtapp.tracking.message_content_logout",
            "*** You are about to log out. Tracking of your position data will be stopped when you log out. Do you want to proceed?"
        ),
        TRACKING_MESSAGE_CONFIRM_LOGOUT("mtapp.tracking.message_confirm_logout", "*** Logout"), TRACKING_MESSAGE_ABORT_LOGOUT(
            "mtapp.tracking.message_abort_logout",
            "*** Cancel"
        ),
        TRACKING_MESSAGE_HEADLINE_STOP("mtapp.tracking.message_headline_stop", "*** Stop Tracking"), TRACKING_MESSAGE_CONTENT_STOP(
            "mtapp.tracking.message_content_stop",
            "*** You are about to turn off the tracking of your position data. Do you want to proceed?"
        ),
        TRACKING_MESSAGE_CONFIRM_STOP("mtapp.tracking.message_confirm_stop", "*** Turn off"), TRACKING_MESSAGE_ABORT_STOP(
            "mtapp.tracking.message_abort_stop",
            "*** Cancel"
        ),
        TRACKING_MESSAGE_HEADLINE_NOTACTIVE("mtapp.tracking.message_headline_notactive", "*** Tracking not active"), TRACKING_MESSAGE_CONTENT_NOTACTIVE(
            "mtapp.tracking.message_content_notactive",
            "*** Tracking can be started only on race day. Please don't forget to start tracking here when you are in the start area."
        ),
        /**
         * The keys of these three constants end in already_tracking, while the constant names say
         * IN_PROCESS; lookups follow the key. Each default repeats its own key after the prefix,
         * so a missing entry shows the id itself.
         */
        TRACKING_MESSAGE_CONFIRM_NOTACTIVE("mtapp.tracking.message_confirm_notactive", "*** OK"), TRACKING_MESSAGE_IN_PROCESS_TITLE(
            "mtapp.tracking.message_headline_already_tracking",
            "*** mtapp.tracking.message_headline_already_tracking"
        ),
        TRACKING_MESSAGE_IN_PROCESS_CONTENT(
            "mtapp.tracking.message_content_already_tracking",
            "*** mtapp.tracking.message_content_already_tracking"
        ),
        TRACKING_MESSAGE_IN_PROCESS_CONFIRM(
            "mtapp.tracking.message_confirm_already_tracking",
            "*** mtapp.tracking.message_confirm_already_tracking"
        ),
        /**
         * These keys use the camelCase segment screenAthleteDetail. Because map lookups are
         * case-sensitive, the table must match that casing exactly.
         */
        SCREENATHLETEDETAIL_TITLE("mtapp.screenAthleteDetail.title", "*** Athlete Detail"), SCREENATHLETEDETAIL_FINISH_TIME(
            "mtapp.screenAthleteDetail.finish_time",
            "*** Finish time"
        ),
        SCREENATHLETEDETAIL_RACE_TIME("mtapp.screenAthleteDetail.race_time", "*** Race time"), SCREENATHLETEDETAIL_CHIP(
            "mtapp.screenAthleteDetail.chip",
            "*** Chip"
        ),
        SCREENATHLETEDETAIL_VIDEO("mtapp.screenAthleteDetail.video", "*** Video"), SCREENATHLETEDETAIL_GPS("mtapp.screenAthleteDetail.gps", "*** GPS"), SCREENATHLETEDETAIL_SPLIT(
            "mtapp.screenAthleteDetail.split",
            "*** Split"
        ),
        SCREENATHLETEDETAIL_DIFF("mtapp.screenAthleteDetail.diff", "*** Diff"), SCREENATHLETEDETAIL_TIME("mtapp.screenAthleteDetail.time", "*** Time"), SCREENATHLETEDETAIL_AGEGROUP(
            "mtapp.screenAthleteDetail.agegroup",
            "*** age group"
        ),
        SCREENATHLETEDETAIL_STARTGROUP("mtapp.screenAthleteDetail.startgroup", "*** start group"), SCREENATHLETEDETAIL_START_NO(
            "mtapp.screenAthleteDetail.start_no",
            "*** number"
        ),
        SCREENATHLETEDETAIL_TEAM("mtapp.screenAthleteDetail.team", "*** team"), SCREENATHLETEDETAIL_EVENT(
            "mtapp.screenAthleteDetail.event",
            "*** event"
        ),
        /**
         * NEWS_TITLE, FACEBOOK_TITLE, INSTAGRAM_TITLE, SOCIALWALL_TITLE and LIVESTREAM_TITLE each
         * own a separate top-level key group holding only a title.
         */
        SCREENATHLETEDETAIL_TIMINGSOURCE("mtapp.screenAthleteDetail.timingsource", "*** source"), NEWS_TITLE("mtapp.news.title", "*** Spectator Info"), FACEBOOK_TITLE(
            "mtapp.facebook.title",
            "*** Facebook"
        ),
        INSTAGRAM_TITLE("mtapp.instagram.title", "*** Instagram"), SOCIALWALL_TITLE("mtapp.socialwall.title", "*** Social Wall"), LIVESTREAM_TITLE(
            "mtapp.livestream.title",
            "*** Live Stream"
        ),
        SCREENMENU_TITLE("mtapp.screenMenu.title", "*** Menu"), SCREENSETTINGS_TITLE("mtapp.screenSettings.title", "*** Settings"), SCREENSETTINGS_PRIVATE(
            "mtapp.screenSettings.private",
            "*** Private"
        ),
        SCREENSETTINGS_PUBLIC("mtapp.screenSettings.public", "*** Public"), SCREENSETTINGS_PRIVATE_DESCRIPTION(
            "mtapp.screenSettings.private_description",
            "*** Your location on the route is predicted based on when you cross a timing point."
        ),
        SCREENSETTINGS_PUBLIC_DESCRIPTION(
            "mtapp.screenSettings.public_description",
            "*** Your location on the route is predicted based on your GPS position which is visible to friends, family and members of the public online via the website and the app."
        ),
        /**
         * The push headline key ends in push_notification, singular, while the constant name is
         * plural. The apply and close keys add a further dotted segment under push_notification,
         * which is still one flat map key.
         */
        SCREENSETTINGS_HEADLINE_PRIVACY("mtapp.screenSettings.headline_privacy", "*** GPS Setting"), SCREENSETTINGS_HEADLINE_UNITS(
            "mtapp.screenSettings.headline_units",
            "*** Units"
        ),
        SCREENSETTINGS_HEADLINE_PUSH_NOTIFICATIONS("mtapp.screenSettings.headline_push_notification", "*** Push Notifications"), SCREENSETTINGS_PUSH_NOTIFICATIONS_APPLY_BUTTON(
            "mtapp.screenSettings.push_notification.apply",
            "*** apply"
        ),
        SCREENSETTINGS_PUSH_NOTIFICATIONS_CLOSE_BUTTON("mtapp.screenSettings.push_notification.close", "*** close"), SCREENSETTINGS_LABEL_APP_PUSH_NOTIFICATIONS_DISABLED(
            "mtapp.screenSettings.label_app_push_notifications_disabled",
            "*** Your app push notifications are disabled. Please enable them in Android app settings."
        ),
        /**
         * These defaults carry the "***" marker at both ends, unlike most of the others.
         */
        SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_TITLE(
            "mtapp.screenSettings.app_push_notifications_disabled_title",
            "*** Notifications disabled ***"
        ),
        SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_CONTENT(
            "mtapp.screenSettings.app_push_notifications_disabled_content",
            "*** Your app is missing the permission to post notifications. To enable them please visit app settings. ***"
        ),
        SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_CONTINUE(
            "mtapp.screenSettings.app_push_notifications_disabled_continue",
            "*** CONTINUE ***"
        ),
        SCREENSETTINGS_APP_PUSH_NOTIFICATIONS_DISABLED_SETTINGS(
            "mtapp.screenSettings.app_push_notifications_disabled_settings",
            "*** SETTINGS ***"
        ),
        /**
         * Event names follow the pattern mtapp.events.<code>.name, and only the codes KM, HM, STA
         * and _all have constants. Any other code can only be resolved through getString(String?,
         * String) with an id built by the caller.
         */
        SCREENSETTINGS_KM("mtapp.screenSettings.km", "*** Kilometers"), SCREENSETTINGS_MILES("mtapp.screenSettings.miles", "*** Miles"), EVENTS_KM_NAME(
            "mtapp.events.KM.name",
            "*** Marathon"
        ),
        EVENTS_HM_NAME("mtapp.events.HM.name", "*** Half Marathon"), EVENTS_STA_NAME("mtapp.events.STA.name", "*** Relay Marathon"), EVENTS__ALL_NAME(
            "mtapp.events._all.name",
            "*** All"
        ),
        GENERAL_MESSAGE_HEADLINE_GPS_DISABLED(
            "mtapp.general.message_headline_gps_disabled",
            "*** Location Services disabled"
        ),
        GENERAL_MESSAGE_CONTENT_GPS_DISABLED(
            "mtapp.general.message_content_gps_disabled",
            "*** Location Services are disabled on this device. To display your current location on the map, please activate the Location Services in the Settings app."
        ),
        GENERAL_MESSAGE_CONFIRM_GPS_DISABLED("mtapp.general.message_confirm_gps_disabled", "*** OK"), GENERAL_MESSAGE_HEADLINE_GPS_DENIED(
            "mtapp.general.message_headline_gps_denied",
            "*** Location Services denied"
        ),
        GENERAL_MESSAGE_CONTENT_GPS_DENIED(
            "mtapp.general.message_content_gps_denied",
            "*** You have denied the access to GPS data for this app. To display your current location on the map, please allow access to Location Services for this app in the Settings app."
        ),
        GENERAL_MESSAGE_CONFIRM_GPS_DENIED("mtapp.general.message_confirm_gps_denied", "*** OK"), GENERAL_MESSAGE_CONTENT_LOADING(
            "mtapp.general.message_content_loading",
            "*** Loading event data."
        ),
        GENERAL_MESSAGE_CONTENT_OFFLINE(
            "mtapp.general.message_content_offline",
            "*** This app requires an internet connection."
        ),
        /**
         * These caption constants reuse the texts of the athlete-detail captions, such as "*** age
         * group" and "*** start group", but read their own tracking keys.
         */
        GENERAL_MESSAGE_CONFIRM_RETRY("mtapp.general.message_confirm_retry", "*** RETRY"), TRACKING_CAPTION_PARTINFO_CLUB("mtapp.tracking.caption_partinfo_club", "*** club"), TRACKING_CAPTION_PARTINFO_AGEGROUP(
            "mtapp.tracking.caption_partinfo_agegroup",
            "*** age group"
        ),
        TRACKING_CAPTION_PARTINFO_STARTGROUP("mtapp.tracking.caption_partinfo_startgroup", "*** start group"), TRACKING_CAPTION_PARTINFO_DISTANCE(
            "mtapp.tracking.caption_partinfo_distance",
            "*** distance"
        ),
        /**
         * GENERAL_MEN, GENERAL_WOMEN and GENERAL_MIXED have the same defaults as the LEADERBOARD_*
         * gender constants but separate keys, so a translation may differ between them.
         */
        SCREENSETTINGS_HOME("mtapp.screenSettings.home", "*** Home"), SCREENMENU_HOME("mtapp.screenMenu.home", "*** Home"), GENERAL_MEN("mtapp.general.men", "*** men"), GENERAL_WOMEN(
            "mtapp.general.women",
            "*** women"
        ),
        GENERAL_MIXED("mtapp.general.mixed", "*** mixed"), SCREENSETTINGS_UNIT_DESCRIPTION(
            "mtapp.screenSettings.unit_description",
            "*** Displayed unit are either metric or imperial"
        ),
        /**
         * Both help-link constants share one default link text, so each falls back to the same
         * page when its entry is missing.
         */
        TRACKING_HELP_REGID_URL(
            "mtapp.tracking.help_regid_url",
            "*** http://en.race-event.example/faq/#anchorsection2"
        ),
        TRACKING_LOGIN_RELAY_HELP_URL("mtapp.tracking.login_relay_help_url", "*** http://en.race-event.example/faq/#anchorsection2"), TRACKING_LOGIN_RELAY_TEXT(
            "mtapp.tracking.login_relay_text",
            "*** You are member of '%s'. Please choose your name."
        ),
        TRACKING_LOGIN_RELAY_BUTTON("mtapp.tracking.login_relay_button", "*** apply"), TRACKING_LOGIN_RELAY_HELP_TEXT(
            "mtapp.tracking.login_relay_help_text",
            "*** WHY AM I NOT IN THE LIST?"
        ),
        TRACKING_LOGIN_RELAY_FAILED("mtapp.tracking.login_relay_failed", "*** Select one person first"), GENERAL_SHARE_TITLE(
            "mtapp.general.share.title",
            "*** Share Athlete Details Website"
        ),
        /**
         * The .android suffix is part of the key, so these entries are distinct from keys without
         * it, such as mtapp.general.message_headline_gps_disabled.
         */
        GENERAL_MESSAGE_HEADLINE_GPS_DISABLED_ANDROID(
            "mtapp.general.message_headline_gps_disabled.android",
            "*** GPS disabled - tracking not possible"
        ),
        GENERAL_MESSAGE_CONTENT_GPS_DISABLED_ANDROID(
            "mtapp.general.message_content_gps_disabled.android",
            "*** You have to enable GPS if you want to use tracking functionality"
        ),
        TRACKING_MESSAGE_CONTENT_STOP_ANDROID(
            "mtapp.tracking.message_content_stop.android",
            "*** Tracking of your position has been stopped"
        ),
        /**
         * The default equals that of TRACKING_NODATA, but the key is under mtapp.leaderboard, so
         * each text can be translated on its own.
         */
        LEADERBOARD_MESSAGE_CONTENT_NORESULTS(
            "mtapp.leaderboard.message_content_noresults",
            "*** there are currently no results available"
        ),
        LEADERBOARD_FILTER_BUTTON_APPLY("mtapp.leaderboard.filter_button_apply", "*** Apply"), SCREENATHLETEDETAIL_HEADLINE_MISSING_MAP_VIEW_PERMISSIONS(
            "mtapp.screenAthleteDetail.headline_missing_map_view_permissions",
            "*** Missing map view permissions"
        ),
        SCREENATHLETEDETAIL_CONTENT_MISSING_MAP_VIEW_PERMISSIONS(
            "mtapp.screenAthleteDetail.content_missing_map_view_permissions",
            "*** You have to grant all requested permissions if you want to use map view"
        ),
        GLOBAL_HEADLINE("mtapp.global.headline", "*** Events"), GLOBAL_PLACEHOLDER_SEARCH("mtapp.global.placeholder_search", "*** Search"), GLOBAL_HEADLINE_MYEVENTS(
            "mtapp.global.headline_myevents",
            "*** My Events"
        ),
        /**
         * GLOBAL_HEADLINE_UPCOMING_REST and GLOBAL_HEADLINE_UPCOMING_ALL share the key
         * mtapp.global.headline_upcoming. When the table holds that entry, both return the same
         * text; only when it is missing or blank do they differ, giving "*** Upcoming Events" and
         * "*** Events".
         */
        GLOBAL_HEADLINE_UPCOMING_REST("mtapp.global.headline_upcoming", "*** Upcoming Events"), GLOBAL_HEADLINE_UPCOMING_ALL(
            "mtapp.global.headline_upcoming",
            "*** Events"
        ),
        GLOBAL_LABEL_MYRACE("mtapp.global.label_myrace", "*** Logged into My Race"), GLOBAL_LABEL_RECENTLYVIEWED(
            "mtapp.global.label_recentlyviewed",
            "*** Recently viewed"
        ),
        /**
         * \$ again yields the literal slot %1$@. Singular and plural are separate keys, and
         * nothing in this class picks between them.
         */
        GLOBAL_LABEL_ONEFAVORITE("mtapp.global.label_onefavorite", "*** %1\$@ favorite"), GLOBAL_LABEL_NFAVORITES(
            "mtapp.global.label_nfavorites",
            "*** %1\$@ favorites"
        ),
        GLOBAL_ABOUT_TITLE("mtapp.global.about.title", "*** About the app"), GLOBAL_LABEL_PUSH_CONFIG_TIMING(
            "mtapp.global.label_push_config_timing",
            "*** Timing"
        ),
        /**
         * Camera and storage denial dialogs each use headline, message, abort and settings keys
         * rather than confirm keys, and their defaults end with "***".
         */
        GLOBAL_HEADLINE_CAMERA_DENIED("mtapp.global.headline_camera_denied", "*** Camera access ***"), GLOBAL_MESSAGE_CAMERA_DENIED(
            "mtapp.global.message_camera_denied",
            "*** You have disabled Camera access for this app. Please allow Camera access in Setting to use the Photo Feature. ***"
        ),
        GLOBAL_ABORT_CAMERA_DENIED("mtapp.global.abort_camera_denied", "*** Cancel ***"), GLOBAL_SETTINGS_CAMERA_DENIED(
            "mtapp.global.settings_camera_denied",
            "*** Settings ***"
        ),
        GLOBAL_HEADLINE_PHOTOSTORAGE_DENIED("mtapp.global.headline_photostorage_denied", "*** Storage access ***"), GLOBAL_MESSAGE_PHOTOSTORAGE_DENIED(
            "mtapp.global.message_photostorage_denied",
            "*** You have disabled Storage access for this app. Please allow Storage access in Setting to save Photos to your gallery. ***"
        ),
        GLOBAL_ABORT_PHOTOSTORAGE_DENIED("mtapp.global.abort_photostorage_denied", "*** Cancel ***"), GLOBAL_SETTINGS_PHOTOSTORAGE_DENIED(
            "mtapp.global.settings_photostorage_denied",
            "*** Settings ***"
        ),
        /**
         * Both forced-result defaults equal their keys with no marker, so a missing entry displays
         * the raw id.
         */
        GLOBAL_RACETIME_FORCE_DNF("mtapp.global.racetime_forceddnf", "mtapp.global.racetime_forceddnf"),
        GLOBAL_RACETIME_FORCE_DNS("mtapp.global.racetime_forceddns", "mtapp.global.racetime_forceddns"), GLOBAL_YEARS_SHORT(
            "mtapp.global.years_short",
            "** yrs"
        ),
        /**
         * The time units come in singular and plural pairs with separate keys for years, months
         * and days. Hours, minutes and seconds have only the plural form here. These defaults
         * begin with two asterisks instead of three.
         */
        GLOBAL_YEAR_SHORT("mtapp.global.year_short", "** yr"), GLOBAL_MONTHS_SHORT("mtapp.global.months_short", "** mths"), GLOBAL_MONTH_SHORT(
            "mtapp.global.month_short",
            "** mth"
        ),
        GLOBAL_DAYS_SHORT("mtapp.global.days_short", "** days"), GLOBAL_DAY_SHORT("mtapp.global.day_short", "** day"), GLOBAL_HOURS_SHORT(
            "mtapp.global.hours_short",
            "** hrs"
        ),
        GLOBAL_MINUTES_SHORT("mtapp.global.minutes_short", "** mins"), GLOBAL_SECONDS_SHORT("mtapp.global.seconds_short", "** seconds"), GENERAL_MESSAGE_HEADLINE_LEAVEEVENT(
            "mtapp.general.message_headline_leaveevent",
            "*** Leave Event"
        ),
        GENERAL_MESSAGE_CONTENT_LEAVEEVENT(
            "mtapp.general.message_content_leaveevent",
            "*** You are leaving the Event. Your GPS Tracking will be stopped!"
        ),
        GENERAL_MESSAGE_CONFIRM_LEAVEEVENT("mtapp.general.message_confirm_leaveevent", "*** Leave"), GENERAL_MESSAGE_ABORT_LEAVEEVENT(
            "mtapp.general.message_abort_leaveevent",
            "*** Cancel"
        ),
        /**
         * GENERAL_REMOVE_MYEVENTS and GENERAL_MESSAGE_HEADLINE_REMOVE_MYEVENTS have identical
         * defaults but separate keys.
         */
        GENERAL_REMOVE_MYEVENTS("mtapp.general.remove_myevents", "*** Remove from My Events"), GENERAL_MESSAGE_HEADLINE_REMOVE_MYEVENTS(
            "mtapp.general.message_headline_remove_myevents",
            "*** Remove from My Events"
        ),
        GENERAL_MESSAGE_CONTENT_REMOVE_MYEVENTS(
            "mtapp.general.message_content_remove_myevents",
            "*** You are removing all you Event Favorites and will be logged out. If GPS Tracking is active, it will be stopped."
        ),
        GENERAL_MESSAGE_CONFIRM_REMOVE_MYEVENTS(
            "mtapp.general.message_confirm_remove_myevents",
            "*** Leave & Remove"
        ),
        GENERAL_MESSAGE_ABORT_REMOVE_MYEVENTS("mtapp.general.message_abort_remove_myevents", "*** Cancel"), GENERAL_MESSAGE_HEADLINE_SWITCHEVENT(
            "mtapp.general.message_headline_switchevent",
            "*** Switch Event"
        ),
        GENERAL_MESSAGE_CONTENT_SWITCHEVENT(
            "mtapp.general.message_content_switchevent",
            "*** You have an active GPS Tracking in an other Event. This have to be stopped before switching event. "
        ),
        GENERAL_MESSAGE_CONFIRM_SWITCHEVENT("mtapp.general.message_confirm_switchevent", "*** Switch"), GENERAL_MESSAGE_ABORT_SWITCHEVENT(
            "mtapp.general.message_abort_switchevent",
            "*** Cancel"
        ),
        GENERAL_MESSAGE_HEADLINE_USE_PUSH_FAVORITES("mtapp.general.message_headline_use_push_favorites", "*** Receive Timing Push Notifications"), GENERAL_MESSAGE_CONTENT_USE_PUSH_FAVORITES(
            "mtapp.general.message_content_use_push_favorites",
            "*** Would you like to receive push notifications if your favorite passes a timing point?"
        ),
        GENERAL_MESSAGE_CONFIRM_USE_PUSH_FAVORITES("mtapp.general.message_confirm_use_push_favorites", "*** Yes"), GENERAL_MESSAGE_ABORT_USE_PUSH_FAVORITES(
            "mtapp.general.message_abort_use_push_favorites",
            "*** No"
        ),
        /**
         * \$ escapes the dollar sign, so the content default holds the slot %1$@.
         */
        GENERAL_MESSAGE_HEADLINE_USE_PUSH_NEWS("mtapp.general.message_headline_use_push_news", "*** Receive Push Notifications"), GENERAL_MESSAGE_CONTENT_USE_PUSH_NEWS(
            "mtapp.general.message_content_use_push_news",
            "*** Would you like to receive push notifications for '%1\$@'?"
        ),
        GENERAL_MESSAGE_CONFIRM_USE_PUSH_NEWS("mtapp.general.message_confirm_use_push_news", "*** Yes"), GENERAL_MESSAGE_ABORT_USE_PUSH_NEWS(
            "mtapp.general.message_abort_use_push_news",
            "*** No"
        ),
        GENERAL_MESSAGE_HEADLINE_UPDATE_PUSH_PERMISSION("mtapp.general.message_headline_update_push_permission", "*** Permission request"), GENERAL_MESSAGE_CONTENT_UPDATE_PUSH_PERMISSION(
            "mtapp.general.message_content_update_push_permission",
            "*** If you would like to continue receiving messages please tap \"Allow\" in the following dialog."
        ),
        /**
         * The default argument sits on the following line; these constants use the same
         * two-argument constructor as all the others.
         */
        SCREENATHLETEDETAIL_MESSAGE_NOT_TRACKABLE("mtapp.screenAthleteDetail.message.not_trackable",
            "*** The event of this participant does not support tracking. You can not track him on the map."),
        SCREENATHLETEDETAIL_MESSAGE_LOGGED_IN_ONLY_TRACK("mtapp.screenAthleteDetail.message.logged_in_only_track",
            "*** Only logged in participants can view their track."),
        /**
         * GLOBAL_LABEL_DONATE reads its text from the screenAthleteDetail group despite the GLOBAL
         * prefix in its name.
         */
        GLOBAL_LABEL_DONATE("mtapp.screenAthleteDetail.donate", "*** Donate"),
        PHOTOSHARING_TITLE("mtapp.photosharing.title", "*** Selfie"),
        /**
         * The default of these two constants is the bare marker "***", so a missing entry shows
         * only asterisks.
         */
        TRACKING_LOGINFAQ_HEADLINE("mtapp.tracking.loginfaq_headline", "***"),
        TRACKING_LOGINFAQ_CONTENT("mtapp.tracking.loginfaq_content", "***"),
        TRACKING_MESSAGE_HEADLINE_START("mtapp.tracking.message_headline_start", "*** Start Tracking"),
        TRACKING_MESSAGE_CONTENT_START("mtapp.tracking.message_content_start", "*** Are you ready to start your race? You only have one attempt!"),
        TRACKING_MESSAGE_CONFIRM_START("mtapp.tracking.message_confirm_start", "*** Start Tracking"),
        TRACKING_MESSAGE_ABORT_START("mtapp.tracking.message_abort_start", "*** Cancel"),
        /**
         * The keys end in stopwhileaudioplaying, while the names say STOP_BOUND_TO_AUDIO; lookups
         * follow the key.
         */
        TRACKING_MESSAGE_HEADLINE_STOP_BOUND_TO_AUDIO("mtapp.tracking.message_headline_stopwhileaudioplaying", "*** Stop Tracking"),
        TRACKING_MESSAGE_CONTENT_STOP_BOUND_TO_AUDIO("mtapp.tracking.message_content_stopwhileaudioplaying", "*** AudioExperience still playing. Do you want to stop anyway?"),
        TRACKING_MESSAGE_CONFIRM_STOP_BOUND_TO_AUDIO("mtapp.tracking.message_confirm_stopwhileaudioplaying", "*** Stop Tracking"),
        TRACKING_MESSAGE_ABORT_STOP_BOUND_TO_AUDIO("mtapp.tracking.message_abort_stopwhileaudioplaying", "*** Cancel"),
        TRACKING_MESSAGE_HEADLINE_STOP_NOT_FINISHED("mtapp.tracking.message_headline_stopnotfinished", "*** Stop Tracking"),
        TRACKING_MESSAGE_CONTENT_STOP_NOT_FINISHED("mtapp.tracking.message_content_stopnotfinished", "*** Seems like you have not finished yet. Do you really want to end your race here?"),
        TRACKING_MESSAGE_CONFIRM_STOP_NOT_FINISHED("mtapp.tracking.message_confirm_stopnotfinished", "*** Stop Tracking"),
        TRACKING_MESSAGE_ABORT_STOP_NOT_FINISHED("mtapp.tracking.message_abort_stopnotfinished", "*** Cancel"),
        /**
         * The STARTFINISHED group has headline, content and confirm keys but no abort key, unlike
         * the start and stop groups above.
         */
        TRACKING_MESSAGE_HEADLINE_STARTFINISHED("mtapp.tracking.message_headline_startfinished", "*** Start Tracking"),
        TRACKING_MESSAGE_CONTENT_STARTFINISHED("mtapp.tracking.message_content_startfinished", "*** You already have finished your race. Start tracking is not possible."),
        TRACKING_MESSAGE_CONFIRM_STARTFINISHED("mtapp.tracking.message_confirm_startfinished", "*** O.K."),
        /**
         * All six always-location constants fall back to the bare "***", so without table entries
         * both dialogs show only asterisks.
         */
        TRACKING_MESSAGE_HEADLINE_REQUESTALWAYSLOCATION("mtapp.tracking.message_headline_requestalwayslocation", "***"),
        TRACKING_MESSAGE_CONTENT_REQUESTALWAYSLOCATION("mtapp.tracking.message_content_requestalwayslocation", "***"),
        TRACKING_MESSAGE_CONFIRM_REQUESTALWAYSLOCATION("mtapp.tracking.message_confirm_requestalwayslocation", "***"),
        TRACKING_MESSAGE_HEADLINE_EXPLAINALWAYSLOCATION("mtapp.tracking.message_headline_explainalwayslocation", "***"),
        TRACKING_MESSAGE_CONTENT_EXPLAINALWAYSLOCATION("mtapp.tracking.message_content_explainalwayslocation", "***"),
        TRACKING_MESSAGE_CONFIRM_EXPLAINALWAYSLOCATION("mtapp.tracking.message_confirm_explainalwayslocation", "***"),
        /**
         * PHOTO_SHARING_* and PHOTOSHARING_* constants both read keys under mtapp.photosharing;
         * the differing name prefixes do not affect lookups.
         */
        PHOTO_SHARING_MESSAGE_TAKE_PHOTO("mtapp.photosharing.message_takephoto", "*** TAKE PHOTO! ***"),
        PHOTO_SHARING_MESSAGE_CONFIRM_PHOTO("mtapp.photosharing.message_confirmphoto", "*** CONFIRM PHOTO! ***"),
        PHOTO_SHARING_MESSAGE_PHOTO_SAVED("mtapp.photosharing.message_photosaved", "*** PHOTO SAVED TO GALLERY! ***"),
        PHOTO_SHARING_MESSAGE_PHOTO_NOT_SAVED("mtapp.photosharing.message_photonotsaved", "*** SHARE YOUR PHOTO! ***"),
        PHOTO_SHARING_MISSING_CAMERA_PERMISSION_TITLE("mtapp.photosharing.missing_camera_permission_title", "*** MISSING PERMISSION ***"),
        PHOTO_SHARING_MISSING_CAMERA_PERMISSION_CONTENT("mtapp.photosharing.missing_camera_permission_content", "*** Your app is missing the permission for camera usage. To enable it please visist app settings ***"),
        PHOTO_SHARING_BUTTON_SETTINGS("mtapp.photosharing.button_settings", "*** SETTINGS ***"),
        PHOTO_SHARING_BUTTON_CONFIRM_PHOTO("mtapp.photosharing.button_confirmphoto", "*** TAKE THIS! ***"),
        PHOTO_SHARING_BUTTON_SHARE("mtapp.photosharing.button_share", "*** SHARE ***"),
        PHOTO_SHARING_BUTTON_DONE("mtapp.photosharing.button_done", "*** DONE ***"),
        PHOTOSHARING_MESSAGE_CONSENT_UPLOAD("mtapp.photosharing.message_consent_upload", "*** Consent upload ***"),
        PHOTOSHARING_BUTTON_RETAKE("mtapp.photosharing.button_retake", "*** Retake ***"),
        PHOTOSHARING_TEXT_SHARING("mtapp.photosharing.text_sharing", "*** #geilerhasthag ***"),
        PHOTOSHARING_BUTTON_FLIP("mtapp.photosharing.button_flip", "*** Flip Image ***"),
        /**
         * The audioExp segment is camelCase in these keys, so the table must use that exact
         * casing.
         */
        TRACKING_AUDIOEXP_SETTINGS_TITLE("mtapp.tracking.audioExp.settings_title", "*** Audio Experience ***"),
        TRACKING_AUDIOEXP_SETTINGS_TEXT("mtapp.tracking.audioExp.settings_text", "*** This feature gives... ***"),
        TRACKING_AUDIOEXP_LABEL_SWITCH("mtapp.tracking.audioExp.label_switch", "*** Enable Audio Experience ***"),
        /**
         * The download label default holds the slot %@; none of the other audio labels have a
         * slot.
         */
        TRACKING_AUDIOEXP_BUTTON_DOWNLOAD("mtapp.tracking.audioExp.button_download", "*** Download Audio(%@) ***"),
        TRACKING_AUDIOEXP_BUTTON_CANCEL("mtapp.tracking.audioExp.button_cancel", "*** Cancel Download ***"),
        TRACKING_AUDIOEXP_BUTTON_IN_PROGRESS("mtapp.tracking.audioExp.button_in_progress", "mtapp.tracking.audioExp.button_in_progress"),
        TRACKING_AUDIOEXP_BUTTON_FINISHED("mtapp.tracking.audioExp.button_finished", "*** Download finished ***"),
        TRACKING_AUDIOEXP_CLOSE("mtapp.tracking.audioExp.close", "*** Close ***"),

        SCREENSETTINGS_HEADLINE_AUDIOEXP("mtapp.screenSettings.headline_audioExp", "*** Audio Experience ***"),

        /**
         * From here to the end of the enum, most defaults repeat their own key, so a missing table
         * entry displays the raw id text.
         */
        TRACKING_TITLE_WELCOME("mtapp.tracking.title_welcome","mtapp.tracking.title_welcome"),
        TRACKING_CAPTION_COUNTDOWN_BEFORE("mtapp.tracking.caption_countdown_before",""),
        TRACKING_CAPTION_COUNTDOWN_DURING("mtapp.tracking.caption_countdown_during",""),
        TRACKING_CAPTION_COUNTDOWN_AFTER("mtapp.tracking.caption_countdown_after",""),
        TRACKING_CONTENT_RACEOVER("mtapp.tracking.content_raceover","mtapp.tracking.content_raceover"),
        TRACKING_CONTENT_GETREADY("mtapp.tracking.content_getready","mtapp.tracking.content_getready"),
        TRACKING_MESSAGE_HEADLINE_STARTFORCEDNF("mtapp.tracking.message_headline_startforceddnf", "mtapp.tracking.message_headline_startforceddnf"),
        TRACKING_MESSAGE_CONTENT_STARTFORCEDNF("mtapp.tracking.message_content_startforceddnf", "mtapp.tracking.message_content_startforceddnf"),
        TRACKING_MESSAGE_CONFIRM_STARTFORCEDNF("mtapp.tracking.message_confirm_startforceddnf", "mtapp.tracking.message_confirm_startforceddnf"),
        PHOTOSHARING_MESSAGE_SHARE("mtapp.photosharing.message_share", "mtapp.photosharing.message_share"),
        TRACKING_HEADLINE_AUDIOFEEDBACK("mtapp.tracking.headline_audioFdb", "mtapp.tracking.headline_audioFdb"),
        TRACKING_CONTENT_AUDIOFEEDBACK("mtapp.tracking.content_audioFdb", "mtapp.tracking.content_audioFdb"),
        TRACKING_CONTENT_AUDIOFEEDBACK_TESTSENTENCE("mtapp.tracking.content_audioFdb_testsentence", "mtapp.tracking.content_audioFdb_testsentence"),
        PHOTOSHARING_BUTTON_UPLOAD("mtapp.photosharing.button_upload", "mtapp.photosharing.button_upload"),
        /**
         * These four constants use exactly the keys of TRACKING_MESSAGE_HEADLINE_LOGOUT,
         * TRACKING_MESSAGE_CONTENT_LOGOUT, TRACKING_MESSAGE_CONFIRM_LOGOUT and
         * TRACKING_MESSAGE_ABORT_LOGOUT. With an entry present, each pair returns identical text;
         * only their fallbacks differ.
         */
        TRACKING_HEADLINE_LOGOUT("mtapp.tracking.message_headline_logout", "mtapp.tracking.message_headline_logout"),
        TRACKING_CONTENT_LOGOUT("mtapp.tracking.message_content_logout","mtapp.tracking.message_content_logout"),
        TRACKING_CONFIRM_LOGOUT("mtapp.tracking.message_confirm_logout","mtapp.tracking.message_confirm_logout"),
        TRACKING_ABORT_LOGOUT("mtapp.tracking.message_abort_logout","mtapp.tracking.message_abort_logout"),
        TRACKING_MESSAGE_HEADLINE_STARTDNF_DENY("mtapp.tracking.message_headline_startdnf_deny", "mtapp.tracking.message_headline_startdnf_deny"),
        TRACKING_MESSAGE_CONTENT_STARTDNF_DENY("mtapp.tracking.message_content_startdnf_deny", "mtapp.tracking.message_content_startdnf_deny"),
        TRACKING_MESSAGE_CONFIRM_STARTDNF_DENY("mtapp.tracking.message_confirm_startdnf_deny", "mtapp.tracking.message_confirm_startdnf_deny"),
        /**
         * The two speed-unit defaults are plain unit text with no asterisk prefix and no key echo,
         * the only such defaults in this enum.
         */
        TRACKING_CAPTION_KM_H("mtapp.tracking.caption_km_h", "km/h"),
        TRACKING_CAPTION_MILES_H("mtapp.tracking.caption_miles_h", "mph"),
        TRACKING_STATUS_GPS_ACTIVE( "mtapp.tracking.status.gps_active","mtapp.tracking.status.gps_active"),
        TRACKING_STATUS_BLE_ACTIVE( "mtapp.tracking.status.ble_active","mtapp.tracking.status.ble_active"),
        TRACKING_STATUS_GPS_BLE_ACTIVE( "mtapp.tracking.status.gps_ble_active","mtapp.tracking.status.gps_ble_active"),
        TRACKING_STATUS_LOCAL_GPS_ACTIVE( "mtapp.tracking.status.local_gps_active","mtapp.tracking.status.local_gps_active"),
        TRACKING_STATUS_LOCAL_GPS_BLE_ACTIVE( "mtapp.tracking.status.local_gps_ble_active","mtapp.tracking.status.local_gps_ble_active"),
        /**
         * Both constants read keys under mtapp.screenSettings.iap, although their names begin with
         * IAP_MAP_SPLITS_PUSH.
         */
        IAP_MAP_SPLITS_PUSH_BUTTON_FAQ_TITLE("mtapp.screenSettings.iap.button_faq_title", "mtapp.screenSettings.iap.button_faq_title"),
        IAP_MAP_SPLITS_PUSH_BUTTON_FAQ_LINK("mtapp.screenSettings.iap.button_faq_link", "mtapp.screenSettings.iap.button_faq_link"),
        /**
         * Singular and plural track-group messages are separate keys, and nothing in this class
         * chooses between them.
         */
        TRACK_GROUP_MESSAGE_NA_SINGULAR("mtapp.screenAthleteDetail.layers.trackgroups.message_na_singular","mtapp.screenAthleteDetail.layers.trackgroups.message_na_singular"),
        TRACK_GROUP_MESSAGE_NA("mtapp.screenAthleteDetail.layers.trackgroups.message_na","mtapp.screenAthleteDetail.layers.trackgroups.message_na"),
        /**
         * This is the only key that holds %s. getString(Key) does not format it, so it matches
         * only a table entry whose key is literally mtapp.%s.push_settings_subtitle. Passing both
         * key and defaultStr through String.format with "news" would give the id
         * mtapp.news.push_settings_subtitle and the fallback "news push subtitle".
         */
        PUSH_SETTINGS_SUBTITLE("mtapp.%s.push_settings_subtitle", "%s push subtitle");
    }

    /**
     * The map is empty and wrapped read-only, so every lookup on NULL_OBJECT returns its fallback,
     * and a caller cannot add entries to the shared instance. Because the constructor is private,
     * this is the only instance the class itself creates.
     */
    companion object {
        @JvmField
        val NULL_OBJECT: I18N = I18N(Collections.unmodifiableMap(emptyMap()))
    }
}
