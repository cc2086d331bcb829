package com.ixvovia.beyonddimensions.client.ui.network

import com.ixvovia.beyonddimensions.api.dimensionnet.NetControlAction
import com.ixvovia.beyonddimensions.api.dimensionnet.NetPermissionlevel
import java.util.UUID

/** 网络授权管理屏幕状态：网络 id、名称与成员（自己在首行）。（客户端） */
data class NetControlState(val networkId: Int, val networkName: String, val members: List<MemberView>)

/** One member as the viewer sees it: [actions] are what the viewer may do to them; [self] marks the viewer. */
data class MemberView(
    val id: UUID,
    val name: String,
    val role: NetPermissionlevel,
    val actions: Set<NetControlAction>,
    val self: Boolean,
)

/** 网络授权管理界面动作：对成员执行操作 / 刷新列表。 */
sealed interface NetControlRequest {
    /** [role] is the member's role as shown; the server refuses the change if it has moved on since. */
    data class Apply(val member: UUID, val action: NetControlAction, val role: NetPermissionlevel) : NetControlRequest

    data object Refresh : NetControlRequest
}
