package com.alrebex.click2.listener

/**
 * Events of an interactive ad's page.
 */
interface JsInterfaceListener {
    fun onClickInteractive()

    fun onInteractiveShowSuccess()

    fun onInteractiveShowFailed(errMsg: String?)

    fun onAdClosed()

    fun onAdSelected(
        pageIndexId: String?,
        packageName: String?,
        jumpUrl: String?,
        jumpType: Int,
        pDpUrl: String,
        pOfferId: String,
        pIconUrl: String
    )

    fun onAdSelectShowSuccess(offerId: Int)

    fun onRewarded()

    fun onH5PageLoadStart()

    fun onH5PageLoadSuccess()

    fun onH5PageLoadFailed(errMsg: String?)

    fun onJump2OutSideBrowser(pageIndexId: String?, packageName: String?, jumpUrl: String?, jumpType: Int)

    fun onProgress(offerId: Int)
}
