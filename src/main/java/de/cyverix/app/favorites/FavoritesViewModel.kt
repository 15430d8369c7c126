/*
 * Holds the favorites of the current meeting for the UI, taken from repository flows and turned
 * into LiveData, along with plain search and paging state. Split results are loaded once per
 * participant and cached, so observers are added to and removed from the same LiveData instance.
 * Observers are recorded here so screens can detach them in bulk later. Construction requires
 * MikaApplication.meetingId to be set, or it throws NullPointerException.
 */
package de.cyverix.app.favorites

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.data.FavoritesRepository
import de.cyverix.app.common.data.SplitResultRepository
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.util.InjectorUtils
import kotlinx.coroutines.flow.map

class FavoritesViewModel(application: Application) :
  AndroidViewModel(application) {

  val mikaApplication = application as MikaApplication
  /**
   * Lazy, but the favorites property below reads it during construction, so the repository is
   * created at that point.
   */
  private val favoritesRepository: FavoritesRepository by lazy {
    InjectorUtils.getFavoritesRepository(
      application
    )
  }
  private val splitResultRepository: SplitResultRepository by lazy {
    InjectorUtils.getSplitResultRepository(
      application
    )
  }
  val favorites: LiveData<List<FavoriteData>> =
    favoritesRepository.getAll(mikaApplication.meetingId!!).asLiveData()
  private val favoriteIds: LiveData<List<String>> =
    favoritesRepository.getAllIds(mikaApplication.meetingId!!).map { it.filterNotNull() }.asLiveData()
  var currentSearchFilter = ""
  var searchQuery = ""
  var nextResultIndex = 0
  var countParticipations = 0
  var searchModeActive = false
  val searchResult = MutableLiveData<List<FavoriteData>>(listOf())

  private val splitResultData = mutableMapOf<String, LiveData<SplitResultData>>()
  private val splitResultObserverMap = mutableMapOf<String, Observer<SplitResultData>>()
  private val favoriteObserverList = mutableListOf<Observer<List<String>>>()

  /**
   * Registers observers so that they can be removed later.
   */
  fun addFavoritesObserver(observer: Observer<List<String>>) {
    favoriteObserverList.add(observer)
  }

  /**
   * Only records the observer; attaching it to the LiveData is left to the caller. An earlier
   * observer for the same participant is detached first, so each participant has at most one
   * recorded observer.
   */
  fun addSplitResultObserver(participantId: String, observer: Observer<SplitResultData>) {
    if (splitResultObserverMap[participantId] != null) {
      getSplitResultData(participantId).removeObserver(splitResultObserverMap[participantId]!!)
    }
    splitResultObserverMap[participantId] = observer
  }

  /**
   * Returns the split result of the participant, loading it from the splitResultRepository on first access.
   */
  fun getSplitResultData(participantId: String): LiveData<SplitResultData> {
    // Caching keeps one instance per id, so a removeObserver call reaches the same object the
    // observer was added to.
    if (splitResultData[participantId] == null) splitResultData[participantId] =
      splitResultRepository.getSplitResult(participantId)
    return splitResultData[participantId]!!
  }

  /**
   * Removes observers from the LiveData.
   */
  fun removeFavoritesObservers() {
    // Removes each recorded observer from favoriteIds.
    favoriteObserverList.forEach { observer ->
      favoriteIds.removeObserver(observer)
    }
  }

  /**
   * getSplitResultData reuses the cached instance for each id, so each observer is removed from
   * the LiveData it was recorded for.
   */
  fun removeSplitResultObservers() {
    splitResultObserverMap.forEach { (participantId, observer) ->
      getSplitResultData(participantId).removeObserver(observer)
    }
  }

}
