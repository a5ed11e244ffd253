// Stand-in for Minecraft (net.minecraft.entity.boss): only what this project calls.
package net.minecraft.entity.boss;

public class EntityDragon extends net.minecraft.entity.EntityLiving {
    public int field_70995_bG;
    public void func_70106_y() { }

}
