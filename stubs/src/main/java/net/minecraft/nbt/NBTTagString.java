// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagString extends net.minecraft.nbt.NBTBase {
    private String value;
    /**
     * Null becomes an empty string here, whereas Minecraft's constructor throws
     * IllegalArgumentException.
     */
    public NBTTagString(String a0) { value = a0 == null ? "" : a0; }
    public NBTTagString() { this(""); }
    public String func_150285_a_() { return value; }
    public byte func_74732_a() { return 8; }
    public NBTBase func_74737_b() { return new NBTTagString(value); }
    void write(DataOutput out) throws IOException { out.writeUTF(value); }
    void read(DataInput in, int depth) throws IOException { value = in.readUTF(); }
    public boolean equals(Object o) { return o instanceof NBTTagString && ((NBTTagString) o).value.equals(value); }
    public int hashCode() { return value.hashCode(); }
    public String toString() { return "\"" + value + "\""; }
}
