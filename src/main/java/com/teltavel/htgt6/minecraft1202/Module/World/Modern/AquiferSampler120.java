package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/**
 * Decides what fills a non-solid block: the global sea near the surface, lava at the bottom and
 * per-cell local fluid levels in the deep caves. Cells are 16x12x16 blocks in modern Y.
 */
public final class AquiferSampler120 {
    public enum Decision { SOLID, WATER, LAVA, AIR }

    public static final class Result {
        public final Decision decision;
        public final int fluidLevel;

        Result(Decision decision, int fluidLevel) {
            this.decision = decision;
            this.fluidLevel = fluidLevel;
        }
    }

    private static final Result SOLID = new Result(Decision.SOLID, Integer.MIN_VALUE);
    private final int seaLevel;
    private final int minY;
    private final int maxY;
    private final FuturaMountainDensityRouter120 router;
    private final PositionalRandomFactory120 cells;

    /** Sea level, lava floor and top row are Futura rows; sampling takes modern Y. */
    public AquiferSampler120(long seed, int seaLevel, int minY, FuturaMountainDensityRouter120 router, int maxY) {
        this.seaLevel = seaLevel;
        this.minY = minY;
        this.maxY = maxY;
        this.router = router;
        this.cells = new PositionalRandomFactory120(seed).fork("minecraft:aquifer");
    }

    public Result sampleDensity(int x, int modernY, int z, double density) {
        if (density > 0.0D) return SOLID;
        int y = CaveDensityRuntime120.modernToFuturaY(modernY);
        if (y < minY) return new Result(Decision.LAVA, minY);
        int surface = router.preliminarySurfaceLevel(x, z, maxY);
        // Open air and shallow caves follow the global sea level.
        if (surface == Integer.MAX_VALUE || y > surface - 12 || y > seaLevel) {
            return y <= seaLevel ? new Result(Decision.WATER, seaLevel) : new Result(Decision.AIR, seaLevel);
        }
        int cellX = Math.floorDiv(x, 16), cellY = Math.floorDiv(modernY, 12), cellZ = Math.floorDiv(z, 16);
        Xoroshiro128PlusPlus120 random = cells.at(cellX, cellY, cellZ);
        // About a third of the deep cells hold a local lake up to a random row of the cell.
        if (random.nextFloat() >= 0.3F) return new Result(Decision.AIR, Integer.MIN_VALUE);
        int level = CaveDensityRuntime120.modernToFuturaY(cellY * 12 + random.nextInt(12));
        boolean lava = modernY < -10 && random.nextInt(4) == 0;
        if (y > level) return new Result(Decision.AIR, level);
        return new Result(lava ? Decision.LAVA : Decision.WATER, level);
    }

    public int seaLevel() { return seaLevel; }
}
