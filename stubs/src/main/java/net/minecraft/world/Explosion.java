// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class Explosion {
    private final World world;
    private final net.minecraft.entity.Entity exploder;
    public double field_77284_b;
    public double field_77285_c;
    public double field_77282_d;
    public float field_77280_f;
    public java.util.List<net.minecraft.world.ChunkPosition> field_77281_g = new java.util.ArrayList<>();
    public Explosion(World a0, net.minecraft.entity.Entity a1, double a2, double a3, double a4, float a5) { world = a0; exploder = a1; field_77284_b = a2; field_77285_c = a3; field_77282_d = a4; field_77280_f = a5; }
    public net.minecraft.entity.EntityLivingBase func_94613_c() { return exploder instanceof net.minecraft.entity.EntityLivingBase ? (net.minecraft.entity.EntityLivingBase) exploder : null; }
}
