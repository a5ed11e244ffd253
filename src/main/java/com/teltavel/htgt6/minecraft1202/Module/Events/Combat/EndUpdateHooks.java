package com.teltavel.htgt6.minecraft1202.Module.Events.Combat;

import com.teltavel.htgt6.minecraft1202.Module.World.Combat.ChunkProviderCombatEnd;

import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.chunk.IChunkProvider;

/** Called by the patched WorldProviderEnd: the End gets the 1.9 terrain, islands and cities. */
public final class EndUpdateHooks {
    private EndUpdateHooks() {}

    public static IChunkProvider createChunkProvider(WorldProvider provider) {
        World world = provider.field_76579_a;
        return new ChunkProviderCombatEnd(world, world.func_72905_C());
    }
}
