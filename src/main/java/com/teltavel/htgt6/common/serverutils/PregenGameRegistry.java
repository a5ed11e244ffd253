/*
 * Forwards world generation for one chunk to PregenPopulationGate.generateWorld with the same
 * arguments.
 */
package com.teltavel.htgt6.common.serverutils;

import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;

public final class PregenGameRegistry {
    public static void generateWorld(int x, int z, World world, IChunkProvider generator, IChunkProvider server) {
        PregenPopulationGate.generateWorld(x, z, world, generator, server);
    }
    private PregenGameRegistry() {}
}
