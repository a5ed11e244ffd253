// Stand-in for Minecraft (net.minecraft.client.entity): only what this project calls.
package net.minecraft.client.entity;

public class EntityClientPlayerMP extends net.minecraft.entity.player.EntityPlayer {
    public Object field_71174_a;
    public int func_70086_ai() { return 0; }
    public java.util.List func_70651_bq() { return null; }
    public Object func_146107_m() { return null; }
    public void func_71165_d(String a0) { }
}
