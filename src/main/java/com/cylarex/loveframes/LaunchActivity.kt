/*
 * Shows a launch screen with three buttons, a row of up to three promoted-app cards and a banner
 * ad. onCreate wires the buttons to MainActivity or to the companion open method. It then collects
 * the view model's frame flow and passes shuffled entries to bindAdCard, which fills each card and
 * sends its clicks back through open. onPause, onResume and onDestroy pass lifecycle events to the
 * adView field created in onCreate and to the StartApp ad object, and adView stays null if AdView
 * creation throws.
 */
package com.cylarex.loveframes

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.startapp.sdk.adsbase.StartAppAd
import kotlinx.coroutines.launch
import unnamed.ActivityLaunchBinding
import unnamed.AdEntity
import unnamed.AdUnitIds
import unnamed.BaseActivity
import unnamed.setting

class LaunchActivity : BaseActivity() {

    private val viewModel: AppViewModel by viewModels()

    private var adView: AdView? = null

    /**
     * Built during field initialisation with this activity, before onCreate runs; it then receives
     * back, pause and resume events.
     */
    private val startAppAd = StartAppAd(this)

    override fun onBackPressed() {
        startAppAd.onBackPressed()
        super.onBackPressed()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityLaunchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // One touch listener class swaps each button's background on press and release, and it
        // returns false so the click listeners below still fire.
        binding.mainButton.setOnTouchListener(ButtonTouchListener())
        binding.appUrl.setOnTouchListener(ButtonTouchListener())
        binding.moreApps.setOnTouchListener(ButtonTouchListener())
        binding.moreApps.setOnClickListener {
            // The same URL is passed twice, so the fallback in open retries that identical URL.
            Companion.open(this, getString(R.string.more_apps), getString(R.string.more_apps))
        }
        binding.appUrl.setOnClickListener {
            Companion.open(this, getString(R.string.app_url), getString(R.string.app_url_play))
        }
        binding.mainButton.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }
        lifecycleScope.launch {
            // collect suspends for the life of lifecycleScope, so each new emission reshuffles and
            // rebinds the cards, while lists with fewer than three entries leave the earlier cards
            // as they were.
            viewModel.getFrames().collect { adEntities ->
                // The ad cards are only shown once at least three entries are available
                if (adEntities.size >= 3) {
                    val shuffledAds = adEntities.shuffled()
                    binding.adLayout.visibility = View.VISIBLE
                    // getOrNull yields null when the index is out of range. bindAdCard then
                    // does nothing, and that card keeps its existing visibility.
                    bindAdCard(binding.appCard, binding.img, binding.adTitle, shuffledAds.getOrNull(0))
                    bindAdCard(binding.appCard1, binding.img1, binding.adTitle1, shuffledAds.getOrNull(1))
                    bindAdCard(binding.appCard2, binding.img2, binding.adTitle2, shuffledAds.getOrNull(2))
                }
            }
        }
        // Any exception while building or loading the banner is only logged, and onCreate still
        // finishes.
        try {
            adView = AdView(this)
            adView?.run {
                adUnitId = AdUnitIds.AdMobBanner.value
                // The container has not been measured yet in onCreate, so its width is 0 here, and
                // getAdSize gets that value.
                adSize = viewModel.getAdSize(binding.adContainer.width)
                // Clearing the container first leaves this banner as its only child.
                binding.adContainer.removeAllViews()
                binding.adContainer.addView(this)
                loadAd(viewModel.createAdRequest())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main2, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        adView?.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_share) {
            try {
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                    // trimIndent drops the blank first and last lines of this literal, and because
                    // the message line has no indent, no common indentation is removed.
                    val shareMessage = ("\n                    " + "\nTry this Wallpaper\n\n" +
                            "https://play.google.com/store/apps/details?id=com.cylarex.valentine \n                    \n                    \n                    ")
                        .trimIndent()
                    putExtra(Intent.EXTRA_TEXT, shareMessage)
                    type = "text/plain"
                }
                // Any exception from starting the chooser is logged, and the item is still
                // reported as handled by returning true.
                startActivity(Intent.createChooser(sendIntent, "choose one"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        adView?.pause()
        startAppAd.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
        startAppAd.onResume()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindAdCard(
        appCard: CardView,
        img: ImageView,
        adTitle: TextView,
        ad: AdEntity?
    ) {
        ad?.let { ad ->
            appCard.visibility = View.VISIBLE
            val scaledDensity = resources.displayMetrics.scaledDensity
            // The pixel dimension is divided by scaledDensity, so 12 px at scaledDensity 3.0 gives
            // 4f. That value is used as the card elevation until the first touch.
            val elevation = resources.getDimensionPixelSize(R.dimen.elevation) / scaledDensity
            adTitle.text = ad.name
            Glide.with(this)
                .load(setting(R.string.icon_url) + ad.ic + ".png")
                .into(img)
            val marketUrl = getString(R.string.app_market_dyn, ad.id)
            val playUrl = getString(R.string.app_play_dyn, ad.id)
            appCard.cardElevation = elevation
            appCard.setOnClickListener {
                open(this, marketUrl, playUrl)
            }
            // A press drops the card to 1f elevation. Every other action, including move and
            // cancel, sets 5f rather than the value computed above, and returning false lets the
            // click listener still run.
            appCard.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    appCard.cardElevation = 1f
                } else {
                    appCard.cardElevation = 5f
                }
                false
            }
        }
    }

    inner class ButtonTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Only ACTION_DOWN and ACTION_UP switch drawables; other actions such as ACTION_CANCEL
            // leave the current background in place.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.setBackgroundResource(R.drawable.circle_btn_clicked)
                MotionEvent.ACTION_UP -> {
                    v.setBackgroundResource(R.drawable.circle_btn)
                }
            }
            return false
        }
    }

    companion object {
        /**
         * Tries marketUrl first. If starting that ACTION_VIEW intent throws, for example with
         * ActivityNotFoundException when no app handles the URI, it retries with playUrl, and a
         * second failure is only logged.
         */
        fun open(context: Context, marketUrl: String, playUrl: String) {
            try {
                val appStore = Intent(Intent.ACTION_VIEW)
                appStore.data = Uri.parse(marketUrl)
                context.startActivity(appStore)
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    val appStore = Intent(Intent.ACTION_VIEW)
                    appStore.data = Uri.parse(playUrl)
                    context.startActivity(appStore)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
