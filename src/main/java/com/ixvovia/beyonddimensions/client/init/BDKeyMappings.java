/*
 * Declares six key mappings in one controls category, each with a default key. register adds them
 * to the game's controls, and onClientTick reads their pending presses after every client tick.
 * Each press becomes one packet to the server, so this class only reports input and does none of
 * the resulting work itself. A mapping receives input only after register has added it during
 * RegisterKeyMappingsEvent.
 */
package com.ixvovia.beyonddimensions.client.init;

import com.ixvovia.beyonddimensions.api.dimensionnet.PrimaryNetSwitchAction;
import com.ixvovia.beyonddimensions.network.packet.c2s.OpenMagnetGuiPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.OpenPrimaryNetSwitcherPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.PrimaryNetSwitchActionPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.PickBlockFromNetPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.PutHandItemToNetPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.ToggleMagnetPacket;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** The mod's key mappings: registered with the game's controls, and their presses sent to the server on the client tick. */
@EventBusSubscriber(modid = "beyonddimensions", value = Dist.CLIENT)
public class BDKeyMappings {
    public static final String CATEGORY = "key.categories.beyonddimensions";
    /**
     * The first argument is the translation key shown in the controls list. The default keys for
     * the six mappings are G, H, N, M, P and O, and players can rebind them.
     */
    public static final KeyMapping PICK_BLOCK_FROM_NET = new KeyMapping("key.beyonddimensions.pick_block_from_net", InputConstants.KEY_G, CATEGORY);
    public static final KeyMapping PUT_HAND_TO_NET = new KeyMapping("key.beyonddimensions.put_hand_to_net", InputConstants.KEY_H, CATEGORY);
    public static final KeyMapping OPEN_MAGNET = new KeyMapping("key.beyonddimensions.open_magnet", InputConstants.KEY_N, CATEGORY);
    public static final KeyMapping TOGGLE_MAGNET = new KeyMapping("key.beyonddimensions.toggle_magnet", InputConstants.KEY_M, CATEGORY);
    public static final KeyMapping OPEN_PRIMARY_NET_SWITCHER = new KeyMapping("key.beyonddimensions.open_primary_net_switcher", InputConstants.KEY_P, CATEGORY);
    public static final KeyMapping CYCLE_PRIMARY_NET = new KeyMapping("key.beyonddimensions.cycle_primary_net", InputConstants.KEY_O, CATEGORY);

    /**
     * Runs once at client start-up. A mapping left out here never appears in the controls screen
     * and its consumeClick never reports a press.
     */
    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(PICK_BLOCK_FROM_NET);
        event.register(PUT_HAND_TO_NET);
        event.register(OPEN_MAGNET);
        event.register(TOGGLE_MAGNET);
        event.register(OPEN_PRIMARY_NET_SWITCHER);
        event.register(CYCLE_PRIMARY_NET);
    }

    /**
     * Runs on the Post phase, after the client's own tick work. Each consumeClick call returns
     * true once per pending press and decrements the pending count. The while loops therefore send
     * one packet per press, even when several presses land in one tick; an if would send only one
     * per tick and spread the rest over later ticks.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // The pick key names the block looked at.
        while (PICK_BLOCK_FROM_NET.consumeClick()) {
            // hitResult can be null, and a miss is also a BlockHitResult, so both checks are
            // needed. Looking at an entity or at nothing still consumes the press but sends no
            // packet.
            if (Minecraft.getInstance().hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
                // Only the block position is sent, not the block or item.
                PacketDistributor.sendToServer(new PickBlockFromNetPacket(hit.getBlockPos()));
            }
        }
        while (PUT_HAND_TO_NET.consumeClick()) {
            PacketDistributor.sendToServer(new PutHandItemToNetPacket());
        }
        while (OPEN_MAGNET.consumeClick()) {
            PacketDistributor.sendToServer(new OpenMagnetGuiPacket());
        }
        while (TOGGLE_MAGNET.consumeClick()) {
            PacketDistributor.sendToServer(new ToggleMagnetPacket());
        }
        while (OPEN_PRIMARY_NET_SWITCHER.consumeClick()) {
            PacketDistributor.sendToServer(new OpenPrimaryNetSwitcherPacket());
        }
        while (CYCLE_PRIMARY_NET.consumeClick()) {
            // The cycle key carries CYCLE_NEXT with -1 as the second argument. The switcher key
            // only sends an empty request.
            PacketDistributor.sendToServer(new PrimaryNetSwitchActionPacket(PrimaryNetSwitchAction.CYCLE_NEXT, -1));
        }
    }
}
