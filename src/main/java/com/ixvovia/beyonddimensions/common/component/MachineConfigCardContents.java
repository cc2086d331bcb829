/*
 * Holds a machine type id and a configuration tag for a config card, with a codec for saved data
 * and a stream codec for network sync. Both codecs build values through the canonical constructor,
 * so decoded tags get the same defensive copy as tags from callers.
 */
package com.ixvovia.beyonddimensions.common.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public record MachineConfigCardContents(ResourceLocation machineType, CompoundTag config) {

    /**
     * The saved form is a map with keys "machine" and "config"; both use fieldOf, so decoding
     * fails when either key is absent.
     */
    public static final Codec<MachineConfigCardContents> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("machine").forGetter(MachineConfigCardContents::machineType),
            CompoundTag.CODEC.fieldOf("config").forGetter(MachineConfigCardContents::config)
    ).apply(instance, MachineConfigCardContents::new));

    public static final StreamCodec<ByteBuf, MachineConfigCardContents> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, MachineConfigCardContents::machineType,
            ByteBufCodecs.COMPOUND_TAG, MachineConfigCardContents::config,
            MachineConfigCardContents::new
    );

    public MachineConfigCardContents {
        // Copying here means a caller that keeps editing its own tag afterward cannot change this
        // card's stored contents.
        config = config.copy();
    }

    /** Returns a copy so the stored config cannot be changed from outside. */
    @Override
    public CompoundTag config() {
        return config.copy();
    }

    /** Null when the card's machine type is not registered. */
    public @Nullable MachineType type() {
        return BDRegistries.MACHINE_TYPES.get(machineType);
    }
}
