package com.ixvovia.beyonddimensions.client.ui.machine

/** 舌形图元的位置、尺寸与闪烁值。（客户端） */
internal class Tongue(val left: Int, val width: Int, val height: Int, val flicker: Int)
