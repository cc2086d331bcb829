package com.ixvovia.beyonddimensions.client.ui.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.kit.BdAmountPill
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.bdInset
import com.ixvovia.beyonddimensions.client.ui.kit.formatReadout
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu
import com.ixvovia.beyonddimensions.common.menu.widget.slot.AbstractStackTypedSlot
import com.ixvovia.beyonddimensions.common.menu.widget.slot.FlagStackTypedSlot
import dev.compixel.forge.item.MinecraftItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.ui.ore.display.OreText
import net.minecraft.world.inventory.AbstractContainerMenu

/** The menu's mark (flag) slots. */
fun flagSlotIds(menu: BDBaseMenu): List<Int> = menu.slots.indices.filter { menu.slots[it] is FlagStackTypedSlot }

/** The menu's typed resource slots that are not marks. */
fun resourceSlotIds(menu: BDBaseMenu): List<Int> =
    menu.slots.indices.filter { menu.slots[it] is AbstractStackTypedSlot && menu.slots[it] !is FlagStackTypedSlot }

/** The player's inventory slots in the menu: 27 main slots, then the hotbar. */
fun playerSlotIds(menu: BDBaseMenu): List<Int> = (menu.inventoryStartIndex until menu.inventoryEndIndex).toList()

/** One 18dp slot placed through [slots]; a typed slot shows its key and, above one, its amount. */
@Composable
fun <M : AbstractContainerMenu> BdSlot(slots: ComposeMenuSlots<M>, id: Int) {
    // An 18dp cell with a 16dp icon centred leaves a 1dp margin on each side.
    Box(Modifier.size(18.dp).bdInset(Bd.colors)) {
        slots.Slot(id, Modifier.size(18.dp))
        // Only typed slots get this overlay. Plain item slots, such as the player's, are drawn by
        // slots.Slot alone.
        val stack = (slots.slot(id) as? AbstractStackTypedSlot)?.stack
        if (stack != null && !stack.isEmpty) {
            MinecraftItemIcon(resourceIcon(stack.key()), Modifier.align(Alignment.Center).size(16.dp))
            // An amount of 1 shows no pill, like a single vanilla item.
            if (stack.amount() > 1) BdAmountPill(formatReadout(stack.amount()), Modifier.align(Alignment.BottomEnd))
        }
    }
}

/** [ids] as rows of [columns] slots. */
@Composable
fun <M : AbstractContainerMenu> BdSlotGrid(slots: ComposeMenuSlots<M>, ids: List<Int>, columns: Int) {
    Column {
        // chunked leaves a short last row when the ids don't divide evenly, and it throws if
        // columns is not positive.
        for (row in ids.chunked(columns)) Row { for (id in row) BdSlot(slots, id) }
    }
}

/** A titled grid of slots, nine a row, with an optional [hint] under the title. */
@Composable
fun <M : AbstractContainerMenu> BdSlotSection(title: String, ids: List<Int>, slots: ComposeMenuSlots<M>, hint: String? = null) {
    Column {
        BdSectionLabel(title)
        hint?.let { OreText(it, color = Bd.colors[BdColors.faint], style = Bd.caption) }
        Spacer(Modifier.height(3.dp))
        BdSlotGrid(slots, ids, 9)
    }
}

/** The player's inventory: the 27 main slots, a gap, then the hotbar. */
@Composable
fun <M : AbstractContainerMenu> BdInventorySection(title: String, ids: List<Int>, slots: ComposeMenuSlots<M>) {
    Column {
        BdSectionLabel(title)
        Spacer(Modifier.height(3.dp))
        // The first 27 ids are taken as the main inventory. With 27 or fewer, the hotbar grid is
        // empty.
        BdSlotGrid(slots, ids.take(27), 9)
        Spacer(Modifier.height(4.dp))
        BdSlotGrid(slots, ids.drop(27), 9)
    }
}
