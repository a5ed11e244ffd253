// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.prefab.world.gen): only what this project calls.
package micdoodle8.mods.galacticraft.api.prefab.world.gen;

public abstract class WorldProviderSpace extends net.minecraft.world.WorldProvider implements micdoodle8.mods.galacticraft.api.world.IGalacticraftWorldProvider {
    public abstract Class<? extends net.minecraft.world.biome.WorldChunkManager> getWorldChunkManagerClass();
}
