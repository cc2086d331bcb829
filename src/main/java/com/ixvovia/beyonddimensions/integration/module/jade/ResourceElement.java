/*
 * Renders one key and amount pair inside a Jade tooltip. Full-size elements take an 18 by 18 slot
 * and draw the amount over the icon. Small ones draw the icon at half scale for the named-row
 * layout, where the amount appears as text instead. amountText and name supply the strings that
 * DeviceContentsComponent uses to line up those rows.
 */
package com.ixvovia.beyonddimensions.integration.module.jade;

import com.mojang.blaze3d.vertex.PoseStack;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec2;

import snownee.jade.api.ui.Element;
import snownee.jade.api.ui.IDisplayHelper;
import snownee.jade.api.ui.IElement;

final class ResourceElement extends Element {
    private static final Vec2 SIZE = new Vec2(18, 18);
    private static final Vec2 SMALL_SIZE = new Vec2(10, 9);

    private final KeyAmount stack;
    private final boolean small;

    private ResourceElement(KeyAmount stack, boolean small) {
        this.stack = stack;
        this.small = small;
    }

    static IElement of(KeyAmount stack) {
        return new ResourceElement(stack, false);
    }

    /**
     * Moves the small icon up by one pixel to sit level with the text beside it. Clearing the
     * message keeps it out of narration, since the text element after it already reads out the
     * amount and name.
     */
    static IElement small(KeyAmount stack) {
        return new ResourceElement(stack, true)
                .translate(new Vec2(0, -1))
                .message(null);
    }

    static String amountText(KeyAmount stack) {
        return stack.key().getRender().getCountText(stack.amount());
    }

    /**
     * Item keys use the stack's hover name, so renamed items show their custom name. Every other
     * key asks its renderer.
     */
    static Component name(IStackKey<?> key) {
        if (key instanceof ItemStackKey item) {
            return item.getReadOnlyStack().getHoverName();
        }
        return key.getRender().getDisplayName(key);
    }

    @Override
    public Vec2 getSize() {
        return small ? SMALL_SIZE : SIZE;
    }

    @Override
    public void render(GuiGraphics guiGraphics, float x, float y, float maxX, float maxY) {
        // Skips drawing while the tooltip is mostly faded.
        if (IDisplayHelper.get().opacity() < 0.5f) return;
        var key = stack.key();

        PoseStack poseStack = guiGraphics.pose();
        poseStack.pushPose();
        poseStack.translate(x + 1, y + 1, 0);
        // The one-pixel offset comes before the half scale, so the padding stays one real pixel
        // and is not halved.
        if (small) poseStack.scale(0.5f, 0.5f, 0.5f);
        key.getRender().render(guiGraphics, key, 0, 0);
        // Only full-size icons draw an amount overlay, and a count of exactly 1 is left off.
        if (!small && stack.amount() != 1) {
            key.getRender().renderAmount(guiGraphics, stack.amount(), 0, 0);
        }
        poseStack.popPose();
    }

    @Override
    public String getMessage() {
        // Narration text, such as "64 Stone" for an item stack.
        return "%s %s".formatted(stack.amount(), name(stack.key()).getString());
    }
}
