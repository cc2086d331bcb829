package com.ixvovia.beyonddimensions.api.storage.key.impl;

import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.StackKeyRender;
import com.ixvovia.beyonddimensions.util.StringFormat;

import java.util.stream.Stream;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;

/**
 * A resource with one key for all of it (energy, source, souls): its game object is an amount, it has no components
 * or tags, it is named {@code ui.<namespace>.<path>} of its id and drawn as a square of its colour.
 */
public interface AmountStackKey extends IStackKey<Long>, StackKeyRender {
    /** The colour of its square. */
    int color();

    @Override
    default boolean isEmpty() {
        return false;
    }

    @Override
    default boolean isSame(IStackKey<?> other) {
        // There is one instance per kind, so identity is the match, and loose and exact matches
        // agree.
        return other == this;
    }

    @Override
    default boolean isSameTypeSameComponents(IStackKey<?> other) {
        return other == this;
    }

    @Override
    default Stream<TagKey<?>> getTags() {
        return Stream.empty();
    }

    @Override
    default Long toStack(long amount) {
        // The game object is the amount itself.
        return amount;
    }

    @Override
    default StackKeyRender getRender() {
        return this;
    }

    @Override
    default String getCountText(long amount) {
        return StringFormat.formatCompact(amount);
    }

    @Override
    default Component getDisplayName(IStackKey<?> key) {
        // An id "ns:path" gives the translation key "ui.ns.path".
        return Component.translatable("ui." + getTypeId().getNamespace() + "." + getTypeId().getPath());
    }

    @Override
    default void render(GuiGraphics graphics, IStackKey<?> key, int x, int y) {
        // color() is drawn as ARGB, so it must carry its alpha byte.
        graphics.fill(x, y, x + 16, y + 16, color());
    }
}
