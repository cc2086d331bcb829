// Stand-in for the dev.compixel bridge's SyncSchema: the named values a menu syncs from server to client, each with a
// codec, the getter the server reads and the setter the client applies. Id and version must match on both sides.
package dev.compixel.sync.state;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

public final class SyncSchema<M> {
    private final String id;
    private final int version;
    private final List<Field<M, ?>> fields;

    private SyncSchema(String id, int version, List<Field<M, ?>> fields) {
        this.id = id;
        this.version = version;
        this.fields = List.copyOf(fields);
    }

    public static <M> Builder<M> builder(String id, int version) {
        return new Builder<>(id, version);
    }

    /** A builder holding this schema's fields, to add more. */
    public Builder<M> toBuilder() {
        Builder<M> builder = new Builder<>(id, version);
        builder.fields.addAll(fields);
        return builder;
    }

    public String id() {
        return id;
    }

    public int version() {
        return version;
    }

    public List<Field<M, ?>> fields() {
        return fields;
    }

    public record Field<M, T>(String name, SyncCodec<T> codec, Function<M, T> getter, BiConsumer<M, T> setter) {
        public byte[] read(M menu) {
            return codec.encode(getter.apply(menu));
        }

        public void apply(M menu, byte[] value) {
            setter.accept(menu, codec.decode(value));
        }
    }

    public static final class Builder<M> {
        private final String id;
        private final int version;
        private final List<Field<M, ?>> fields = new ArrayList<>();

        private Builder(String id, int version) {
            this.id = id;
            this.version = version;
        }

        public <T> Builder<M> field(String name, SyncCodec<T> codec, Function<M, T> getter, BiConsumer<M, T> setter) {
            if (fields.stream().anyMatch(f -> f.name().equals(name))) {
                throw new IllegalArgumentException("Duplicate sync field " + name + " in " + id);
            }
            fields.add(new Field<>(name, codec, getter, setter));
            return this;
        }

        public SyncSchema<M> build() {
            return new SyncSchema<>(id, version, fields);
        }
    }
}
