// Stand-in for Minecraft's Font: the game's text font, every glyph 6 pixels wide here (5 and a pixel of spacing).
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        // Every character is 6 wide here; Minecraft measures each glyph.
        return text.length() * 6;
    }
}
