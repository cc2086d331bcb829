/*
 * Registers the mod's network payloads with NeoForge when the payload registration event fires.
 * Each payload type is bound to its type id, its stream codec and a handler. Eight are registered
 * for play in both directions and give the same static handle method to both sides of a
 * DirectionalPayloadHandler, so that method receives traffic from either the client or the server.
 * The config card payload is registered for client-to-server only, so it cannot be sent toward a
 * client.
 */
package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.network.packet.c2s.ConfigCardPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.OpenMagnetGuiPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.OpenNetGuiPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.OpenPrimaryNetSwitcherPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.PickBlockFromNetPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.PrimaryNetSwitchActionPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.PutHandItemToNetPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.RenameNetPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.ToggleMagnetPacket;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "beyonddimensions")
public class BDPackets {
    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // All payloads share one registrar whose version string is "1". Changing it changes the
        // version the channel is checked against, so client and server builds must agree on it.
        final PayloadRegistrar registrar = event.registrar("1");
        // The first handler runs on the client and the second on the server. Passing the same
        // method twice means handle itself must tell which side it is on wherever behaviour
        // differs.
        registrar.playBidirectional(OpenNetGuiPacket.TYPE, OpenNetGuiPacket.STREAM_CODEC,
                new DirectionalPayloadHandler<>(OpenNetGuiPacket::handle, OpenNetGuiPacket::handle));
        registrar.playBidirectional(PickBlockFromNetPacket.TYPE,PickBlockFromNetPacket.STREAM_CODEC,
                new DirectionalPayloadHandler<>(PickBlockFromNetPacket::handle,PickBlockFromNetPacket::handle));
        registrar.playBidirectional(PutHandItemToNetPacket.TYPE,PutHandItemToNetPacket.STREAM_CODEC,
                new DirectionalPayloadHandler<>(PutHandItemToNetPacket::handle,PutHandItemToNetPacket::handle));
        registrar.playBidirectional(ToggleMagnetPacket.TYPE,ToggleMagnetPacket.STREAM_CODEC,
                new DirectionalPayloadHandler<>(ToggleMagnetPacket::handle,ToggleMagnetPacket::handle));
        registrar.playBidirectional(OpenMagnetGuiPacket.TYPE,OpenMagnetGuiPacket.STREAM_CODEC,
                new DirectionalPayloadHandler<>(OpenMagnetGuiPacket::handle,OpenMagnetGuiPacket::handle));
        registrar.playBidirectional(OpenPrimaryNetSwitcherPacket.TYPE,OpenPrimaryNetSwitcherPacket.STREAM_CODEC,
                new DirectionalPayloadHandler<>(OpenPrimaryNetSwitcherPacket::handle,OpenPrimaryNetSwitcherPacket::handle));
        registrar.playBidirectional(PrimaryNetSwitchActionPacket.TYPE,PrimaryNetSwitchActionPacket.STREAM_CODEC,
                new DirectionalPayloadHandler<>(PrimaryNetSwitchActionPacket::handle,PrimaryNetSwitchActionPacket::handle));
        registrar.playBidirectional(RenameNetPacket.TYPE,RenameNetPacket.STREAM_CODEC,
                new DirectionalPayloadHandler<>(RenameNetPacket::handle,RenameNetPacket::handle));
        registrar.playToServer(ConfigCardPacket.TYPE,ConfigCardPacket.STREAM_CODEC,
                ConfigCardPacket::handle);
    }
}
