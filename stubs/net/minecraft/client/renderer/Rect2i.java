// Stand-in for Minecraft's Rect2i: an integer rectangle on the screen (position and size).
package net.minecraft.client.renderer;

/**
 * A record here, so x() and width() replace Minecraft's getX() and getWidth().
 */
public record Rect2i(int x, int y, int width, int height) {
}
