package com.alrebex.click2.listener

import com.alrebex.click2.bean.ClickInfo

interface ClickJumpListener {
    fun onStart(clickInfo: ClickInfo?)

    /** The click URL was resolved. */
    fun onJump2TargetSuccess(clickInfo: ClickInfo?, clickResult: ClickInfo.ClickResult?)

    fun onJump2TargetFailure(clickInfo: ClickInfo?, clickResult: ClickInfo.ClickResult?)

    /** The click reached its target (the store, the page). */
    fun onClickJumpSuccess(clickInfo: ClickInfo?, clickResult: ClickInfo.ClickResult?)

    fun onClickJumpFailure(clickInfo: ClickInfo?, clickResult: ClickInfo.ClickResult?)
}
