// Stand-in for Forge (net.minecraftforge.event.terraingen): only what this project calls.
package net.minecraftforge.event.terraingen;

import cpw.mods.fml.common.eventhandler.Event;
import net.minecraftforge.common.MinecraftForge;

public class TerrainGen {
    /**
     * Always returns false without posting anything; Forge posts a SaplingGrowTreeEvent on the
     * terrain bus and returns true unless its result is DENY.
     */
    public static boolean saplingGrowTree(net.minecraft.world.World a0, java.util.Random a1, int a2, int a3, int a4) { return false; }

    /** Lets the terrain bus swap a map generator; returns the (possibly replaced) generator. */
    public static Object getModdedMapGen(Object original, InitMapGenEvent.EventType type) {
        InitMapGenEvent event = new InitMapGenEvent(type, original);
        MinecraftForge.TERRAIN_GEN_BUS.post(event);
        return event.newGen;
    }

    public static boolean populate(Object provider, net.minecraft.world.World world, java.util.Random rand, int chunkX, int chunkZ, boolean village, PopulateChunkEvent.Populate.EventType type) {
        PopulateChunkEvent.Populate event = new PopulateChunkEvent.Populate(provider, world, rand, chunkX, chunkZ, village, type);
        MinecraftForge.TERRAIN_GEN_BUS.post(event);
        return event.getResult() != Event.Result.DENY;
    }

    public static boolean decorate(net.minecraft.world.World world, java.util.Random rand, int x, int z, DecorateBiomeEvent.Decorate.EventType type) {
        DecorateBiomeEvent.Decorate event = new DecorateBiomeEvent.Decorate(world, rand, x, z, type);
        MinecraftForge.TERRAIN_GEN_BUS.post(event);
        return event.getResult() != Event.Result.DENY;
    }

    public static boolean generateOre(net.minecraft.world.World world, java.util.Random rand, Object generator, int x, int z, OreGenEvent.GenerateMinable.EventType type) {
        OreGenEvent.GenerateMinable event = new OreGenEvent.GenerateMinable(world, rand, generator, x, z, type);
        MinecraftForge.ORE_GEN_BUS.post(event);
        return event.getResult() != Event.Result.DENY;
    }
}
