/*
 * Shows the networks offered by the open PrimaryNetSwitcherMenu and lets the player filter them,
 * set one as primary, rename one inline, clear the primary, or open the terminal. snapshot turns
 * the menu's fields into a PrimaryNetState, and Content draws only from that state. UI callbacks
 * pass PrimaryNetRequest values to send, and handle turns each request into a packet for the
 * server. The screen never changes the primary locally. The primary it shows is always read back
 * from container.currentPrimaryNetId.
 */
package com.ixvovia.beyonddimensions.client.ui.network

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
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
import com.ixvovia.beyonddimensions.api.dimensionnet.NetPermissionlevel
import com.ixvovia.beyonddimensions.api.dimensionnet.PrimaryNetSwitchAction
import com.ixvovia.beyonddimensions.client.gui.NetMenuType
import com.ixvovia.beyonddimensions.client.ui.base.BdMenuScreen
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.kit.BdChip
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdScrollColumn
import com.ixvovia.beyonddimensions.client.ui.kit.BdSearchField
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import com.ixvovia.beyonddimensions.common.menu.PrimaryNetSwitcherMenu
import com.ixvovia.beyonddimensions.network.packet.c2s.OpenNetGuiPacket
import com.ixvovia.beyonddimensions.network.packet.c2s.PrimaryNetSwitchActionPacket
import com.ixvovia.beyonddimensions.network.packet.c2s.RenameNetPacket
import com.ixvovia.beyonddimensions.util.UIDataHelper

import dev.compixel.ui.ore.display.OreText

import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.neoforged.neoforge.network.PacketDistributor

/**
 * Screen for choosing, renaming and clearing the player's primary network.
 */
class PrimaryNetScreen(
    menu: PrimaryNetSwitcherMenu,
    inventory: Inventory,
    title: Component,
) : BdMenuScreen<PrimaryNetSwitcherMenu, PrimaryNetState, PrimaryNetRequest>(menu, title) {

    /**
     * Built from the title's string form, so every label in the window depends on that title.
     */
    private val text = PrimaryNetText(title.string)

    /**
     * Copies the menu data into a plain state object. The primary id is taken as-is, even when no
     * option in the list has that id.
     */
    override fun snapshot(): PrimaryNetState = PrimaryNetState(
        primary = container.currentPrimaryNetId,
        options = container.options.map {
            // The display name comes from DimensionsNet.getNetworkName given the option's custom
            // name. manage is true for every permission level other than Member.
            NetOptionView(
                id = it.netId(),
                name = DimensionsNet.getNetworkName(it.netId(), it.customName()).string,
                permission = it.permission(),
                manage = it.permission() != NetPermissionlevel.Member,
            )
        },
    )

    /**
     * Each branch only sends one packet. OpenTerminal is the one branch that also changes client
     * state.
     */
    override fun handle(action: PrimaryNetRequest) {
        // Select sends SET_EXPLICIT with the chosen id. Clear sends CLEAR_PRIMARY with -1 in place
        // of a network id.
        when (action) {
            is PrimaryNetRequest.Select -> PacketDistributor.sendToServer(
                PrimaryNetSwitchActionPacket(PrimaryNetSwitchAction.SET_EXPLICIT, action.id)
            )
            is PrimaryNetRequest.Clear -> PacketDistributor.sendToServer(
                PrimaryNetSwitchActionPacket(PrimaryNetSwitchAction.CLEAR_PRIMARY, -1)
            )
            is PrimaryNetRequest.Rename -> PacketDistributor.sendToServer(
                RenameNetPacket(action.id, action.name)
            )
            // Marks the UI as transferring, then asks the server to open the network terminal.
            is PrimaryNetRequest.OpenTerminal -> {
                UIDataHelper.isTransfer = true
                // The packet names the player by their own UUID string and asks for
                // NET_CRAFT_MENU.
                PacketDistributor.sendToServer(
                    OpenNetGuiPacket(container.player.stringUUID, NetMenuType.NET_CRAFT_MENU)
                )
            }
        }
    }

    @Composable
    override fun Content(state: PrimaryNetState) {
        // query and renaming live only in this composition and are not part of PrimaryNetState.
        // renaming holds the id of the row being edited, or null, so at most one row is in rename
        // mode at a time.
        val c = Bd.colors
        var query by remember { mutableStateOf("") }
        var renaming by remember { mutableStateOf<Int?>(null) }
        val page = rememberPageSelection()
        BdScreenFrame {
            // This is null when no primary is set or when the primary id is missing from options.
            // It drives the header tag, the primary label and both chips.
            val currentOption = state.options.firstOrNull { it.id == state.primary }
            // The header tag zero-pads the id to four digits. For example, id 7 shows as "#0007",
            // while id 12345 stays "#12345".
            BdTabbedWindow(
                modifier = Modifier.width(254.dp),
                header = {
                    BdHeader(
                        icon = text.icon,
                        title = text.title,
                        tag = currentOption?.let { "#%04d".format(it.id) },
                        onClose = ::requestClose,
                    )
                },
                rail = {
                    BdRailTab(text.title, BdIcons.main, page.main) { page.open("main") }
                    InjectedTabs(pages, page)
                },
            ) {
                // This holds the built-in page's content, which is shown while page.main is
                // selected.
                BdMainPage(page.main) {
                    BdSearchField(
                        value = query,
                        onValueChange = { query = it },
                        placeholder = text.search,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(Modifier.height(6.dp))
                    // The trailing count is the total number of options, not the number left after
                    // filtering.
                    BdSectionLabel(text.networks, trailing = {
                        OreText(
                            state.options.size.toString(),
                            color = c[BdColors.faint],
                            style = Bd.caption,
                        )
                    })
                    Spacer(Modifier.height(4.dp))
                    // A blank query keeps every option. Otherwise an option matches if its name
                    // contains the raw query, ignoring case, or if its id contains the query after
                    // trimming and dropping a leading "#". For example, "#07" matches ids 107 and
                    // 2070 but not 7, because ids are not zero-padded here the way the header tag
                    // pads them.
                    val filtered = state.options.filter { opt ->
                        query.isBlank() ||
                            opt.name.contains(query, ignoreCase = true) ||
                            opt.id.toString().contains(query.trim().removePrefix("#"))
                    }
                    ListWell {
                        // The empty message box uses the list's 108 dp minimum height, so the well
                        // keeps its size when nothing matches.
                        if (filtered.isEmpty()) {
                            Box(
                                Modifier.fillMaxWidth().height(108.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                OreText(text.empty, color = c[BdColors.faint], style = Bd.caption)
                            }
                        } else {
                            // The list grows from 108 dp to 170 dp and scrolls once its rows need
                            // more space.
                            BdScrollColumn(
                                modifier = Modifier.heightIn(min = 108.dp, max = 170.dp),
                                verticalArrangement = Arrangement.spacedBy(2.dp),
                            ) {
                                // Each callback is remembered with opt as its key. A changed
                                // option value rebuilds its lambdas, while unchanged rows keep the
                                // same instances across recompositions.
                                filtered.forEach { opt ->
                                    NetworkRow(
                                        option = opt,
                                        isCurrent = opt.id == state.primary,
                                        renaming = renaming == opt.id,
                                        text = text,
                                        onSelect = remember(opt) { { send(PrimaryNetRequest.Select(opt.id)) } },
                                        onStartRename = remember(opt) { { renaming = opt.id } },
                                        onFinishRename = remember(opt) {
                                            { name ->
                                                renaming = null
                                                // A null name means the edit was dropped without
                                                // saving. Rename mode is cleared either way, but a
                                                // packet is sent only for a non-null name.
                                                if (name != null)
                                                    send(PrimaryNetRequest.Rename(opt.id, name))
                                            }
                                        },
                                    )
                                }
                            }
                        }
                    }
                    Spacer(Modifier.height(7.dp))
                    // This footer row shows the current primary and holds the actions that need
                    // one.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OreText(text.primary, color = c[BdColors.faint], style = Bd.caption, maxLines = 1)
                        Spacer(Modifier.width(3.dp))
                        // The weight gives the name all the leftover width, so the two chips stay
                        // pinned to the right edge. The name is cut to a single line.
                        OreText(
                            currentOption?.name ?: text.none,
                            modifier = Modifier.weight(1f),
                            color = c[BdColors.text],
                            style = Bd.caption,
                            maxLines = 1,
                        )
                        // Clear is disabled when currentOption is null, even if a primary id is
                        // set that is not in the list.
                        BdChip(onClick = { send(PrimaryNetRequest.Clear) }, enabled = currentOption != null) {
                            OreText(text.clear, color = c[BdColors.muted], style = Bd.caption, maxLines = 1)
                        }
                        Spacer(Modifier.width(4.dp))
                        // Open is enabled and marked active under the same condition, so it can
                        // only be pressed while a listed network is primary.
                        BdChip(
                            onClick = { send(PrimaryNetRequest.OpenTerminal) },
                            enabled = currentOption != null,
                            active = currentOption != null,
                        ) {
                            OreText(text.open, color = c[BdColors.accentDeep], style = Bd.caption, maxLines = 1)
                        }
                    }
                }
                // Extra pages are placed after the main page and are switched with the same page
                // selection as the rail tabs.
                InjectedPages(pages, page)
            }
        }
    }

}
