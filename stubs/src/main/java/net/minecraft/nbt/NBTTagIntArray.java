// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagIntArray extends net.minecraft.nbt.NBTBase {
    private int[] value;
    public NBTTagIntArray(int[] a0) { value = a0; }
    public int[] func_150302_c() { return value; }
    public byte func_74732_a() { return 11; }
    public NBTBase func_74737_b() { return new NBTTagIntArray(value.clone()); }
    void write(DataOutput out) throws IOException { out.writeInt(value.length); for (int v : value) out.writeInt(v); }
    void read(DataInput in, int depth) throws IOException { value = new int[in.readInt()]; for (int i = 0; i < value.length; i++) value[i] = in.readInt(); }
    public boolean equals(Object o) { return o instanceof NBTTagIntArray && java.util.Arrays.equals(((NBTTagIntArray) o).value, value); }
    public int hashCode() { return java.util.Arrays.hashCode(value); }
    /**
     * Arrays.toString gives "[1, 2]" here, whereas Minecraft puts a comma after each value, as
     * "[1,2,]".
     */
    public String toString() { return java.util.Arrays.toString(value); }
}
