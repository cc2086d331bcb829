/*
 * Draws the device contents that DeviceContentsProvider sent from the server. It decodes the list
 * of key and amount pairs, then lays them out with the same item storage settings Jade uses for
 * its own storage view. A short list gets one row per entry, with the icon, the amount and the
 * name. A longer list is packed as a grid of full-size icons.
 */
package com.ixvovia.beyonddimensions.integration.module.jade;

import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.JadeIds;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IDisplayHelper;
import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.IElementHelper;
import snownee.jade.api.ui.ScreenDirection;

public enum DeviceContentsComponent implements IBlockComponentProvider {
    INSTANCE;

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        Tag tag = accessor.getServerData().get(DeviceContentsProvider.UID.toString());
        // If the provider found nothing to store, it wrote no tag, and the tooltip gets no
        // contents section.
        if (tag == null) return;
        List<KeyAmount> stacks = accessor.decodeFromNbt(DeviceContentsProvider.CODEC, tag).orElse(List.of());

        // Caps the shown entries at the detailed limit while the details key is held, or at the
        // normal limit otherwise. Entries past the cap are dropped.
        int rest = Math.min(stacks.size(), config.getInt(accessor.showDetails() ? JadeIds.UNIVERSAL_ITEM_STORAGE_DETAILED_AMOUNT : JadeIds.UNIVERSAL_ITEM_STORAGE_NORMAL_AMOUNT));
        // With a name threshold of 4, three stacks show names one per row, while four stacks fall
        // back to the icon grid.
        boolean showName = stacks.size() < config.getInt(JadeIds.UNIVERSAL_ITEM_STORAGE_SHOW_NAME_AMOUNT);
        int lineItems = showName ? 1 : config.getInt(JadeIds.UNIVERSAL_ITEM_STORAGE_ITEMS_PER_LINE);

        Font font = Minecraft.getInstance().font;
        int amountWidth = 0;
        // The widest amount text among the shown entries sets a column width, so each name starts
        // at the same x after padding.
        if (showName) {
            for (int i = 0; i < rest; i++) {
                amountWidth = Math.max(amountWidth, font.width(ResourceElement.amountText(stacks.get(i))));
            }
        }

        IElementHelper helper = IElementHelper.get();
        var line = new ArrayList<IElement>();
        int i = 0;
        for (int item = 0; item < rest; item++) {
            // A row is flushed once it holds lineItems elements. With 5 entries and 2 per line,
            // this gives rows of 2, 2 and 1. Setting the flushed row's bottom margin to 0 packs
            // the rows tightly.
            if (i == lineItems) {
                tooltip.add(line);
                tooltip.setLineMargin(-1, ScreenDirection.DOWN, 0);
                line = new ArrayList<>();
                i = 0;
            }
            var stack = stacks.get(item);
            if (showName) {
                var amount = ResourceElement.amountText(stack);
                line.add(ResourceElement.small(stack));
                int width = font.width(amount);
                if (width < amountWidth)
                    line.add(helper.spacer(amountWidth - width, 0));
                var name = IDisplayHelper.get().stripColor(ResourceElement.name(stack.key()));
                line.add(helper.text(Component.literal(amount + "× ").append(name)).message(null));
            } else {
                line.add(ResourceElement.of(stack));
            }
            i++;
        }
        // Adds the last partial row. The line is empty only when rest is 0.
        if (!line.isEmpty()) {
            tooltip.add(line);
        }
    }

    @Override
    public ResourceLocation getUid() {
        return DeviceContentsProvider.UID;
    }

    @Override
    public int getDefaultPriority() {
        return 1000;
    }
}
