package com.ixvovia.beyonddimensions.api.storage.key.impl;

import com.ixvovia.beyonddimensions.api.ids.BDConstants;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.StackKeyRender;
import com.ixvovia.beyonddimensions.api.storage.key.StackKeyType;
import com.ixvovia.beyonddimensions.util.StringFormat;

import java.util.stream.Stream;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Energy: one key for all of it; its game object is an amount.
 */
public final class EnergyStackKey implements IStackKey<Long> {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(BDConstants.MODID, "energy");
    public static final EnergyStackKey INSTANCE = new EnergyStackKey();
    public static final StackKeyType<Long, EnergyStackKey> TYPE = new StackKeyType<>(ID,
            amount -> amount > 0 ? new KeyAmount(INSTANCE, amount) : null,
            StreamCodec.unit(INSTANCE), (k, p) -> new CompoundTag(), (p, t) -> INSTANCE);

    private static final int COLOR = 0xFFE02020;

    private static final StackKeyRender RENDER = new StackKeyRender() {
        @Override
        public String getCountText(long amount) {
            return StringFormat.formatCompact(amount);
        }

        @Override
        public Component getDisplayName(IStackKey<?> key) {
            return Component.translatable("ui.beyonddimensions.energy");
        }

        @Override
        public void render(GuiGraphics graphics, IStackKey<?> key, int x, int y) {
            graphics.fill(x, y, x + 16, y + 16, COLOR);
        }
    };

    private EnergyStackKey() {
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isSame(IStackKey<?> other) {
        return other == this;
    }

    @Override
    public boolean isSameTypeSameComponents(IStackKey<?> other) {
        return other == this;
    }

    @Override
    public ResourceLocation getTypeId() {
        return ID;
    }

    @Override
    public Stream<TagKey<?>> getTags() {
        return Stream.empty();
    }

    @Override
    public Long toStack(long amount) {
        return amount;
    }

    @Override
    public StackKeyRender getRender() {
        return RENDER;
    }

    @Override
    public String toString() {
        return ID.toString();
    }
}
