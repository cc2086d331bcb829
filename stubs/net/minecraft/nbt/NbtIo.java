// Stand-in for Minecraft's NbtIo: writes a compound to a stream and reads it back.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class NbtIo {
    private NbtIo() {
    }

    /**
     * Writes only the compound's own payload; the game's NbtIo.write puts the compound type byte
     * and an empty root name first, so the two streams differ.
     */
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        tag.write(out);
    }

    public static CompoundTag read(DataInput in, NbtAccounter accounter) throws IOException {
        // Expects no type byte or root name and casts without a check; the game reads both and
        // throws IOException for a non-compound root.
        return (CompoundTag) readTag(in, Tag.TAG_COMPOUND, accounter);
    }

    private static Tag readTag(DataInput in, int type, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(8);
        return switch (type) {
            case Tag.TAG_BYTE -> ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT -> ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT -> IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG -> LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT -> FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE -> DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING -> {
                String value = in.readUTF();
                accounter.accountBytes(2L * value.length());
                yield StringTag.valueOf(value);
            }
            case Tag.TAG_LIST -> {
                int elementType = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(readTag(in, elementType, accounter));
                }
                yield list;
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag compound = new CompoundTag();
                for (int id = in.readByte(); id != Tag.TAG_END; id = in.readByte()) {
                    String key = in.readUTF();
                    accounter.accountBytes(2L * key.length());
                    compound.put(key, readTag(in, id, accounter));
                }
                yield compound;
            }
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
