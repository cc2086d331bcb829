// Stand-in for Mojang DataFixerUpper's DynamicOps: how values are built and read in one serialized form.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createString(String value);

    DataResult<String> getStringValue(T input);

    T createLong(long value);

    T createInt(int value);

    T createBoolean(boolean value);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<MapLike<T>> getMap(T input);

    /** Adds the fields to the map {@code prefix} (or to a new one when it is empty). */
    DataResult<T> mergeToMap(T prefix, Map<String, T> fields);

    T createList(Stream<T> values);

    DataResult<Stream<T>> getStream(T input);

    /** Rebuilds {@code input} in another form. */
    <U> U convertTo(DynamicOps<U> outOps, T input);

    default RecordBuilder<T> mapBuilder() {
        return new RecordBuilder.MapBuilder<>(this);
    }

    default T createList(List<T> values) {
        return createList(values.stream());
    }
}
