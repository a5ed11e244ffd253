// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

public class NBTTagList extends net.minecraft.nbt.NBTBase {
    public void func_74742_a(net.minecraft.nbt.NBTTagCompound a0) { }
    public int func_74745_c() { return 0; }
    public net.minecraft.nbt.NBTTagCompound func_150305_b(int a0) { return null; }
    public Object func_150303_d() { return null; }
    public String func_150307_f(int a0) { return null; }
    public Object func_74744_a(int a0) { return null; }
    public double func_150309_d(int a0) { return 0D; }
}
