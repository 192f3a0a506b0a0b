package com.alrebex.click2.handler

import com.alrebex.click2.ClickException
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.ClickJumpListener
import com.alrebex.click2.listener.JsInterfaceListener
import com.alrebex.rcommonlib.utils.RXLogUtil

/**
 * A click in two steps: [jumpToUrl] resolves the click URL, then, when the click is to jump,
 * [openStore] opens the target. The listener hears of each step.
 */
abstract class AbstractClickHandler(
    unitId: String,
    private val clickJumpListener: ClickJumpListener?,
    jsInterfaceListener: JsInterfaceListener?
) : ClickHandler {

    abstract fun jumpToUrl(
        clickInfo: ClickInfo,
        clickResult: ClickInfo.ClickResult,
        needToJump: Boolean,
        doComplete: (Boolean) -> Unit
    )

    abstract fun openStore(clickInfo: ClickInfo, clickResult: ClickInfo.ClickResult, doComplete: (Boolean) -> Unit)

    override fun doClick(clickInfo: ClickInfo, needToJump: Boolean) {
        clickJumpListener?.onStart(clickInfo)
        val clickResult = newResult(clickInfo)
        jumpToUrl(clickInfo, clickResult, needToJump) { success ->
            if (success) {
                clickJumpListener?.onJump2TargetSuccess(clickInfo, clickResult)
                if (needToJump) {
                    openTarget(clickInfo, clickResult)
                }
            } else {
                clickJumpListener?.onJump2TargetFailure(clickInfo, clickResult)
            }
        }
    }

    /** Opens the target at once, without resolving the click URL. */
    override fun handleClick(clickInfo: ClickInfo) {
        openTarget(clickInfo, newResult(clickInfo))
    }

    private fun newResult(clickInfo: ClickInfo) = ClickInfo.ClickResult(clickInfo.getAdInfo()?.getClickJumpUrl() ?: "")

    private fun openTarget(clickInfo: ClickInfo, clickResult: ClickInfo.ClickResult) {
        try {
            openStore(clickInfo, clickResult) { success ->
                if (success) {
                    clickJumpListener?.onClickJumpSuccess(clickInfo, clickResult)
                } else {
                    clickJumpListener?.onClickJumpFailure(clickInfo, clickResult)
                }
            }
        } catch (e: ClickException) {
            RXLogUtil.d(e.message)
            clickJumpListener?.onClickJumpFailure(clickInfo, clickResult)
        }
    }
}
