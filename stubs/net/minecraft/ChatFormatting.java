// Stand-in for Minecraft's ChatFormatting: the text colours and styles of chat and tooltips.
package net.minecraft;

/**
 * Names only; Minecraft's entries also carry codes and colours.
 */
public enum ChatFormatting {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE, BOLD, ITALIC, RESET
}
