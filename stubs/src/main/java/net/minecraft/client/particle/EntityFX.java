// Stand-in for Minecraft (net.minecraft.client.particle): only what this project calls.
package net.minecraft.client.particle;

/**
 * Each update only adds gravity and moves, while Minecraft also slows motion by 0.98 per tick, and
 * more on the ground.
 */
public class EntityFX extends net.minecraft.entity.Entity {
    public static double field_70556_an;
    public static double field_70554_ao;
    public static double field_70555_ap;
    public float field_70544_f = 1.0F;
    public int field_70547_e;
    public int field_70546_d;
    public float field_82339_as = 1.0F;
    public float field_70552_h = 1.0F;
    public float field_70553_i = 1.0F;
    public float field_70551_j = 1.0F;
    public float field_70545_g;
    public EntityFX(net.minecraft.world.World world, double x, double y, double z) {
        super(world);
        func_70107_b(x, y, z);
        field_70169_q = x; field_70167_r = y; field_70166_s = z;
    }
    /**
     * Velocity is kept exactly as given, unlike Minecraft, which adds random spread.
     */
    public EntityFX(net.minecraft.world.World world, double x, double y, double z, double vx, double vy, double vz) {
        this(world, x, y, z);
        field_70159_w = vx; field_70181_x = vy; field_70179_y = vz;
    }
    public void func_70071_h_() {
        field_70169_q = field_70165_t; field_70167_r = field_70163_u; field_70166_s = field_70161_v;
        if (field_70546_d++ >= field_70547_e) func_70106_y();
        field_70181_x -= 0.04D * field_70545_g;
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
    }
    public int func_70537_b() { return 0; }
    public int func_70070_b(float a0) { return 0; }
    public void func_70539_a(net.minecraft.client.renderer.Tessellator t, float partial, float rx, float rz, float ryz, float rxy, float rxz) { }
    public void func_70538_b(float r, float g, float b) { field_70552_h = r; field_70553_i = g; field_70551_j = b; }
    public void func_110125_a(net.minecraft.util.IIcon a0) { }
    public int particleTextureIndex;
    public void func_70536_a(int index) { particleTextureIndex = index; }
}
