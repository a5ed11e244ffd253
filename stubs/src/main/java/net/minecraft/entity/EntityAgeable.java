// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class EntityAgeable extends net.minecraft.entity.EntityCreature {
    private int growingAge;
    public EntityAgeable(net.minecraft.world.World a0) { super(a0); }
    public EntityAgeable func_90011_a(EntityAgeable a0) { return null; }
    public int func_70874_b() { return growingAge; }
    public void func_70873_a(int a0) { growingAge = a0; }
    public boolean func_70631_g_() { return growingAge < 0; }
    /**
     * Does nothing here; Minecraft's scales the size to half for a child.
     */
    public void func_98053_h(boolean a0) { }
    public void func_70014_b(net.minecraft.nbt.NBTTagCompound a0) { super.func_70014_b(a0); a0.func_74768_a("Age", growingAge); }
    public void func_70037_a(net.minecraft.nbt.NBTTagCompound a0) { super.func_70037_a(a0); growingAge = a0.func_74762_e("Age"); }
}
