// Stand-in for Minecraft (net.minecraft.world.storage): only what this project calls.
package net.minecraft.world.storage;

public class MapData {
    public double field_76197_d;
    public Object field_76201_a;
    public Object field_76199_b;
    public Object field_76200_c;
    public Object field_76198_e;
    public Object field_76203_h;
    public void func_76185_a() { }
}
