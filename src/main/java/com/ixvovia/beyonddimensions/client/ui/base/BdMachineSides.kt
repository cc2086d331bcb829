/*
 * Draws a machine's six faces as small cells in a 64 dp box, each placed by its column and row,
 * with a legend of side roles underneath. Each cell's fill and border come from the role its
 * current option maps to, and it shows the neighbouring block's icon when there is one. When
 * clicks are allowed, a left or right press moves to the next or previous option and sends the new
 * index through onPick. Hover state is kept separately for each face, keyed by its setting.
 */
package com.ixvovia.beyonddimensions.client.ui.base

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isPrimaryPressed
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.unit.dp

import com.ixvovia.beyonddimensions.client.ui.kit.BdTooltip
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import com.ixvovia.beyonddimensions.common.machine.RelativeSide
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode

import dev.compixel.forge.item.MinecraftItemIcon
import dev.compixel.ui.LocalUiFeedback
import dev.compixel.ui.ore.display.OreText

import net.minecraft.world.level.block.entity.BlockEntity

/** 六个面在网格里的（列, 行）位置：顶/前/底同列，后居最左列。 */
internal val LAYOUT = listOf(
    Triple(RelativeSide.TOP, 1, 0),
    Triple(RelativeSide.LEFT, 0, 1),
    Triple(RelativeSide.FRONT, 1, 1),
    Triple(RelativeSide.RIGHT, 2, 1),
    Triple(RelativeSide.BACK, 0, 2),
    Triple(RelativeSide.BOTTOM, 1, 2),
)

/**
 * Cell edge in dp; a face's offset along each axis is its index times CELL + CELL_GAP.
 */
private const val CELL = 20

private const val CELL_GAP = 2

/**
 * 该 BE 所在世界中的六面视图；BE 为空或尚无所在世界时为 null。
 */
fun machineSidesView(be: BlockEntity?): MachineSidesView? =
    be?.level?.let { MachineSidesView(it, be.blockPos) }

/**
 * 机器六面图：按相对方位（顶/前/后/左/右/底）摆的小格子。
 * 背景色表示该面当前角色（输入/输出/双向/无）；内图显示该面相邻方块的图标；
 * [shown] 为真时左键/右键在该面的选项里前后循环。颜色语义见 [Legend]。
 */
@Composable
fun BdMachineSides(
    title: String,
    state: SidesState,
    shown: Boolean,
    onPick: (MachineSettingPick) -> Unit,
) {
    val colors = Bd.colors
    Column(Modifier.fillMaxWidth()) {
        OreText(title, color = colors[BdColors.text], maxLines = 1)
        Spacer(Modifier.height(2.dp))
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // Three cells per axis at offsets 0, 22 and 44 dp; the last cell ends at 44 + 20 = 64,
            // which fills this box exactly.
            Box(Modifier.size(64.dp, 64.dp)) {
                state.faces.forEach { f ->
                    key(f.setting) {
                        FaceCell(
                            f,
                            state.modes,
                            shown,
                            onPick,
                            Modifier.offset(
                                (f.column * (CELL + CELL_GAP)).dp,
                                (f.row * (CELL + CELL_GAP)).dp,
                            ),
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(4.dp))
        Legend(state.modes)
    }
}

/** 面角色对应的颜色；无角色时为 null。 */
@Composable
private fun sideColor(mode: SideMode?): Color? =
    when (mode) {
        // Faces with no role and faces whose selected index is out of range both return null, so
        // callers fall back to the theme's surface and line colours.
        null, SideMode.NONE -> null
        SideMode.INPUT -> Bd.colors[BdColors.sideInput]
        SideMode.OUTPUT -> Bd.colors[BdColors.sideOutput]
        SideMode.BOTH -> Bd.colors[BdColors.sideBoth]
    }

@Composable
private fun FaceCell(
    face: SideFace,
    modes: Map<SideMode, String>,
    shown: Boolean,
    onPick: (MachineSettingPick) -> Unit,
    modifier: Modifier,
) {
    val colors = Bd.colors
    val feedback = LocalUiFeedback.current
    // getOrNull turns an out-of-range selected index into no role rather than an exception.
    val current = face.options.getOrNull(face.selected)
    val tint = sideColor(current)
    // Presses act only when this is true; it also guarantees a non-empty options list for the
    // modulo below.
    val hoverOn = shown && face.enabled && face.options.isNotEmpty()
    var hovered by remember { mutableStateOf(false) }
    // 悬停且可点按时描边加亮
    val edge = when {
        // When the cell is not hovered or cannot be clicked, the border shows the role colour, or
        // the plain line colour if there is none. When hovered, a cell with no role gets the
        // strong line colour, and one with a role has its colour mixed 40% toward the text colour.
        !(hovered && hoverOn) -> tint ?: colors[BdColors.line]
        tint == null -> colors[BdColors.lineStrong]
        else -> lerp(tint, colors[BdColors.text], 0.4f)
    }
    BdTooltip(
        tooltip = {
            // 标题 + 当前角色名（用角色色）
            OreText(face.title, color = colors[BdColors.text], style = Bd.caption)
            current?.let { modes[it] }?.let {
                // The role name appears only if the face has a current role and modes holds a name
                // for it.
                OreText(
                    it,
                    color = tint ?: colors[BdColors.text],
                    style = Bd.caption,
                )
            }
        },
        modifier = modifier,
    ) {
        Box(
            Modifier
                .size(CELL.dp)
                .alpha(if (face.enabled) 1f else 0.55f)
                .background(tint?.copy(alpha = 0.18f) ?: colors[BdColors.surface])
                .border(1.dp, edge)
                .onPointerEvent(PointerEventType.Enter) { hovered = true }
                .onPointerEvent(PointerEventType.Exit) { hovered = false }
                .onPointerEvent(PointerEventType.Press) { e ->
                    if (!hoverOn) return@onPointerEvent
                    val dir = when {
                        e.buttons.isPrimaryPressed -> 1
                        e.buttons.isSecondaryPressed -> -1
                        else -> return@onPointerEvent
                    }
                    // mod wraps in both directions: with 3 options, a right-click on index 0 gives
                    // (0 - 1).mod(3) = 2, and a left-click on index 2 gives 0.
                    onPick(MachineSettingPick(face.setting, (face.selected + dir).mod(face.options.size).toLong()))
                    // Feedback fires only after a pick has been sent, not for ignored presses.
                    feedback.activate()
                },
            contentAlignment = Alignment.Center,
        ) {
            // The icon appears only when the face has a neighbour.
            face.neighbor?.let { MinecraftItemIcon(it, Modifier.size(16.dp)) }
        }
    }
}

/**
 * 角色↔颜色常驻图例：每个角色一个小色块 + 其名称，
 * 色块用浅色底 + 同色描边。
 */
@Composable
fun Legend(modes: Map<SideMode, String>) {
    val colors = Bd.colors
    FlowRow(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // One swatch for each map entry, in the map's iteration order. A NONE entry gets the
        // surface fill with a strong-line border, because sideColor returns null for it.
        modes.forEach { (mode, name) ->
            val c = sideColor(mode)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.size(6.dp)
                        .background(c?.copy(alpha = 0.18f) ?: colors[BdColors.surface])
                        .border(1.dp, c ?: colors[BdColors.lineStrong]),
                )
                Spacer(Modifier.width(3.dp))
                OreText(name, color = colors[BdColors.muted], maxLines = 1, style = Bd.caption)
            }
        }
    }
}
