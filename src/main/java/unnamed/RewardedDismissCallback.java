/*
 * Full-screen callback that AdManager attaches to each loaded AdMob rewarded ad. On dismissal it
 * clears the manager's rewardedAd and asks for the next one. loadRewardedAd only starts that load
 * when no load is running and a LaunchActivity is current. A failed show is only logged.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardedDismissCallback extends FullScreenContentCallback {
    public final AdManager adManager;

    public RewardedDismissCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Logger.instance.log(this, AdManager.getTag(adManager), "Ad was dismissed.");
        AdManager.setRewardedAd(adManager, null);
        adManager.loadRewardedAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError e) {
        Logger.instance.log(this, AdManager.getTag(adManager), "Ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Logger.instance.log(this, AdManager.getTag(adManager), "Ad was shown.");
        // Clearing the ad as soon as it has shown keeps the same rewarded ad from being reused.
        AdManager.setRewardedAd(adManager, null);
    }
}
