package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/** Creates the noise named by a parameter set. */
public interface NoiseFactory120 {
    Noise120 create(NoiseParameters120 parameters);
}
