/*
 * Adapts a screen to a no-argument function, and each call runs that screen's requestClose.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

/** 关闭屏幕的函数引用，转发到 requestClose。 */
class XpExchangeScreenRequestClose(private val receiver: XpExchangeScreen) : () -> Unit {
    override fun invoke() = receiver.requestClose()
}
