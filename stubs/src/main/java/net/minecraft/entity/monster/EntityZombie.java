// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntityZombie extends net.minecraft.entity.monster.EntityMob {
    public EntityZombie(net.minecraft.world.World a0) { super(a0); }
    public Object field_110186_bp;
    public void func_82149_j(net.minecraft.entity.monster.EntityMob a0) { }
    public void func_82227_f(boolean a0) { }
    public boolean func_142014_c(net.minecraft.entity.EntityLivingBase a0) { return false; }



}
