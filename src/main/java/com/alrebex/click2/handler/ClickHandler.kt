/*
 * Contract for click handlers. doClick's needToJump defaults to true.
 */
package com.alrebex.click2.handler

import com.alrebex.click2.bean.ClickInfo

interface ClickHandler {
    fun doClick(clickInfo: ClickInfo, needToJump: Boolean = true)

    fun handleClick(clickInfo: ClickInfo)
}
