package com.ixvovia.beyonddimensions.integration.module.ifs.storage;

import com.ixvovia.beyonddimensions.api.ids.BDConstants;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.StackKeyRender;
import com.ixvovia.beyonddimensions.util.StringFormat;

import java.util.stream.Stream;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Warden souls: one key for all of them (an amount), drawn by itself.
 */
public enum WardenSoulStackKey implements IStackKey<Long>, StackKeyRender {
    INSTANCE;

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(BDConstants.MODID, "warden_soul");

    @Override
    public String getCountText(long amount) {
        return StringFormat.formatCompact(amount);
    }

    @Override
    public Component getDisplayName(IStackKey<?> key) {
        return Component.translatable("ui.beyonddimensions.warden_soul");
    }

    @Override
    public void render(GuiGraphics graphics, IStackKey<?> key, int x, int y) {
        graphics.fill(x, y, x + 16, y + 16, 0xFF20A0A0);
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
        return this;
    }

    @Override
    public String toString() {
        return ID.toString();
    }
}
