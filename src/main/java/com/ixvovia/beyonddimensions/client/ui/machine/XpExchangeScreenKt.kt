package com.ixvovia.beyonddimensions.client.ui.machine

/** 经验目标等级的合法范围。 */
internal val TARGET_RANGE = 0..21863
