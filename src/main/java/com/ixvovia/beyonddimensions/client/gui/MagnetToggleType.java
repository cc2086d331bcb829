package com.ixvovia.beyonddimensions.client.gui;

/**
 * Selects which resources the magnet collects: items and fluids, items only, or fluids only.
 */
public enum MagnetToggleType {
    ALL,    // 全部（物品+流体）
    ITEM,   // 仅物品
    FLUID   // 仅流体
}
