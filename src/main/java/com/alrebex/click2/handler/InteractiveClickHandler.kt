/*
 * Handles interactive-ad clicks by launching an interactive ad page rather than navigating, and
 * relays most launcher events to the optional JS interface listener. jumpToUrl reports completion
 * without navigating. openStore launches the page with the click's target URL, then signals
 * doComplete either at once or from page-load results, depending on the offer type. When the page
 * reports a selected ad, startJump wraps that selection in a synthetic ClickInfo and hands it to a
 * new ClickJumper.
 */
package com.alrebex.click2.handler

import android.content.Context
import com.alrebex.bean.AdInfo
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.ClickJumpListener
import com.alrebex.click2.listener.JsInterfaceListener
import com.alrebex.core.interactivead.InteractiveAdLauncher
import com.alrebex.core.interactivead.listener.InteractiveAdListener2
import com.alrebex.rcommonlib.utils.RXLogUtil

/**
 * The constructor values also go to AbstractClickHandler. unitId and jsInterfaceListener are kept
 * here too, for the launch and the callback forwarding.
 */
class InteractiveClickHandler(private val unitId: String,
                              private val clickJumpListener: ClickJumpListener?,
                              private val jsInterfaceListener: JsInterfaceListener?):
    AbstractClickHandler(unitId, clickJumpListener,jsInterfaceListener) {


    /**
     * Always reports true and opens nothing, whatever needToJump is.
     */
    override fun jumpToUrl(
        clickInfo: ClickInfo,
        clickResult: ClickInfo.ClickResult,
        needToJump: Boolean,
        doComplete: (Boolean) -> Unit
    ) {
        doComplete(true)
    }

    override fun openStore(
        clickInfo: ClickInfo,
        clickResult: ClickInfo.ClickResult,
        doComplete: (Boolean) -> Unit
    ) {
        // The launch uses the click's application context, with clickResult.targetUrl as the page.
        // The listener below maps the page's events onto doComplete and the JS listener.
        InteractiveAdLauncher.launch(
            clickInfo.getApplicationContext(),
            unitId,
            clickResult.targetUrl,
            object : InteractiveAdListener2 {
                override fun onAdClosed() {
                    jsInterfaceListener?.onAdClosed()
                }

                override fun onAdSelectShowSuccess(offerId: Int) {
                    jsInterfaceListener?.onAdSelectShowSuccess(offerId)
                }

                override fun onClickInteractive() {
                    jsInterfaceListener?.onClickInteractive()

                }

                // The failure reports false before the JS listener is notified, so the caller's
                // completion runs first.
                override fun onH5PageLoadFailed(errMsg: String?) {
                    doComplete(false)
                    jsInterfaceListener?.onH5PageLoadFailed(errMsg)
                }

                // Null selection fields become empty strings for startJump. The JS listener still
                // receives the original nulls.
                override fun onAdSelected(
                    pageIndexId: String?,
                    packageName: String?,
                    jumpUrl: String?,
                    jumpType: Int,
                    pDpUrl: String,
                    pOfferId: String,
                    pIconUrl: String
                ) {
                    RXLogUtil.d("onAdSelected: $pageIndexId, $packageName, $jumpUrl, $jumpType, $pDpUrl, $pOfferId, $pIconUrl")
                    startJump(clickInfo, pageIndexId ?: "", packageName ?: "", jumpUrl ?: "", jumpType, pDpUrl, pOfferId, pIconUrl)
                    jsInterfaceListener?.onAdSelected(pageIndexId, packageName, jumpUrl, jumpType, pDpUrl, pOfferId, pIconUrl)
                }

                override fun onH5PageLoadStart() {
                    jsInterfaceListener?.onH5PageLoadStart()
                }

                override fun onH5PageLoadSuccess() {
                    // For offer type 1, this call and onH5PageLoadFailed are the only completion
                    // signals.
                    doComplete(true)
                    jsInterfaceListener?.onH5PageLoadSuccess()
                }

                override fun onInteractiveShowFailed(errMsg: String?) {
                    jsInterfaceListener?.onInteractiveShowFailed(errMsg)
                }

                override fun onInteractiveShowSuccess() {
                    jsInterfaceListener?.onInteractiveShowSuccess()
                }

                // This event is only forwarded. Unlike onAdSelected, it starts no ClickJumper.
                override fun onJump2OutSideBrowser(
                    pageIndexId: String?,
                    packageName: String?,
                    jumpUrl: String?,
                    jumpType: Int
                ) {
                    jsInterfaceListener?.onJump2OutSideBrowser(pageIndexId, packageName, jumpUrl, jumpType)
                }

                override fun onProgress(offerId: Int) {
                    jsInterfaceListener?.onProgress(offerId)
                }

                override fun onRewarded() {
                    jsInterfaceListener?.onRewarded()
                }

                // The three web view callbacks are empty, so these events are neither forwarded
                // nor used for completion.
                override fun onWebViewLoadedFailure(url: String?, errorCode: Int, errorMsg: String?) {

                }

                override fun onWebViewLoadedSuccess(url: String?) {

                }

                override fun onWebViewStart() {
                }
            }
        )
        // offer type 1 completes from the H5 page load callbacks, other types complete right away
        if (clickInfo.getAdInfo()!!.getOfferType() != 1) {
            // For example, offer type 2 reports true here right after the launch, without waiting
            // for a page-load callback.
            doComplete(true)
        }
    }

    /**
     * Builds an anonymous ClickInfo whose AdInfo overrides only the fields this jump supplies,
     * then runs a new ClickJumper with the chosen jumpType and the jump flag set to true. The
     * jumper gets null for both listeners, so its outcome is not reported back through this
     * handler.
     */
    private fun startJump(
        clickInfo: ClickInfo,
        pageIndexId: String,
        packageName: String,
        jumpUrl: String,
        jumpType: Int,
        pDpUrl: String,
        pOfferId: String,
        pIconUrl: String
    ) {
        val clickJumper = ClickJumper(unitId, null, null)
            .setJumpType(jumpType)
        clickJumper.jump(object : ClickInfo {

            override fun getAdInfo(): AdInfo {
                return object : AdInfo() {

                    override fun getPackageName(): String {
                        return packageName
                    }

                    override fun getUniqueId(): String {
                        // The id is rebuilt on every call, so two reads can differ. For example,
                        // unit "u1" at 5000 ms gives "u1_5000".
                        return unitId + "_" + System.currentTimeMillis()
                    }

                    override fun getClickJumpType(): Int {
                        return jumpType
                    }

                    override fun getClickJumpUrl(): String {
                        return jumpUrl
                    }

                    override fun getOfferId(): String {
                        return pOfferId
                    }

                    override fun getOfferType(): Int {
                        // Offer type is read from the outer click's AdInfo on each call.
                        return clickInfo.getAdInfo()!!.getOfferType()
                    }

                    override fun isWebviewSpider(): Boolean {
                        return false
                    }
                }
            }

            override fun getApplicationContext(): Context? {
                // Context, user agent and other content all come from the original click.
                return clickInfo.getApplicationContext()
            }

            override fun getUa(): String? {
                return clickInfo.getUa()
            }

            override fun getOtherContent(): String? {
                return clickInfo.getOtherContent()
            }
        }, true)
    }
}
