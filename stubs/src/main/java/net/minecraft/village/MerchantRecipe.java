// Stand-in for Minecraft (net.minecraft.village): only what this project calls.
package net.minecraft.village;

public class MerchantRecipe {
    public void func_77399_f() { }
    public boolean func_82784_g() { return false; }
    public net.minecraft.nbt.NBTTagCompound func_77395_g() { return null; }
    public void func_77390_a(net.minecraft.nbt.NBTTagCompound a0) { }
}
