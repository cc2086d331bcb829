package com.ixvovia.beyonddimensions.api.storage.key;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * A resource key with an amount.
 */
public record KeyAmount(IStackKey<?> key, long amount) {
    /** Any key kind, written as its type id, the key and the amount. */
    public static final StreamCodec<RegistryFriendlyByteBuf, KeyAmount> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public KeyAmount decode(RegistryFriendlyByteBuf buf) {
            // The type id comes first, because it picks the codec that reads the key; the order
            // must match encode.
            var key = StackKeyRegistry.getType(ResourceLocation.STREAM_CODEC.decode(buf)).streamCodec().decode(buf);
            return new KeyAmount(key, ByteBufCodecs.VAR_LONG.decode(buf));
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void encode(RegistryFriendlyByteBuf buf, KeyAmount value) {
            // Written as type id, key, then amount as a var-long, the order decode reads.
            ResourceLocation.STREAM_CODEC.encode(buf, value.key().getTypeId());
            ((StreamCodec) StackKeyRegistry.getType(value.key().getTypeId()).streamCodec()).encode(buf, value.key());
            ByteBufCodecs.VAR_LONG.encode(buf, value.amount());
        }
    };

    /** Both forms of "nothing": no amount, or the empty key. */
    public boolean isEmpty() {
        // A positive amount under the empty key, or a negative amount, also counts as empty.
        return amount <= 0 || key.isEmpty();
    }
}
