// Stand-in for the dev.compixel bridge's SyncCodec: a named binary form of one synced value.
package dev.compixel.sync.state;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class SyncCodec<T> {
    private final String id;
    private final Writer<T> writer;
    private final Reader<T> reader;

    private SyncCodec(String id, Writer<T> writer, Reader<T> reader) {
        this.id = id;
        this.writer = writer;
        this.reader = reader;
    }

    public static <T> SyncCodec<T> of(String id, Writer<T> writer, Reader<T> reader) {
        return new SyncCodec<>(id, writer, reader);
    }

    public String id() {
        return id;
    }

    public byte[] encode(T value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            writer.write(out, value);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot encode " + id, e);
        }
        return bytes.toByteArray();
    }

    public T decode(byte[] bytes) {
        try {
            return reader.read(new DataInputStream(new ByteArrayInputStream(bytes)));
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot decode " + id, e);
        }
    }

    @FunctionalInterface
    public interface Writer<T> {
        void write(DataOutput out, T value) throws IOException;
    }

    @FunctionalInterface
    public interface Reader<T> {
        T read(DataInput in) throws IOException;
    }
}
