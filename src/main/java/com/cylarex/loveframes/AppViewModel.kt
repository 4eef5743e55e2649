/*
 * Holds screen state as LiveData and passes ad and data requests to the repository and ad manager.
 * Creating the model registers the network callback, starts loading backgrounds and ads, and
 * collects network status into connectionState. Clearing it unregisters that callback. Frames
 * reach the UI as a repository Flow.
 */
package com.cylarex.loveframes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import unnamed.AdEntity
import unnamed.AdManager
import unnamed.Logger
import unnamed.MainRepository
import unnamed.NetworkStatus
import unnamed.NetworkStatusHelper

class AppViewModel(
    private val repository: MainRepository,
    private val adManager: AdManager,
    private val networkStatusHelper: NetworkStatusHelper,
) : ViewModel() {

    /**
     * Stays null until statusFlow emits. Only the init collector updates it, and isOnline is never
     * set from it.
     */
    var connectionState: NetworkStatus? = null

    val messageState = MutableLiveData<String>()

    val isLoading  = MutableLiveData<Boolean>()

    val isOnline  = MutableLiveData<Boolean>(true)

    val isAdLoaded  = MutableLiveData<Boolean>()

    val isAdVisible  = MutableLiveData<Boolean>(false)

    val selectedIndex  = MutableLiveData<Int>(0)




    /**
     * The registration here is matched by unregisterCallback in onCleared. All three launches run
     * concurrently in viewModelScope and are cancelled on clear.
     */
    init {
        networkStatusHelper.registerCallback()
        loadBackgrounds()
        loadAds()
        viewModelScope.launch {
            networkStatusHelper.statusFlow. collect { status ->
                connectionState = status
                Logger.log(this, "internet $status")
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        networkStatusHelper.unregisterCallback()
    }

    fun createAdRequest(): AdRequest{
        return adManager.buildAdRequest()
    }

    fun getAdSize(adWidth: Int): AdSize{
        return adManager.getAdaptiveBannerSize(adWidth)
    }

    fun getFrames(): Flow<List<AdEntity>> {
        return repository.observeItems()
    }

    fun loadAds() = viewModelScope.launch {
         repository.loadAds()
    }

    fun showInterstitial(onClosed: () -> Unit) = adManager.showInterstitial(onClosed)

    /**
     * Exceptions from loadBackgrounds are caught and printed, so they never cancel the scope. The
     * result is only logged.
     */
    fun loadBackgrounds() = viewModelScope.launch {
        try {
            val result = repository.loadBackgrounds()
            Logger.log(this, "$result")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
