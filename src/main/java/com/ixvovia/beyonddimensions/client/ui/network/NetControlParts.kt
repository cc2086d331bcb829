/*
 * Holds the client model and building blocks of the network permission screen: the state with its
 * members, the requests the screen can send, the translated texts, and composables for a member
 * row and the selected member's panel. MemberRow reports clicks so a caller can mark a member
 * selected. MemberPanel then shows one button per action in the member's actions set and turns a
 * press into an Apply request.
 */
package com.ixvovia.beyonddimensions.client.ui.network

import androidx.compose.foundation.background
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.api.dimensionnet.NetControlAction
import com.ixvovia.beyonddimensions.api.dimensionnet.NetPermissionlevel
import com.ixvovia.beyonddimensions.client.ui.base.tr
import com.ixvovia.beyonddimensions.client.ui.kit.BdChip
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.bdClickable
import com.ixvovia.beyonddimensions.client.ui.kit.bdInset
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import dev.compixel.forge.item.ItemIcon
import dev.compixel.ui.ore.display.OreText
import java.util.UUID
import net.minecraft.world.item.ItemStack

/** 网络授权管理屏幕状态（客户端）。 */
data class NetControlState(val networkId: Int, val networkName: String, val members: List<MemberView>)

/** A member as the viewer sees it: [actions] are what the viewer may do to them; [self] marks the viewer. */
data class MemberView(val id: UUID, val name: String, val role: NetPermissionlevel, val actions: Set<NetControlAction>, val self: Boolean)

/**
 * Everything the permission screen can ask for; Refresh carries no data.
 */
sealed interface NetControlRequest {
    /** [role] is the member's role as shown; the server refuses the change once it has moved on. */
    data class Apply(val member: UUID, val action: NetControlAction, val role: NetPermissionlevel) : NetControlRequest

    data object Refresh : NetControlRequest
}

/** 网络授权管理 UI 文本: tr() key. */
internal class NetControlText(val title: String) {
    val icon = ItemIcon.snapshot(ItemStack(BDBlocks.NET_CONTROL.get()))
    val members = tr("ui.beyonddimensions.net.control.members")
    val refresh = tr("ui.beyonddimensions.net.control.refresh")
    val alone = tr("ui.beyonddimensions.net.control.alone")
    val you = tr("ui.beyonddimensions.net.control.you")
    val noActions = tr("ui.beyonddimensions.net.control.no_actions")
    val roles = roleNames()
    /**
     * Every enum entry gets a translation key, so the getValue calls on roles and actions below
     * always find one. lowercase() ignores the default locale, so an entry named FOO_BAR maps to
     * ui.beyonddimensions.net.action.foo_bar.
     */
    val actions = NetControlAction.entries.associateWith { tr("ui.beyonddimensions.net.action.${it.name.lowercase()}") }
}

/** Each role's name, keyed by the lowercased enum name. */
internal fun roleNames() = NetPermissionlevel.entries.associateWith { tr("ui.beyonddimensions.net.role.${it.name.lowercase()}") }

/** 列表凹槽：凹陷底板 + 2dp 内边距。 */
@Composable
internal fun ListWell(content: @Composable BoxScope.() -> Unit) {
    // The inset is applied before the 2 dp padding, so the padding sits inside the sunken plate
    // and the content starts 2 dp from its edge.
    Box(Modifier.fillMaxWidth().bdInset(Bd.colors).padding(2.dp), content = content)
}

/** 一行成员：名字（自己加标注）与角色；点击选中。 */
@Composable
internal fun MemberRow(member: MemberView, selected: Boolean, text: NetControlText, onClick: () -> Unit) {
    val c = Bd.colors
    // hoverable and bdClickable share one interaction source, so hover is read from the same
    // source that takes the click; it is remembered so it survives recomposition.
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    // Selection wins over hover, so a selected row keeps the soft accent while hovered. The
    // background comes after the clickable and before the horizontal padding, so it fills the
    // whole 14 dp row.
    Row(
        Modifier.fillMaxWidth().height(14.dp).hoverable(interaction).bdClickable(interaction, onClick = onClick)
            .background(if (selected) c[BdColors.accentSoft] else if (hovered) c[BdColors.surface] else Color.Transparent)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val name = if (member.self) "${member.name} (${text.you})" else member.name
        // The name takes the remaining width through weight, so the role text on the right keeps
        // its size and the name is cut to one line.
        OreText(name, Modifier.weight(1f), color = c[if (selected) BdColors.text else BdColors.muted], style = Bd.caption, maxLines = 1)
        OreText(text.roles.getValue(member.role), color = c[BdColors.faint], style = Bd.caption, maxLines = 1)
    }
}

/** 选中成员：角色、名字，以及查看者可执行的每个操作一个按钮。 */
@Composable
internal fun MemberPanel(member: MemberView, text: NetControlText, modifier: Modifier, onRequest: (NetControlRequest.Apply) -> Unit) {
    val c = Bd.colors
    Column(modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        BdSectionLabel(text.roles.getValue(member.role))
        OreText(member.name, color = c[BdColors.text], maxLines = 1)
        // With no actions a notice is shown, and the loop below adds no buttons.
        if (member.actions.isEmpty()) OreText(text.noActions, color = c[BdColors.faint], style = Bd.caption)
        // Buttons follow the enum's declaration order, not the iteration order of the actions set.
        NetControlAction.entries.filter { it in member.actions }.forEach { action ->
            BdChip({ onRequest(NetControlRequest.Apply(member.id, action, member.role)) }, Modifier.fillMaxWidth()) {
                OreText(text.actions.getValue(action), color = c[BdColors.muted], style = Bd.caption, maxLines = 1)
            }
        }
    }
}
