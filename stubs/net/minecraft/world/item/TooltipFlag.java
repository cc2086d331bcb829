// Stand-in for Minecraft's TooltipFlag: whether a tooltip shows its advanced lines.
package net.minecraft.world.item;

public interface TooltipFlag {
    /**
     * Unlike Minecraft's, it has no ADVANCED flag or isCreative.
     */
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
