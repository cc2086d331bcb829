/*
 * Provides the client model and parts of the primary-network switch screen: the state with the
 * current primary and the player's networks, the requests the screen can send, its translated
 * texts, and one composable row per network. The caller picks NetworkRow's mode through renaming.
 * Display mode shows the name, the zero-padded id, the player's role and, when allowed, a rename
 * button. Edit mode shows a focused text field whose Enter and Escape keys end the rename through
 * onFinishRename.
 */
package com.ixvovia.beyonddimensions.client.ui.network

import androidx.compose.foundation.background
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.api.dimensionnet.NetPermissionlevel
import com.ixvovia.beyonddimensions.client.ui.base.tr
import com.ixvovia.beyonddimensions.client.ui.kit.BdGlyphButton
import com.ixvovia.beyonddimensions.client.ui.kit.BdPixelIcon
import com.ixvovia.beyonddimensions.client.ui.kit.BdTextField
import com.ixvovia.beyonddimensions.client.ui.kit.bdClickable
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import com.ixvovia.beyonddimensions.common.init.BDItems
import dev.compixel.forge.item.ItemIcon
import dev.compixel.ui.ore.display.OreText
import net.minecraft.world.item.ItemStack

/** 主网切换屏幕状态：当前主网 id（无为 -1）与玩家所属的网络（客户端）。 */
data class PrimaryNetState(val primary: Int, val options: List<NetOptionView>)

/** One network the player belongs to; [manage] offers renaming it. */
data class NetOptionView(val id: Int, val name: String, val permission: NetPermissionlevel, val manage: Boolean)

/**
 * Select and Rename name a network by id; Clear and OpenTerminal carry no data.
 */
sealed interface PrimaryNetRequest {
    data class Select(val id: Int) : PrimaryNetRequest

    data object Clear : PrimaryNetRequest

    data class Rename(val id: Int, val name: String) : PrimaryNetRequest

    data object OpenTerminal : PrimaryNetRequest
}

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
    /**
     * Built by the same roleNames helper as the permission screen, so every role has a name.
     */
    val roles = roleNames()
}

/**
 * Seven rows of seven characters handed to BdPixelIcon as the rename button's glyph.
 */
private val renameIcon = BdPixelIcon(".....##", "....###", "...###.", "..###..", ".###...", "###....", "##.....")

/** 一行网络：点击选为主网；可管理时有改名按钮，改名中名字变为输入框，Enter 提交、Esc 取消（null）。 */
@Composable
internal fun NetworkRow(
    option: NetOptionView,
    isCurrent: Boolean,
    renaming: Boolean,
    text: PrimaryNetText,
    onSelect: () -> Unit,
    onStartRename: () -> Unit,
    onFinishRename: (String?) -> Unit,
) {
    val c = Bd.colors
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    // heightIn sets only a 16 dp minimum, so the row can grow when the text field needs more
    // height. As in the member rows, the current network's colour wins over hover.
    Row(
        Modifier.fillMaxWidth().heightIn(min = 16.dp).hoverable(interaction).bdClickable(interaction, !renaming, onSelect)
            .background(if (isCurrent) c[BdColors.accentSoft] else if (hovered) c[BdColors.surface] else Color.Transparent)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (renaming) {
            // Remembered inside the renaming branch, so it starts from the current name each time
            // renaming begins and is dropped when the branch leaves composition.
            var draft by remember { mutableStateOf(option.name) }
            val focus = remember { FocusRequester() }
            // Only key-down events are handled. Returning true for Enter and Escape keeps those
            // keys from the text field, and every other key passes through. Enter submits the
            // draft exactly as typed; Escape reports null.
            BdTextField(draft, { draft = it }, option.name, Modifier.weight(1f).focusRequester(focus).onPreviewKeyEvent {
                when {
                    it.type != KeyEventType.KeyDown -> false
                    it.key == Key.Enter -> true.also { onFinishRename(draft) }
                    it.key == Key.Escape -> true.also { onFinishRename(null) }
                    else -> false
                }
            })
            // Keyed on Unit, so it runs once when the field enters composition, after the focus
            // requester is attached, and typing goes straight to the field.
            LaunchedEffect(Unit) { focus.requestFocus() }
        } else {
            OreText(option.name, Modifier.weight(1f), color = c[if (isCurrent) BdColors.text else BdColors.muted], style = Bd.caption, maxLines = 1)
            // The id is padded to at least four digits: id 7 shows as #0007 and id 12345 as
            // #12345, followed by the role's name.
            OreText("#%04d %s".format(option.id, text.roles.getValue(option.permission)), color = c[BdColors.faint], style = Bd.caption, maxLines = 1)
            if (option.manage) {
                Spacer(Modifier.width(3.dp))
                BdGlyphButton(renameIcon, text.rename, onStartRename, size = 11.dp)
            }
        }
    }
}
