// Stand-in for Minecraft's HitResult: what a player's look hits.
package net.minecraft.world.phys;

public abstract class HitResult {
    public abstract Type getType();

    public enum Type {
        MISS,
        BLOCK
    }
}
