package com.ixvovia.beyonddimensions.client.ui.machine

/** Compose 端渲染的状态快照。 */
data class XpExchangeState(
    val keep: Boolean,
    val keepEditable: Boolean,
    val target: Int,
    val targetEditable: Boolean,
)
