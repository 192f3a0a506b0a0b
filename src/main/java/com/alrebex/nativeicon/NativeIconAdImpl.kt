/*
 * Wraps one native icon offer as an icon ad that hands out its icon, records its impression and
 * handles clicks. A click goes through ClickJumpHandler, whose outcome callbacks are forwarded to
 * NativeIconListenerHolder and then start NativeIconRefresher. A refresh swaps in a new offer,
 * notifies the listener and tracks that offer's impression. The current offer, nativeIconInfo, is
 * shared by clicks, icon requests and the refresher, and only a refresh replaces it.
 */
package com.alrebex.nativeicon

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferNativeIcon
import com.alrebex.cache.database.repository.OfferRepository
import com.alrebex.click2.ClickJumpHandler
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.ClickJumpListener
import com.alrebex.click2.listener.JsInterfaceListener
import com.alrebex.out.RXAdInfo
import com.alrebex.out.nativeicon.RXNativeIconAd
import com.alrebex.out.nativeicon.RXNativeIconEventListener
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventAgent
import com.alrebex.utils.UrlTracker
import org.json.JSONArray
import org.json.JSONException

internal class NativeIconAdImpl(private val requestId: String, mNativeIconInfo: OfferNativeIcon) : RXNativeIconAd {

    private var hasCalledImpression: Boolean = false

    private var nativeIconInfo = mNativeIconInfo
    /**
     * Built lazily from the unitId of whichever offer is current at first use, and never rebuilt
     * when a refresh swaps the offer.
     */
    private val adInfo by lazy {
        RXAdInfo(nativeIconInfo.unitId)
    }

    /**
     * Lazy, so it is first built on a click outcome; by then listener, declared below, is already
     * initialised. Its callback passes the new icon to the listener before making the new offer
     * current, then tracks the new offer's impression directly, without checking
     * hasCalledImpression.
     */
    private val refresher by lazy {
        NativeIconRefresher(this, object : NativeIconRefresher.RefreshCallback {
            override fun onRefresh(pNativeIconInfo: OfferNativeIcon) {
                listener.onRefresh(adInfo, pNativeIconInfo.icon)

                nativeIconInfo = pNativeIconInfo
                trackImpression(pNativeIconInfo)
            }
        })
    }
    /**
     * Starts bound to the constructor's offer; click() rebinds it to the offer current at that
     * moment.
     */
    private val listener = NativeIconListenerHolder(requestId, nativeIconInfo)

    fun getNativeIconInfo() = nativeIconInfo

    override fun click() {
        // Rebinds the holder before each click because a refresh may have replaced the offer since
        // construction, and calls reset before the click starts.
        listener.bindInfo(nativeIconInfo)
        listener.reset()
        ClickJumpHandler(nativeIconInfo.unitId).handleClick(
            nativeIconInfo, object : ClickJumpListener {
                override fun onStart(clickInfo: ClickInfo?) {

                }

                override fun onJump2TargetSuccess(
                    clickInfo: ClickInfo?, clickResult: ClickInfo.ClickResult?
                ) {
                    listener.onJump2TargetSuccess(clickInfo, clickResult)
                }

                override fun onJump2TargetFailure(
                    clickInfo: ClickInfo?, clickResult: ClickInfo.ClickResult?
                ) {
                    listener.onJump2TargetFailure(clickInfo, clickResult)
                }

                override fun onClickJumpSuccess(
                    clickInfo: ClickInfo?,
                    clickResult: ClickInfo.ClickResult?
                ) {
                    // On success, reports the click, then a show success, then rotates to the next
                    // offer.
                    listener.onClickJumpSuccess(clickInfo, clickResult)
                    listener.onAdShowSuccess(adInfo)
                    refresher.refresh()
                }

                override fun onClickJumpFailure(
                    clickInfo: ClickInfo?,
                    clickResult: ClickInfo.ClickResult?
                ) {
                    listener.onClickJumpFailure(clickInfo, clickResult)
                    // A failed jump is reported as a show failure with the AD_LOAD_TIMEOUT code,
                    // and still rotates the offer.
                    listener.onAdShowFailure(adInfo, RXError.AD_LOAD_TIMEOUT)
                    refresher.refresh()
                }
            }, object : JsInterfaceListener {

                override fun onClickInteractive() {

                }

                override fun onInteractiveShowSuccess() {

                }

                // Only close and reward from the interactive page reach the listener; the other
                // page callbacks do nothing.
                override fun onAdClosed() {
                    listener.onClosed(adInfo)
                }

                override fun onAdSelected(
                    id: String?,
                    name: String?,
                    url: String?,
                    index: Int,
                    pDpUrl: String,
                    pOfferId: String,
                    pIconUrl: String
                ) {
                }

                override fun onAdSelectShowSuccess(position: Int) {

                }

                override fun onRewarded() {
                    listener.onRewarded(adInfo)
                }

                override fun onH5PageLoadStart() {

                }

                override fun onH5PageLoadSuccess() {

                }

                override fun onInteractiveShowFailed(message: String?) {

                }

                override fun onJump2OutSideBrowser(
                    url: String?,
                    name: String?,
                    id: String?,
                    index: Int
                ) {
                }

                override fun onH5PageLoadFailed(message: String?) {

                }

                override fun onProgress(progress: Int) {

                }
            })
    }

    override fun getIconResource(): String {
        // Shared with onImpression, so the first of the two calls tracks the initial offer once.
        // Later calls never track again, even after a refresh, because refreshed offers are
        // tracked by the refresher callback.
        if (!hasCalledImpression) {
            hasCalledImpression = true
            trackImpression(nativeIconInfo)
        }
        return nativeIconInfo.icon
    }

    override fun onImpression() {
        if (!hasCalledImpression) {
            hasCalledImpression = true
            trackImpression(nativeIconInfo)
        }
    }

    override fun setRXNativeIconListener(pRXNativeIconEventListener: RXNativeIconEventListener) {
        listener.setEventListener(pRXNativeIconEventListener)
    }


    // Reports the impression event and fires every impression tracking url of the offer.
    fun trackImpression(mOfferNativeIcon: OfferNativeIcon) {
        try {
            EventAgent.track(
                "rx_native_icon_impression",
                mOfferNativeIcon.unitId,
                "",
                mOfferNativeIcon.offerId,
                mOfferNativeIcon.requestId,
                OfferRepository.queryUnitInfo(mOfferNativeIcon.unitId)
            )
            // impressionUrl must hold a JSON array of strings; ["a","b"] fires two tracker calls.
            // The analytics event is sent before parsing, so invalid JSON skips only the URLs. If
            // getString fails partway, the URLs before it have already fired.
            val impsArr = JSONArray(mOfferNativeIcon.impressionUrl)
            val len = impsArr.length()
            for (i in 0 until len) {
                val impUrl = impsArr.getString(i)
                RXLogUtil.d("on track impress $impUrl")
                UrlTracker.track(impUrl)
            }
        } catch (e: JSONException) {

        }

    }
}
