// Stand-in for Minecraft's numeric NBT tags (byte, short, int, long, float, double): one number and its type id.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    public long getAsLong() {
        return getAsNumber().longValue();
    }

    /**
     * Truncates toward zero, so a float or double -1.5 gives -1; the game's FloatTag and DoubleTag
     * floor it to -2.
     */
    public int getAsInt() {
        return getAsNumber().intValue();
    }

    public byte getAsByte() {
        return getAsNumber().byteValue();
    }

    public double getAsDouble() {
        return getAsNumber().doubleValue();
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        Number n = getAsNumber();
        switch (getId()) {
            case TAG_BYTE -> out.writeByte(n.byteValue());
            case TAG_SHORT -> out.writeShort(n.shortValue());
            case TAG_INT -> out.writeInt(n.intValue());
            case TAG_LONG -> out.writeLong(n.longValue());
            case TAG_FLOAT -> out.writeFloat(n.floatValue());
            default -> out.writeDouble(n.doubleValue());
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag t && t.getId() == getId() && t.getAsNumber().equals(getAsNumber());
    }

    @Override
    public int hashCode() {
        return getAsNumber().hashCode() * 31 + getId();
    }

    @Override
    public String toString() {
        // Prints the bare number; the game's tags print SNBT with a type suffix, such as 1b or
        // 2.0d.
        return String.valueOf(getAsNumber());
    }
}
