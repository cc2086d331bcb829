// Stand-in for NeoForge's PayloadRegistrar: records each payload type with its codec and the handler of each side it may reach.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import java.util.HashMap;
import java.util.Map;

public class PayloadRegistrar {
    /** A registered payload: its codec and its handlers (null for a side it may not reach). */
    public record Registration(StreamCodec<?, ?> codec, IPayloadHandler<?> toServer, IPayloadHandler<?> toClient) {
    }

    public static final Map<ResourceLocation, Registration> REGISTERED = new HashMap<>();

    private final String version;

    /**
     * The version is only stored and read back here; NeoForge uses it to match the network
     * versions of client and server.
     */
    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public String version() {
        return version;
    }

    private void add(CustomPacketPayload.Type<?> type, Registration registration) {
        if (REGISTERED.putIfAbsent(type.id(), registration) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        add(type, new Registration(codec, handler, null));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        add(type, new Registration(codec, null, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type,
            StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        add(type, new Registration(codec, handler, handler));
        return this;
    }
}
