// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends net.minecraft.nbt.NBTBase {
    /**
     * A LinkedHashMap keeps keys, writing and printing in insertion order, whereas Minecraft's
     * compound uses a HashMap with no set order.
     */
    private final Map<String, NBTBase> tags = new LinkedHashMap<>();

    private NBTBase.NBTPrimitive num(String key) { NBTBase t = tags.get(key); return t instanceof NBTBase.NBTPrimitive ? (NBTBase.NBTPrimitive) t : null; }

    public void func_74782_a(String a0, NBTBase a1) { tags.put(a0, a1); }
    public NBTBase func_74781_a(String a0) { return tags.get(a0); }
    public boolean func_74764_b(String a0) { return tags.containsKey(a0); }
    public boolean func_150297_b(String a0, int a1) {
        NBTBase t = tags.get(a0);
        if (t == null) return false;
        return t.func_74732_a() == a1 || (a1 == 99 && t instanceof NBTBase.NBTPrimitive);
    }
    public void func_82580_o(String a0) { tags.remove(a0); }
    public boolean func_82582_d() { return tags.isEmpty(); }
    public java.util.Set<String> func_150296_c() { return tags.keySet(); }

    public void func_74774_a(String a0, byte a1) { tags.put(a0, new NBTBase.NBTPrimitive((byte) 1, a1)); }
    public void func_74777_a(String a0, short a1) { tags.put(a0, new NBTBase.NBTPrimitive((byte) 2, a1)); }
    public void func_74768_a(String a0, int a1) { tags.put(a0, new NBTBase.NBTPrimitive((byte) 3, a1)); }
    public void func_74772_a(String a0, long a1) { tags.put(a0, new NBTBase.NBTPrimitive((byte) 4, a1)); }
    public void func_74776_a(String a0, float a1) { tags.put(a0, new NBTBase.NBTPrimitive((byte) 5, a1)); }
    public void func_74780_a(String a0, double a1) { tags.put(a0, new NBTBase.NBTPrimitive((byte) 6, a1)); }
    public void func_74757_a(String a0, boolean a1) { func_74774_a(a0, (byte) (a1 ? 1 : 0)); }
    public void func_74778_a(String a0, String a1) { tags.put(a0, new NBTTagString(a1)); }
    public void func_74783_a(String a0, int[] a1) { tags.put(a0, new NBTTagIntArray(a1)); }

    public byte func_74771_c(String a0) { NBTBase.NBTPrimitive n = num(a0); return n == null ? 0 : n.func_150290_f(); }
    public short func_74765_d(String a0) { NBTBase.NBTPrimitive n = num(a0); return n == null ? 0 : n.func_150289_e(); }
    public int func_74762_e(String a0) { NBTBase.NBTPrimitive n = num(a0); return n == null ? 0 : n.func_150287_d(); }
    public long func_74763_f(String a0) { NBTBase.NBTPrimitive n = num(a0); return n == null ? 0L : n.func_150291_c(); }
    public float func_74760_g(String a0) { NBTBase.NBTPrimitive n = num(a0); return n == null ? 0F : n.func_150288_h(); }
    public double func_74769_h(String a0) { NBTBase.NBTPrimitive n = num(a0); return n == null ? 0D : n.func_150286_g(); }
    public boolean func_74767_n(String a0) { return func_74771_c(a0) != 0; }
    public String func_74779_i(String a0) { NBTBase t = tags.get(a0); return t instanceof NBTTagString ? ((NBTTagString) t).func_150285_a_() : ""; }
    public byte[] func_74770_j(String a0) { NBTBase t = tags.get(a0); return t instanceof NBTTagByteArray ? ((NBTTagByteArray) t).func_150292_c() : new byte[0]; }
    public int[] func_74759_k(String a0) { NBTBase t = tags.get(a0); return t instanceof NBTTagIntArray ? ((NBTTagIntArray) t).func_150302_c() : new int[0]; }
    public NBTTagCompound func_74775_l(String a0) { NBTBase t = tags.get(a0); return t instanceof NBTTagCompound ? (NBTTagCompound) t : new NBTTagCompound(); }
    public NBTTagList func_150295_c(String a0, int a1) {
        NBTBase t = tags.get(a0);
        if (!(t instanceof NBTTagList)) return new NBTTagList();
        NBTTagList list = (NBTTagList) t;
        return list.func_74745_c() > 0 && list.func_150303_d() != a1 ? new NBTTagList() : list;
    }

    public byte func_74732_a() { return 10; }
    public NBTBase func_74737_b() { NBTTagCompound copy = new NBTTagCompound(); for (Map.Entry<String, NBTBase> e : tags.entrySet()) copy.tags.put(e.getKey(), e.getValue().func_74737_b()); return copy; }
    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, NBTBase> e : tags.entrySet()) { out.writeByte(e.getValue().func_74732_a()); out.writeUTF(e.getKey()); e.getValue().write(out); }
        out.writeByte(0);
    }
    void read(DataInput in, int depth) throws IOException {
        // Too deep a compound throws IOException here, whereas Minecraft throws a
        // RuntimeException; this stub also counts no bytes against an NBTSizeTracker.
        if (depth > 512) throw new IOException("NBT too deep");
        tags.clear();
        byte id;
        while ((id = in.readByte()) != 0) { String key = in.readUTF(); NBTBase t = create(id); t.read(in, depth + 1); tags.put(key, t); }
    }
    public boolean equals(Object o) { return o instanceof NBTTagCompound && ((NBTTagCompound) o).tags.equals(tags); }
    public int hashCode() { return tags.hashCode(); }
    /**
     * Prints as {key=value, ...}, unlike Minecraft's {key:value,...}.
     */
    public String toString() { return tags.toString(); }
}
