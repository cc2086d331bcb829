// Stand-in for Mojang DataFixerUpper's Codec: decodes and encodes one type through any DynamicOps.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> ((DataResult<S>) to.apply(p.getFirst())).map(s -> Pair.of(s, p.getSecond())));
            }

            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return self.encode(from.apply(input), ops, prefix);
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this);
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    for (T element : stream.toList()) {
                        DataResult<A> value = self.parse(ops, element);
                        if (value.result().isEmpty()) {
                            return DataResult.error(() -> value.error().orElse("bad element"));
                        }
                        out.add(value.result().get());
                    }
                    // Stops at the first bad element, keeps no partial list, and pairs the list
                    // with input; DataFixerUpper's list codec keeps the good elements as a partial
                    // result, paired with the failed ones.
                    return DataResult.success(Pair.of(List.copyOf(out), input));
                });
            }

            @Override
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (A element : input) {
                    DataResult<T> value = self.encodeStart(ops, element);
                    if (value.result().isEmpty()) {
                        return value;
                    }
                    out.add(value.result().get());
                }
                // The prefix is ignored; DataFixerUpper's list codec builds onto it.
                return DataResult.success(ops.createList(out));
            }
        };
    }

    Codec<String> STRING = new Primitive<>(0);
    Codec<Long> LONG = new Primitive<>(1);
    Codec<Integer> INT = new Primitive<>(2);
    Codec<Boolean> BOOL = new Primitive<>(3);

    /** The primitive codecs: 0 string, 1 long, 2 int, 3 boolean. */
    final class Primitive<A> implements Codec<A> {
        private final int kind;

        private Primitive(int kind) {
            this.kind = kind;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<?> value = switch (kind) {
                case 0 -> ops.getStringValue(input);
                case 1 -> ops.getNumberValue(input).map(Number::longValue);
                case 2 -> ops.getNumberValue(input).map(Number::intValue);
                default -> ops.getBooleanValue(input);
            };
            // Pairs the value with input; DataFixerUpper's primitive codecs pair it with
            // ops.empty() instead.
            return value.map(a -> Pair.of((A) a, input));
        }

        @Override
        public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
            // The prefix is ignored; DataFixerUpper's primitive codecs merge the value into it.
            return DataResult.success(switch (kind) {
                case 0 -> ops.createString((String) input);
                case 1 -> ops.createLong((Long) input);
                case 2 -> ops.createInt((Integer) input);
                default -> ops.createBoolean((Boolean) input);
            });
        }
    }
}
