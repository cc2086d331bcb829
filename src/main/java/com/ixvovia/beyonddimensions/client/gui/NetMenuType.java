/*
 * Names three storage-network menu kinds: plain, crafting and crafting terminal.
 */
package com.ixvovia.beyonddimensions.client.gui;

public enum NetMenuType {
    NET_MENU,
    NET_CRAFT_MENU,
    NET_CRAFT_TERMINAL
}
