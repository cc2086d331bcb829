package com.ixvovia.beyonddimensions.common.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;

/**
 * BD tags. {@link #C_EXPERIENCE} is the common {@code c:experience} fluid tag.
 */
public class BDTags {
    /**
     * The shared "c" namespace lets fluids tagged by any mod count as experience.
     */
    public static final TagKey<Fluid> C_EXPERIENCE = TagKey.create(
            Registries.FLUID, ResourceLocation.fromNamespaceAndPath("c", "experience"));
}
