// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends net.minecraft.nbt.NBTBase {
    private final List<NBTBase> tags = new ArrayList<>();
    private byte type = 0;
    public void func_74742_a(NBTBase a0) {
        if (a0 == null) return;
        if (type == 0) type = a0.func_74732_a();
        else if (type != a0.func_74732_a()) return;
        tags.add(a0);
    }
    public int func_74745_c() { return tags.size(); }
    public int func_150303_d() { return type; }
    public NBTTagCompound func_150305_b(int a0) { NBTBase t = a0 >= 0 && a0 < tags.size() ? tags.get(a0) : null; return t instanceof NBTTagCompound ? (NBTTagCompound) t : new NBTTagCompound(); }
    public String func_150307_f(int a0) { NBTBase t = a0 >= 0 && a0 < tags.size() ? tags.get(a0) : null; return t instanceof NBTTagString ? ((NBTTagString) t).func_150285_a_() : t == null ? "" : t.toString(); }
    public double func_150309_d(int a0) { NBTBase t = a0 >= 0 && a0 < tags.size() ? tags.get(a0) : null; return t instanceof NBTPrimitive && t.func_74732_a() == 6 ? ((NBTPrimitive) t).func_150286_g() : 0D; }
    /**
     * Any number tag converts to float here, whereas Minecraft gives 0 unless the tag is a float
     * (type 5).
     */
    public float func_150308_e(int a0) { NBTBase t = a0 >= 0 && a0 < tags.size() ? tags.get(a0) : null; return t instanceof NBTPrimitive ? ((NBTPrimitive) t).func_150288_h() : 0F; }
    public NBTBase func_74744_a(int a0) { return tags.remove(a0); }
    public byte func_74732_a() { return 9; }
    public NBTBase func_74737_b() { NBTTagList copy = new NBTTagList(); copy.type = type; for (NBTBase t : tags) copy.tags.add(t.func_74737_b()); return copy; }
    void write(DataOutput out) throws IOException { out.writeByte(tags.isEmpty() ? 0 : type); out.writeInt(tags.size()); for (NBTBase t : tags) t.write(out); }
    void read(DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT too deep");
        type = in.readByte(); int n = in.readInt(); tags.clear();
        for (int i = 0; i < n; i++) { NBTBase t = create(type); t.read(in, depth + 1); tags.add(t); }
    }
    public boolean equals(Object o) { return o instanceof NBTTagList && ((NBTTagList) o).type == type && ((NBTTagList) o).tags.equals(tags); }
    public int hashCode() { return tags.hashCode() ^ type; }
    public String toString() { return tags.toString(); }
}
