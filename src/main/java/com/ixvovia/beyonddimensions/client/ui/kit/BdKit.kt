/*
 * Builds a kit of Compose widgets coloured from the Bd palette: window frame, header, glyph
 * buttons, text fields, chips, segmented selector, toggle, cycler, dropdown, scroll column with
 * scrollbars, and a numeric stepper. Every click goes through bdClickable, which runs the caller's
 * handler and then LocalUiFeedback. Widgets keep only view state (hover, focus, open flag,
 * measured bounds, a draft string) and report changes through callbacks, so callers own the values
 * and must pass them back in. Both scrollbar overloads reduce their input to a 0..1 fraction and
 * share one track. The number editor's draft, dirty, focused and pressed states pass through small
 * top-level helpers that parse, clamp, step and commit.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.text.style.TextOverflow
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import com.ixvovia.beyonddimensions.client.ui.theme.bdColors
import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.item.MinecraftItemIcon
import dev.compixel.ui.ore.display.OreText
import dev.compixel.ui.theme.LocalColorEditor
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import dev.compixel.ui.LocalUiFeedback
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.draw.alpha
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.graphics.lerp
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.input.pointer.pointerInput
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.isShiftPressed
import dev.compixel.ui.isCtrlOrCmdPressed
import kotlin.math.min
import androidx.compose.ui.input.pointer.isSecondaryPressed
import dev.compixel.ui.theme.ColorValues
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import kotlinx.coroutines.CoroutineScope
import kotlin.ranges.LongRange

/** 数量文字所用的单像素尺寸。 */
private val AMOUNT_FONT_PIXEL = 0.6666667f.dp

/** 收窄字距的文字样式。 */
private val NARROW = SpanStyle(letterSpacing = (-2f / 9f).em)

/** Bd 级分段器：内外边距。 */
private const val SEGMENT_PADDING = 5

/** 滚动条宽度（像素）。 */
internal const val SCROLLBAR_WIDTH = 7
/**
 * Knob length in dp. The track converts it to pixels and caps it at the track height, so a track
 * shorter than 13dp shows a knob filling the whole slot.
 */
private const val SCROLLBAR_KNOB = 13

/** 数字输入提交前的等待时间（毫秒）。 */
private const val NUMBER_COMMIT_MILLIS = 800L
/**
 * Caps the number field's width, which is min(charCount, this) × 6 + 6 dp. A 0..255 range (3
 * characters) gets 24dp, while a full Long range (20 characters for its minimum) stops at 66dp.
 */
private const val NUMBER_VISIBLE_DIGITS = 10

/** 以凸起边框包裹内容的纵向容器。 */
@Composable
fun BdWindow(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The frame modifier is chained after the caller's modifier, so caller padding lands outside
    // the raised frame and the content stacks from the top-left inside it.
    Column(modifier = modifier.bdRaised(Bd.colors), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, content = content)
}

/**
 * A 25dp title row: an optional 16dp item icon, then the title and optional faint tag sharing the
 * remaining width, then a palette button when a colour editor is provided, and always a close
 * button at the end.
 */
@Composable
fun BdHeader(icon: ItemIcon?, title: String, onClose: () -> Unit, tag: String? = null) {
    // Null when no colour editor is provided. When present, the same callback is handed straight
    // to the palette button as its click action.
    val openColorEditor = LocalColorEditor.current
    val c = Bd.colors
    Row(
        Modifier
            .fillMaxWidth()
            .height(25.dp)
            .padding(start = 7.dp, top = 2.dp, end = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            MinecraftItemIcon(icon, Modifier.size(16.dp))
            Spacer(Modifier.width(5.dp))
        }
        Row(
            Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // fill = false lets the title take only the width it needs, so the tag sits right
            // after it. When space runs out, the title shrinks first and ends in an ellipsis.
            OreText(title, Modifier.weight(1f, fill = false), color = c[BdColors.text], maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (tag != null) {
                Spacer(Modifier.width(4.dp))
                OreText(tag, color = c[BdColors.faint], maxLines = 1)
            }
        }
        Spacer(Modifier.width(4.dp))
        // Farb-Editor: nur sichtbar, wenn LocalColorEditor bereitgestellt wird.
        if (openColorEditor != null) {
            BdGlyphButton(BdIcons.palette, null, openColorEditor, size = 13.dp)
            Spacer(Modifier.width(2.dp))
        }
        BdGlyphButton(BdIcons.close, null, onClose, size = 13.dp)
    }
}

// ---- 图标按钮 ----

/**
 * 彩格风格的图标按钮：方形、悬浮时底色切到 accent（容器色）+ 图标换到 onContainer。
 *  - [selected] 保持常开高亮（用于已激活的模式 / 开关）。
 *  - [description] 非空时外包一层统一样式的 [BdTooltip]。
 */
@Composable
fun BdGlyphButton(
    icon: BdPixelIcon,
    description: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    size: Dp = 16.dp,
) {
    val c = Bd.colors
    // One interaction source is shared by the hover reader and the clickable. Remembering it keeps
    // hover state across recompositions; a fresh source each time would reset hovered to false.
    val src = remember { MutableInteractionSource() }
    val hovered by src.collectIsHoveredAsState()
    val button = @Composable {
        // selected keeps the highlight even when the button is disabled. Hover only highlights an
        // enabled button.
        val highlighted = selected || (hovered && enabled)
        val container = if (highlighted) c[BdColors.accentContainer] else Color.Transparent
        // Content colour priority is disabled, then highlighted, then normal. A disabled but
        // selected button gets the muted tint on the highlighted container.
        val content = when {
            !enabled -> c[BdColors.muted]
            highlighted -> c[BdColors.onAccentContainer]
            else -> c[BdColors.foreground]
        }
        Box(
            Modifier
                .then(modifier)
                .size(size + 8.dp)
                .background(container)
                .border(1.dp, if (selected) c[BdColors.accentContainer] else Color.Transparent)
                .bdClickable(interaction = src, enabled = enabled, onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            BdPixelIcon(icon, size, content)
        }
    }
    // With a description, the button is composed inside the tooltip's content slot. Without one,
    // it is composed directly, so no tooltip wrapper exists at all.
    if (description != null) {
        BdTooltip(description, content = { button() })
    } else {
        button()
    }
}

// ---- 分组标签 ----

@Composable
fun BdSectionLabel(text: String, modifier: Modifier = Modifier, trailing: (@Composable () -> Unit)? = null) {
    val c = Bd.colors
    // The label takes all space left of the optional trailing slot, and the row keeps at least 9dp
    // of height even when the text style is shorter.
    Row(
        modifier
            .fillMaxWidth()
            .heightIn(min = 9.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        OreText(text, modifier = Modifier.weight(1f), color = c[BdColors.muted], maxLines = 1, style = Bd.overline)
        if (trailing != null) {
            Spacer(Modifier.width(4.dp))
            trailing()
        }
    }
}

// ---- 像素几何绘制工具 ----

/**
 * 在本元素四角画像素方括号（[ … ]）作为边框装饰。
 */
fun Modifier.brackets(
    color: Color,
    arm: Dp = 4.dp,
    stroke: Dp = 1.dp,
): Modifier = drawWithContent {
    // Content is drawn first so the brackets paint over it.
    drawContent()
    // Arm length and stroke are converted to pixels once per draw, and every rect below is sized
    // from these two numbers.
    val a = arm.toPx()
    val s = stroke.toPx()
    val w = size.width
    val h = size.height
    // hLine draws an arm a pixels wide and s tall; vLine draws the same arm stood upright. Each
    // corner uses one of each.
    fun hLine(x: Float, y: Float) = drawRect(color, topLeft = Offset(x, y), size = Size(a, s))
    fun vLine(x: Float, y: Float) = drawRect(color, topLeft = Offset(x, y), size = Size(s, a))
    // 左上
    hLine(0f, 0f); vLine(0f, 0f)
    // 右上
    hLine(w - a, 0f); vLine(w - s, 0f)
    // 左下
    hLine(0f, h - s); vLine(0f, h - a)
    // 右下
    hLine(w - a, h - s); vLine(w - s, h - a)
}

// ---- 可点击修饰：去涟漪 + 点击反馈 ----

/** 统一的可点击：去涟漪（不显示水波纹），点击时再触发 [LocalUiFeedback] 的反馈。 */
@Composable
fun Modifier.bdClickable(
    interaction: MutableInteractionSource,
    enabled: Boolean = true,
    onClick: () -> Unit,
): Modifier {
    // The feedback object comes from the composition local, so each screen can supply its own
    // response to clicks.
    val feedback = LocalUiFeedback.current
    // The combined handler is rebuilt only when onClick or feedback changes. The caller's action
    // runs before feedback.activate().
    val handler = remember(onClick, feedback) {
        {
            onClick()
            feedback.activate()
        }
    }
    // indication = null removes the visual press effect. Passing the caller's interaction source
    // lets the caller read hover and press from the same source it gave here.
    return clickable(
        interactionSource = interaction,
        indication = null,
        enabled = enabled,
        onClick = handler,
    )
}


/**
 * 金额胶囊：单行数值 + 点号窄化 + 像素偏移投影。
 */
@Composable
fun BdAmountPill(text: String, modifier: Modifier = Modifier) {
    val colors = Bd.colors
    val density = LocalDensity.current
    // One font pixel (two thirds of a dp) in screen pixels, used as the shadow offset in both
    // axes.
    val pixel = with(density){ AMOUNT_FONT_PIXEL.toPx() }
    // unbounded = true lets the amount grow wider than the incoming constraints, aligned to the
    // end, so long numbers spill toward the start. The end and bottom padding reserve the same one
    // pixel that the shadow is offset by.
    Box(
        modifier = modifier
            .wrapContentWidth(Alignment.End, unbounded = true)
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = AMOUNT_FONT_PIXEL,
                bottom = AMOUNT_FONT_PIXEL
            ),
    ) {
        //在remember中构造buildAnnotatedString，避免文本不变时重复构建
        val annotated = remember(text) { narrowDots(text) }
        // maxLines = 1 keeps the amount on a single line; together with the unbounded width it
        // never wraps.
        BasicText(
            text = annotated,
            style = Bd.amount.copy(
                color = colors[BdColors.text],
                shadow = Shadow(
                    color = colors[BdColors.outline],
                    offset = Offset(pixel, pixel),
                ),
            ),
            maxLines = 1,
        )
    }
}

/** 把点号及紧挨在点号前的字符做窄化 */
private fun narrowDots(text: String): AnnotatedString = buildAnnotatedString {
    // Walks the string one character at a time, and each character gets its own span. For "1.5k",
    // '1' is narrowed because a '.' follows it, the '.' is narrowed, and '5' and 'k' are appended
    // plainly.
    for (i in text.indices) {
        val ch = text[i]
        // getOrNull returns null past the last index, so a final character is narrowed only when
        // it is itself a dot.
        val narrow = ch == '.' || text.getOrNull(i + 1) == '.'
        if (narrow) {
            withStyle(NARROW) { append(ch) }
        } else append(ch)
    }
}


/** 带搜索图标的单行文本框 + 可选 tooltip */
@Composable
fun BdSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    help: (@Composable ColumnScope.() -> Unit)? = null,
) {
    // Forwards to the single-line field with the search glyph as the placeholder icon; the icon
    // shows only while the text is empty.
    BdTextField(value, onValueChange, placeholder, modifier, icon = BdIcons.search, help = help)
}

/** 自绘单行文本框（描边随聚焦/悬停变化 + 可选像素图标）+ 可选 tooltip，聚焦时不显示 tooltip */
@Composable
fun BdTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    icon: BdPixelIcon? = null,
    help: (@Composable ColumnScope.() -> Unit)? = null,
) {
    val colors = Bd.colors
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    val hovered by interaction.collectIsHoveredAsState()
    // A missing help lambda becomes an empty one, and the tooltip is enabled only when help exists
    // and the field is unfocused, so typing never pops it up.
    BdTooltip(help ?: {}, modifier, enabled = help != null && !focused) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            singleLine = true,
            textStyle = Bd.bodySmall.copy(color = colors[BdColors.text]),
            cursorBrush = SolidColor(colors[BdColors.accent]),
            interactionSource = interaction,
            modifier = Modifier.bdFrame(
                base = colors[BdColors.sunken],
                border = if (focused) colors[BdColors.accent]
                else if (hovered) colors[BdColors.hoverEdge]
                else colors[BdColors.line],
            ),
            decorationBox = { inner ->
                Box(Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
                    contentAlignment = Alignment.CenterStart) {
                    // The placeholder is composed under the editor only while value is empty.
                    // inner() is still always composed, so the cursor and input work on an empty
                    // field.
                    if (value.isEmpty()) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            if (icon != null) {
                                BdMicroIcon(icon, colors[BdColors.textDim])
                                Spacer(Modifier.width(4.dp))
                            }
                            BasicText(placeholder,
                                style = Bd.bodySmall.copy(color = colors[BdColors.textDim]))
                        }
                    }
                    inner()
                }
            },
        )
    }
}

// A multi-line text field; the optional help is shown as a tooltip while the field is not focused.
@Composable
fun BdTextArea(value: String, onValueChange: (String) -> Unit, placeholder: String, modifier: Modifier = Modifier, minLines: Int = 3, maxLines: Int = 8, help: (@Composable ColumnScope.() -> Unit)? = null) {
    val colors = Bd.colors
    val interaction = remember { MutableInteractionSource() }
    // Focus and hover are kept as State objects rather than delegated values. They are read inside
    // the decoration box, so only that box recomposes when they flip.
    val focused = interaction.collectIsFocusedAsState()
    val hovered = interaction.collectIsHoveredAsState()
    // The tooltip is disabled while focused, so the help text does not cover the area being
    // edited.
    BdTooltip(help ?: {}, modifier, help != null && !focused.value) {
        bdTextAreaField(colors, interaction, focused, hovered, value, onValueChange, placeholder, minLines, maxLines)
    }
}

// A small raised chip.
@Composable
fun BdChip(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, active: Boolean = false, content: @Composable RowScope.() -> Unit) {
    val colors = Bd.colors
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    // Chips show the window face unless hovered or active while enabled; then they
    // switch to the surface face with an active edge.
    val raised = (!hovered && !active) || !enabled
    // The fixed 18dp height and the hover and click handlers wrap the frame, so the whole chip,
    // frame included, reacts to the pointer.
    val base = modifier.height(18.dp)
        .hoverable(interaction, enabled)
        .bdClickable(interaction, enabled, onClick)
    // Inside the frame, 5dp of horizontal padding precedes the content. A disabled chip is drawn
    // at half opacity but stays in the layout.
    Row(base.bdRaised(colors, if (raised) colors[BdColors.window] else colors[BdColors.surface], edge = if (raised) null else colors[BdColors.activeEdge]).padding(horizontal = 5.dp).alpha(if (enabled) 1f else .5f), verticalAlignment = Alignment.CenterVertically, content = content)
}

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
    // Maps segment index to its measured left and width in dp. The map is recreated when the
    // options list changes, so bounds of old labels do not carry over.
    val segments = remember(options) { mutableStateMapOf<Int, BdSegmentBounds>() }
    Box(
        modifier = modifier
            .height(15.dp)
            .bdInset(colors)
            .padding(1.dp)
            .alpha(if (enabled) 1f else 0.55f),
        contentAlignment = Alignment.TopStart,
    ) {
        // On the first frame no bounds have been reported yet, so no highlight tab is drawn. It
        // appears once the labels are positioned and the snapshot map write triggers
        // recomposition.
        val activeBounds = segments[selected]
        if (activeBounds != null) {
            val spec = tween<androidx.compose.ui.unit.Dp>(
                200,
                easing = FastOutSlowInEasing,
            )
            // Both animations start from the first bounds they see, so the tab does not slide in
            // on first appearance. Later selections animate over 200ms from the old segment to the
            // new one.
            val animatedOffset = animateDpAsState(activeBounds.left, spec, label = "BD tab position")
            val animatedWidth = animateDpAsState(activeBounds.width, spec, label = "BD tab width")
            // This overlay fills the control and is composed before the labels, so the tab paints
            // behind the text.
            Box(Modifier.matchParentSize()) {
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
                    // The active segment's click is disabled so re-selecting it does nothing,
                    // while hover tracking stays on for every segment when the control is enabled.
                    val clickable = enabled && !active
                    // Remembered per index and onSelect, so each label keeps a stable click lambda
                    // across recompositions.
                    val select = remember(onSelect, index) { { onSelect(index) } }
                    // Each segment reports its own bounds after placement. The lambda is keyed on
                    // the map, index and density so it writes to the current map with the current
                    // conversion.
                    val onGloballyPositioned = remember(segments, index, density) {
                        { position: LayoutCoordinates ->
                            // Remember where this segment sits so the highlight tab can follow it.
                            bdSegmentPosition(segments, index, density, position)
                        }
                    }
                    // Label colour priority is active, then hovered while enabled, then muted.
                    val color = when {
                        active -> colors[BdColors.accentDeep]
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
                    // Natural widths are queried from intrinsics before any segment is measured,
                    // since the final widths depend on all of them together.
                    val naturalWidths = measurables.map { it.maxIntrinsicWidth(constraints.maxHeight) }
                    // Padding is the horizontal space added to each segment, 5dp on each side
                    // converted to pixels.
                    val padding = SEGMENT_PADDING.dp.roundToPx() * 2
                    // Only constrain the segments when they should stretch or would overflow the bounded width.
                    val available = constraints.maxWidth.takeIf {
                        constraints.hasBoundedWidth && (fill || naturalWidths.sum() + padding * naturalWidths.size > it)
                    }
                    val widths = segmentWidths(naturalWidths, padding, available)
                    // Each segment is measured at exactly its computed width, and at least the
                    // container height, so labels centre inside equal-height cells.
                    val placeables = measurables.mapIndexed { index, measurable ->
                        measurable.measure(
                            constraints.copy(
                                minWidth = widths[index],
                                maxWidth = widths[index],
                                minHeight = height,
                            ),
                        )
                    }
                    // The row is as wide as the segment widths added together and as tall as the
                    // tallest segment, or the constraint height when there are no options.
                    // Segments are placed left to right with no gaps.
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

/**
 * 计算分段控件各段宽度：[available] 为 null（未知宽度）时各段为自然宽 + [padding]；
 * 否则若每段自然宽 + [padding] 都不超过均分宽则均分，自然宽总和不超过 [available]
 * 时把多余宽度平分给各段，超出时等比收缩；整除余量并到末段，使总宽等于 [available]。
 */
private fun segmentWidths(natural: List<Int>, padding: Int, available: Int?): List<Int> {
    // With no width to fit, each segment is its natural width plus padding.
    if (available == null) return natural.map { it + padding }
    val n = natural.size
    // No options gives no widths, which also keeps the division by n below from seeing zero.
    if (n == 0) return emptyList()
    val contentTotal = natural.sum()
    // fitsByMin asks whether every padded segment fits in an equal share. For natural [20, 30,
    // 40], padding 10 and available 150, (40 + 10) × 3 = 150, so each segment gets 50.
    val fitsByMin = natural.all { (it + padding) * n <= available }
    // Same natural widths with available 100: equal shares fail (50 × 3 > 100) but 90 ≤ 100, so
    // each gets natural + 10/3, giving [23, 33, 43]. With available 60, shrinking gives 20·60/90 =
    // 13, 30·60/90 = 20 and 40·60/90 = 26.
    val widths = MutableList(n) { i ->
        when {
            // 每段自然宽 + padding 都不超过均分 → 均分（铺满，无空隙）
            fitsByMin -> available / n
            // 自然宽总和 ≤ 可用宽 → 多余平均分给各段
            contentTotal <= available -> natural[i] + (available - contentTotal) / n
            // 自然宽超出可用 → 等比收缩
            else -> (natural[i] * available) / contentTotal
        }
    }
    // Every branch rounds down, so the leftover is never negative. In the examples above the last
    // segment grows from 43 to 44 and from 26 to 27, making the total exactly equal to available.
    widths[n - 1] += available - widths.sum()     // 余量并到末段，总宽严丝合缝
    return widths
}

/** 开关：轨道与滑块颜色随选中状态过渡，滑块左右滑动。 */
@Composable
fun BdToggle(checked: Boolean, onCheckedChange: (Boolean) -> Unit, enabled: Boolean = true) {
    val c = Bd.colors
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    // The track edge lights only when hovered and enabled; a disabled toggle never shows the hover
    // edge.
    val activeHovered = hovered && enabled
    // progress runs from 0 (off) to 1 (on) over 150ms. The track colour, knob position and knob
    // colours all follow it, so they move together mid-animation.
    val progress by animateFloatAsState(
        targetValue = if (checked) 1f else 0f,
        animationSpec = tween(150, easing = FastOutSlowInEasing),
        label = "BD switch",
    )
    // The track is 20×10dp, and after the 1dp padding the knob slides inside an 18×8dp area.
    Box(
        Modifier.size(20.dp, 10.dp)
            .alpha(if (enabled) 1f else 0.55f)
            .hoverable(interaction, enabled = enabled)
            .bdClickable(interaction, enabled) { onCheckedChange(!checked) }
            .bdInset(c, lerp(c[BdColors.sunken], c[BdColors.accentSoft], progress),
                edge = if (activeHovered) c[BdColors.hoverEdge] else null)
            .padding(1.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        val knobFillOff = c[BdColors.window]
        val knobFillOn = c[BdColors.accent]
        val knobLightOff = c[BdColors.bevelLight]
        // The on-state bevel colours are the accent blended 40% toward white for the light edge
        // and 40% toward black for the dark edge.
        val knobLightOn = lerp(c[BdColors.accent], Color.White, 0.40f)
        val knobDarkOff = c[BdColors.bevelDark]
        val knobDarkOn = lerp(c[BdColors.accent], Color.Black, 0.40f)
        // The knob is 8dp and moves by 10dp × progress, so when fully on its right edge sits at
        // 18dp, flush with the padded track.
        Box(
            Modifier.offset(x = (10.dp) * progress, y = 0.dp)
                .size(8.dp)
                .bdKnob(
                    fill = lerp(knobFillOff, knobFillOn, progress),
                    light = lerp(knobLightOff, knobLightOn, progress),
                    dark = lerp(knobDarkOff, knobDarkOn, progress),
                ),
        )
    }
}

// Lays out a titled setting with an optional description and a control placed beside it in a row.
@Composable
fun BdSettingRow(title: String, description: String? = null, control: @Composable () -> Unit) {
    val c = Bd.colors
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The text column takes all width left of the control. The description is capped at two
        // caption lines, so long text wraps instead of pushing the control out.
        Column(Modifier.weight(1f)) {
            OreText(title, color = c[BdColors.text], maxLines = 1)
            if (description != null) OreText(description, color = c[BdColors.faint], maxLines = 2, style = Bd.caption)
        }
        Spacer(Modifier.width(4.dp))
        control()
    }
}

// Setting row: title on top, the control below it, then an optional caption-style description.
@Composable
fun BdChoiceSetting(title: String, description: String? = null, control: @Composable () -> Unit) {
    val colors = Bd.colors
    Column(Modifier.fillMaxWidth()) {
        OreText(title, color = colors[BdColors.text], maxLines = 1)
        Spacer(Modifier.height(2.dp))
        // The control gets the full row width here, unlike the side-by-side setting row.
        control()
        if (description != null) {
            Spacer(Modifier.height(2.dp))
            OreText(description, color = colors[BdColors.faint], maxLines = 2, style = Bd.caption)
        }
    }
}

/** ◀ value ▶ — bordered row cycling through [options]. */
@Composable
fun BdCycler(options: List<String>, selected: Int, enabled: Boolean, onSelect: (Int) -> Unit) {
    val c = Bd.colors
    Row(
        Modifier.fillMaxWidth().height(15.dp).bdInset(c).padding(1.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The double modulo wraps backward without going negative: with 3 options and selected 0,
        // (−1 % 3 + 3) % 3 = 2.
        BdGlyphButton(BdIcons.chevronLeft, null, onClick = {
            onSelect(((selected - 1) % options.size + options.size) % options.size)
        }, enabled = enabled, size = 13.dp)
        Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
            // An out-of-range selected index shows an empty label instead of throwing.
            OreText(
                options.getOrElse(selected) { "" },
                color = if (enabled) c[BdColors.accentDeep] else c[BdColors.faint],
                shadow = true,
            )
        }
        BdGlyphButton(BdIcons.chevronRight, null, onClick = {
            onSelect((selected + 1).mod(options.size))
        }, enabled = enabled, size = 13.dp)
    }
}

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
    // The open flag is kept as a MutableState object so the popover rows can close the menu
    // themselves; the delegated open is used for local reads and the toggle click.
    val openState = remember { mutableStateOf(false) }
    var open by openState
    // Holds the measured row width in dp, updated on every size change. The popover derives its
    // minimum width from it.
    val width = remember { mutableStateOf(0.dp) }
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()

    // 展开或悬停时描边；禁用时文字 faint 并半透明
    Box(modifier = Modifier.fillMaxWidth()) {
        // The fixed-height row toggles the menu on click. The active edge shows while the menu is
        // open or the row is hovered, and only when enabled.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(15.dp) // 固定 15 高
                .onSizeChanged { size -> bdDropdownWidth(density, width, size) }
                .hoverable(interaction, enabled = enabled)
                .bdClickable(interaction, enabled = enabled) { open = !open }
                .bdInset(
                    colors,
                    edge = if (enabled && (open || hovered)) colors[BdColors.activeEdge] else null,
                )
                .padding(start = 5.dp, end = 2.dp) // 文字居左、下拉按钮贴右
                .alpha(if (enabled) 1f else 0.55f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // An out-of-range selected index displays as an empty label.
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
        if (open && enabled) BdPopover(onDismissRequest = { open = false }) {
            // The rows get the live width state and the open state, so they can size themselves
            // and close the menu after a pick.
            BdDropdownPopover(width, options, selected, onSelect, openState)
        }
    }
}

/**
 * 垂直可滚动列容器：当内容高度超过视口时，在容器右侧内边距区域渲染一条滚动条；
 * 内容不足时不显示。
 */
@Composable
fun BdScrollColumn(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The scroll state belongs to this column, so its scroll position stays put while the content
    // recomposes.
    val scroll = rememberScrollState()
    // maxValue is Int.MAX_VALUE before the first layout and 0 when the content fits. Both count as
    // no overflow, so the scrollbar appears only once measured content is taller than the
    // viewport.
    val overflow = scroll.maxValue in 1 until Int.MAX_VALUE
    Box(modifier) {
        // While overflowing, 9dp of end padding (the 7dp scrollbar plus a 2dp gap) keeps content
        // from running under the bar.
        Column(
            Modifier.fillMaxWidth().padding(end = if (overflow) 9.dp else 0.dp).verticalScroll(scroll),
            verticalArrangement = verticalArrangement,
            content = content,
        )
        if (overflow) {
            // The bar is an overlay matching the column's size, pinned to the top end at full
            // height, so it does not change the column's own measurement.
            Box(Modifier.matchParentSize(), contentAlignment = Alignment.TopEnd) {
                BdScrollbar(scroll, Modifier.width(SCROLLBAR_WIDTH.dp).fillMaxHeight())
            }
        }
    }
}

/**
 * 按条目索引滚动的滚动条：[first] 为首个可见项，[visible] 为可见数量，[total] 为总数。
 */
@Composable
fun BdScrollbar(
    first: Int,
    visible: Int,
    total: Int,
    onScrollTo: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // maxFirst is the last index that can be first while still filling the view. For total 50 and
    // visible 10 it is 40, so first 20 gives position 0.5; when everything fits, the track is
    // inert.
    val maxFirst = (total - visible).coerceAtLeast(0)
    // Holds the newest callback, so a changed onScrollTo takes effect without rebuilding the
    // track's gesture handlers.
    val latest = rememberUpdatedState(onScrollTo)
    BdScrollbarTrack(
        position = if (maxFirst > 0) first.toFloat() / maxFirst else 0f,
        canScroll = maxFirst > 0,
        onScrollTo = { pos -> BdScrollbarOnFraction(maxFirst, latest, pos) },
        modifier = modifier,
    )
}

/**
 * 绑定 [ScrollState] 的滚动条。点按或拖动轨道时，把对应的像素偏移写回 [ScrollState]。
 */
@Composable
fun BdScrollbar(
    state: ScrollState,
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()
    // Before the first layout, maxValue reads Int.MAX_VALUE; it is treated as 0 so the bar stays
    // inert instead of dividing by that huge number.
    val maximum = state.maxValue.takeIf { it != Int.MAX_VALUE } ?: 0
    BdScrollbarTrack(
        position = if (maximum > 0) state.value.toFloat() / maximum else 0f,
        canScroll = maximum > 0,
        onScrollTo = { pos -> BdScrollbarScrollTo(scope, state, maximum, pos) },
        modifier = modifier,
    )
}

/**
 * 嵌槽内的滑块轨道。两个 [BdScrollbar] 重载共用这里的画法与点按、拖拽手势。
 * 滑块高度恒定为 13dp。
 */
@Composable
private fun BdScrollbarTrack(
    position: Float,
    canScroll: Boolean,
    onScrollTo: (Float) -> Unit,
    modifier: Modifier,
) {
    val colors = Bd.colors
    // Both pointerInput blocks are keyed on Unit and never restart, so they read the callback
    // through this state to always reach the newest one.
    val latest = rememberUpdatedState(onScrollTo)
    val density = LocalDensity.current
    // The knob size in pixels is computed once per composition and shared by hit-testing and
    // drawing, so taps and the drawn knob agree.
    val knob = with(density) { SCROLLBAR_KNOB.dp.toPx() }
    Box(
        modifier
            .bdInset(colors)
            .padding(1.dp)
            .pointerInput(Unit) {
                // A tap jumps straight to the fraction under the pointer, with the knob centred
                // there. size is the padded inner area, the same area the knob is drawn in.
                detectTapGestures { offset ->
                    latest.value(scrollbarPositionAt(knob, offset.y, size.height.toFloat()))
                }
            }
            .pointerInput(Unit) {
                // Each drag move maps the pointer's absolute position rather than adding the
                // delta, so the knob tracks the finger even when a drag starts off the knob.
                detectVerticalDragGestures { change, _ ->
                    latest.value(scrollbarPositionAt(knob, change.position.y, size.height.toFloat()))
                }
            }
            .drawBehind { BdScrollbarTrackDraw(canScroll, position, knob, colors) },
    )
}

// Int overload: adapts value and range to the Long editor and narrows changes back to Int.
@Composable
fun BdNumberEditor(
    value: Int,
    onValueChange: (Int) -> Unit,
    range: IntRange,
    enabled: Boolean = true
) {
    // Values are narrowed with toInt. Every value the Long editor reports has been clamped to a
    // range built from this IntRange, so the narrowing never truncates.
    val onLongChange = remember(onValueChange) { { it: Long -> BdNumberEditorIntChange(onValueChange, it) } }
    // Only first and last are carried over; any step of the IntRange is dropped.
    BdNumberEditor(
        value = value.toLong(),
        onValueChange = onLongChange,
        range = range.first.toLong()..range.last.toLong(),
        enabled = enabled
    )
}

/**
 * 紧凑的 [Long] 数字编辑器：`[-] │ 输入框 │ [+]`，一框两键组成一个输入单元。
 * 键为 [BdGlyphButton]（图标取自 [BdIcons]）。
 * 键盘：Enter 提交并失焦，Esc 还原为外部值并失焦，↑/↓ 按修饰键步进；输入框上的滚轮同样步进。
 *
 * 输入**只暂存为草稿字符串**，约 0.8 秒无新输入才提交——连续输入只在停顿后提交一次，避免每个
 * 按键都触发提交（对昂贵的回调友好）；失焦/Enter 立即提交。外部 value 或 enabled 变化时，
 * 除非正在聚焦且有未提交编辑，草稿被重置为外部值（见 [LaunchedEffect]）。有未提交且不合法
 * （无法解析或越界）的草稿时以危险色边框标出。
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BdNumberEditor(
  value: Long,
  onValueChange: (Long) -> Unit,
  range: LongRange,
  enabled: Boolean = true,
) {
  val colors = Bd.colors
  val focusManager = LocalFocusManager.current
  // The draft is remembered without keys, so only the effect below replaces it when the outside
  // value or enabled changes.
  val draft = remember { mutableStateOf(value.toString()) }
  // 是否有尚未提交的本地编辑。聚焦且有未提交编辑时，外部数值回写不覆盖用户输入。
  val dirty = remember { mutableStateOf(false) }
  // 输入框是否有焦点（同时决定边框高亮）。
  val focused = remember { mutableStateOf(false) }
  // 最近一次在按钮上按下时的键盘修饰键，供按钮步进使用。
  val pressed = remember { mutableStateOf(PointerKeyboardModifiers()) }

  // 外部 value 或 enabled 变化 → 除非聚焦且有未提交编辑（且仍启用），否则由外部值接管草稿。
  LaunchedEffect(value, enabled) {
    // The outside value wins unless the user is focused with uncommitted edits on an enabled
    // editor; disabling always discards the draft.
    if (!focused.value || !dirty.value || !enabled) {
      draft.value = value.toString()
      dirty.value = false
    }
  }

  // 每次草稿变化都重启本协程，只有停顿满 800ms 才走到 commit——等同防抖，连续输入只提交一次。
  LaunchedEffect(draft.value, dirty.value) {
    // A clean draft, such as after a commit or an external reset, schedules nothing.
    if (!dirty.value) return@LaunchedEffect
    // Typing changes draft.value, which cancels this coroutine mid-delay and starts a new one, so
    // only the last edit after an 800ms pause reaches commit.
    delay(NUMBER_COMMIT_MILLIS)
    // Commit parses, clamps and reports the draft, then clears dirty. Clearing dirty restarts this
    // effect, which then returns at once.
    bdNumberEditorCommit(enabled, value, dirty, draft, range, onValueChange)
  }

  // Only a dirty draft can be invalid. With range 0..100, "150" is out of range and "" or "-" do
  // not parse, so all three show the danger edge until committed or reverted.
  val invalid = dirty.value.let {
    if (!it) false else {
      val n = bdNumberEditorParse(draft.value)
      n == null || n !in range
    }
  }
  // charCount is the longest end of the range as text, sign included. For −5..100 it is 3, and it
  // caps both the digits accepted and the field width.
  val charCount = maxOf(range.first.toString().length, range.last.toString().length)

  // 在按钮上按下时记录修饰键，点击步进时据此决定步长。
  val notePress = Modifier.onPointerEvent(PointerEventType.Press, PointerEventPass.Initial) {
    // Press is seen in the Initial pass, so the modifier keys are stored before the click that
    // fires on release uses them.
    BdNumberEditorPointer(pressed, it)
  }

  // Edge priority is invalid, then focused, then none.
  Row(
    modifier = Modifier
      .height(15.dp)
      .bdInset(
        colors,
        edge = if (invalid) colors[BdColors.danger] else if (focused.value) colors[BdColors.activeEdge] else null,
      )
      .padding(1.dp)
      .alpha(if (enabled) 1f else 0.55f),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The buttons are disabled from the committed value, not the draft. At range.first the minus
    // button greys out even if the draft shows a larger number.
    BdGlyphButton(
      icon = BdIcons.minus,
      null,
      modifier = notePress,
      enabled = enabled && value > range.first,
      onClick = { BdNumberEditorStepDown(pressed, enabled, value, range, draft, onValueChange, dirty) },
      size = 13.dp,
    )
    BasicTextField(
      value = draft.value,
      onValueChange = { onDraftChanged(range, charCount, draft, dirty, it) },
      enabled = enabled,
      singleLine = true,
      textStyle = Bd.body.copy(
        color = colors[BdColors.text],
        textAlign = TextAlign.Center,
      ),
      cursorBrush = SolidColor(colors[BdColors.accent]),
      modifier = Modifier
        .width((minOf(charCount, NUMBER_VISIBLE_DIGITS) * 6 + 6).dp)
        .onFocusChanged { BdNumberEditorFocusChange(focused, enabled, value, dirty, draft, range, onValueChange, it) }
        .onPreviewKeyEvent { event ->
          if (enabled && event.type == KeyEventType.KeyDown) {
            // These keys are handled in the preview phase, before the text field itself sees them.
            when (event.key) {
              Key.Enter, Key.NumPadEnter -> {
                // After commit, dirty is already false, so the focus-loss commit triggered by
                // clearFocus does nothing.
                bdNumberEditorCommit(enabled, value, dirty, draft, range, onValueChange)
                focusManager.clearFocus()
                true
              }
              Key.Escape -> {
                // Dirty is cleared before focus is dropped, so the focus-loss handler does not
                // commit the reverted text.
                draft.value = value.toString()
                dirty.value = false
                focusManager.clearFocus()
                true
              }
              Key.DirectionUp, Key.DirectionDown -> {
                // Arrow keys step from the draft if it parses, otherwise from the committed value,
                // using the modifiers held on the keyboard.
                bdNumberEditorStep(
                  enabled, value, range, draft, onValueChange, dirty,
                  if (event.key == Key.DirectionUp) 1 else -1,
                  PointerKeyboardModifiers(
                    isCtrlPressed = event.isCtrlPressed,
                    isMetaPressed = event.isMetaPressed,
                    isShiftPressed = event.isShiftPressed,
                  ),
                )
                // Returning true consumes the key, so the caret does not move.
                true
              }
              else -> false
            }
          } else {
            // Unhandled keys, key-ups and any key while disabled go on to the text field.
            false
          }
        }
        .onPointerEvent(PointerEventType.Scroll) { BdNumberEditorScroll(enabled, value, range, draft, onValueChange, dirty, it) },
    )
    BdGlyphButton(
      icon = BdIcons.plus,
      null,
      modifier = notePress,
      enabled = enabled && value < range.last,
      onClick = { onStepClick(pressed, enabled, value, range, draft, onValueChange, dirty) },
      size = 13.dp,
    )
  }
}

/**
 * Second glyph button style: size is the whole square (28dp by default), not the icon. A soft
 * accent fill shows when selected or enabled-hovered. The tint is faint when disabled, muted when
 * idle, and deep accent otherwise. Colours come from bdColors instead of Bd.colors.
 */
@Composable
fun BdGlyphButton(
    icon: BdPixelIcon,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 28.dp,
    selected: Boolean = false,
    enabled: Boolean = true,
    description: String? = null,
) {
    val colors = bdColors
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    Box(
        modifier
            .size(size)
            .hoverable(interaction, enabled)
            .bdClickable(interaction, enabled, onClick)
            .background(
                when {
                    selected -> colors[BdColors.accentSoft]
                    hovered && enabled -> colors[BdColors.accentSoft]
                    else -> Color.Transparent
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // A disabled button keeps the faint tint even while hovered or selected.
        val tint = when {
            !enabled -> colors[BdColors.faint]
            !selected && !hovered -> colors[BdColors.muted]
            else -> colors[BdColors.accentDeep]
        }
        BdIcon(icon, tint = tint)
    }
}

/**
 * The knob is never longer than the track.
 */
private fun scrollbarKnobOf(knob: Float, track: Float): Float = min(knob, track)

// Maps a pointer offset on the track to a scroll fraction in 0..1, centring the knob on the pointer.
private fun scrollbarPositionAt(knob: Float, y: Float, track: Float): Float {
    // The knob is centred on the pointer: with a 100px track and a 13px knob, y = 50 gives (50 −
    // 6.5) / 87 = 0.5. The divisor is at least 1, so a track no longer than the knob does not
    // divide by zero.
    val length = scrollbarKnobOf(knob, track)
    return ((y - length / 2f) / (track - length).coerceAtLeast(1f)).coerceIn(0f, 1f)
}

/**
 * Keeps a value within the inclusive range ends.
 */
private fun numberEditorClamp(range: LongRange, number: Long): Long =
    number.coerceIn(range.first, range.last)

// Digit strings too long for a Long saturate to the matching extreme instead of being rejected.
private fun bdNumberEditorParse(text: String): Long? {
    // Plain numbers that fit in a Long return directly.
    text.toLongOrNull()?.let { return it }
    // Only sign-plus-digit strings too large for a Long reach this point, e.g.
    // "99999999999999999999" becomes Long.MAX_VALUE, later clamped to range.last. A lone "-" or ""
    // has no digits and yields null.
    val negative = text.startsWith('-')
    val body = if (negative) text.drop(1) else text
    if (body.isNotEmpty() && body.all { it.isDigit() }) {
        return if (negative) Long.MIN_VALUE else Long.MAX_VALUE
    }
    return null
}

private fun numberEditorSet(
    value: Long,
    onValueChange: (Long) -> Unit,
    draft: MutableState<String>,
    dirty: MutableState<Boolean>,
    next: Long,
) {
    // The draft is rewritten to the normalised text, so "007" shows as "7" and the draft is clean
    // again.
    draft.value = next.toString()
    dirty.value = false
    // The callback fires only when the number really changed, so committing an unchanged draft
    // causes no redundant update.
    if (next != value) {
        onValueChange(next)
    }
}

private fun bdNumberEditorCommit(
    enabled: Boolean,
    value: Long,
    dirty: MutableState<Boolean>,
    draft: MutableState<String>,
    range: LongRange,
    onValueChange: (Long) -> Unit,
) {
    // Nothing happens when disabled or with no pending edits, so repeated commits from Enter
    // followed by focus loss are harmless.
    if (enabled && dirty.value) {
        // An unparsable draft falls back to the current value and out-of-range numbers are
        // clamped. With range 0..100, "150" commits 100 and "-" reverts the text to the value.
        val next = bdNumberEditorParse(draft.value)?.let { numberEditorClamp(range, it) } ?: value
        numberEditorSet(value, onValueChange, draft, dirty, next)
    }
}

// Ctrl/Cmd steps by 100, Shift by 10, otherwise by 1; the result stays inside the range.
private fun bdNumberEditorStep(
    enabled: Boolean,
    value: Long,
    range: LongRange,
    draft: MutableState<String>,
    onValueChange: (Long) -> Unit,
    dirty: MutableState<Boolean>,
    direction: Int,
    modifiers: PointerKeyboardModifiers,
) {
    if (!enabled) return
    // Ctrl or Cmd takes precedence over Shift when both are held.
    val amount = when {
        modifiers.isCtrlOrCmdPressed -> 100L
        modifiers.isShiftPressed -> 10L
        else -> 1L
    }
    // Stepping starts from the uncommitted draft when it parses, so arrows continue from what the
    // user typed.
    val current = numberEditorClamp(range, bdNumberEditorParse(draft.value) ?: value)
    val next = if (direction > 0) {
        // The limit check subtracts from range.last instead of adding to current, avoiding Long
        // overflow near MAX_VALUE. With range 0..105 and current 100, a Shift step gives 105
        // instead of 110.
        if (current > range.last - amount) range.last else current + amount
    } else {
        // Downward steps mirror this and stop at range.first.
        if (current < range.first + amount) range.first else current - amount
    }
    // A step commits immediately, bypassing the 800ms wait, and clears dirty.
    numberEditorSet(value, onValueChange, draft, dirty, next)
}

/**
 * Draws L-shaped corner brackets over the content, inset by 1dp from each edge.
 * Each bracket is made of two rects: one [arm] long and [stroke] thick.
 */
fun Modifier.brackets(arm: Dp, stroke: Dp, color: Color): Modifier = drawWithContent {
    // This overload differs from the other brackets modifier: arm and stroke have no defaults and
    // come before the colour, and the brackets sit 1dp in from every edge.
    drawContent()
    val a = arm.toPx()
    val s = stroke.toPx()
    val left = 1.dp.toPx()
    val top = left
    val right = size.width - left
    // right and bottom are the inner edges after the 1dp inset, so the far arms end 1dp short of
    // the element's edge.
    val bottom = size.height - left
    // top-left
    drawRect(color, Offset(left, top), Size(a, s))
    drawRect(color, Offset(left, top), Size(s, a))
    // top-right
    drawRect(color, Offset(right - a, top), Size(a, s))
    drawRect(color, Offset(right - s, top), Size(s, a))
    // bottom-left
    drawRect(color, Offset(left, bottom - s), Size(a, s))
    drawRect(color, Offset(left, bottom - a), Size(s, a))
    // bottom-right
    drawRect(color, Offset(right - a, bottom - s), Size(a, s))
    drawRect(color, Offset(right - s, bottom - a), Size(s, a))
}

/**
 * Clears the text field on a secondary (right) button press and consumes the event.
 */
@OptIn(ExperimentalComposeUiApi::class)
private fun Modifier.clearOnRightClick(onValueChange: (String) -> Unit): Modifier =
    onPointerEvent(PointerEventType.Press) {
        if (it.buttons.isSecondaryPressed) {
            onValueChange("")
            it.changes.forEach { change -> change.consume() }
        }
    }

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BdTextField(
    value: String,
    onValueChange: (String) -> Unit,
    colors: ColorValues = Bd.colors,
    placeholder: String = "",
    icon: BdPixelIcon? = null,
) {
    // This overload takes explicit colours, is fixed at 18dp high and full width, and has a clear
    // button instead of tooltip help.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    val hovered by interaction.collectIsHoveredAsState()
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().height(18.dp)
            .hoverable(interaction)
            .onPointerEvent(PointerEventType.Press, PointerEventPass.Initial) { event ->
                if (event.type == PointerEventType.Press && event.button?.let { it == androidx.compose.ui.input.pointer.PointerButton.Secondary } == true) {
                    onValueChange("")
                }
            },
        textStyle = Bd.body.copy(color = colors[BdColors.text]),
        singleLine = true,
        interactionSource = interaction,
        cursorBrush = SolidColor(colors[BdColors.accent]),
        decorationBox = { inner ->
            Row(
                modifier = Modifier.fillMaxWidth().fillMaxHeight()
                    .bdInset(
                        colors,
                        edge = when {
                            // Edge priority is focus, then hover, then none.
                            focused -> colors[BdColors.activeEdge]
                            hovered -> colors[BdColors.hoverEdge]
                            else -> null
                        },
                    )
                    .padding(horizontal = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The leading icon switches to the accent colour while the field is focused.
                if (icon != null) {
                    BdIcon(
                        icon,
                        tint = if (focused) colors[BdColors.accent] else colors[BdColors.faint]
                    )
                    Spacer(Modifier.width(4.dp))
                }
                Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                    // The placeholder is composed behind the editor while empty, in the same
                    // start-aligned box.
                    if (value.isEmpty()) {
                        OreText(text = placeholder, color = colors[BdColors.faint], maxLines = 1)
                    }
                    inner() // 真正的
                }
                // The clear button exists only while there is text. Its 10dp icon plus 8dp makes
                // an 18dp square matching the field height.
                if (value.isNotEmpty()) {
                    Spacer(Modifier.width(3.dp))
                    BdGlyphButton(
                        BdIcons.close,
                        null,
                        { onValueChange("") },
                        size = 10.dp,
                    )
                }
            }
        }
    )
}

@Composable
private fun bdTextFieldUpdate(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier,
    icon: BdPixelIcon?,
    help: (@Composable ColumnScope.() -> Unit)?
) = BdTextField(value, onValueChange, placeholder, modifier, icon, help)

/** Multiline field; the inset edge follows focus first, then hover. */
@Composable
private fun bdTextAreaField(c: ColorValues, interaction: MutableInteractionSource, focused: State<Boolean>, hovered: State<Boolean>, value: String, onValueChange: (String) -> Unit, placeholder: String, minLines: Int, maxLines: Int) =
    BasicTextField(value = value, onValueChange = onValueChange, readOnly = false, singleLine = false, minLines = minLines, maxLines = maxLines, textStyle = Bd.body.copy(color = c[BdColors.text]), cursorBrush = SolidColor(c[BdColors.accent]), interactionSource = interaction, modifier = Modifier.fillMaxWidth().hoverable(interaction), decorationBox = { inner ->
        Box(Modifier.fillMaxWidth().bdInset(c, edge = when { bdTextAreaFocused(focused) -> c[BdColors.activeEdge]; bdTextAreaHovered(hovered) -> c[BdColors.hoverEdge]; else -> null }).padding(horizontal = 5.dp, vertical = 3.dp)) {
            // The placeholder shares the padded box with the editor and is shown only while value
            // is empty; inner() is always composed so the field stays editable.
            if (value.isEmpty()) OreText(placeholder, color = c[BdColors.faint])
            inner()
        }
    })

@Composable
private fun bdTextAreaUpdate(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier,
    minLines: Int,
    maxLines: Int,
    help: (@Composable ColumnScope.() -> Unit)?
) = BdTextArea(value, onValueChange, placeholder, modifier, minLines, maxLines, help)

@Composable
private fun bdChipUpdate(onClick: () -> Unit, modifier: Modifier, enabled: Boolean, active: Boolean, content: @Composable RowScope.() -> Unit) = BdChip(onClick, modifier, enabled, active, content)

/** Records where a segment sits inside its parent so the selection marker can follow it. */
private fun bdSegmentPosition(segments: SnapshotStateMap<Int, BdSegmentBounds>, index: Int, density: Density, position: LayoutCoordinates) {
    // Position and size come in pixels and are stored in dp for animateDpAsState. positionInParent
    // is relative to the segment Layout, which starts at the same padded origin as the highlight
    // overlay.
    val left = density.run { position.positionInParent().x.toDp() }
    val width = density.run { position.size.width.toDp() }
    // Writing to the snapshot map makes the highlight recompose whenever a segment moves or
    // resizes.
    segments[index] = BdSegmentBounds(left, width)
}

@Composable
private fun bdSegmentedUpdate(
    options: List<String>,
    selected: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    fill: Boolean
) = BdSegmented(options, selected, onSelect, modifier, enabled, fill)

@Composable
private fun bdToggleUpdate(checked: Boolean, onCheckedChange: (Boolean) -> Unit, enabled: Boolean) = BdToggle(checked, onCheckedChange, enabled)

@Composable
private fun bdSettingRowUpdate(title: String, description: String?, control: @Composable () -> Unit) = BdSettingRow(title, description, control)

@Composable
private fun bdChoiceSettingUpdate(title: String, description: String?, control: @Composable () -> Unit) = BdChoiceSetting(title, description, control)

@Composable
private fun bdCyclerUpdate(options: List<String>, selected: Int, enabled: Boolean, onSelect: (Int) -> Unit) = BdCycler(options, selected, enabled, onSelect)

private fun bdDropdownWidth(density: Density, width: MutableState<Dp>, size: IntSize) {
    // Converts the measured row width from pixels to dp before storing it.
    setDropdownWidth(width, density.run { size.width.toDp() })
}

/** Closes the menu and reports the pick only when it differs from the current selection. */
private fun bdDropdownItemClick(index: Int, selected: Int, onSelect: (Int) -> Unit, open: MutableState<Boolean>) {
    // The menu closes on every pick, including re-selecting the current item.
    setDropdownOpen(open, false)
    // A re-pick of the selected item is not reported, so callers only hear about real changes.
    if (index != selected) onSelect(index)
}

/**
 * Menu rows of the dropdown popover, one per option.
 */
@Composable
private fun ColumnScope.BdDropdownPopover(
    width: MutableState<Dp>,
    options: List<String>,
    selected: Int,
    onSelect: (Int) -> Unit,
    open: MutableState<Boolean>,
) = Column(
    modifier = Modifier.widthIn(min = (width.value - 12.dp).coerceAtLeast(0.dp)),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    // Each row's click lambda is remembered per index, selection and callback. The minimum width
    // is the row width minus 12dp and never negative, so a 120dp row gives 108dp.
    options.forEachIndexed { index, option ->
        val onClick: () -> Unit = remember(index, selected, onSelect) {
            { bdDropdownItemClick(index, selected, onSelect, open) }
        }
        // Each row gets its label, whether it is the current selection, and its click action.
        BdMenuRow(option, index == selected, onClick)
    }
}

/**
 * Restarts the dropdown on recomposition
 */
@Composable
private fun BdDropdownRecompose(
    options: List<String>,
    selected: Int,
    enabled: Boolean,
    onSelect: (Int) -> Unit,
){
    BdDropdown(options, selected, enabled, onSelect)
}

/**
 * Restarts the scroll column on recomposition
 */
@Composable
private fun BdScrollColumnRecompose(
    modifier: Modifier,
    verticalArrangement: Arrangement.Vertical,
    content: @Composable ColumnScope.() -> Unit,
) = BdScrollColumn(modifier, verticalArrangement, content)

/**
 * Maps a thumb fraction in 0..1 to a first index in 0..maxFirst and scrolls there
 */
private fun BdScrollbarOnFraction(maxFirst: Int, latest: State<(Int) -> Unit>, fraction: Float) {
    // Rounds to the nearest index: with maxFirst 40, a fraction of 0.49 gives 19.6 and scrolls to
    // 20.
    BdScrollbarLatest(latest)((fraction * maxFirst).roundToInt())
}

/**
 * Restarts the item scrollbar on recomposition
 */
@Composable
private fun BdScrollbarRecompose(
    first: Int,
    visible: Int,
    total: Int,
    onScrollTo: (Int) -> Unit,
    modifier: Modifier,
) = BdScrollbar(first, visible, total, onScrollTo, modifier)

private fun BdScrollbarScrollTo(scope: CoroutineScope, state: ScrollState, maximum: Int, offset: Float) {
    // scrollTo suspends, so it runs in the composition's coroutine scope; each tap or drag move
    // launches its own jump.
    scope.launch {
        state.scrollTo((offset * maximum).roundToInt())
    }
}

/**
 * Restarts the scroll state scrollbar on recomposition
 */
@Composable
private fun BdScrollbarStateRecompose(
    state: ScrollState,
    modifier: Modifier,
) = BdScrollbar(state, modifier)

/**
 * Draws the scrollbar knob with its grip lines behind the track.
 */
private fun DrawScope.BdScrollbarTrackDraw(
    canScroll: Boolean,
    position: Float,
    knobSize: Float,
    colors: ColorValues,
) {
    // Nothing is drawn when there is nothing to scroll, leaving only the inset track.
    if (!canScroll) return
    var px = 1.dp.toPx()                 // knob top and grip lines snap to this
    var knobLen = scrollbarKnobOf(knobSize, size.height)     // thumb length
    // Snap the knob top to whole pixels
    var top = ((size.height - knobLen) * position.coerceIn(0f, 1f) / px).roundToInt() * px
    // The knob and grip are drawn in coordinates shifted to the knob top, so the grip offsets
    // below are relative to the knob.
    translate(0f, top) {
        knob(
            Offset.Zero,
            Size(size.width, knobLen),
            colors.get(BdColors.window),
            colors.get(BdColors.bevelLight),
            colors.get(BdColors.bevelDark),
        )
        // Grip
        val g = colors.get(BdColors.outline)
        val gx = px
        val gw = size.width - 2 * px
        val gh = px
        // Grip line spacing
        var dist = 2
        // half is the knob's middle rounded down to whole dp steps: a 13px knob gives 6.
        val half = ((knobLen / px).toInt() / dist) * px
        // i takes −2, 0 and 2, giving three 1dp grip lines at half − 2, half and half + 2 (4, 6
        // and 8px for the example), inset 1dp from each side.
        for (i in -dist..dist step dist)
            drawRect(g, Offset(gx,  half + i * px), Size(gw, gh))
    }
}

/**
 * Restarts the scrollbar track on recomposition
 */
@Composable
private fun BdScrollbarTrackRecompose(
    position: Float,
    canScroll: Boolean,
    onScrollTo: (Float) -> Unit,
    modifier: Modifier,
) = BdScrollbarTrack(position, canScroll, onScrollTo, modifier)

/**
 * Hands a Long edit on to an Int callback
 */
private fun BdNumberEditorIntChange(onValueChange: (Int) -> Unit, value: Long) {
    // Values here are already clamped to a range that came from an IntRange, so toInt keeps them
    // unchanged.
    onValueChange(value.toInt())
}

/**
 * Restarts the number editor on recomposition
 */
@Composable
private fun BdNumberEditorRecompose(value: Int,
    onValueChange: (Int) -> Unit,
    range: IntRange,
    enabled: Boolean,
) = BdNumberEditor(value, onValueChange, range, enabled)

/**
 * Remembers the keyboard modifiers of the latest pointer event for the stepper
 */
private fun AwaitPointerEventScope.BdNumberEditorPointer(pressed: MutableState<PointerKeyboardModifiers>, event: PointerEvent) {
    // Stores the modifiers held at press time; the button's click reads them back on release.
    BdNumberEditorSetPressed(pressed, event.keyboardModifiers)
}

/**
 * Down stepper click: one step down with the remembered keyboard modifiers
 */
private fun BdNumberEditorStepDown(
    pressed: MutableState<PointerKeyboardModifiers>,
    enabled: Boolean,
    value: Long,
    range: LongRange,
    draft: MutableState<String>,
    onValueChange: (Long) -> Unit,
    dirty: MutableState<Boolean>,
) {
    // A minus click steps down by 1, 10 or 100 according to the modifiers stored when it was
    // pressed.
    bdNumberEditorStep(enabled, value, range, draft, onValueChange, dirty, -1, BdNumberEditorPressed(pressed))
}

private fun BdNumberEditorFocusChange(
    focused: MutableState<Boolean>,
    enabled: Boolean,
    value: Long,
    dirty: MutableState<Boolean>,
    draft: MutableState<String>,
    range: LongRange,
    onValueChange: (Long) -> Unit,
    state: FocusState,
) {
    // Commit the draft when focus is lost
    if (focused.value && !state.isFocused) bdNumberEditorCommit(enabled, value, dirty, draft, range, onValueChange)
    // The flag is updated after the commit check, so that check still sees the old focused value
    // and commits only on the focused-to-unfocused transition.
    BdNumberEditorSetFocused(focused, state.isFocused)
}

private fun AwaitPointerEventScope.BdNumberEditorScroll(
    enabled: Boolean,
    value: Long,
    range: LongRange,
    draft: MutableState<String>,
    onValueChange: (Long) -> Unit,
    dirty: MutableState<Boolean>,
    event: PointerEvent,
) {
    // Scrolling up steps up, scrolling down steps down, one step per event
    var scrolled = event.changes.sumOf { it.scrollDelta.y.toDouble() }
    // Wheel deltas of all changes are summed, and a negative sum (wheel up) steps up. Each event
    // moves one step whatever its size, and a zero sum does nothing.
    if (enabled && scrolled != 0.0) {
        bdNumberEditorStep(enabled, value, range, draft, onValueChange, dirty, if (scrolled < 0.0) 1 else -1, event.keyboardModifiers)
        // The scroll changes are marked consumed, so other handlers that respect consumption skip
        // this wheel event.
        event.changes.forEach { it.consume() }
    }
}

// Accepts typed text only when it is an optional leading minus (if the range allows negatives)
// followed by at most `digits` digits; accepted text becomes the draft and marks it dirty.
private fun onDraftChanged(
        range: LongRange,
        digits: Int,
        draft: MutableState<String>,
        dirty: MutableState<Boolean>,
        input: String,
) {
    // A leading minus is kept only when the range allows negatives. With range 0..100, "-5" is
    // checked as a whole, fails the digit test and is rejected.
    val negativeAllowed = range.first < 0
    val sign = if (negativeAllowed && input.startsWith('-')) "-" else ""
    val intPart = if (sign == "-") input.drop(1) else input
    // Over-long input is dropped silently. With range −50..50 (charCount 3), "-123" is rejected
    // because its three digits equal the count, so the check passes, but "1234" has four and
    // fails.
    if (intPart.length > digits) return
    // An empty body is accepted, so "" or "-" become dirty drafts that show as invalid until
    // committed back to the value.
    if (intPart.isEmpty() || intPart.all(Char::isDigit)) {
        setDraft(draft, sign + intPart)
        setDirty(dirty, true)
    }
}

// Steps the value up by one, using the keyboard modifiers held while pressing.
private fun onStepClick(
        pressed: MutableState<PointerKeyboardModifiers>,
        enabled: Boolean,
        value: Long,
        range: LongRange,
        draft: MutableState<String>,
        onValueChange: (Long) -> Unit,
        dirty: MutableState<Boolean>,
): Unit = bdNumberEditorStep(
        enabled, value, range, draft,
        onValueChange, dirty, 1, pressedModifiers(pressed))

private fun bdTextAreaFocused(focused: State<Boolean>): Boolean = focused.value

private fun bdTextAreaHovered(hovered: State<Boolean>): Boolean = hovered.value

/**
 * Closing the menu by writing false removes the popover on the next composition.
 */
private fun setDropdownOpen(open: MutableState<Boolean>, value: Boolean) { open.value = value }

private fun setDropdownWidth(width: MutableState<Dp>, dp: Dp) { width.value = dp }

/**
 * Reads the newest item-scroll callback at the moment of the jump.
 */
private fun BdScrollbarLatest(latest: State<(Int) -> Unit>): (Int) -> Unit = latest.value

private fun BdNumberEditorSetPressed(pressed: MutableState<PointerKeyboardModifiers>, modifiers: PointerKeyboardModifiers) { pressed.value = modifiers }

private fun BdNumberEditorPressed(pressed: MutableState<PointerKeyboardModifiers>): PointerKeyboardModifiers = pressed.value

private fun BdNumberEditorSetFocused(focused: MutableState<Boolean>, value: Boolean) { focused.value = value }

private fun setDraft(draft: MutableState<String>, value: String) { draft.value = value }

private fun setDirty(dirty: MutableState<Boolean>, value: Boolean) { dirty.value = value }

private fun pressedModifiers(pressed: MutableState<PointerKeyboardModifiers>): PointerKeyboardModifiers = pressed.value
