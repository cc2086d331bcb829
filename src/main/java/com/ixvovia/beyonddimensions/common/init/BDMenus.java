package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.api.ids.BDConstants;
import com.ixvovia.beyonddimensions.common.menu.NetEnergyMenu;
import com.ixvovia.beyonddimensions.common.menu.NetFurnaceMenu;
import com.ixvovia.beyonddimensions.common.menu.NetInterfaceBaseMenu;
import com.ixvovia.beyonddimensions.common.menu.NetStockEmitterMenu;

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
    public static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(Registries.MENU, BDConstants.MODID);

    public static final DeferredHolder<MenuType<?>, MenuType<NetStockEmitterMenu>> Net_Stock_Emitter_Menu =
            MENU_TYPES.register("net_stock_emitter_menu", () -> IMenuTypeExtension.create(NetStockEmitterMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<NetInterfaceBaseMenu>> Net_Interface_Menu =
            MENU_TYPES.register("net_interface_menu", () -> IMenuTypeExtension.create(NetInterfaceBaseMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<NetEnergyMenu>> Net_Energy_Menu =
            MENU_TYPES.register("net_energy_menu", () -> IMenuTypeExtension.create(NetEnergyMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<NetFurnaceMenu>> Net_Furnace_Menu =
            MENU_TYPES.register("net_furnace_menu", () -> IMenuTypeExtension.create(NetFurnaceMenu::new));

    private BDMenus() {
    }

    public static void register(IEventBus modBus) {
        MENU_TYPES.register(modBus);
    }
}
