/*
 * Binds each mod menu type to the client screen opened for it, when NeoForge fires the
 * register-menu-screens event on the client. Each factory is a lambda that passes the menu, player
 * inventory and title straight to a screen constructor. The net, craft and craft-terminal menus
 * all share StorageScreen, while every other menu has its own screen class.
 */
package com.ixvovia.beyonddimensions.client.init;

import com.ixvovia.beyonddimensions.client.ui.machine.EnergyScreen;
import com.ixvovia.beyonddimensions.client.ui.machine.FeederScreen;
import com.ixvovia.beyonddimensions.client.ui.machine.FurnaceScreen;
import com.ixvovia.beyonddimensions.client.ui.machine.HopperScreen;
import com.ixvovia.beyonddimensions.client.ui.machine.MagnetScreen;
import com.ixvovia.beyonddimensions.client.ui.machine.PumpScreen;
import com.ixvovia.beyonddimensions.client.ui.machine.RestockerScreen;
import com.ixvovia.beyonddimensions.client.ui.machine.StockEmitterScreen;
import com.ixvovia.beyonddimensions.client.ui.machine.XpExchangeScreen;
import com.ixvovia.beyonddimensions.client.ui.network.NetControlScreen;
import com.ixvovia.beyonddimensions.client.ui.network.PrimaryNetScreen;
import com.ixvovia.beyonddimensions.client.ui.storage.InterfaceScreen;
import com.ixvovia.beyonddimensions.client.ui.storage.StorageScreen;
import com.ixvovia.beyonddimensions.common.init.BDMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "beyonddimensions", value = Dist.CLIENT)
public class BDScreens {
    /**
     * The method must stay static because EventBusSubscriber registers the class's static handlers
     * rather than an instance.
     */
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // A menu type left out of this method has no screen factory on the client, so each new
        // menu needs its own entry here.
        event.register(
            BDMenus.Dimensions_Net_Menu.get(),
            (menu, inventory, title) -> new StorageScreen(menu, inventory, title)
        );
        // 三种菜单共用同一个 StorageScreen。
        event.register(
            BDMenus.Dimensions_Craft_Menu.get(),
            (menu, inventory, title) -> new StorageScreen(menu, inventory, title)
        );
        // The crafting terminal menu is also shown with StorageScreen.
        event.register(
            BDMenus.Dimensions_Craft_Menu_Terminal.get(),
            (menu, inventory, title) -> new StorageScreen(menu, inventory, title)
        );
        // The menu's generic type must match the screen constructor's, so pairing a menu with the
        // wrong screen fails to compile here rather than at runtime.
        event.register(
            BDMenus.Net_Interface_Menu.get(),
            (menu, inventory, title) -> new InterfaceScreen(menu, inventory, title)
        );
        // Each machine menu below, from energy through XP exchange, pairs with the screen class of
        // the same name.
        event.register(
                BDMenus.Net_Energy_Menu.get(),
                (menu, inventory, title) -> new EnergyScreen(menu, inventory, title)
        );
        event.register(
                BDMenus.Net_Pump_Menu.get(),
                (menu, inventory, title) -> new PumpScreen(menu, inventory, title)
        );
        event.register(
            BDMenus.Net_Hopper_Menu.get(),
            (menu, inventory, title) -> new HopperScreen(menu, inventory, title)
        );
        event.register(
            BDMenus.Net_Furnace_Menu.get(),
            (menu, inventory, title) -> new FurnaceScreen(menu, inventory, title)
        );
        event.register(
            BDMenus.Net_Magnet_Menu.get(),
            (menu, inventory, title) -> new MagnetScreen(menu, inventory, title)
        );
        event.register(
            BDMenus.Net_Feeder_Menu.get(),
            (menu, inventory, title) -> new FeederScreen(menu, inventory, title)
        );
        event.register(
            BDMenus.Net_Restocker_Menu.get(),
            (menu, inventory, title) -> new RestockerScreen(menu, inventory, title)
        );
        event.register(
            BDMenus.Net_Stock_Emitter_Menu.get(),
            (menu, inventory, title) -> new StockEmitterScreen(menu, inventory, title)
        );
        event.register(
            BDMenus.Xp_Exchange_Menu.get(),
            (menu, inventory, title) -> new XpExchangeScreen(menu, inventory, title)
        );
        // 网络控制器
        event.register(
            BDMenus.Net_Control_Menu.get(),
            (menu, inventory, title) -> new NetControlScreen(menu, inventory, title)
        );
        // 主网切换
        event.register(
            BDMenus.Primary_Net_Switcher_Menu.get(),
            (menu, inventory, title) -> new PrimaryNetScreen(menu, inventory, title)
        );
    }

}
