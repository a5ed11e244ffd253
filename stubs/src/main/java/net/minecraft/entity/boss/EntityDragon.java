// Stand-in for Minecraft (net.minecraft.entity.boss): only what this project calls.
package net.minecraft.entity.boss;

public class EntityDragon extends net.minecraft.entity.EntityLiving {
    public EntityDragon(net.minecraft.world.World a0) { super(a0); }
    public int field_70995_bG;
    /** The dragon dies slowly: it is removed once field_70995_bG has counted 200 ticks. */
    @Override protected void func_70609_aI() { if (++field_70995_bG >= 200) func_70106_y(); }
    /** The dragon has 200 health. */
    @Override protected void func_110147_ax() { super.func_110147_ax(); func_110148_a(net.minecraft.entity.SharedMonsterAttributes.field_111267_a).func_111128_a(200.0D); }
    /** It never despawns. */
    @Override protected boolean func_70692_ba() { return false; }
    /** It takes no fall. */
    @Override protected void func_70069_a(float a0) { }
    /** Nor does its fall build up as it moves down. */
    @Override protected void func_70064_a(double a0, boolean a1) { }
    /** Its flight AI is not rebuilt: it keeps its height, moving only by its motion with no gravity, slowed by the air's drag. */
    @Override public void func_70612_e(float a0, float a1) {
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        field_70159_w *= 0.91F;
        field_70181_x *= 0.91F;
        field_70179_y *= 0.91F;
    }

}
