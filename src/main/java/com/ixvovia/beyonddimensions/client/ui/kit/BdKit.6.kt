package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.matchParentSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import dev.compixel.ui.ore.display.OreText

// A segmented selector whose highlight tab animates to the chosen option.
@Composable
fun BdSegmented(
    options: List<String>,
    selected: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    fill: Boolean = false,
) {
    val colors = Bd.colors
    val density = LocalDensity.current
    // Keyed on options so bounds from an earlier option list are dropped rather than reused for
    // different labels.
    val segments = remember(options) { mutableStateMapOf<Int, BdSegmentBounds>() }
    Box(
        modifier = modifier
            .height(15.dp)
            .bdInset(colors)
            .padding(1.dp)
            .alpha(if (enabled) 1f else 0.55f),
        contentAlignment = Alignment.TopStart,
    ) {
        // No tab is drawn until the selected segment has been positioned at least once, or when
        // selected has no segment.
        val activeBounds = segments[selected]
        if (activeBounds != null) {
            val spec = tween<androidx.compose.ui.unit.Dp>(
                200,
                easing = FastOutSlowInEasing,
            )
            val animatedOffset = animateDpAsState(activeBounds.left, spec, label = "BD tab position")
            val animatedWidth = animateDpAsState(activeBounds.width, spec, label = "BD tab width")
            // matchParentSize keeps the tab layer from affecting the selector's size. Drawing it
            // before the Layout keeps it under the labels.
            Box(Modifier.matchParentSize()) {
                // absoluteOffset, because the stored x is the segment's actual placed position,
                // already mirrored by placeRelative in right-to-left layouts.
                Box(
                    Modifier
                        .absoluteOffset(x = animatedOffset.value)
                        .width(animatedWidth.value)
                        .fillMaxHeight()
                        .bdRaised(colors, colors[BdColors.surface], colors[BdColors.activeEdge]),
                )
            }
        }

        Layout(
            content = {
                options.forEachIndexed { index, label ->
                    val interaction = remember { MutableInteractionSource() }
                    val hovered by interaction.collectIsHoveredAsState()
                    val active = index == selected
                    // The active segment is not clickable, so choosing it again never calls
                    // onSelect.
                    val clickable = enabled && !active
                    val select = remember(onSelect, index) { { onSelect(index) } }
                    val onGloballyPositioned = remember(segments, index, density) {
                        { position: LayoutCoordinates ->
                            // Remember where this segment sits so the highlight tab can follow it.
                            segments[index] = with(density) {
                                BdSegmentBounds(position.positionInParent().x.toDp(), position.size.width.toDp())
                            }
                        }
                    }
                    val color = when {
                        active -> colors[BdColors.accentDeep]
                        // Hover only brightens the label while the selector is enabled.
                        hovered && enabled -> colors[BdColors.text]
                        else -> colors[BdColors.muted]
                    }
                    val labelModifier = Modifier
                        .hoverable(interaction, enabled)
                        .bdClickable(interaction, clickable, select)
                        .onGloballyPositioned(onGloballyPositioned)
                    Box(
                        modifier = labelModifier,
                        contentAlignment = Alignment.Center,
                    ) {
                        OreText(label, color = color, maxLines = 1)
                    }
                }
            },
            modifier = Modifier.fillMaxHeight(),
            measurePolicy = remember(fill) {
                MeasurePolicy { measurables, constraints ->
                    val height = if (constraints.hasBoundedHeight) constraints.maxHeight else 0
                    val text = measurables.map { it.maxIntrinsicWidth(constraints.maxHeight) }
                    // Each segment gets 5dp on each side. For example, labels of 20, 30 and 25 px
                    // at density 1 need 75 + 3 × 10 = 105 px.
                    val padding = 5.dp.roundToPx() * 2
                    // Only constrain the segments when they should stretch or would overflow the bounded width.
                    val available = constraints.maxWidth.takeIf {
                        // When this is false, available is null and the natural widths are passed
                        // on. With a 90 px bound, the 105 px example above would pass 90.
                        constraints.hasBoundedWidth && (fill || text.sum() + padding * text.size > it)
                    }
                    val widths = segmentWidths(text, padding, available)
                    val placeables = measurables.mapIndexed { index, measurable ->
                        measurable.measure(
                            constraints.copy(
                                minWidth = widths[index],
                                maxWidth = widths[index],
                                minHeight = height,
                            ),
                        )
                    }
                    // Without placeables, the height falls back to the constrained height.
                    layout(widths.sum(), placeables.maxOfOrNull { it.height } ?: height) {
                        var x = 0
                        placeables.forEach { placeable ->
                            placeable.placeRelative(x, 0)
                            x += placeable.width
                        }
                    }
                }
            },
        )
    }
}
