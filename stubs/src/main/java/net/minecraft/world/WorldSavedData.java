// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

/** Named data saved with a world; subclasses read and write their own tag. */
public class WorldSavedData {
    public final String field_76190_i;
    private boolean dirty;
    public WorldSavedData(String a0) { field_76190_i = a0; }
    public void func_76184_a(net.minecraft.nbt.NBTTagCompound a0) { }
    public void func_76187_b(net.minecraft.nbt.NBTTagCompound a0) { }
    public void func_76185_a() { dirty = true; }
    public void func_76186_a(boolean a0) { dirty = a0; }
    public boolean func_76188_b() { return dirty; }
}
