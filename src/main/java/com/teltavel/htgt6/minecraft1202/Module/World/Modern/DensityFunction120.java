package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/** A density value at a block position; positive is solid. */
public interface DensityFunction120 {
    double sample(DensityContext120 context);
}
