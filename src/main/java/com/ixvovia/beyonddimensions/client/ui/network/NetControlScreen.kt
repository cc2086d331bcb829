/*
 * Renders the client screen for managing member permissions on a dimension network. The menu
 * supplies members and network identity, snapshot turns them into sorted MemberView rows inside a
 * NetControlState, and Content draws that state as a tabbed window with a member list on the left
 * and the chosen member's panel on the right. Refresh and permission changes are passed to send,
 * and handle turns them into calls on the menu.
 */
package com.ixvovia.beyonddimensions.client.ui.network

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet
import com.ixvovia.beyonddimensions.api.dimensionnet.NetControlAction
import com.ixvovia.beyonddimensions.client.ui.base.BdMenuScreen
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.kit.BdGlyphButton
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdScrollColumn
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import com.ixvovia.beyonddimensions.common.menu.NetControlMenu
import dev.compixel.ui.ore.display.OreText
import java.util.UUID
import net.minecraft.client.Minecraft
import net.minecraft.world.entity.player.Inventory
import net.minecraft.network.chat.Component

/**
 * [クライアント] 网络授权管理屏幕。BdTabbedWindow 轨道：MAIN 当前网络，之后追加本 screen 的 [pages] 注入的 Tab；
 * BdMainPage 内：左=成员 [MemberRow] ListWell（点名 → 右=选中成员 [MemberPanel]）
 */
class NetControlScreen(menu: NetControlMenu, inventory: Inventory, title: Component) :
    BdMenuScreen<NetControlMenu, NetControlState, NetControlRequest>(menu, title) {
    /**
     * Labels come from the screen title's plain string and are kept for the screen's whole life.
     */
    private val text = NetControlText(title.string)

    // 成员列表引用变化才重建视图（按引用缓存），避免每帧重映射
    private var members: List<NetControlMenu.Member> = emptyList()
    private var views: List<MemberView> = emptyList()

    /**
     * Views are rebuilt only when the menu returns a different list instance (an identity check).
     * Each view carries the set of NetControlAction entries that the member allows. Rows are
     * sorted with the local player first, then by name, so members Bob, Alice and the local player
     * Zed come out as Zed, Alice, Bob.
     */
    override fun snapshot(): NetControlState {
        val ms = container.members()
        if (ms !== members) {
            members = ms
            // With no local player, me is null, so the self flag can match only a member whose id
            // is null.
            val me = Minecraft.getInstance().player?.uuid
            views =
                ms.map { m ->
                    MemberView(
                        m.id,
                        m.name,
                        m.role,
                        NetControlAction.entries.filter { m.allows(it) }.toSet(),
                        m.id == me // 自己置首行
                    )
                }.sortedWith(compareByDescending<MemberView> { it.self }.thenBy { it.name })
        }
        // The display name comes from DimensionsNet using both the network id and the menu's name.
        // The cached views are passed on, so an unchanged member list yields the same list object.
        return NetControlState(container.networkId(), DimensionsNet.getNetworkName(container.networkId(), container.networkName()).string, views)
    }

    /**
     * Apply becomes a menu Request carrying the member, the action and the role, and Refresh asks
     * the menu to reload.
     */
    override fun handle(action: NetControlRequest) = when (action) {
        is NetControlRequest.Apply -> container.request(NetControlMenu.Request(action.member, action.action, action.role))
        NetControlRequest.Refresh -> container.refresh()
    }

    @Composable
    override fun Content(state: NetControlState) {
        val colors = Bd.colors
        // 选中持 UUID、按 members 现取：成员重排 state 替换后 selected 总对应正确行；跟随自己全走 members（无副本可 stale）
        var chosen by remember { mutableStateOf<UUID?>(null) }
        // The page selection is remembered across recompositions; page.main tells whether the MAIN
        // tab is the open one.
        val page = rememberPageSelection()
        BdScreenFrame {
            // An empty member list draws nothing inside the frame, not even the window or its
            // header.
            if (state.members.isNotEmpty()) {
                // The selection falls back from the clicked id to the local player's row, then to
                // the first row. If the chosen member leaves, the panel switches to the local
                // player's row.
                val selected = state.members.firstOrNull { it.id == chosen }
                    ?: state.members.firstOrNull { it.self }
                    ?: state.members.first()
                // The header shows the network id padded to four digits, so id 42 reads "#0042".
                BdTabbedWindow(
                    Modifier.width(274.dp),
                    header = { BdHeader(text.icon, state.networkName, ::requestClose, "#%04d".format(state.networkId)) },
                    rail = {
                        BdRailTab(text.title, BdIcons.main, page.main) { page.open("main") }
                        InjectedTabs(pages, page)
                    }
                ) {
                    // This page's content shows only while the MAIN tab is selected.
                    BdMainPage(page.main) {
                        Row(verticalAlignment = Alignment.Top) {
                            Column(Modifier.weight(1f)) {
                                // The label's trailing area shows the member count and a small
                                // refresh button that sends Refresh.
                                BdSectionLabel(text.members, trailing = {
                                    OreText(state.members.size.toString(), color = colors.get(BdColors.faint), style = Bd.caption)
                                    Spacer(Modifier.width(3.dp))
                                    BdGlyphButton(BdIcons.refresh, text.refresh, { send(NetControlRequest.Refresh) }, size = 11.dp)
                                })
                                Spacer(Modifier.height(5.dp))
                                ListWell {
                                    // 限高+滚动：成员多时可滚动
                                    BdScrollColumn(Modifier.heightIn(min = 108.dp, max = 200.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                                        // Clicking a row stores only its id, and a row is
                                        // highlighted when it equals the resolved selection.
                                        state.members.forEach { m ->
                                            MemberRow(m, m == selected, text) { chosen = m.id }
                                        }
                                        // With exactly one member, a hint line appears under that
                                        // single row.
                                        if (state.members.size == 1) {
                                            OreText(
                                                text.alone,
                                                Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 8.dp),
                                                color = colors.get(BdColors.faint),
                                                style = Bd.caption
                                            )
                                        }
                                    }
                                }
                            }
                            Spacer(Modifier.width(8.dp))
                            // The panel gets a fixed 92dp width, and every request it raises goes
                            // straight to send.
                            MemberPanel(selected, text, Modifier.width(92.dp)) { request -> send(request) }
                        }
                    }
                    InjectedPages(pages, page) // MAIN 之后追加注入的页
                }
            }
        }
    }
}
