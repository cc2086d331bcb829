// Stand-in for the dev.compixel bridge's MenuAction: a request a client menu sends to its server menu, with the codec
// of its value and the handler the server runs (true when it applied the request).
package dev.compixel.forge.sync;

import dev.compixel.sync.state.SyncCodec;

import net.minecraft.server.level.ServerPlayer;

public record MenuAction<M, T>(String id, SyncCodec<T> codec, Handler<M, T> handler) {
    public static <M, T> MenuAction<M, T> of(String id, SyncCodec<T> codec, Handler<M, T> handler) {
        return new MenuAction<>(id, codec, handler);
    }

    @FunctionalInterface
    public interface Handler<M, T> {
        boolean handle(M menu, ServerPlayer player, T value);
    }
}
