// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagByteArray extends net.minecraft.nbt.NBTBase {
    private byte[] value;
    public NBTTagByteArray(byte[] a0) { value = a0; }
    public byte[] func_150292_c() { return value; }
    public byte func_74732_a() { return 7; }
    public NBTBase func_74737_b() { return new NBTTagByteArray(value.clone()); }
    void write(DataOutput out) throws IOException { out.writeInt(value.length); out.write(value); }
    void read(DataInput in, int depth) throws IOException { value = new byte[in.readInt()]; in.readFully(value); }
    public boolean equals(Object o) { return o instanceof NBTTagByteArray && java.util.Arrays.equals(((NBTTagByteArray) o).value, value); }
    public int hashCode() { return java.util.Arrays.hashCode(value); }
    /**
     * This stub prints every byte, whereas Minecraft prints only the length, as "[n bytes]".
     */
    public String toString() { return java.util.Arrays.toString(value); }
}
