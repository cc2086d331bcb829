/*
 * Declares the queries and actions a menu must provide to support crafting: slot checks, batched
 * crafting steps and clearing the grid.
 */
package com.ixvovia.beyonddimensions.common.menu.ability;

/**
 * 支持合成的菜单契约。
 */
public interface CraftableMenu {

    boolean isCraftResultSlot(int id);

    boolean isCraftGridSlot(int id);

    /** 以批处理方式运行合成步骤。 */
    void craftBatch(Runnable step);

    /** 清空合成网格。 */
    void clearCraftGrid();
}
