/*
 * Extends a menu's schema with one field per typed resource slot. Each field carries that slot's
 * KeyAmount through the mod's stream codec, wrapped as a length-prefixed byte block. Only slots
 * already added when bind runs get a field, so it must be called after the menu's slots are built.
 */
package com.ixvovia.beyonddimensions.common.menu.sync;

import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu;
import com.ixvovia.beyonddimensions.common.menu.widget.slot.AbstractStackTypedSlot;

import dev.compixel.sync.state.SyncCodec;
import dev.compixel.sync.state.SyncSchema;

import io.netty.buffer.Unpooled;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * Binds a menu's schema together with the contents of its typed resource slots, so the client's slots show what the
 * server's hold.
 */
public final class BDMenuResources {
    private BDMenuResources() {
    }

    public static <M extends BDBaseMenu> SyncSchema<M> bind(M menu, SyncSchema<M> schema) {
        SyncSchema.Builder<M> builder = schema.toBuilder();
        // One codec shared by all slot fields, built with the player's registry access so
        // registry-bound keys can be encoded and decoded.
        SyncCodec<KeyAmount> codec = keyAmount(menu.player.registryAccess());
        for (var slot : menu.slots) {
            if (slot instanceof AbstractStackTypedSlot) {
                // The index is captured and the slot is looked up again on whichever menu the
                // schema serves, so client and server menus need the same slot layout. For
                // example, slot 3 becomes field "slot_3".
                int index = slot.index;
                builder.field("slot_" + index, codec, m -> ((AbstractStackTypedSlot) m.getSlot(index)).getStack(),
                        (m, stack) -> ((AbstractStackTypedSlot) m.getSlot(index)).setStack(stack));
            }
        }
        return builder.build();
    }

    public static SyncCodec<KeyAmount> keyAmount(RegistryAccess registries) {
        return stream("beyonddimensions:key_amount", KeyAmount.STREAM_CODEC, registries);
    }

    /** A sync codec that writes values with a stream codec that may need the registries. */
    public static <T> SyncCodec<T> stream(String id, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, RegistryAccess registries) {
        return SyncCodec.of(id, (out, value) -> {
            // Encodes into a temporary registry-aware buffer, then writes the byte count followed
            // by the bytes. The reader takes exactly that many bytes and decodes from a wrapped
            // buffer, so the stream codec never reads past its own value.
            var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registries);
            codec.encode(buf, value);
            byte[] bytes = new byte[buf.readableBytes()];
            buf.readBytes(bytes);
            out.writeInt(bytes.length);
            out.write(bytes);
        }, in -> {
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            return codec.decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes), registries));
        });
    }
}
