package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;

/**
 * Large copper and iron ore veins. A vein toggle noise picks copper (positive, modern Y 0..50)
 * or iron (negative, modern Y -60..-8); two ridge noises shape the vein and a gap noise thins the
 * ore out of the filler.
 */
public final class FuturaOreVein120 {
    public static final class State {
        public final Block block;
        public final byte metadata;

        public State(Block block, int metadata) {
            this.block = block;
            this.metadata = (byte) metadata;
        }
    }

    private final Noise120 toggle;
    private final Noise120 ridgeA;
    private final Noise120 ridgeB;
    private final Noise120 gap;
    private final PositionalRandomFactory120 random;

    public FuturaOreVein120(long seed) {
        VanillaNormalNoiseFactory120 noises = new VanillaNormalNoiseFactory120(seed);
        toggle = noises.create(NoiseParameters120.ORE_VEININESS);
        ridgeA = noises.create(NoiseParameters120.ORE_VEIN_A);
        ridgeB = noises.create(NoiseParameters120.ORE_VEIN_B);
        gap = noises.create(NoiseParameters120.ORE_GAP);
        random = new PositionalRandomFactory120(seed).fork("minecraft:ore");
    }

    public Chunk chunk(int chunkX, int chunkZ, int height) {
        return new Chunk(chunkX << 4, chunkZ << 4, height);
    }

    /** Samples one block; null keeps the base rock. */
    public State sample(int x, int futuraY, int z) {
        int y = futuraY - CaveDensityRuntime120.MODERN_TO_FUTURA_OFFSET;
        double veinToggle = toggle.sample(x * 1.5D, y * 1.5D, z * 1.5D);
        boolean copper = veinToggle > 0.0D;
        int minY = copper ? 0 : -60, maxY = copper ? 50 : -8;
        if (y < minY || y > maxY) return null;
        int edge = Math.min(maxY - y, y - minY);
        double roundoff = edge >= 20 ? 0.0D : -0.2D + 0.2D * edge / 20.0D;
        double strength = Math.abs(veinToggle);
        if (strength + roundoff < 0.4D) return null;
        Xoroshiro128PlusPlus120 r = random.at(x, y, z);
        if (r.nextFloat() > 0.7F) return null;
        if (Math.max(Math.abs(ridgeA.sample(x * 4.0D, y * 4.0D, z * 4.0D)),
                Math.abs(ridgeB.sample(x * 4.0D, y * 4.0D, z * 4.0D))) - 0.08D >= 0.0D) return null;
        double richness = 0.1D + 0.2D * Math.max(0.0D, Math.min(1.0D, (strength - 0.4D) / 0.2D));
        if (r.nextFloat() < richness && gap.sample(x, y, z) > -0.3D) {
            if (r.nextFloat() < 0.02F) {
                return new State(copper ? Backport120Content.rawCopperBlock : Backport120Content.rawIronBlock, 0);
            }
            return new State(copper ? Backport120Content.copperOre : net.minecraft.init.Blocks.field_150366_p, 0);
        }
        // The iron vein's filler is tuff; the copper vein keeps its base rock.
        return copper ? null : new State(Backport120Content.tuff, 0);
    }

    /** The veins of one chunk, addressed by local column and Futura row. */
    public final class Chunk {
        private final int originX;
        private final int originZ;
        private final int height;

        Chunk(int originX, int originZ, int height) {
            this.originX = originX;
            this.originZ = originZ;
            this.height = height;
        }

        public State sample(int localX, int y, int localZ) {
            if (y < 0 || y >= height) return null;
            return FuturaOreVein120.this.sample(originX + localX, y, originZ + localZ);
        }
    }
}
