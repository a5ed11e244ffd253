package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/** A block position at which a density function is sampled (Futura Y). */
public interface DensityContext120 {
    int blockX();
    int blockY();
    int blockZ();
}
