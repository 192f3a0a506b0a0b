package com.alrebex.click2

import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.handler.ClickJumper
import com.alrebex.click2.listener.ClickJumpListener
import com.alrebex.click2.listener.JsInterfaceListener

/**
 * Handles an ad click with the handler that the ad's jump type names.
 */
class ClickJumpHandler(private val unitId: String) {

    fun handleClick(clickInfo: ClickInfo, clickJumpListener: ClickJumpListener?, jsInterfaceListener: JsInterfaceListener?) {
        ClickJumper(unitId, clickJumpListener, jsInterfaceListener)
            .setJumpType(clickInfo.getAdInfo()?.getClickJumpType() ?: 0)
            .jump(clickInfo, true)
    }
}
