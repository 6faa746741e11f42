/*
 * Loads one Google Mobile Ads native ad and shows it inside a FrameLayout that the caller
 * supplies. loadNativeAd builds an AdLoader for the ad unit ID held in a string resource and sends
 * the request. The SDK later calls AdLoadedListener on success or AdFailedListener on failure. On
 * success the listener inflates layout_google_native_ad, and populateAdView binds each asset to
 * its view and hides the views whose asset is missing. The filled view then replaces whatever the
 * container held, and each call to loadNativeAd is a separate request with its own listeners.
 */
package com.welridor.smart.lock.screen.ads

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.welridor.smart.lock.screen.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

@SuppressLint("StaticFieldLeak")
object NativeAdLoader {

    // Java callers reach the object as NativeAdLoader.instance.
    @JvmField
    val instance = this

    /**
     * Returns at once and the ad arrives later through the listeners, so the container stays
     * unchanged until then. A second call sends another request, and its result replaces the
     * earlier ad.
     */
    fun loadNativeAd(context: Context, fAdContainer: FrameLayout) {

        val builder = AdLoader.Builder(context, context.getString(R.string.admob_nativead_id))

        builder.forNativeAd(AdLoadedListener(context, fAdContainer))
        builder.withAdListener(AdFailedListener())

        val adLoader = builder.build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Holds the context and target container for one request; the context is used only to obtain a
     * LayoutInflater.
     */
    class AdLoadedListener(private val context: Context, private val layout: FrameLayout) : NativeAd.OnNativeAdLoadedListener {
        override fun onNativeAdLoaded(nativeAd: NativeAd) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // With a null parent the root's layout_ attributes are not applied, so addView later
            // gives the view the FrameLayout's default layout params.
            val view = inflater.inflate(R.layout.layout_google_native_ad, null)
            // The layout's root element must be a NativeAdView, or this cast throws
            // ClassCastException.
            val nativeAdView: NativeAdView = view as NativeAdView
            NativeAdLoader.populateAdView(nativeAd, nativeAdView)
            // Clearing first stops repeated loads from stacking ads, and the view is attached only
            // after it has been filled.
            layout.removeAllViews()
            layout.addView(nativeAdView)
        }
    }

    /**
     * A failure goes only to the base class, so the container keeps what it showed before and no
     * retry happens.
     */
    class AdFailedListener : AdListener() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
        }
    }

    // Populates the ad view with the ad data
    private fun populateAdView(nativeAd: NativeAd?, nativeAdView: NativeAdView?) {
        // Each asset view is looked up in the inflated layout and registered on the NativeAdView,
        // and setNativeAd at the end links the ad to these views. An ID missing from the layout
        // leaves that slot null, and the null checks below then skip it.
        nativeAdView?.mediaView = nativeAdView?.findViewById(R.id.ad_media)
        nativeAdView?.headlineView = nativeAdView?.findViewById(R.id.ad_headline)
        nativeAdView?.bodyView = nativeAdView?.findViewById(R.id.ad_body)
        nativeAdView?.callToActionView = nativeAdView?.findViewById(R.id.ad_call_to_action)
        nativeAdView?.iconView = nativeAdView?.findViewById(R.id.ad_app_icon)
        nativeAdView?.priceView = nativeAdView?.findViewById(R.id.ad_price)
        nativeAdView?.starRatingView = nativeAdView?.findViewById(R.id.ad_stars)
        nativeAdView?.storeView = nativeAdView?.findViewById(R.id.ad_store)
        nativeAdView?.advertiserView = nativeAdView?.findViewById(R.id.ad_advertiser)

        // The headline is the only asset without a guard: the layout must contain ad_headline as a
        // TextView, or this cast throws.
        val headline = nativeAdView?.headlineView as TextView
        headline.text = nativeAd?.headline

        // Optional assets: each view is shown with its value, or hidden when the ad lacks it.
        if (nativeAd?.mediaContent != null) {
            if (nativeAdView?.mediaView!=null){
                // The !! holds because the outer test already found mediaContent non-null.
                nativeAdView?.mediaView?.setMediaContent(nativeAd?.mediaContent!!)
            }
        }

        // GONE takes the body out of the layout so the views around it close the gap, while the
        // call-to-action, price, store, rating and advertiser use INVISIBLE and keep their space.
        if (nativeAd?.body == null) {
            if (nativeAdView?.bodyView != null) {
                nativeAdView?.bodyView?.visibility = View.GONE
            }
        } else {
            if (nativeAdView?.bodyView != null) {
                nativeAdView?.bodyView?.visibility = View.VISIBLE
                val body = nativeAdView?.bodyView as TextView
                body.text = nativeAd?.body
            }
        }

        if (nativeAd?.callToAction == null) {
            if (nativeAdView?.callToActionView != null) {
                nativeAdView?.callToActionView?.visibility = View.INVISIBLE
            }
        } else {
            if (nativeAdView?.callToActionView != null) {
                nativeAdView?.callToActionView?.visibility = View.VISIBLE
                val callToAction = nativeAdView?.callToActionView as Button
                callToAction.text = nativeAd?.callToAction
            }
        }

        // Like the body, a missing icon is set to GONE and does not reserve room.
        if (nativeAd?.icon == null) {
            if (nativeAdView?.iconView != null) {
                nativeAdView?.iconView?.visibility = View.GONE
            }
        } else {
            if (nativeAdView?.iconView != null) {
                val imageView = nativeAdView?.iconView as ImageView
                imageView.setImageDrawable(nativeAd?.icon?.drawable)
                imageView.visibility = View.VISIBLE
            }
        }

        if (nativeAd?.price == null) {
            if (nativeAdView?.priceView != null) {
                nativeAdView?.priceView?.visibility = View.INVISIBLE
            }
        } else {
            if (nativeAdView?.priceView != null) {
                nativeAdView?.priceView?.visibility = View.VISIBLE
                val price = nativeAdView?.priceView as TextView
                price.text = nativeAd?.price
            }
        }
        if (nativeAd?.store == null) {
            if (nativeAdView?.storeView != null) {
                nativeAdView?.storeView?.visibility = View.INVISIBLE
            }
        } else {
            if (nativeAdView?.storeView != null) {
                nativeAdView?.storeView?.visibility = View.VISIBLE
                val store = nativeAdView?.storeView as TextView
                store.text = nativeAd?.store
            }
        }
        // Price and store views end up hidden in every case.
        if (nativeAdView?.priceView != null) {
            nativeAdView?.priceView?.visibility = View.GONE
        }
        if (nativeAdView?.storeView != null) {
            nativeAdView?.storeView?.visibility = View.GONE
        }

        if (nativeAd?.starRating == null) {
            if (nativeAdView?.starRatingView != null) {
                nativeAdView?.starRatingView?.visibility = View.INVISIBLE
            }
        } else {
            if (nativeAdView?.starRatingView != null) {
                val ratingBar = nativeAdView?.starRatingView as RatingBar
                // starRating is a Double, so 4.5 becomes 4.5f for the RatingBar; the !! holds
                // because the null case took the other branch.
                ratingBar.rating = nativeAd?.starRating!!.toFloat()
                nativeAdView?.starRatingView?.visibility = View.VISIBLE
            }
        }

        if (nativeAd?.advertiser == null) {
            if (nativeAdView?.advertiserView != null) {
                nativeAdView?.advertiserView?.visibility = View.INVISIBLE
            }
        } else {
            if (nativeAdView?.advertiserView != null) {
                val advertiser = nativeAdView?.advertiserView as TextView
                advertiser.text = nativeAd?.advertiser
                nativeAdView?.advertiserView?.visibility = View.VISIBLE
            }
        }

        // This runs last, after every view holds its final content, so the ad is bound only to a
        // fully filled layout.
        nativeAdView?.setNativeAd(nativeAd)
    }
}
