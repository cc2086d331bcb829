// Stand-in for NeoForge's PacketDistributor: sends a payload to the other side. The host has both sides in one process,
// so sending encodes the payload with its registered codec, decodes it, and runs the receiving side's handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** From the client to the server: handled with the client's player as the server holds it. */
    public static void sendToServer(CustomPacketPayload payload) {
        var local = Minecraft.getInstance().player;
        var registration = registration(payload);
        deliver(payload, registration, registration.toServer(), ServerLifecycleHooks.getCurrentServer().getPlayer(local.getUUID()));
    }

    /** From the server to a player's client: handled with the client's own player. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        var local = Minecraft.getInstance().player;
        // Any player but the local one gets nothing here; NeoForge sends to any connected player.
        if (local != null && local.getUUID().equals(player.getUUID())) {
            var registration = registration(payload);
            deliver(payload, registration, registration.toClient(), local);
        }
    }

    private static PayloadRegistrar.Registration registration(CustomPacketPayload payload) {
        var registration = PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered");
        }
        return registration;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, PayloadRegistrar.Registration registration, IPayloadHandler handler,
            Player receiver) {
        if (handler == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " may not travel this way");
        }
        var codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) registration.codec();
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), receiver.registryAccess());
        codec.encode(buf, payload);
        handler.handle(codec.decode(buf), () -> receiver);
    }
}
