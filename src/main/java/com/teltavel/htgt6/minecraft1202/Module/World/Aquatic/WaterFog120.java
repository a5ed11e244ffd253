/*
 * Computes underwater fog for overworld-style worlds: whether a point lies in water, counting
 * waterlogged blocks and partial fluid heights, a biome's fog colour, a visibility factor that
 * grows over 600 ticks underwater, the fog end distance and a brightening of the fog colour. The
 * static helpers only read the world. Transition and Adaptation keep per-instance state across
 * calls: one smooths colour changes over five seconds, the other accumulates or drains adaptation
 * from a game tick counter.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.BiomeGenFuturaClimate120;

import net.minecraft.block.Block;
import net.minecraft.block.BlockLiquid;
import net.minecraft.block.material.Material;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.WorldProviderSurface;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.fluids.IFluidBlock;

/** Underwater fog color, visibility and adaptation helpers. */
public final class WaterFog120 {

    public static boolean supports(World world) {
        // Accepts the overworld or any world whose provider is exactly WorldProviderSurface;
        // subclasses of that provider do not qualify.
        return world != null
                && world.field_73011_w != null
                && (HiTech6MultiWorld.isOverworld(world)
                        || world.field_73011_w.getClass() == WorldProviderSurface.class);
    }

    private static boolean water(World world, int x, int y, int z) {
        // Outside the height range, or where func_72899_e is false, nothing counts as water.
        if (y < 0 || y >= world.func_72800_K() || !world.func_72899_e(x, y, z)) {
            return false;
        }
        net.minecraft.block.Block block = world.func_147439_a(x, y, z);
        return block.func_149688_o() == Material.field_151586_h
                || (block instanceof IWaterloggedBlock150
                        && ((IWaterloggedBlock150) block).isWaterlogged(world, x, y, z));
    }

    /** Water material containment, also counting waterlogged blocks. */
    public static boolean submerged(World world, double x, double y, double z) {
        if (world == null || !Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) {
            return false;
        }
        int blockX = MathHelper.func_76128_c(x);
        int blockY = MathHelper.func_76128_c(y);
        int blockZ = MathHelper.func_76128_c(z);
        if (!water(world, blockX, blockY, blockZ)) {
            return false;
        }
        // With water directly above, the block is full, so no surface-height check is needed.
        if (water(world, blockX, blockY + 1, blockZ)) {
            return true;
        }
        // Partially filled blocks: compare against the fluid surface height.
        net.minecraft.block.Block block = world.func_147439_a(blockX, blockY, blockZ);
        // Default surface for water blocks that are neither Forge fluids nor BlockLiquid, such as
        // waterlogged blocks.
        double top = 8.0D / 9.0D;
        if (block instanceof IFluidBlock) {
            top = ((IFluidBlock) block).getFilledPercentage(world, blockX, blockY, blockZ);
            // !(top > 0) also rejects NaN; infinite fractions are rejected and values above 1 are
            // capped.
            if (!(top > 0.0D) || Double.isInfinite(top)) {
                return false;
            }
            top = Math.min(1.0D, top);
        } else if (block instanceof BlockLiquid) {
            // Vanilla liquids lower their surface by func_149801_b of the block metadata.
            top = 1.0D - BlockLiquid.func_149801_b(world.func_72805_g(blockX, blockY, blockZ));
        }
        // E.g. at blockY 62 with top 8/9 the point counts as submerged below y 62.889.
        return y < (double) blockY + top;
    }

    public static boolean swamp(BiomeGenBase biome) {
        return biome != null
                && (biome == BiomeGenBase.field_76780_h
                        || BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.SWAMP));
    }

    public static int color(BiomeGenBase biome) {
        if (biome == null) return 0x050533;
        // The Futura climate biome with id 5001 is tested first, then swamps, so a swamp-tagged
        // warm biome gets the swamp colour.
        if (biome instanceof BiomeGenFuturaClimate120 && biome.field_76756_M == 5001) {
            return 0x4D7A60;
        }
        if (swamp(biome)) return 0x232317;
        if (OceanBiomeRegistry.isWarm(biome)) return 0x041F33;
        if (OceanBiomeRegistry.isLukewarm(biome)) return 0x041633;
        return 0x050533;
    }

    public static float vision(float ticksIn) {
        // The first 100 ticks give 0.6 linearly and the next 500 add 0.4, e.g. 50 ticks give 0.3,
        // 350 give 0.8, and 600 or more give 1.0.
        return clamp(ticksIn / 100.0F) * 0.6F
                + clamp((ticksIn - 100.0F) / 500.0F) * 0.4F;
    }

    public static float end(float currentVision, boolean swamp, float configuredDistance) {
        // Vision is floored at 0.25, so fog ends no nearer than 24 blocks (20.4 in swamps) unless
        // configuredDistance is smaller; e.g. vision 0.5 in a swamp gives 40.8, and the result is
        // never under 1.
        float vision = Math.max(0.25F, clamp(currentVision));
        float configured = 96.0F * vision * (swamp ? 0.85F : 1.0F);
        return Math.max(1.0F, Math.min(configuredDistance, configured));
    }

    private static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    public static void brighten(float[] color, float currentVision) {
        float maximum = Math.max(color[0], Math.max(color[1], color[2]));
        if (maximum <= 0.0F) return;
        // Scales all three channels in place so the brightest approaches 1 as vision approaches 1,
        // e.g. a maximum of 0.2 at full vision gives factor 5; black is left unchanged.
        float factor = 1.0F
                + (1.0F / maximum - 1.0F) * clamp(currentVision);
        for (int i = 0; i < 3; i++) color[i] *= factor;
    }

    /** Blends toward the target color over 5000 ms. */
    public static final class Transition {
        /**
         * -1 marks no target yet, since the colours from color() are non-negative 24-bit values.
         */
        private int target = -1;
        private long changed;
        private final float[] previous = new float[3];

        public void reset() {
            this.target = -1;
        }

        /**
         * The first call after reset snaps to the given colour; later calls blend from previous
         * toward target over 5000 ms.
         */
        public float[] sample(int color, long nowMs) {
            if (this.target < 0) {
                this.target = color;
                this.changed = nowMs;
                channels(color, this.previous);
            }
            // Clamping also keeps progress at 0 if nowMs is earlier than the change time.
            float progress = clamp((nowMs - this.changed) / 5000.0F);
            float[] blended = new float[3];
            float[] next = new float[3];
            channels(this.target, next);
            for (int i = 0; i < 3; i++) {
                blended[i] = this.previous[i]
                        + (next[i] - this.previous[i]) * progress;
            }
            if (color != this.target) {
                // A new target starts from the currently displayed color.
                System.arraycopy(blended, 0, this.previous, 0, 3);
                this.target = color;
                this.changed = nowMs;
            }
            // On a target change this call still returns the blend toward the old target; the new
            // target shows from the next call.
            return blended;
        }

        private static void channels(int color, float[] out) {
            out[0] = ((color >> 16) & 255) / 255.0F;
            out[1] = ((color >> 8) & 255) / 255.0F;
            out[2] = (color & 255) / 255.0F;
        }
    }

    /** Underwater adaptation capped at 600 ticks; drains ten times faster out of water. */
    public static final class Adaptation {
        /**
         * MIN_VALUE marks that no tick has been seen yet, so the first update only records the
         * tick.
         */
        private int lastTick = Integer.MIN_VALUE;
        private int ticks;

        public void reset() {
            this.lastTick = Integer.MIN_VALUE;
            this.ticks = 0;
        }

        public float update(int gameTick, boolean underwater) {
            // A tick counter that went backwards also skips accumulation and only resets lastTick;
            // gaps are capped at 600 ticks.
            if (this.lastTick != Integer.MIN_VALUE && gameTick >= this.lastTick) {
                int diff = (int) Math.min(600L, gameTick - (long) this.lastTick);
                // E.g. 30 ticks underwater add 30, while 30 ticks out of water remove 300.
                int next = underwater ? this.ticks + diff : this.ticks - diff * 10;
                this.ticks = Math.max(0, Math.min(600, next));
            }
            this.lastTick = gameTick;
            // Out of water the result is 0 at once, even while ticks are still draining.
            return underwater ? vision(this.ticks) : 0.0F;
        }
    }

    /**
     * No instances; every helper is static.
     */
    private WaterFog120() {}
}
