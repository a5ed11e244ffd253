// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

public class NBTTagCompound extends net.minecraft.nbt.NBTBase {
    public void func_74778_a(String a0, Object a1) { }
    public void func_74772_a(String a0, long a1) { }
    public String func_74779_i(String a0) { return null; }
    public long func_74763_f(String a0) { return 0L; }
    public boolean func_150297_b(String a0, int a1) { return false; }
    public net.minecraft.nbt.NBTTagCompound func_74775_l(String a0) { return null; }
    public int func_74762_e(String a0) { return 0; }
    public Object func_74781_a(String a0) { return null; }
    public byte[] func_74770_j(String a0) { return null; }
    public boolean func_74764_b(String a0) { return false; }
    public net.minecraft.nbt.NBTTagList func_150295_c(Object a0, int a1) { return null; }
    public float func_74760_g(String a0) { return 0F; }
    public void func_74768_a(String a0, int a1) { }
    public void func_74782_a(Object a0, Object a1) { }
    public void func_74757_a(String a0, boolean a1) { }
    public void func_82580_o(String a0) { }
    public boolean func_74767_n(String a0) { return false; }
    public void func_74783_a(String a0, int[] a1) { }
    public java.util.List func_150296_c() { return null; }
    public int func_74771_c(String a0) { return 0; }
    public int[] func_74759_k(String a0) { return null; }
    public void func_74780_a(String a0, double a1) { }
    public double func_74769_h(String a0) { return 0D; }
    public void func_74774_a(String a0, byte a1) { }
    public void func_74777_a(String a0, short a1) { }
    public int func_74765_d(String a0) { return 0; }
    public void func_74776_a(String a0, float a1) { }
    public Object getInteger(String a0) { return null; }
    public boolean hasKey(String a0) { return false; }
    public Object getBoolean(String a0) { return null; }
    public void setInteger(String a0, int a1) { }
    public void setBoolean(String a0, boolean a1) { }
}
