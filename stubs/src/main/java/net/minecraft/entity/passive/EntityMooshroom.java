// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityMooshroom extends net.minecraft.entity.passive.EntityAnimal {
    public void func_110160_i(boolean a0, boolean a1) { }

}
