package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import net.minecraft.world.WorldProvider;
import net.minecraft.world.chunk.IChunkProvider;

/** Provider of dimension -1 with the 1.16 Nether generator and biomes. */
public class WorldProviderNether116 extends WorldProvider {
    private ChunkProviderNether116 generator;

    @Override
    protected void func_76572_b() {
        field_76578_c = new NetherChunkManager116(field_76579_a.func_72905_C());
        field_76575_d = true;
        field_76576_e = true;
        field_76574_g = -1;
    }

    @Override
    public IChunkProvider func_76555_c() {
        generator = new ChunkProviderNether116(field_76579_a);
        return generator;
    }

    /** True inside a fortress of this world's generator; false before the generator exists. */
    public boolean fortressAt(int x, int y, int z) {
        return generator != null && generator.fortressAt(x, y, z);
    }

    @Override
    public String func_80007_l() {
        return "Nether";
    }
}
