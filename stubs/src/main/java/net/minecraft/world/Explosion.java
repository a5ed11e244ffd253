// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class Explosion {
    public double field_77280_f;
    public Object field_77284_b;
    public Object field_77285_c;
    public Object field_77282_d;
}
