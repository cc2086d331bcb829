package com.ixvovia.beyonddimensions.client.ui.base

import net.minecraft.network.chat.Component

/** The translated plain text of [key] with [args]. */
fun tr(key: String, vararg args: Any?): String = Component.translatable(key, *args).string
