package com.ixvovia.beyonddimensions.client.ui.network

import com.ixvovia.beyonddimensions.api.dimensionnet.NetPermissionlevel

/** 主网切换屏幕状态：当前主网 id（无为 -1）与玩家所属的网络。（客户端） */
data class PrimaryNetState(val primary: Int, val options: List<NetOptionView>)

/** One network the player belongs to; [manage] offers renaming it. */
data class NetOptionView(val id: Int, val name: String, val permission: NetPermissionlevel, val manage: Boolean)

/** 主网切换界面动作：选中 / 清除主网、改名、打开终端。 */
sealed interface PrimaryNetRequest {
    data class Select(val id: Int) : PrimaryNetRequest

    data object Clear : PrimaryNetRequest

    data class Rename(val id: Int, val name: String) : PrimaryNetRequest

    data object OpenTerminal : PrimaryNetRequest
}
