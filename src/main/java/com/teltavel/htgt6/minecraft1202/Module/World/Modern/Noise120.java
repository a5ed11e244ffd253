package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

/** A 3D noise sampled at scaled coordinates. */
public interface Noise120 {
    double sample(double x, double y, double z);
}
