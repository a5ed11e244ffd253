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
    /** Whether it sets fires, and whether it breaks blocks. */
    public boolean field_77286_a, field_82755_b = true;
    public Explosion(World a0, net.minecraft.entity.Entity a1, double a2, double a3, double a4, float a5) { world = a0; exploder = a1; field_77284_b = a2; field_77285_c = a3; field_77282_d = a4; field_77280_f = a5; }
    /** Collects the blocks within its size of the centre whose explosion resistance is below its size, posts ExplosionEvent.Detonate, then hurts and pushes the entities within twice its size (its size doubled meanwhile), by their nearness and exposure. */
    public void func_77278_a() {
        int r = (int) Math.ceil(field_77280_f), cx = (int) Math.floor(field_77284_b), cy = (int) Math.floor(field_77285_c), cz = (int) Math.floor(field_77282_d);
        for (int x = cx - r; x <= cx + r; x++) for (int y = cy - r; y <= cy + r; y++) for (int z = cz - r; z <= cz + r; z++) {
            double dx = x + 0.5D - field_77284_b, dy = y + 0.5D - field_77285_c, dz = z + 0.5D - field_77282_d;
            if (Math.sqrt(dx * dx + dy * dy + dz * dz) > field_77280_f) continue;
            net.minecraft.block.Block block = world.func_147439_a(x, y, z);
            if (block.func_149688_o() != net.minecraft.block.material.Material.field_151579_a && block.getExplosionResistance(exploder, world, x, y, z, field_77284_b, field_77285_c, field_77282_d) >= field_77280_f) continue;
            field_77281_g.add(new ChunkPosition(x, y, z));
        }
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.ExplosionEvent.Detonate(world, this));
        float size0 = field_77280_f;
        field_77280_f *= 2.0F;
        double size = field_77280_f;
        for (Object o : world.func_72839_b(exploder, net.minecraft.util.AxisAlignedBB.func_72330_a(field_77284_b - size, field_77285_c - size, field_77282_d - size, field_77284_b + size, field_77285_c + size, field_77282_d + size))) {
            net.minecraft.entity.Entity e = (net.minecraft.entity.Entity) o;
            double dist = e.func_70011_f(field_77284_b, field_77285_c, field_77282_d) / size;
            if (dist > 1.0D) continue;
            double dx = e.field_70165_t - field_77284_b, dy = e.field_70163_u - field_77285_c, dz = e.field_70161_v - field_77282_d, len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (len == 0.0D) continue;
            double impact = (1.0D - dist) * world.func_72842_a(net.minecraft.util.Vec3.func_72443_a(field_77284_b, field_77285_c, field_77282_d), e.field_70121_D);
            e.func_70097_a(net.minecraft.util.DamageSource.func_94539_a(this), (int) ((impact * impact + impact) / 2.0D * 7.0D * size + 1.0D));
            e.field_70159_w += dx / len * impact; e.field_70181_x += dy / len * impact; e.field_70179_y += dz / len * impact;
        }
        field_77280_f = size0;
    }
    /** Breaks the collected blocks (when it breaks blocks), each dropping its items with the chance 1 / size, then lights fires on a third of the air spots over solid ground when it sets fires. */
    public void func_77279_a(boolean a0) {
        for (ChunkPosition p : field_82755_b ? field_77281_g : java.util.Collections.<ChunkPosition>emptyList()) {
            net.minecraft.block.Block block = world.func_147439_a(p.field_151329_a, p.field_151327_b, p.field_151328_c);
            if (block.func_149688_o() == net.minecraft.block.material.Material.field_151579_a) continue;
            block.func_149690_a(world, p.field_151329_a, p.field_151327_b, p.field_151328_c, world.func_72805_g(p.field_151329_a, p.field_151327_b, p.field_151328_c), 1.0F / field_77280_f, 0);
            block.onBlockExploded(world, p.field_151329_a, p.field_151327_b, p.field_151328_c, this);
        }
        if (field_77286_a) for (ChunkPosition p : field_77281_g)
            if (world.func_147437_c(p.field_151329_a, p.field_151327_b, p.field_151328_c) && world.func_147439_a(p.field_151329_a, p.field_151327_b - 1, p.field_151328_c).func_149688_o().func_76220_a() && world.field_73012_v.nextInt(3) == 0)
                world.func_147449_b(p.field_151329_a, p.field_151327_b, p.field_151328_c, net.minecraft.init.Blocks.field_150480_ab);
    }
    public net.minecraft.entity.EntityLivingBase func_94613_c() { return exploder instanceof net.minecraft.entity.EntityLivingBase ? (net.minecraft.entity.EntityLivingBase) exploder : null; }
}
