// Stand-in for Minecraft (net.minecraft.world.gen.structure): only what this project calls.
package net.minecraft.world.gen.structure;

public class MapGenNetherBridge extends MapGenStructure {
    private final java.util.List spawnList = new java.util.ArrayList();
    public MapGenNetherBridge() {
        for (Class c : new Class[] { net.minecraft.entity.monster.EntityBlaze.class, net.minecraft.entity.monster.EntityPigZombie.class,
                net.minecraft.entity.monster.EntitySkeleton.class, net.minecraft.entity.monster.EntityMagmaCube.class })
            spawnList.add(new net.minecraft.world.biome.BiomeGenBase.SpawnListEntry(c, 10, 2, 4));
    }
    /** The monsters that spawn inside a fortress. */
    public java.util.List func_75059_a() { return spawnList; }
}
