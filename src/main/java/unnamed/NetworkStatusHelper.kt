/*
 * Keeps a set of networks whose internet access has been confirmed and publishes Connected or
 * Disconnected through statusFlow. The system callback from registerCallback checks each network
 * that reports INTERNET on an IO coroutine and adds it on the main thread only once the check
 * passes. Losing INTERNET or the network itself removes it at once. Each change re-announces, so
 * the status is Connected whenever the set is non-empty. registerCallback must run before
 * unregisterCallback.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.util.Collections
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NetworkStatusHelper(private val appContext: Context) {
    val connectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Stays null until the first announceStatus coroutine runs; as a StateFlow it drops an
     * emission equal to the current value, so repeated announcements of the same status reach
     * collectors once.
     */
    val statusFlow = MutableStateFlow<NetworkStatus?>(null)
    /**
     * Changed from the callback thread and the main thread and read on IO threads, so access is
     * synchronized.
     */
    val activeNetworks: MutableSet<Network> = Collections.synchronizedSet(HashSet<Network>())

    private fun checkNetworkAccess(network: Network) = determineInternetAccess(network)

    fun announceStatus() {
        Logger.log(
            this,
            message = "_Network announceStatus ${activeNetworks.size} $activeNetworks"
        )
        // Each call starts its own coroutine, so the status reflects the set when that coroutine
        // runs, not when announceStatus was called.
        CoroutineScope(Dispatchers.IO).launch {
            if (activeNetworks.isNotEmpty()) {
                statusFlow.emit(NetworkStatus.Connected)
            } else statusFlow.emit(NetworkStatus.Disconnected)
        }
    }

    /**
     * Returns at once; the network is added and announced later, only if the check succeeds.
     */
    fun determineInternetAccess(network: Network) {
        CoroutineScope(Dispatchers.IO).launch {
            val hasInternet = InternetChecker.hasInternet()
            if (hasInternet) {
                // The network joins the set only after InternetChecker confirms access, and only if
                // it still has INTERNET then, so one lost during the check stays out; on failure
                // nothing is added or announced.
                withContext(Dispatchers.Main) {
                    val stillHasInternet = connectivityManager.getNetworkCapabilities(network)
                        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
                    if (stillHasInternet) activeNetworks.add(network)
                    // Runs even when the recheck failed and nothing was added, so collectors still
                    // get the current status.
                    announceStatus()
                }
            }
        }
    }

    private fun createNetworkCallback(): ConnectivityManager.NetworkCallback {
        return object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // A null result, such as for a network already gone, counts as no internet, so no
                // check starts.
                val hasInternetCapabilities = connectivityManager.getNetworkCapabilities(network)
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false

                if (hasInternetCapabilities) {
                    checkNetworkAccess(network)
                }
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                val hasInternet =
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                if (hasInternet) {
                    checkNetworkAccess(network)
                } else {
                    activeNetworks.remove(network)
                }
                // This runs before the asynchronous check finishes. For example, with an empty set
                // a network gaining INTERNET first announces Disconnected, then Connected once
                // determineInternetAccess adds it.
                announceStatus()
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                activeNetworks.remove(network)
                announceStatus()
            }
        }
    }

    /**
     * Calling unregisterCallback first throws, as this is unset. Each registerCallback call
     * replaces it, so only the latest callback can be unregistered.
     */
    private lateinit var connectivityManagerCallback: ConnectivityManager.NetworkCallback
    fun registerCallback() {
        connectivityManagerCallback = createNetworkCallback()
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(networkRequest, connectivityManagerCallback)
    }

    fun unregisterCallback() {
        connectivityManager.unregisterNetworkCallback(connectivityManagerCallback)
    }
}
