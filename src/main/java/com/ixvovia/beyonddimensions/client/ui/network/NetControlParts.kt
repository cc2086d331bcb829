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
import com.ixvovia.beyonddimensions.client.ui.kit.BdChip
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.bdClickable
import com.ixvovia.beyonddimensions.client.ui.kit.bdInset
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import dev.compixel.ui.ore.display.OreText

/** 列表凹槽：凹陷底板 + 2dp 内边距，成员与网络列表共用。 */
@Composable
internal fun ListWell(content: @Composable BoxScope.() -> Unit) {
    Box(Modifier.fillMaxWidth().bdInset(Bd.colors).padding(2.dp), content = content)
}

/** 一行成员：名字（自己加标注）+ 右侧角色；选中行高亮，点击选中。 */
@Composable
internal fun MemberRow(member: MemberView, selected: Boolean, text: NetControlText, onClick: () -> Unit) {
    val c = Bd.colors
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    Row(
        Modifier
            .fillMaxWidth()
            .height(14.dp)
            .hoverable(interaction)
            .bdClickable(interaction, onClick = onClick)
            .background(if (selected) c[BdColors.accentSoft] else if (hovered) c[BdColors.surface] else Color.Transparent)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        OreText(
            if (member.self) "${member.name} (${text.you})" else member.name,
            Modifier.weight(1f),
            color = c[if (selected) BdColors.text else BdColors.muted],
            style = Bd.caption,
            maxLines = 1,
        )
        OreText(text.roles.getValue(member.role), color = c[BdColors.faint], style = Bd.caption, maxLines = 1)
    }
}

/** 选中成员面板：名字、角色，以及查看者可对其执行的每个操作一个按钮（发送 Apply）。 */
@Composable
internal fun MemberPanel(member: MemberView, text: NetControlText, modifier: Modifier, onRequest: (NetControlRequest.Apply) -> Unit) {
    val c = Bd.colors
    Column(modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        BdSectionLabel(text.roles.getValue(member.role))
        OreText(member.name, color = c[BdColors.text], maxLines = 1)
        val actions = NetControlAction.entries.filter { it in member.actions }
        if (actions.isEmpty()) OreText(text.noActions, color = c[BdColors.faint], style = Bd.caption)
        actions.forEach { action ->
            BdChip({ onRequest(NetControlRequest.Apply(member.id, action, member.role)) }, Modifier.fillMaxWidth()) {
                OreText(text.actions.getValue(action), color = c[BdColors.muted], style = Bd.caption, maxLines = 1)
            }
        }
    }
}
