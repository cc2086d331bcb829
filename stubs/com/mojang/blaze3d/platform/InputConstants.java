// Stand-in for Mojang's InputConstants: the keyboard's key codes (GLFW's values), the ones the mod binds.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_G = 71;
    public static final int KEY_H = 72;
    public static final int KEY_M = 77;
    public static final int KEY_N = 78;
    public static final int KEY_O = 79;
    public static final int KEY_P = 80;

    private InputConstants() {
    }
}
