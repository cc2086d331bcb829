package com.ixvovia.beyonddimensions.client.ui.network

import com.ixvovia.beyonddimensions.api.dimensionnet.NetControlAction
import com.ixvovia.beyonddimensions.api.dimensionnet.NetPermissionlevel
import com.ixvovia.beyonddimensions.client.ui.base.tr
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import dev.compixel.forge.item.ItemIcon
import net.minecraft.world.item.ItemStack

/** 网络授权管理 UI 文本: tr() key. */
internal class NetControlText(val title: String) {
    val icon = ItemIcon.snapshot(ItemStack(BDBlocks.NET_CONTROL.get()))
    val members = tr("ui.beyonddimensions.net.control.members")
    val refresh = tr("ui.beyonddimensions.net.control.refresh")
    val alone = tr("ui.beyonddimensions.net.control.alone")
    val you = tr("ui.beyonddimensions.net.control.you")
    val noActions = tr("ui.beyonddimensions.net.control.no_actions")
    val roles: Map<NetPermissionlevel, String> = roleNames()
    val actions: Map<NetControlAction, String> = NetControlAction.entries.associateWith {
        tr("ui.beyonddimensions.net.action.${it.name.lowercase()}")
    }
}

/** Each role's name, keyed by the lowercased enum name. */
internal fun roleNames(): Map<NetPermissionlevel, String> =
    NetPermissionlevel.entries.associateWith { tr("ui.beyonddimensions.net.role.${it.name.lowercase()}") }
