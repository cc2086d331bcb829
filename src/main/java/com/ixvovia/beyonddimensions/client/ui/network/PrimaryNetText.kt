package com.ixvovia.beyonddimensions.client.ui.network

import com.ixvovia.beyonddimensions.api.dimensionnet.NetPermissionlevel
import com.ixvovia.beyonddimensions.client.ui.base.tr
import com.ixvovia.beyonddimensions.common.init.BDItems
import dev.compixel.forge.item.ItemIcon
import net.minecraft.world.item.ItemStack

/** 主网切换 UI 文本: tr() key. */
internal class PrimaryNetText(val title: String) {
    val icon = ItemIcon.snapshot(ItemStack(BDItems.NET_CREATER.get()))
    val search = tr("ui.beyonddimensions.net.primary.search")
    val networks = tr("ui.beyonddimensions.net.primary.networks")
    val empty = tr("ui.beyonddimensions.net.primary.empty")
    val primary = tr("ui.beyonddimensions.net.primary.primary")
    val none = tr("ui.beyonddimensions.net.primary.none")
    val clear = tr("ui.beyonddimensions.net.primary.clear")
    val open = tr("ui.beyonddimensions.net.primary.open")
    val rename = tr("ui.beyonddimensions.net.primary.rename")
    val roles: Map<NetPermissionlevel, String> = roleNames()
}
