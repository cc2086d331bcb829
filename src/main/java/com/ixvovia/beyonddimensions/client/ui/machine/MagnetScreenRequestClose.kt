package com.ixvovia.beyonddimensions.client.ui.machine

/** 转发到 [MagnetScreen.requestClose] 的关闭回调. */
private class MagnetScreenRequestClose(private val screen: MagnetScreen) : () -> Unit {
    /**
     * Class form of the close callback, handed wherever a plain () -> Unit is expected.
     */
    override fun invoke() = screen.requestClose()
}
