// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class DamageSource {
    public String field_76373_n;
    public DamageSource(String a0) { field_76373_n = a0; }
    public static net.minecraft.util.DamageSource field_76372_a = new DamageSource("inFire").func_76361_j();
    /**
     * Unlike Minecraft, outOfWorld, magic, drown, fall and generic do not bypass armour here, and
     * outOfWorld does not hurt players in creative mode.
     */
    public static net.minecraft.util.DamageSource field_76380_i = new DamageSource("outOfWorld");
    public static net.minecraft.util.DamageSource field_76376_m = new DamageSource("magic");
    public static net.minecraft.util.DamageSource field_76369_e = new DamageSource("drown");
    public static net.minecraft.util.DamageSource field_76379_h = new DamageSource("fall");
    public static net.minecraft.util.DamageSource field_76371_c = new DamageSource("lava").func_76361_j();
    public static net.minecraft.util.DamageSource field_82729_p = new DamageSource("anvil");
    public static net.minecraft.util.DamageSource field_76377_j = new DamageSource("generic");
    public String func_76355_l() { return field_76373_n; }
    /** The entity responsible; plain sources have none. */
    public net.minecraft.entity.Entity func_76346_g() { return null; }
    /** The entity that dealt the hit directly (the arrow rather than its shooter); here the same as func_76346_g. */
    public net.minecraft.entity.Entity func_76364_f() { return func_76346_g(); }
    protected boolean unblockable;
    public boolean func_76363_c() { return unblockable; }
    public static DamageSource func_76358_a(net.minecraft.entity.EntityLivingBase a0) { return new EntityDamageSource("mob", a0); }
    protected boolean fireDamage;
    public boolean func_76347_k() { return fireDamage; }
    public DamageSource func_76361_j() { fireDamage = true; return this; }
    protected boolean explosion, absolute, magicDamage, scaled;
    public boolean func_94541_c() { return explosion; }
    public DamageSource func_94540_d() { explosion = true; return this; }
    public DamageSource func_76348_h() { unblockable = true; return this; }
    public DamageSource func_82726_p() { absolute = true; return this; }
    public DamageSource func_76351_m() { magicDamage = true; return this; }
    /**
     * Always 0 here, where Minecraft gives 0.3 unless the source bypasses armour.
     */
    public float func_76345_d() { return 0.0F; }
    public boolean func_76350_n() { return scaled; }
    protected boolean projectile;
    public boolean func_76352_a() { return projectile; }
    public DamageSource func_76349_b() { projectile = true; return this; }
    public static DamageSource func_76365_a(net.minecraft.entity.player.EntityPlayer a0) { return new EntityDamageSource("player", a0); }
    /**
     * Unlike Minecraft, neither result is marked as scaled by difficulty.
     */
    public static DamageSource func_94539_a(net.minecraft.world.Explosion a0) { return (a0 != null && a0.func_94613_c() != null ? new EntityDamageSource("explosion.player", a0.func_94613_c()) : new DamageSource("explosion")).func_94540_d(); }
}
