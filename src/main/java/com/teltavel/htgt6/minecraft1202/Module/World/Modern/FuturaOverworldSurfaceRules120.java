package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.biome.BiomeGenBase;

/**
 * The overworld surface rules for one block: top and filler blocks above water, the underwater
 * floor, and the mountain and swamp biomes of the Futura registry. A null result leaves the
 * block as it is.
 */
public final class FuturaOverworldSurfaceRules120 {
    private FuturaOverworldSurfaceRules120() {}

    public static FuturaSurfaceRules120.State select(FuturaSurfaceSystem120 system, FuturaSurfaceContext120 ctx,
            BiomeGenBase biome, int x, int z) {
        if (biome == null) return null;
        int id = biome.field_76756_M;
        // Cave biomes have no surface rules.
        if (id >= 5009 && id <= 5011) return null;
        boolean floor = ctx.onFloor();
        boolean dry = ctx.water(-1, 0);
        boolean filler = ctx.underFloor(0) && ctx.water(-6, -1);
        switch (id) {
            case 5001: // mangrove swamp
                return floor || filler ? FuturaSurfaceRules120.of(Backport120Content.mud) : null;
            case 5004: case 5005: case 5006: // grove, snowy slopes, jagged peaks
                if (ctx.steep) return null;
                if (floor && dry) return FuturaSurfaceRules120.of(Blocks.field_150433_aE);
                return filler && ctx.surfaceSecondary > 0.0D ? FuturaSurfaceRules120.of(Blocks.field_150433_aE) : null;
            case 5007: // frozen peaks
                if (floor && dry) return FuturaSurfaceRules120.of(ctx.steep ? Blocks.field_150403_cj : Blocks.field_150433_aE);
                return filler ? FuturaSurfaceRules120.of(Blocks.field_150403_cj) : null;
            case 5008: // stony peaks
                return ctx.surfaceSecondary > 0.0D && ctx.underFloor(0) ? FuturaSurfaceRules120.of(Backport120Content.calcite) : null;
            default:
                break;
        }
        if (ctx.steep && id != 5000 && id != 5002 && id != 5003 && ctx.y > CaveDensityRuntime120.modernToFuturaY(97)) {
            return null; // steep high slopes stay stone
        }
        if (floor && dry) return state(biome.field_76752_A, biome.field_150604_aj);
        if (filler) return state(biome.field_76753_B, 0);
        if (floor || ctx.underFloor(0)) {
            // Underwater floors: sand where the biome's top is sand, gravel elsewhere.
            Block top = biome.field_76752_A;
            return FuturaSurfaceRules120.of(top == Blocks.field_150354_m ? Blocks.field_150354_m : Blocks.field_150351_n);
        }
        return null;
    }

    private static FuturaSurfaceRules120.State state(Block block, int metadata) {
        return block == null ? null : new FuturaSurfaceRules120.State(block, metadata);
    }
}
