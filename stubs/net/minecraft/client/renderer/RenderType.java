// Stand-in for Minecraft's RenderType: how a batch of vertices is drawn.
package net.minecraft.client.renderer;

public record RenderType(String name) {
    private static final RenderType LINES = new RenderType("lines");

    public static RenderType lines() {
        return LINES;
    }
}
