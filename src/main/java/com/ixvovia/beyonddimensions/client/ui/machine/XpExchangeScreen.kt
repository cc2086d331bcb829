/*
 * Shows the experience exchanger's menu as a single window with no slots: a keep toggle and a
 * target-level number editor. snapshot reads keep and target from the container and adds whether
 * this player may edit them. Edits come back as SetKeep or SetTarget actions, and handle forwards
 * them to the container as requests. The UI holds the target as an Int and the container as a
 * Long, and it is converted in both directions.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixvovia.beyonddimensions.client.ui.base.BdMenuScreen
import com.ixvovia.beyonddimensions.client.ui.base.tr
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdNumberEditor
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdSettingRow
import com.ixvovia.beyonddimensions.client.ui.kit.BdToggle
import com.ixvovia.beyonddimensions.client.ui.kit.BdWindow
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.menu.XpExchangeMenu

import dev.compixel.forge.item.ItemIcon

import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

/** The experience exchanger's screen: the keep toggle and the target level it holds the player at. */
class XpExchangeScreen(menu: XpExchangeMenu, inventory: Inventory, title: Component) :
    BdMenuScreen<XpExchangeMenu, XpExchangeState, XpExchangeAction>(menu, title) {

    private val icon = ItemIcon.snapshot(ItemStack(BDItems.XP_EXCHANGE_ITEM.get()))
    private val titleText = title.string
    private val keepText = tr("ui.beyonddimensions.xp_exchange.keep")
    private val keepHint = tr("ui.beyonddimensions.xp_exchange.keep.hint")
    private val targetText = tr("ui.beyonddimensions.xp_exchange.target")
    /** Spectators see the values but cannot change them. */
    private val editable = !inventory.player.isSpectator

    /**
     * The same editable flag fills both editable fields of the state, so a spectator gets neither
     * control.
     */
    override fun snapshot() = XpExchangeState(container.keep(), editable, container.target().toInt(), editable)

    /**
     * Each action maps to exactly one container request and nothing changes locally, so the shown
     * values change only when a later snapshot reads them back from the container.
     */
    override fun handle(action: XpExchangeAction) { when (action) {
        is XpExchangeAction.SetKeep -> container.requestKeep(action.keep)
        is XpExchangeAction.SetTarget -> container.requestTarget(action.level.toLong())
    } }

    @Composable
    override fun Content(state: XpExchangeState) {
        BdScreenFrame {
            BdWindow(Modifier.width(170.dp)) {
                BdHeader(icon, titleText, XpExchangeScreenRequestClose(this@XpExchangeScreen))
                Column(Modifier.padding(6.dp)) {
                    BdSettingRow(keepText, keepHint) {
                        // The toggle's new value is sent as SetKeep; whether the toggle can be
                        // changed comes from state.keepEditable.
                        BdToggle(state.keep, { send(XpExchangeAction.SetKeep(it)) }, state.keepEditable)
                    }
                    Spacer(Modifier.height(5.dp))
                    BdSettingRow(targetText) {
                        // TARGET_RANGE is passed to the editor as its range, and the chosen level
                        // is widened back to Long before it is requested.
                        BdNumberEditor(state.target, { send(XpExchangeAction.SetTarget(it)) }, TARGET_RANGE, state.targetEditable)
                    }
                }
            }
        }
    }
}

/** 经验目标等级的合法范围。 */
internal val TARGET_RANGE = 0..21863
