// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

/** Spawn categories (monsters capped at 5, the others at 1: the project states no vanilla cap). A class rather than an enum so mods can add categories (EnumHelper.addCreatureType). */
public final class EnumCreatureType {
    private static final java.util.List<EnumCreatureType> VALUES = new java.util.ArrayList<>();
    public static final EnumCreatureType monster = new EnumCreatureType("monster", net.minecraft.entity.monster.IMob.class, 5, net.minecraft.block.material.Material.field_151579_a, false, false);
    public static final EnumCreatureType creature = new EnumCreatureType("creature", net.minecraft.entity.passive.EntityAnimal.class, 1, net.minecraft.block.material.Material.field_151579_a, true, true);
    public static final EnumCreatureType ambient = new EnumCreatureType("ambient", net.minecraft.entity.passive.IAnimals.class, 1, net.minecraft.block.material.Material.field_151579_a, true, false);
    public static final EnumCreatureType waterCreature = new EnumCreatureType("waterCreature", net.minecraft.entity.passive.EntityWaterMob.class, 1, net.minecraft.block.material.Material.field_151586_h, true, false);
    private final String name;
    private final int ordinal;
    private final Class creatureClass;
    private final int maxNumber;
    private final net.minecraft.block.material.Material material;
    private final boolean peaceful, animal;
    public EnumCreatureType(String name, Class creatureClass, int maxNumber, net.minecraft.block.material.Material material, boolean peaceful, boolean animal) {
        this.name = name; this.creatureClass = creatureClass; this.maxNumber = maxNumber; this.material = material; this.peaceful = peaceful; this.animal = animal;
        synchronized (VALUES) { ordinal = VALUES.size(); VALUES.add(this); }
    }
    public static EnumCreatureType[] values() { synchronized (VALUES) { return VALUES.toArray(new EnumCreatureType[0]); } }
    public String name() { return name; }
    public int ordinal() { return ordinal; }
    public String toString() { return name; }
    public int func_75601_b() { return maxNumber; }
    public net.minecraft.block.material.Material func_75600_c() { return material; }
    public Class getCreatureClass() { return creatureClass; }
    public boolean isPeaceful() { return peaceful; }
    public boolean isAnimal() { return animal; }
}
