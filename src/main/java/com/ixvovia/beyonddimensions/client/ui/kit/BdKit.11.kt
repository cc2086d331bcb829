package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import dev.compixel.ui.ore.display.OreText

// ===== 输入 =====

/**
 * 下拉选择框：显示选中项文本与下拉箭头，点击后以浮层列出全部选项。
 */
@Composable
fun BdDropdown(
    options: List<String>,
    selected: Int,
    enabled: Boolean,
    onSelect: (Int) -> Unit,
) {
    val colors = Bd.colors
    val density = LocalDensity.current
    var open by remember { mutableStateOf(false) }
    // Set from the row's measured pixel width converted to dp, so popover rows match the row; for
    // example, 300 px at density 2 gives 150 dp. It stays 0.dp until the first layout pass.
    var width by remember { mutableStateOf(0.dp) }
    val interaction = remember { MutableInteractionSource() }
    // Hover and click share one interaction source, so the border reacts to the same pointer state
    // that the click uses.
    val hovered by interaction.collectIsHoveredAsState()

    // 展开或悬停时描边；禁用时文字 faint 并半透明
    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(15.dp) // 固定 15 高
                .onSizeChanged { size -> width = with(density) { size.width.toDp() } }
                .hoverable(interaction, enabled = enabled)
                .bdClickable(interaction, enabled = enabled) { open = !open }
                .bdInset(
                    colors,
                    border = if (enabled && (open || hovered)) colors[BdColors.activeEdge] else null,
                )
                .padding(start = 5.dp, end = 2.dp) // 文字居左、下拉按钮贴右
                .alpha(if (enabled) 1f else 0.55f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OreText(
                text = options.getOrElse(selected) { "" },
                modifier = Modifier.weight(1f),
                color = if (enabled) colors[BdColors.accentDeep] else colors[BdColors.faint],
                maxLines = 1,
            )
            BdIcon(
                icon = BdIcons.chevronDown,
                tint = colors[BdColors.faint],
            )
        }

        // 弹窗列表宽度与主显示行一致
        if (open && enabled) BdPopover(onDismiss = { open = false }) {
            val popoverColors = Bd.colors
            options.forEachIndexed { index, option ->
                Row(
                    modifier = Modifier
                        .width(width)
                        .bdClickable(remember { MutableInteractionSource() }, enabled = true) {
                            // onSelect fires even when the already selected index is clicked
                            // again, and it runs before the popover closes.
                            onSelect(index)
                            open = false
                        }
                        .padding(horizontal = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    OreText(
                        text = option,
                        color = if (index == selected) popoverColors[BdColors.accentDeep] else popoverColors[BdColors.faint],
                    )
                }
            }
        }
    }
}
