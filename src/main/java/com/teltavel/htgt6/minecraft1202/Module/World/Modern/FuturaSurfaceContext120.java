package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/**
 * The column and block state the surface rules test: surface depth, secondary noise, the
 * preliminary surface, steepness, and for the current block its row, stone depth above and below
 * the solid run, the water height above it (MIN_VALUE when none) and whether the biome is cold.
 */
public final class FuturaSurfaceContext120 {
    public int surfaceDepth;
    public double surfaceSecondary;
    public int preliminarySurface;
    public boolean steep;
    public int y;
    public int stoneDepthAbove;
    public int stoneDepthBelow;
    public int waterHeight;
    public boolean cold;

    public FuturaSurfaceContext120 setColumn(int surfaceDepth, double surfaceSecondary, int preliminarySurface, boolean steep) {
        this.surfaceDepth = surfaceDepth;
        this.surfaceSecondary = surfaceSecondary;
        this.preliminarySurface = preliminarySurface;
        this.steep = steep;
        return this;
    }

    public void setBlock(int y, int stoneDepthAbove, int stoneDepthBelow, int waterHeight, boolean cold) {
        this.y = y;
        this.stoneDepthAbove = stoneDepthAbove;
        this.stoneDepthBelow = stoneDepthBelow;
        this.waterHeight = waterHeight;
        this.cold = cold;
    }

    /**
     * Surface rules only touch replaceable blocks that are not excluded, and only at or above the
     * preliminary surface.
     */
    public boolean mayApply(boolean replaceable, boolean excluded) {
        return replaceable && !excluded && y >= preliminarySurface;
    }

    /** On the floor of a run (the first solid block from above). */
    public boolean onFloor() {
        return stoneDepthAbove <= 1;
    }

    /** Within the surface depth plus extra rows below the floor. */
    public boolean underFloor(int extra) {
        return stoneDepthAbove <= 1 + surfaceDepth + extra;
    }

    /** No water above, or the block (moved by the stone depth times mul) is above waterHeight + offset. */
    public boolean water(int offset, int mul) {
        return waterHeight == Integer.MIN_VALUE || y + stoneDepthAbove * mul >= waterHeight + offset;
    }
}
