// Stand-in for Minecraft (net.minecraft.entity.projectile): only what this project calls.
package net.minecraft.entity.projectile;

public class EntityArrow extends net.minecraft.entity.Entity {
    public net.minecraft.entity.Entity field_70250_c;
    public double field_70126_B;
    public double field_70127_C;









}
