/*
 * The single key for "nothing", used as the key of every empty result. It matches only itself, has
 * no tags or game object, and its kind sends and saves no data. Its renderer draws neither an icon
 * nor a count.
 */
package com.ixvovia.beyonddimensions.api.storage.key.impl;

import com.ixvovia.beyonddimensions.api.ids.BDConstants;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.StackKeyRender;
import com.ixvovia.beyonddimensions.api.storage.key.StackKeyType;

import java.util.stream.Stream;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * The key of nothing.
 */
public final class EmptyStackKey implements IStackKey<Void> {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(BDConstants.MODID, "empty");
    public static final EmptyStackKey INSTANCE = new EmptyStackKey();
    /**
     * No game object converts to this key; the stream codec writes no bytes and always decodes to
     * INSTANCE, and saving writes an empty compound that load ignores.
     */
    public static final StackKeyType<Void, EmptyStackKey> TYPE = new StackKeyType<>(ID, v -> null,
            StreamCodec.unit(INSTANCE), (k, p) -> new CompoundTag(), (p, t) -> INSTANCE);

    private static final StackKeyRender RENDER = new StackKeyRender() {
        @Override
        public String getCountText(long amount) {
            return "";
        }

        @Override
        public Component getDisplayName(IStackKey<?> key) {
            return Component.empty();
        }

        @Override
        public void render(GuiGraphics graphics, IStackKey<?> key, int x, int y) {
        }

        // Overridden so the default count drawing, with its font lookup, is skipped entirely.
        @Override
        public void renderAmount(GuiGraphics graphics, long amount, int x, int y) {
        }
    };

    /**
     * Private so INSTANCE is the only instance, which lets isSame compare by identity.
     */
    private EmptyStackKey() {
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean isSame(IStackKey<?> other) {
        // Identity suffices because only one instance exists.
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
    public Void toStack(long amount) {
        return null;
    }

    @Override
    public StackKeyRender getRender() {
        return RENDER;
    }

    @Override
    public String toString() {
        return "empty";
    }
}
