// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public interface IProjectile {
    void func_70186_c(double a0, double a1, double a2, float a3, float a4);
}
