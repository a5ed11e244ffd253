// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class WorldSavedData {
    public void func_76185_a() { }
    public WorldSavedData(String a0) { }
    public WorldSavedData() { }
    public void func_76184_a(net.minecraft.nbt.NBTTagCompound a0) { }
    public void func_76187_b(net.minecraft.nbt.NBTTagCompound a0) { }
}
