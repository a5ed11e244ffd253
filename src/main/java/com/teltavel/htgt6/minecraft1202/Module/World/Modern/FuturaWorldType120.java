package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.IChunkProvider;

/** The "futura" world type: 384 rows, 1.20.2 terrain, biomes and caves in the overworld. */
public final class FuturaWorldType120 extends WorldType {
    public static final String NAME = "futura";
    private static FuturaWorldType120 identity;
    private static boolean registered;

    private FuturaWorldType120() {
        super(NAME);
    }

    /** Creates (once) and returns the world type instance that marks a world as Futura. */
    public static synchronized WorldType registerIdentity() {
        if (identity == null) identity = new FuturaWorldType120();
        return identity;
    }

    /** Registers the type, the twelve Futura biomes and the ocean variants it generates, and its Pherithium large vein. */
    public static synchronized void register() {
        registerIdentity();
        if (registered) return;
        FuturaBiomeRegistry120.register();
        com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanBiomeRegistry.register();
        com.teltavel.htgt6.minecraft1202.Module.World.Shared.PherithiumLargeVein.register();
        registered = true;
    }

    public static boolean isFutura(World world) {
        return world != null && identity != null && world.func_72912_H() != null
                && world.func_72912_H().func_76067_t() == identity;
    }

    @Override
    public WorldChunkManager getChunkManager(World world) {
        return new FuturaWorldChunkManager120(world.func_72905_C());
    }

    @Override
    public IChunkProvider getChunkGenerator(World world, String generatorOptions) {
        return new ChunkProviderFutura120(world);
    }
}
