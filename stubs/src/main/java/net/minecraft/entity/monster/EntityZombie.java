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
    /** A villager it kills (server side) rises as a zombie villager in its place. */
    public void func_70074_a(net.minecraft.entity.EntityLivingBase a0) {
        if (field_70170_p.field_72995_K || !(a0 instanceof net.minecraft.entity.passive.EntityVillager)) return;
        EntityZombie zombie = new EntityZombie(field_70170_p);
        zombie.func_82149_j(a0);
        field_70170_p.func_72900_e(a0);
        zombie.func_82229_g(true);
        field_70170_p.func_72838_d(zombie);
    }
    /** A grown zombie under open sky in daytime catches fire (server side). */
    @Override public void func_70636_d() {
        if (field_70170_p.func_72935_r() && !field_70170_p.field_72995_K && !func_70631_g_()
                && field_70170_p.func_72937_j(net.minecraft.util.MathHelper.func_76128_c(field_70165_t), net.minecraft.util.MathHelper.func_76128_c(field_70163_u), net.minecraft.util.MathHelper.func_76128_c(field_70161_v)))
            func_70015_d(1);
        super.func_70636_d();
    }



}
