package com.teltavel.htgt6.common.serverutils;

import com.teltavel.htgt6.common.util.WorldSafety;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

/** Controls a single deliberate population invocation through the core-mod hook. */
public final class PregenPopulationGate {
    /**
     * At most one scope per thread, set by enter and cleared by exit.
     */
    private static final ThreadLocal<Scope> CURRENT = new ThreadLocal<Scope>();

    /** Called by transformed vanilla code. Normal engine calls without our scope are allowed. */
    public static boolean allow(Object provider, int x, int z) {
        Scope scope = CURRENT.get();
        // Inside a scope, only the scoped chunk passes, and only once, because permit is cleared
        // on first use.
        if (scope == null || scope.provider != provider) return true;
        if (scope.permit && scope.x == x && scope.z == z) {
            scope.permit = false;
            return true;
        }
        return false;
    }

    /** Whether the current thread is inside the permitted population pass for this chunk. */
    public static boolean controlledPopulation(Object provider, int x, int z) {
        Scope scope = CURRENT.get();
        // True once the permit is spent, or when the scope was entered with populate false.
        return scope != null && scope.provider == provider && scope.x == x && scope.z == z && !scope.permit;
    }

    static void enter(Object provider, boolean populate, int x, int z) {
        // Throws rather than overwrite an outer scope.
        if (CURRENT.get() != null) throw new IllegalStateException("Nested pregen operation");
        CURRENT.set(new Scope(provider, populate, x, z));
    }

    /**
     * Clears the scope unconditionally; until then, populate calls on this thread stay gated.
     */
    static void exit() { CURRENT.remove(); }

    /** Whether Forge world generation may run for the given chunk and generator. */
    public static boolean allowForgeGeneration(int chunkX, int chunkZ, World world, IChunkProvider provider) {
        // A null provider is always allowed.
        if (provider == null) return true;
        String name = provider.getClass().getName();
        // Compared by exact class name, so subclasses fall through to the final true.
        if (name.equals("com.teltavel.htgt6.minecraft1202.Module.World.Modern.ChunkProviderFutura120"))
            return false;
        // Nether chunks only run Forge generation once the loaded chunk is marked populated.
        if (name.equals("com.teltavel.htgt6.minecraft1202.Module.World.Modern.ChunkProviderNether116")) {
            Chunk chunk = WorldSafety.getLoadedChunk(world, chunkX, chunkZ);
            return chunk != null && chunk.field_76646_k;
        }
        return true;
    }

    /** Gated replacement for GameRegistry.generateWorld. */
    public static void generateWorld(int chunkX, int chunkZ, World world, IChunkProvider generator,
            IChunkProvider chunkProvider) {
        // Refused calls never reach GameRegistry.generateWorld.
        if (!allowForgeGeneration(chunkX, chunkZ, world, generator)) return;
        GameRegistry.generateWorld(chunkX, chunkZ, world, generator, chunkProvider);
    }

    private static final class Scope {
        final Object provider;
        final int x;
        final int z;
        boolean permit;
        Scope(Object provider, boolean permit, int x, int z) {
            this.provider = provider;
            this.permit = permit;
            this.x = x;
            this.z = z;
        }
    }

    private PregenPopulationGate() {}
}
