// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class EntityList {
    public static Object func_75621_b(net.minecraft.entity.Entity a0) { return null; }
}
