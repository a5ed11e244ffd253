// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class Explosion {
    private final World world;
    private final net.minecraft.entity.Entity exploder;
    public double field_77284_b;
    public double field_77285_c;
    public double field_77282_d;
    public float field_77280_f;
    public java.util.List<net.minecraft.world.ChunkPosition> field_77281_g = new java.util.ArrayList<>();
    public Explosion(World a0, net.minecraft.entity.Entity a1, double a2, double a3, double a4, float a5) { world = a0; exploder = a1; field_77284_b = a2; field_77285_c = a3; field_77282_d = a4; field_77280_f = a5; }
    /** Casts rays from the centre, collecting the blocks whose resistance the blast overcomes, then hurts and pushes the entities in reach. */
    public void func_77278_a() {
        java.util.Set<ChunkPosition> hit = new java.util.LinkedHashSet<>();
        for (int i = 0; i < 16; i++) for (int j = 0; j < 16; j++) for (int k = 0; k < 16; k++) {
            if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) continue;
            double dx = i / 15.0D * 2.0D - 1.0D, dy = j / 15.0D * 2.0D - 1.0D, dz = k / 15.0D * 2.0D - 1.0D, len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            dx /= len; dy /= len; dz /= len;
            double x = field_77284_b, y = field_77285_c, z = field_77282_d;
            for (float power = field_77280_f * (0.7F + world.field_73012_v.nextFloat() * 0.6F); power > 0.0F; power -= 0.225F) {
                int bx = (int) Math.floor(x), by = (int) Math.floor(y), bz = (int) Math.floor(z);
                net.minecraft.block.Block block = world.func_147439_a(bx, by, bz);
                if (block.func_149688_o() != net.minecraft.block.material.Material.field_151579_a) power -= (block.getExplosionResistance(exploder, world, bx, by, bz, field_77284_b, field_77285_c, field_77282_d) + 0.3F) * 0.3F;
                if (power > 0.0F) hit.add(new ChunkPosition(bx, by, bz));
                x += dx * 0.3D; y += dy * 0.3D; z += dz * 0.3D;
            }
        }
        field_77281_g.addAll(hit);
        double r = field_77280_f * 2.0F;
        for (Object o : world.func_72839_b(exploder, net.minecraft.util.AxisAlignedBB.func_72330_a(field_77284_b - r - 1, field_77285_c - r - 1, field_77282_d - r - 1, field_77284_b + r + 1, field_77285_c + r + 1, field_77282_d + r + 1))) {
            net.minecraft.entity.Entity e = (net.minecraft.entity.Entity) o;
            double dist = e.func_70011_f(field_77284_b, field_77285_c, field_77282_d) / r;
            if (dist > 1.0D) continue;
            double dx = e.field_70165_t - field_77284_b, dy = e.field_70163_u - field_77285_c, dz = e.field_70161_v - field_77282_d, len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (len == 0.0D) continue;
            double impact = (1.0D - dist) * world.func_72842_a(net.minecraft.util.Vec3.func_72443_a(field_77284_b, field_77285_c, field_77282_d), e.field_70121_D);
            e.func_70097_a(net.minecraft.util.DamageSource.func_94539_a(this), (float) (int) ((impact * impact + impact) / 2.0D * 8.0D * r + 1.0D));
            e.field_70159_w += dx / len * impact; e.field_70181_x += dy / len * impact; e.field_70179_y += dz / len * impact;
        }
    }
    public net.minecraft.entity.EntityLivingBase func_94613_c() { return exploder instanceof net.minecraft.entity.EntityLivingBase ? (net.minecraft.entity.EntityLivingBase) exploder : null; }
}
