// Stand-in for Minecraft (net.minecraft.entity.player): only what this project calls.
package net.minecraft.entity.player;

public class EntityPlayerMP extends net.minecraft.entity.player.EntityPlayer {
    public Object field_71135_a;
    public Object field_71134_c;
    public Object field_71129_f;
    public void func_71016_p() { }
    public Object getBedLocation(int a0) { return null; }
    public Object func_147099_x() { return null; }
    public Object func_146103_bH() { return null; }
    public net.minecraft.util.MovingObjectPosition func_70614_a(double a0, float a1) { return null; }
    public void func_71113_k() { }

}
