// Stand-in for Mojang DataFixerUpper's RecordCodecBuilder: a record codec built from its fields' codecs and getters.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>()).codec();
    }

    public static final class Instance<O> {
        /**
         * Only two-field groups exist here; DataFixerUpper's Instance offers group for one up to
         * sixteen fields.
         */
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(f1, f2);
        }
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        public MapCodec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            List<RecordCodecBuilder<O, ?>> fields = List.of(f1, f2);
            return new MapCodec<>() {
                @Override
                public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
                    // Decoding stops at the first field's error; DataFixerUpper's record codec
                    // decodes every field and reports all their errors together.
                    return f1.codec.decode(ops, input).flatMap(a -> f2.codec.decode(ops, input).map(b -> constructor.apply(a, b)));
                }

                @Override
                public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> builder) {
                    for (RecordCodecBuilder<O, ?> field : fields) {
                        encodeField(field, input, ops, builder);
                    }
                    return builder;
                }
            };
        }
    }

    private static <O, F, T> void encodeField(RecordCodecBuilder<O, F> field, O input, DynamicOps<T> ops, RecordBuilder<T> builder) {
        field.codec.encode(field.getter.apply(input), ops, builder);
    }
}
