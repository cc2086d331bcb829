// Stand-in for Minecraft's FeatureFlagSet: the optional game features a part of the game is enabled for. The host has
// no optional features, so a set holds none.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {
    }
}
