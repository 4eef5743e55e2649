package unnamed

/**
 * The AdMob ad unit ids: Google's public sample units, so every request is a test request.
 */
class AdUnitIds {
    fun appOpenUnitId() = "ca-app-pub-3940256099942544/9257395921"

    fun interstitialUnitId() = "ca-app-pub-3940256099942544/1033173712"

    fun rewardedUnitId() = "ca-app-pub-3940256099942544/5224354917"

    /**
     * Whether AdManager resets its Resettable when an activity is destroyed.
     */
    fun shouldReset() = false

    object AdMobBanner {
        const val value = "ca-app-pub-3940256099942544/9214589741"
    }

    companion object {
        @JvmField
        val INSTANCE = AdUnitIds()

        fun isTestMode() = true
    }
}
