// Stand-in for the dev.compixel bridge's SyncCodecs: the codecs of plain values.
package dev.compixel.sync.state;

import java.io.DataInput;
import java.io.DataOutput;

public final class SyncCodecs {
    public static final SyncCodec<Long> LONG = SyncCodec.of("long", DataOutput::writeLong, DataInput::readLong);
    public static final SyncCodec<Integer> INT = SyncCodec.of("int", DataOutput::writeInt, DataInput::readInt);
    public static final SyncCodec<String> STRING = SyncCodec.of("string", DataOutput::writeUTF, DataInput::readUTF);
    public static final SyncCodec<Boolean> BOOLEAN = SyncCodec.of("boolean", DataOutput::writeBoolean, DataInput::readBoolean);

    private SyncCodecs() {
    }
}
