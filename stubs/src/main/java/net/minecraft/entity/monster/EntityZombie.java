// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntityZombie extends net.minecraft.entity.monster.EntityMob {
    public EntityZombie(net.minecraft.world.World a0) { super(a0); }
    protected static final net.minecraft.entity.ai.attributes.IAttribute field_110186_bp = new net.minecraft.entity.ai.attributes.RangedAttribute("zombie.spawnReinforcements", 0.0D, 0.0D, 1.0D);
    protected void func_110147_ax() { super.func_110147_ax(); func_110140_aT().func_111150_b(field_110186_bp); }
    private boolean villager;
    public void func_82229_g(boolean a0) { villager = a0; }
    private boolean breakDoors;
    public void func_146070_a(boolean a0) { breakDoors = a0; }
    public void func_82227_f(boolean a0) { }
    public boolean func_142014_c(net.minecraft.entity.EntityLivingBase a0) { return false; }



}
