/*
 * Declares every menu type on one deferred register, each through IMenuTypeExtension.create, whose
 * factory gets the container id, the player inventory and the buffer sent on opening. Most types
 * pass a menu constructor of that shape directly. The net and craft menus use lambdas that ignore
 * the buffer and give the menu its own type, read back from the very holder being declared.
 * Nothing is created until register(IEventBus) attaches the register to the mod bus and the menu
 * registry fills.
 */
package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.api.ids.BDConstants;
import com.ixvovia.beyonddimensions.common.menu.DimensionsCraftMenu;
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu;
import com.ixvovia.beyonddimensions.common.menu.NetControlMenu;
import com.ixvovia.beyonddimensions.common.menu.NetFeederMenu;
import com.ixvovia.beyonddimensions.common.menu.NetFurnaceMenu;
import com.ixvovia.beyonddimensions.common.menu.NetHopperMenu;
import com.ixvovia.beyonddimensions.common.menu.NetMagnetMenu;
import com.ixvovia.beyonddimensions.common.menu.NetPumpMenu;
import com.ixvovia.beyonddimensions.common.menu.NetRestockerMenu;
import com.ixvovia.beyonddimensions.common.menu.NetEnergyMenu;
import com.ixvovia.beyonddimensions.common.menu.NetInterfaceBaseMenu;
import com.ixvovia.beyonddimensions.common.menu.NetStockEmitterMenu;
import com.ixvovia.beyonddimensions.common.menu.PrimaryNetSwitcherMenu;
import com.ixvovia.beyonddimensions.common.menu.XpExchangeMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's menu types; each client menu is built from the data the server writes when it opens the menu.
 */
public final class BDMenus {
    /**
     * Declared first, since every holder below is registered into it during static initialisation.
     */
    public static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(Registries.MENU, BDConstants.MODID);

    /**
     * The constructor reference must take the container id, the inventory and the opening buffer,
     * the factory shape create expects.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<NetStockEmitterMenu>> Net_Stock_Emitter_Menu =
            MENU_TYPES.register("net_stock_emitter_menu", () -> IMenuTypeExtension.create(NetStockEmitterMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<NetMagnetMenu>> Net_Magnet_Menu =
            MENU_TYPES.register("net_magnet_menu", () -> IMenuTypeExtension.create(NetMagnetMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<NetFeederMenu>> Net_Feeder_Menu =
            MENU_TYPES.register("net_feeder_menu", () -> IMenuTypeExtension.create(NetFeederMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<NetRestockerMenu>> Net_Restocker_Menu =
            MENU_TYPES.register("net_restocker_menu", () -> IMenuTypeExtension.create(NetRestockerMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<XpExchangeMenu>> Xp_Exchange_Menu =
            MENU_TYPES.register("xp_exchange_menu", () -> IMenuTypeExtension.create(XpExchangeMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<NetControlMenu>> Net_Control_Menu =
            MENU_TYPES.register("net_control_menu", () -> IMenuTypeExtension.create(NetControlMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<PrimaryNetSwitcherMenu>> Primary_Net_Switcher_Menu =
            MENU_TYPES.register("primary_net_switcher_menu", () -> IMenuTypeExtension.create(PrimaryNetSwitcherMenu::new));
    /**
     * The lambda reads Dimensions_Net_Menu inside that field's own initialiser; this works because
     * it only runs when a menu is made, long after the field is set and the type registered.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<DimensionsNetMenu>> Dimensions_Net_Menu = MENU_TYPES.register("dimensions_net_menu",
            () -> IMenuTypeExtension.create((id, inventory, data) -> new DimensionsNetMenu(BDMenus.Dimensions_Net_Menu.get(), id, inventory)));
    /**
     * Craft menus are built here and under the terminal type below from one class, each handing
     * over its own type so the menu is tied to the type it was opened with.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<DimensionsCraftMenu>> Dimensions_Craft_Menu = MENU_TYPES.register("dimensions_craft_menu",
            () -> IMenuTypeExtension.create((id, inventory, data) -> new DimensionsCraftMenu(BDMenus.Dimensions_Craft_Menu.get(), id, inventory)));
    /**
     * Same menu class as Dimensions_Craft_Menu but a separately registered type, so opening
     * through a terminal can be told apart by type.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<DimensionsCraftMenu>> Dimensions_Craft_Menu_Terminal = MENU_TYPES.register(
            "dimensions_craft_menu_terminal", () -> IMenuTypeExtension.create(
                    (id, inventory, data) -> new DimensionsCraftMenu(BDMenus.Dimensions_Craft_Menu_Terminal.get(), id, inventory)));

    /**
     * Like the machine menus above, this one takes the opening buffer through its constructor.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<NetFurnaceMenu>> Net_Furnace_Menu =
            MENU_TYPES.register("net_furnace_menu", () -> IMenuTypeExtension.create(NetFurnaceMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<NetHopperMenu>> Net_Hopper_Menu =
            MENU_TYPES.register("net_hopper_menu", () -> IMenuTypeExtension.create(NetHopperMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<NetPumpMenu>> Net_Pump_Menu =
            MENU_TYPES.register("net_pump_menu", () -> IMenuTypeExtension.create(NetPumpMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<NetInterfaceBaseMenu>> Net_Interface_Menu =
            MENU_TYPES.register("net_interface_menu", () -> IMenuTypeExtension.create(NetInterfaceBaseMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<NetEnergyMenu>> Net_Energy_Menu =
            MENU_TYPES.register("net_energy_menu", () -> IMenuTypeExtension.create(NetEnergyMenu::new));

    private BDMenus() {
    }

    /**
     * Must run with the mod bus before the menu registry fills; until then no holder in this class
     * resolves.
     */
    public static void register(IEventBus modBus) {
        MENU_TYPES.register(modBus);
    }
}
