package com.alrebex.click2.bean

import android.content.Context
import com.alrebex.bean.AdInfo

/**
 * What a click handler gets: the ad and where the click comes from.
 */
interface ClickInfo {
    fun getAdInfo(): AdInfo?

    fun getApplicationContext(): Context?

    fun getUa(): String?

    fun getOtherContent(): String?

    /** One click's outcome: the URL it goes to and the page that URL answered. */
    class ClickResult(var targetUrl: String) {
        var htmlContent: String = ""
    }
}
