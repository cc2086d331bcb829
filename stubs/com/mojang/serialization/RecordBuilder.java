// Stand-in for Mojang DataFixerUpper's RecordBuilder: collects the fields of a map, then builds it.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public interface RecordBuilder<T> {
    DynamicOps<T> ops();

    RecordBuilder<T> add(String key, T value);

    RecordBuilder<T> add(String key, DataResult<T> value);

    DataResult<T> build(T prefix);

    /** Collects into a map and hands it to {@link DynamicOps#mergeToMap}. */
    final class MapBuilder<T> implements RecordBuilder<T> {
        private final DynamicOps<T> ops;
        private final Map<String, T> fields = new LinkedHashMap<>();
        private String error;

        public MapBuilder(DynamicOps<T> ops) {
            this.ops = ops;
        }

        @Override
        public DynamicOps<T> ops() {
            return ops;
        }

        @Override
        public RecordBuilder<T> add(String key, T value) {
            fields.put(key, value);
            return this;
        }

        @Override
        public RecordBuilder<T> add(String key, DataResult<T> value) {
            // Each failure overwrites the one kept message, falling back to the key;
            // DataFixerUpper's builder instead joins the messages of all errors.
            value.result().ifPresentOrElse(v -> fields.put(key, v), () -> error = value.error().orElse(key));
            return this;
        }

        @Override
        public DataResult<T> build(T prefix) {
            if (error != null) {
                String message = error;
                return DataResult.error(() -> message);
            }
            return ops.mergeToMap(prefix, fields);
        }
    }
}
