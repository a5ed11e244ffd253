// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class NBTBase {
    public abstract byte func_74732_a();
    public abstract NBTBase func_74737_b();
    abstract void write(DataOutput out) throws IOException;
    abstract void read(DataInput in, int depth) throws IOException;

    static NBTBase create(byte id) {
        switch (id) {
            case 1: case 2: case 3: case 4: case 5: case 6: return new NBTPrimitive(id, 0);
            case 7: return new NBTTagByteArray(new byte[0]);
            case 8: return new NBTTagString();
            case 9: return new NBTTagList();
            case 10: return new NBTTagCompound();
            case 11: return new NBTTagIntArray(new int[0]);
            // Id 0 and any unknown id throw IllegalArgumentException in this stub, whereas
            // Minecraft gives an end tag for 0 and null for an unknown id.
            default: throw new IllegalArgumentException("Unknown NBT tag type " + id);
        }
    }

    /** A number tag: byte(1), short(2), int(3), long(4), float(5) or double(6). */
    public static class NBTPrimitive extends NBTBase {
        private final byte id;
        private Number value;
        NBTPrimitive(byte id, Number value) { this.id = id; this.value = value; }
        public byte func_74732_a() { return id; }
        public NBTBase func_74737_b() { return new NBTPrimitive(id, value); }
        public long func_150291_c() { return value.longValue(); }
        public int func_150287_d() { return value.intValue(); }
        public short func_150289_e() { return value.shortValue(); }
        public byte func_150290_f() { return value.byteValue(); }
        public double func_150286_g() { return value.doubleValue(); }
        public float func_150288_h() { return value.floatValue(); }
        void write(DataOutput out) throws IOException {
            switch (id) {
                case 1: out.writeByte(value.byteValue()); break;
                case 2: out.writeShort(value.shortValue()); break;
                case 3: out.writeInt(value.intValue()); break;
                case 4: out.writeLong(value.longValue()); break;
                case 5: out.writeFloat(value.floatValue()); break;
                default: out.writeDouble(value.doubleValue());
            }
        }
        void read(DataInput in, int depth) throws IOException {
            switch (id) {
                case 1: value = in.readByte(); break;
                case 2: value = in.readShort(); break;
                case 3: value = in.readInt(); break;
                case 4: value = in.readLong(); break;
                case 5: value = in.readFloat(); break;
                default: value = in.readDouble();
            }
        }
        public boolean equals(Object o) { return o instanceof NBTPrimitive && ((NBTPrimitive) o).id == id && ((NBTPrimitive) o).value.equals(value); }
        public int hashCode() { return id * 31 + value.hashCode(); }
        public String toString() { return String.valueOf(value); }
    }
}
