// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

/** Spawn categories with the game's caps (monster 70, creature 10, ambient 15, water creature 5), which the spawner scales by the loaded chunks. A class rather than an enum so mods can add categories (EnumHelper.addCreatureType). */
public final class EnumCreatureType {
    private static final java.util.List<EnumCreatureType> VALUES = new java.util.ArrayList<>();
    public static final EnumCreatureType monster = new EnumCreatureType("monster", net.minecraft.entity.monster.IMob.class, 70, net.minecraft.block.material.Material.field_151579_a, false, false);
    public static final EnumCreatureType creature = new EnumCreatureType("creature", net.minecraft.entity.passive.EntityAnimal.class, 10, net.minecraft.block.material.Material.field_151579_a, true, true);
    public static final EnumCreatureType ambient = new EnumCreatureType("ambient", net.minecraft.entity.passive.IAnimals.class, 15, net.minecraft.block.material.Material.field_151579_a, true, false);
    public static final EnumCreatureType waterCreature = new EnumCreatureType("waterCreature", net.minecraft.entity.passive.EntityWaterMob.class, 5, net.minecraft.block.material.Material.field_151586_h, true, false);
    private final String name;
    private final int ordinal;
    private final Class creatureClass;
    private final int maxNumber;
    private final net.minecraft.block.material.Material material;
    private final boolean peaceful, animal;
    /**
     * Each instance made here joins values() with the next ordinal, even under a repeated name; in
     * Minecraft this type is an enum, so no constructor can be called and new values come only
     * through Forge's EnumHelper.
     */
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
