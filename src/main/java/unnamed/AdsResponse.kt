package unnamed

/**
 * The maker's apps, and the update URL published when this app has a newer version.
 */
data class AdsResponse(val ads: List<AdEntity>, val url: String?)
