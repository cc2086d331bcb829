// Stand-in for Minecraft's BucketItem: a bucket holding a fluid.
package net.minecraft.world.item;

import net.minecraft.world.level.material.Fluid;

/**
 * No use here: unlike Minecraft, using it picks up or places no fluid.
 */
public class BucketItem extends Item {
    public final Fluid content;

    public BucketItem(Fluid content, Properties properties) {
        super(properties);
        this.content = content;
    }
}
