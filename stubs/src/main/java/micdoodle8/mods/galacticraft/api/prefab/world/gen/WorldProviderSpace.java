// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.prefab.world.gen): only what this project calls.
package micdoodle8.mods.galacticraft.api.prefab.world.gen;

/** A space dimension: builds its chunk generator and biome source from the classes the subclass names. */
public abstract class WorldProviderSpace extends net.minecraft.world.WorldProvider implements micdoodle8.mods.galacticraft.api.world.IGalacticraftWorldProvider {
    public abstract Class<? extends net.minecraft.world.biome.WorldChunkManager> getWorldChunkManagerClass();
    public abstract Class<? extends net.minecraft.world.chunk.IChunkProvider> getChunkProviderClass();
    @Override protected void func_76572_b() {
        try { field_76578_c = getWorldChunkManagerClass().getConstructor().newInstance(); }
        catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
    }
    @Override public net.minecraft.world.chunk.IChunkProvider func_76555_c() {
        try { return getChunkProviderClass().getConstructor(net.minecraft.world.World.class, long.class, boolean.class).newInstance(field_76579_a, field_76579_a.func_72905_C(), true); }
        catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
    }
}
