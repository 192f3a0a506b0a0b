package com.alrebex.click2.handler

import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.ClickJumpListener
import com.alrebex.click2.listener.JsInterfaceListener

/**
 * Picks the click handler of a jump type and passes it the click.
 */
class ClickJumper(
    private val unitId: String,
    private val clickJumpListener: ClickJumpListener?,
    private val jsInterfaceListener: JsInterfaceListener?
) {
    private var jumpType = JUMP_TYPE_STORE

    fun setJumpType(jumpType: Int): ClickJumper {
        this.jumpType = jumpType
        return this
    }

    fun jump(clickInfo: ClickInfo, needToJump: Boolean) {
        getHandler(jumpType).doClick(clickInfo, needToJump)
    }

    fun getHandler(jumpType: Int): ClickHandler = when (jumpType) {
        JUMP_TYPE_INTERACTIVE -> InteractiveClickHandler(unitId, clickJumpListener, jsInterfaceListener)
        JUMP_TYPE_PROXY -> ProxyClickHandler(unitId, clickJumpListener, jsInterfaceListener)
        else -> JumpClickHandler(unitId, clickJumpListener, jsInterfaceListener)
    }

    companion object {
        const val JUMP_TYPE_STORE = 0
        const val JUMP_TYPE_INTERACTIVE = 2
        const val JUMP_TYPE_PROXY = 3
    }
}
