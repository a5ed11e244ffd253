// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntityMob extends net.minecraft.entity.EntityCreature {
    public Object field_82174_bp;
    public Object field_70138_W;
    public Object field_70178_ae;
    public Object field_70145_X;
    public boolean field_70729_aU;
    public Object func_94057_bL() { return null; }
    public void func_70106_y() { }
    public void func_70107_b(double a0, double a1, double a2) { }











}
