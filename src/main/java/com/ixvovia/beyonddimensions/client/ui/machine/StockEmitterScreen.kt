/*
 * Builds the client screen for the stock emitter on NetStockEmitterMenu. snapshot() reads the menu
 * into a StockEmitterState: the watched slot's display name, the formatted amount, the threshold
 * and the emitting flag. It also splits the machine settings, so the EMIT setting becomes the main
 * page's condition row and the rest fill the settings tab. Content() draws that state in a tabbed
 * window, and UI callbacks pass StockEmitterAction values to send(). handle() maps each action to
 * the matching menu request, and Signal draws the small on/off indicator under the watched item.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import dev.compixel.ui.ore.display.OreText
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import com.ixvovia.beyonddimensions.api.registry.BDRegistries
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey
import com.ixvovia.beyonddimensions.client.ui.base.BdInventoryScreen
import com.ixvovia.beyonddimensions.client.ui.base.BdInventorySection
import com.ixvovia.beyonddimensions.client.ui.base.BdMachineSettings
import com.ixvovia.beyonddimensions.client.ui.base.BdSlot
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.base.flagSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.machineSettingRows
import com.ixvovia.beyonddimensions.client.ui.base.playerSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.base.tr
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.formatExact
import com.ixvovia.beyonddimensions.client.ui.kit.bdSlotFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdNumberEditor
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.BdSettingRow
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabPage
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings
import com.ixvovia.beyonddimensions.common.menu.NetStockEmitterMenu
import com.ixvovia.beyonddimensions.common.menu.widget.slot.AbstractStackTypedSlot
import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

/** 库存发射器状态信号：色块 + 状态文字；颜色取主题 token。 */
@Composable
private fun Signal(emitting: Boolean, text: StockEmitterText) {
    val colors = Bd.colors
    // The tint is the online color while emitting and the faint color otherwise; it colors the
    // label and, only when emitting, the square too.
    val tint = if (emitting) colors[BdColors.online] else colors[BdColors.faint]
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // A 5dp square that is filled and outlined with the tint when emitting, and otherwise uses
        // a sunken fill with a strong line border.
        Box(
            Modifier
                .size(5.dp)
                .background(if (emitting) tint else colors[BdColors.sunken])
                .border(1.dp, if (emitting) tint else colors[BdColors.lineStrong]),
        )
        Spacer(Modifier.width(3.dp))
        // Shows the on or off label on a single line, in the same tint as the square.
        OreText(
            text = if (emitting) text.on else text.off,
            color = tint,
            maxLines = 1,
            style = Bd.caption,
        )
    }
}

/**
 * The player inventory is used only once, to decide whether the threshold editor is editable.
 */
class StockEmitterScreen(
    menu: NetStockEmitterMenu,
    inventory: Inventory,
    title: Component,
) : BdInventoryScreen<NetStockEmitterMenu, StockEmitterState, StockEmitterAction>(menu, title) {
    /**
     * The header icon is built once from the emitter block's item stack.
     */
    private val icon = ItemIcon.snapshot(ItemStack(BDBlocks.NET_STOCK_EMITTER.get()))
    /**
     * single() requires the menu to expose exactly one flag slot, and throws at construction if
     * there are zero or several; that slot holds the watched item.
     */
    private val markSlot = flagSlotIds(menu).single()
    private val playerSlots = playerSlotIds(menu)
    private val text = StockEmitterText(title.string)
    /**
     * Registry key of the EMIT setting, compared with each row's setting to pull the condition row
     * out of the snapshot.
     */
    private val emitSetting = BDRegistries.MACHINE_SETTINGS.getKey(BDMachineSettings.EMIT.get())
    /**
     * Spectators get a read-only threshold editor; the value is fixed when the screen is built.
     */
    private val editable = !inventory.player.isSpectator

    /**
     * Builds a fresh state from the menu on each call. mark is null for an empty key, the hover
     * name for an item key, and the render's display name for any other key kind.
     */
    override fun snapshot(): StockEmitterState {
        val snapshot = container.machineSettings().snapshot()
        // The emit setting is shown on the main page as the condition; all others go to the settings tab.
        val (condition, settings) = machineSettingRows(snapshot).partition { it.setting == emitSetting }
        // The flag slot is cast to AbstractStackTypedSlot to read its key; a slot of any other
        // type throws ClassCastException here.
        val key = (container.getSlot(markSlot) as AbstractStackTypedSlot).stack.key()
        return StockEmitterState(
            mark = when {
                key.isEmpty -> null
                key is ItemStackKey -> key.readOnlyStack.hoverName.string
                else -> key.render.getDisplayName(key).string
            },
            amount = tr("ui.beyonddimensions.emitter.amount", formatExact(container.amount())),
            threshold = container.threshold(),
            emitting = container.emitting(),
            condition = condition.firstOrNull(),
            settings = settings,
        )
    }

    /**
     * Each action becomes one menu request: a setting pick sends its setting and value, and a
     * threshold sends the new number.
     */
    override fun handle(action: StockEmitterAction) { when (action) {
        is StockEmitterAction.Setting -> container.requestSetting(action.pick.setting, action.pick.value)
        is StockEmitterAction.Threshold -> container.requestThreshold(action.value)
    } }

    @Composable
    override fun Content(state: StockEmitterState, slots: ComposeMenuSlots<NetStockEmitterMenu>) {
        val colors = Bd.colors
        // Tracks the open page; page.main and page.settings are flags read from it, and page.open
        // switches by the string ids "main" and "settings".
        val page = rememberPageSelection()
        val settingsOpen = page.settings

        BdScreenFrame {
            // The three lambdas supply the header, the main tab followed by the injected tabs, and
            // the settings tab; the trailing block holds the pages those tabs select.
            BdTabbedWindow(
                Modifier.width(205.dp).then(slots.areaModifier()),
                {
                    BdHeader(icon, text.title, ::requestClose)
                },
                {
                    BdRailTab(text.title, BdIcons.main, page.main) { page.open("main") }
                    InjectedTabs(pages, page)
                },
                {
                    BdRailTab(text.settings, BdIcons.settings, settingsOpen) { page.open("settings") }
                },
            ) {
                BdMainPage(page.main) {
                    BdSectionLabel(text.watched)
                    Spacer(Modifier.height(4.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.bdSlotFrame(colors)) { BdSlot(slots, markSlot) }
                        Spacer(Modifier.width(6.dp))
                        Column(Modifier.weight(1f)) {
                            // With no mark, the unmarked label is drawn in the faint color; a
                            // marked name uses the normal text color.
                            OreText(state.mark ?: text.unmarked, color = colors[if (state.mark != null) BdColors.text else BdColors.faint], maxLines = 1)
                            OreText(state.amount, color = colors[BdColors.muted], maxLines = 1, style = Bd.caption)
                            Signal(state.emitting, text)
                        }
                    }

                    Spacer(Modifier.height(7.dp))
                    BdSectionLabel(text.condition)
                    Spacer(Modifier.height(4.dp))
                    // Only the EMIT row is drawn here, wrapped in a one-item list; its picks go
                    // out as Setting actions, the same as the settings tab's rows.
                    state.condition?.let {
                        BdMachineSettings(listOf(it), page.main) { pick ->
                            send(StockEmitterAction.Setting(pick))
                        }
                    }
                    Spacer(Modifier.height(5.dp))
                    BdSettingRow(text.threshold) {
                        // The editor range is 0..Long.MAX_VALUE, so negative thresholds are
                        // excluded; each value it reports is sent as a Threshold action, and
                        // editable turns it off for spectators.
                        BdNumberEditor(state.threshold, { send(StockEmitterAction.Threshold(it)) }, 0..Long.MAX_VALUE, editable)
                    }
                    Spacer(Modifier.height(7.dp))
                    // Player inventory slots follow the emitter controls on the main page.
                    BdInventorySection(text.inventory, playerSlots, slots)
                }
                // Injected pages render from the same pages list and selection that the injected
                // rail tabs use.
                InjectedPages(pages, page)
                BdTabPage(settingsOpen) {
                    BdSectionLabel(text.settings)
                    // Every setting except EMIT is listed here; picks are sent as Setting actions,
                    // just like the condition row.
                    BdMachineSettings(state.settings, settingsOpen) { pick ->
                        send(StockEmitterAction.Setting(pick))
                    }
                }
            }
        }
    }
}
