// Stand-in for Minecraft's NbtOps: DataFixerUpper's DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;

import java.util.Map;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    /** The empty value: an end tag. */
    private static final Tag END = new Tag() {
        @Override
        public byte getId() {
            return TAG_END;
        }

        @Override
        public Tag copy() {
            return this;
        }

        @Override
        public void write(java.io.DataOutput out) {
        }
    };

    private NbtOps() {
    }

    @Override
    public Tag empty() {
        return END;
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public Tag createLong(long value) {
        return LongTag.valueOf(value);
    }

    @Override
    public Tag createInt(int value) {
        return IntTag.valueOf(value);
    }

    @Override
    public Tag createBoolean(boolean value) {
        return ByteTag.valueOf((byte) (value ? 1 : 0));
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(Tag input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    @Override
    public DataResult<MapLike<Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag compound)) {
            return DataResult.error(() -> "Not a map: " + input);
        }
        return DataResult.success(new MapLike<>() {
            @Override
            public Tag get(String key) {
                return compound.get(key);
            }

            @Override
            public Stream<Pair<Tag, Tag>> entries() {
                return compound.getAllKeys().stream().map(k -> Pair.of(createString(k), compound.get(k)));
            }
        });
    }

    @Override
    public DataResult<Tag> mergeToMap(Tag prefix, Map<String, Tag> fields) {
        if (prefix != END && !(prefix instanceof CompoundTag)) {
            return DataResult.error(() -> "Not a map: " + prefix);
        }
        CompoundTag out = prefix instanceof CompoundTag c ? c.copy() : new CompoundTag();
        fields.forEach(out::put);
        return DataResult.success(out);
    }

    @Override
    public Tag createList(Stream<Tag> values) {
        // Always builds a ListTag; the game's NbtOps turns a stream of byte, int or long tags into
        // the matching array tag.
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public <U> U convertTo(DynamicOps<U> outOps, Tag input) {
        if (outOps == this) {
            @SuppressWarnings("unchecked")
            U same = (U) input.copy();
            return same;
        }
        return switch (input) {
            case StringTag s -> outOps.createString(s.value());
            case LongTag l -> outOps.createLong(l.getAsLong());
            // Every numeric tag except LongTag goes out as an int, so a float 2.5 arrives as 2;
            // the game's NbtOps keeps byte, short, float and double by calling the matching create
            // method.
            case NumericTag n -> outOps.createInt(n.getAsInt());
            case ListTag l -> outOps.createList(l.stream().map(t -> convertTo(outOps, t)));
            case CompoundTag c -> {
                Map<String, U> fields = new java.util.LinkedHashMap<>();
                c.getAllKeys().forEach(k -> fields.put(k, convertTo(outOps, c.get(k))));
                yield outOps.mergeToMap(outOps.empty(), fields).getOrThrow();
            }
            default -> outOps.empty();
        };
    }
}
