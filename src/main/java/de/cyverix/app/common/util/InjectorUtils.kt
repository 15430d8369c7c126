/*
 * Hands out repository objects to callers that only hold a Context. Each getter fetches the
 * database through AppDatabase.getInstance using the application context, takes the matching DAO
 * from it, and passes that DAO to the repository's own getInstance. No state is kept here. Any
 * reuse of instances depends on those getInstance methods.
 */
package de.cyverix.app.common.util

import android.content.Context

import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.common.data.FavoritesRepository
import de.cyverix.app.common.data.GlobalConfigRepository
import de.cyverix.app.common.data.MeetingDataRepository
import de.cyverix.app.common.data.MeetingPrefsRepository
import de.cyverix.app.common.data.NotificationsRepository
import de.cyverix.app.common.data.OverlayCategoryRepository
import de.cyverix.app.common.data.OverlayRepository
import de.cyverix.app.common.data.PolylineRepository
import de.cyverix.app.common.data.PositionRepository
import de.cyverix.app.common.data.RaceInfoRepository
import de.cyverix.app.common.data.SplitResultRepository
import de.cyverix.app.common.data.TrackRepository

/**
 * Stateless object, so its getters can be called from anywhere in any order. Each call looks up
 * the database again instead of caching it here.
 */
object InjectorUtils {

    /**
     * The application context, not the caller's context, goes to AppDatabase, so an Activity
     * passed in is not what the database receives.
     */
    fun getFavoritesRepository(context: Context): FavoritesRepository {
        return FavoritesRepository.getInstance(
            AppDatabase.getInstance(context.applicationContext).favoritesDao()
        )
    }

    fun getGlobalConfigRepository(context: Context): GlobalConfigRepository {
        return GlobalConfigRepository.getInstance(
            AppDatabase.getInstance(context.applicationContext).globalConfigDao()
        )
    }

    /**
     * Returns a MeetingDataRepository built on the DAO exposed as meetingConfigDao.
     */
    fun getMeetingConfigRepository(context: Context): MeetingDataRepository {
        return MeetingDataRepository.getInstance(
            AppDatabase.getInstance(context.applicationContext).meetingConfigDao()
        )
    }

    /**
     * Unlike most getters, this repository also receives the caller's context exactly as it was
     * passed, not the application context.
     */
    fun getMeetingPrefsRepository(context: Context): MeetingPrefsRepository {
        return MeetingPrefsRepository.getInstance(
            AppDatabase.getInstance(context.applicationContext).meetingPrefsDao(), context
        )
    }

    /**
     * This repository also gets the raw caller context in addition to its DAO.
     */
    fun getNotificationsRepository(context: Context): NotificationsRepository {
        return NotificationsRepository.getInstance(
            AppDatabase.getInstance(context.applicationContext).notificationsDao(), context
        )
    }

    fun getOverlayCategoryRepository(context: Context): OverlayCategoryRepository {
        return OverlayCategoryRepository.getInstance(
            AppDatabase.getInstance(context.applicationContext).overlayCategoryDao()
        )
    }

    fun getOverlayRepository(context: Context): OverlayRepository {
        return OverlayRepository.getInstance(
            AppDatabase.getInstance(context.applicationContext).overlayDao()
        )
    }

    /**
     * The polyline repository is backed by the DAO exposed as geoPositionDao.
     */
    fun getPolylineRepository(context: Context): PolylineRepository {
        return PolylineRepository.getInstance(
            AppDatabase.getInstance(context.applicationContext).geoPositionDao()
        )
    }

    fun getPositionRepository(context: Context): PositionRepository {
        return PositionRepository.getInstance(
            AppDatabase.getInstance(context.applicationContext).positionDao()
        )
    }

    fun getRaceInfoRepository(context: Context): RaceInfoRepository {
        return RaceInfoRepository.getInstance(
            AppDatabase.getInstance(context.applicationContext).raceInfoDao()
        )
    }

    fun getSplitResultRepository(context: Context): SplitResultRepository {
        return SplitResultRepository.getInstance(
            AppDatabase.getInstance(context.applicationContext).splitResultDao()
        )
    }

    fun getTrackRepository(context: Context): TrackRepository {
        return TrackRepository.getInstance(
            AppDatabase.getInstance(context.applicationContext).trackDao()
        )
    }
}
