// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class EnumCreatureType {
    public static Object creature;
    public static net.minecraft.entity.EnumCreatureType monster;
    public static net.minecraft.entity.EnumCreatureType waterCreature;
    public static Object ambient;
    public boolean func_75600_c() { return false; }
    public static Object values() { return null; }
    public Object name() { return null; }
    public Object ordinal() { return null; }
    public double func_75601_b() { return 0; }
}
