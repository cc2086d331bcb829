package com.ixvovia.beyonddimensions.client.ui.machine

/** 单通道 state 快照: 烹饪进度与燃烧比例. */
data class Lane(val cooking: Float, val burning: Float)
