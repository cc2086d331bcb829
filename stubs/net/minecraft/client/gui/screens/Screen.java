// Stand-in for Minecraft's Screen: what the client shows over the world; closing a menu's screen closes the menu.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private static boolean shiftDown;
    private static boolean controlDown;
    protected final Component title;
    protected Minecraft minecraft;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Opened with the window's size. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
    }

    /** Closed by the player: a menu's screen closes its menu (both sides), any other screen just goes. */
    public void onClose() {
        if (this instanceof MenuAccess<?> && minecraft.player != null) {
            minecraft.player.closeContainer();
        } else {
            minecraft.setScreen(null);
        }
    }

    /** Called when the screen stops being the current one. */
    public void removed() {
    }

    /** Host: which of Shift and Ctrl the run holds down. */
    public static void setModifiers(boolean shift, boolean control) {
        shiftDown = shift;
        controlDown = control;
    }

    /**
     * Both read only setModifiers' flags; Minecraft reads the window's keys, counting Cmd as Ctrl
     * on macOS.
     */
    public static boolean hasShiftDown() {
        return shiftDown;
    }

    public static boolean hasControlDown() {
        return controlDown;
    }
}
