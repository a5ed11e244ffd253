// Stand-in for Minecraft (net.minecraft.entity.projectile): only what this project calls.
package net.minecraft.entity.projectile;

public class EntityFishHook extends net.minecraft.entity.Entity {
    public EntityFishHook(net.minecraft.world.World a0) { super(a0); }
    public Object field_146042_b;
    public static Object field_146039_d;
    public static Object field_146041_e;
    public static Object field_146036_f;

}
