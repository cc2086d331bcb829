package com.ixvovia.beyonddimensions.common.item;

import net.minecraft.world.item.Item;

/**
 * The experience exchanger; menus take it as the experience fluid.
 */
public class XpExchangeItem extends Item {
    public XpExchangeItem(Properties properties) {
        super(properties);
    }
}
