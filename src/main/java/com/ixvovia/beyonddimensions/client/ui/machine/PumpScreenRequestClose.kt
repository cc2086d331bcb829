package com.ixvovia.beyonddimensions.client.ui.machine

/** 转发到 [PumpScreen.requestClose] 的关闭回调. */
private class PumpScreenRequestClose(private val screen: PumpScreen) : () -> Unit {
    /**
     * Class form of the close callback, handed wherever a plain () -> Unit is expected.
     */
    override fun invoke() = screen.requestClose()
}
