/*
 * World provider for the future dimension: a chunk manager seeded from the world seed, its own
 * chunk generator, a save folder per dimension id, a constant fog colour, and a spawn check on the
 * surface column.
 */
package com.teltavel.htgt6.endoftheworld;

import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.chunk.IChunkProvider;

public final class FutureProvider extends WorldProvider {
    @Override protected void func_76572_b() {
        field_76578_c = new FutureChunkManager(field_76579_a.func_72905_C());
        field_76576_e = false;
    }
    @Override public IChunkProvider func_76555_c() { return new FutureChunks(field_76579_a); }
    @Override public String func_80007_l() { return "End of the World"; }
    @Override public String getSaveFolder() { return "DIM_EndOfTheWorld_" + field_76574_g; }
    @Override public String getWelcomeMessage() { return "The world after us"; }
    @Override public String getDepartMessage() { return "Returning to the present"; }
    @Override public boolean func_76569_d() { return true; }
    @Override public boolean func_76567_e() { return true; }
    /**
     * A column can take a spawn when its height lies inside the world, the block below is not
     * sludge, is of solid material and has a solid top, and the two blocks above it are air.
     */
    @Override public boolean func_76566_a(int x, int z) {
        int y = field_76579_a.func_72976_f(x, z);
        return y >= 1 && y + 1 < field_76579_a.func_72940_L() && field_76579_a.func_147439_a(x, y - 1, z) != EndOfTheWorld.sludge &&
                field_76579_a.func_147439_a(x, y - 1, z).func_149688_o().func_76220_a() &&
                World.func_147466_a(field_76579_a, x, y - 1, z) &&
                field_76579_a.func_147437_c(x, y, z) && field_76579_a.func_147437_c(x, y + 1, z);
    }
    @Override public float func_76571_f() { return 112.0F; }
    /**
     * The fog colour ignores both the celestial angle and the partial tick.
     */
    @Override public Vec3 func_76562_b(float celestialAngle, float partialTick) { return Vec3.func_72443_a(0.39, 0.37, 0.29); }
    @Override public boolean func_76568_b(int x, int z) { return true; }
}
