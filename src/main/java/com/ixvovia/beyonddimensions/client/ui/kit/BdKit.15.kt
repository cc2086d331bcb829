package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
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
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import kotlinx.coroutines.delay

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
  val draft = remember { mutableStateOf(value.toString()) }
  // 是否有尚未提交的本地编辑。聚焦且有未提交编辑时，外部数值回写不覆盖用户输入。
  val dirty = remember { mutableStateOf(false) }
  // 输入框是否有焦点（同时决定边框高亮）。
  val focused = remember { mutableStateOf(false) }
  // 最近一次在按钮上按下时的键盘修饰键，供按钮步进使用。
  val pressed = remember { mutableStateOf(PointerKeyboardModifiers()) }

  // 外部 value 或 enabled 变化 → 除非聚焦且有未提交编辑（且仍启用），否则由外部值接管草稿。
  LaunchedEffect(value, enabled) {
    // Reset only when unfocused, clean or disabled, so an outside update never overwrites text the
    // user is still typing.
    if (!focused.value || !dirty.value || !enabled) {
      draft.value = value.toString()
      dirty.value = false
    }
  }

  // 每次草稿变化都重启本协程，只有停顿满 800ms 才走到 commit——等同防抖，连续输入只提交一次。
  LaunchedEffect(draft.value, dirty.value) {
    // Keyed on draft and dirty, so each keystroke cancels the pending delay and only an 800 ms
    // pause reaches commit; a clean draft schedules nothing.
    if (!dirty.value) return@LaunchedEffect
    delay(800L)
    bdNumberEditorCommit(enabled, value, dirty, draft, range, onValueChange)
  }

  // Flagged only while dirty, so a committed value never shows the danger edge.
  val invalid = dirty.value.let {
    if (!it) false else {
      val n = bdNumberEditorParse(draft.value)
      n == null || n !in range
    }
  }
  // Length counts a minus sign too: range -50..1000 gives max(3, 4) = 4, and the field is min(4,
  // 10) * 6 + 6 = 30 dp wide.
  val charCount = maxOf(range.first.toString().length, range.last.toString().length)

  // 在按钮上按下时记录修饰键，点击步进时据此决定步长。
  val notePress = Modifier.onPointerEvent(PointerEventType.Press, PointerEventPass.Initial) {
    // The Initial pass records modifiers on press, before the button sees it, so the later click
    // steps with the keys held at that press.
    pressed.value = it.keyboardModifiers
  }

  Row(
    modifier = Modifier
      .height(15.dp)
      .bdInset(
        colors,
        edge = if (invalid) colors[BdColors.Danger] else if (focused.value) colors[BdColors.ActiveEdge] else null,
      )
      .padding(1.dp)
      .alpha(if (enabled) 1f else 0.55f),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Bounds use the committed value, not the draft.
    BdGlyphButton(
      icon = BdIcons.Minus,
      contentDescription = null,
      modifier = notePress,
      enabled = enabled && value > range.first,
      onClick = { bdNumberEditorStep(enabled, value, range, draft, onValueChange, dirty, -1, pressed.value) },
      size = 13.dp,
    )
    BasicTextField(
      value = draft.value,
      onValueChange = {
        // 只保留数字字符；空串也允许。长度上限随两端位数给。
        val cleaned = it.filter(Char::isDigit)
        if (cleaned.length <= charCount) {
          // Input longer than charCount is dropped whole and the previous draft stays.
          draft.value = cleaned
          dirty.value = true
        }
      },
      enabled = enabled,
      singleLine = true,
      textStyle = Bd.body.copy(
        color = colors[BdColors.Text],
        textAlign = TextAlign.Center,
      ),
      cursorBrush = SolidColor(colors[BdColors.Accent]),
      modifier = Modifier
        .width((minOf(charCount, 10) * 6 + 6).dp)
        .onFocusChanged {
          val nowFocused = it.isFocused
          focused.value = nowFocused
          if (!nowFocused) {
            // 失焦：立即提交暂存。
            bdNumberEditorCommit(enabled, value, dirty, draft, range, onValueChange)
          }
        }
        .onPreviewKeyEvent { event ->
          if (enabled && event.type == KeyEventType.KeyDown) {
            when (event.key) {
              Key.Enter, Key.NumPadEnter -> {
                bdNumberEditorCommit(enabled, value, dirty, draft, range, onValueChange)
                // Commit first while still focused; the blur caused by clearFocus then reaches
                // onFocusChanged and calls commit again.
                focusManager.clearFocus()
                true
              }
              Key.Escape -> {
                // Draft and dirty are restored before clearFocus so the following blur finds no
                // pending edit to send.
                draft.value = value.toString()
                dirty.value = false
                focusManager.clearFocus()
                true
              }
              Key.DirectionUp, Key.DirectionDown -> {
                bdNumberEditorStep(
                  enabled, value, range, draft, onValueChange, dirty,
                  if (event.key == Key.DirectionUp) 1 else -1,
                  PointerKeyboardModifiers(
                    isCtrlPressed = event.isCtrlPressed,
                    isMetaPressed = event.isMetaPressed,
                    isShiftPressed = event.isShiftPressed,
                  ),
                )
                // Consuming the arrow keys keeps them from moving the caret.
                true
              }
              else -> false
            }
          } else {
            // Key-up events and all keys while disabled fall through to the text field.
            false
          }
        }
        .onPointerEvent(PointerEventType.Scroll) { event ->
          val delta = event.changes.firstOrNull()?.scrollDelta?.y ?: 0f
          // Negative y scroll steps up, positive steps down.
          if (delta != 0f) {
            bdNumberEditorStep(
              enabled, value, range, draft, onValueChange, dirty,
              if (delta < 0f) 1 else -1,
              event.keyboardModifiers,
            )
          }
        },
    )
    BdGlyphButton(
      icon = BdIcons.Plus,
      contentDescription = null,
      modifier = notePress,
      enabled = enabled && value < range.last,
      onClick = { bdNumberEditorStep(enabled, value, range, draft, onValueChange, dirty, 1, pressed.value) },
      size = 13.dp,
    )
  }
}
