// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

public class EntityAITarget {
    public void func_75248_a(int a0) { }
    public boolean func_75296_a(net.minecraft.entity.EntityLivingBase a0, boolean a1) { return false; }
}
