/*
 * Places one loot-filled chest per qualifying chunk on beaches, chosen from the world seed, and
 * answers nearest-candidate searches over the same positions. Decoration and chunk-load events
 * both lead into tryGenerate, which picks the candidate column and checks the AquaticStructureData
 * record, the biome and the burial depth. It then shapes the surrounding blocks, sets the chest
 * and fills it. The record is written only once a chest stands at the spot, so a failed attempt
 * can be retried by a later event while a success is not repeated.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.common.util.StructurePlacement120;
import com.teltavel.htgt6.common.util.WorldSafety;
import com.teltavel.htgt6.minecraft1202.Module.Data.Aquatic.AquaticStructureData;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.event.terraingen.DecorateBiomeEvent;
import net.minecraftforge.event.world.ChunkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Deterministic buried-treasure chest placement on beach chunks. */
public final class BuriedTreasureHandler
{
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-BuriedTreasure");
    private static final long SALT = 0x9E7F78L;
    /**
     * Half-width in chunks of the square scanned by findNearestBuriedTreasureCandidate: 50 gives
     * 101 by 101 = 10201 chunks.
     */
    public static final int EXPLORATION_MAP_SEARCH_RADIUS = 50;

    @SubscribeEvent
    public void onDecorate(DecorateBiomeEvent.Post event)
    {
        if (event.world.field_72995_K || !HiTech6MultiWorld.isOverworld(event.world)
            || !event.world.func_72912_H().func_76089_r()) return;
        // The event's coordinates are divided by 16 with floor rounding, so they are treated as
        // block coordinates; e.g. -1 becomes chunk -1, not the 0 that plain division gives.
        int cx = floorDiv(event.chunkX, 16), cz = floorDiv(event.chunkZ, 16);
        tryGenerate(event.world, cx, cz);
    }

    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event)
    {
        if (!(event.world instanceof World)) return;
        World world = event.world;
        // On load, an attempt is made only when the chunk's field_76646_k flag is set, on top of
        // the world checks shared with onDecorate.
        if (world.field_72995_K || !HiTech6MultiWorld.isOverworld(world)
            || !world.func_72912_H().func_76089_r()
            || !event.getChunk().field_76646_k) return;
        tryGenerate(world, event.getChunk().field_76635_g, event.getChunk().field_76647_h);
    }

    private static void tryGenerate(World world, int chunkX, int chunkZ)
    {
        int[] origin = candidateForChunk(world, chunkX, chunkZ);
        if (origin == null) return;
        // A recorded target means a chest was already generated here, so later events for the same
        // chunk stop before touching any blocks.
        if (AquaticStructureData.isGeneratedTarget(world, "buried_treasure", origin[0], origin[1])) return;
        BiomeGenBase biome = world.func_72807_a(origin[0], origin[1]);
        if (!isBeach(biome)) return;

        int y = findBurialY(world, origin[0], origin[1]);
        // findBurialY returns -1 when the chunk is unloaded or no foundation is found, and
        // otherwise a value of at least 2.
        if (y < 2) return;
        // A chest already standing at the spot is recorded without being refilled, so a missing
        // record does not lead to a second loot fill.
        if (world.func_147439_a(origin[0], y, origin[1]) == Blocks.field_150486_ae)
        {
            AquaticStructureData.record(world, "buried_treasure", origin[0], origin[1]);
            return;
        }
        // The neighbours are shaped before the chest is set, while the block at the spot can still
        // be read to choose the cover.
        prepareBurial(world, origin[0], y, origin[1]);
        if (!world.func_147465_d(origin[0], y, origin[1], Blocks.field_150486_ae, 0, 2)) return;
        TileEntity tile = world.func_147438_o(origin[0], y, origin[1]);
        if (!(tile instanceof TileEntityChest)) return;

        // Seeding from the world seed, both coordinates and SALT makes the loot repeatable for a
        // given world and position, whatever the order in which chunks are generated.
        Random random = new Random(world.func_72905_C() ^ origin[0] * 341873128712L
            ^ origin[1] * 132897987541L ^ SALT);
        AquaticChestLoot120.fillBuriedTreasure((TileEntityChest) tile, random);
        // Recorded only after filling; any earlier return leaves the target unrecorded so a later
        // event can retry.
        AquaticStructureData.record(world, "buried_treasure", origin[0], origin[1]);
        LOGGER.info("Generated buried treasure at {},{},{} in biome '{}'", origin[0], y, origin[1], biome.field_76791_y);
    }

    /** Finds the nearest beach buried-treasure candidate within the search radius. */
    public static int[] findNearestBuriedTreasureCandidate(World world, int originX, int originZ)
    {
        int originChunkX = floorDiv(originX, 16), originChunkZ = floorDiv(originZ, 16);
        int[] best = null;
        // Squared distances are computed in long, so large block offsets cannot overflow. The
        // strict comparison keeps the first candidate on ties, scanning cx then cz in ascending
        // order. Already generated candidates are not excluded, and null is returned when no chunk
        // in range qualifies.
        long bestDistance = Long.MAX_VALUE;
        for (int cx = originChunkX - EXPLORATION_MAP_SEARCH_RADIUS;
             cx <= originChunkX + EXPLORATION_MAP_SEARCH_RADIUS; cx++)
        {
            for (int cz = originChunkZ - EXPLORATION_MAP_SEARCH_RADIUS;
                 cz <= originChunkZ + EXPLORATION_MAP_SEARCH_RADIUS; cz++)
            {
                int[] target = candidateForChunk(world, cx, cz);
                if (target == null || !isBeach(world.func_72959_q().func_76935_a(target[0], target[1])))
                {
                    continue;
                }
                long dx = (long) target[0] - originX, dz = (long) target[1] - originZ;
                long distance = dx * dx + dz * dz;
                if (distance < bestDistance)
                {
                    bestDistance = distance;
                    best = target;
                }
            }
        }
        return best;
    }

    private static int[] candidateForChunk(World world, int chunkX, int chunkZ)
    {
        if (!StructurePlacement120.buriedTreasurePasses(world.func_72905_C(), chunkX, chunkZ)) return null;
        // Fixed offset of 9 inside the chunk; e.g. chunk -1 gives -16 + 9 = -7, which is still
        // inside that chunk.
        return new int[]{ chunkX * 16 + 9, chunkZ * 16 + 9 };
    }

    private static int findBurialY(World world, int x, int z)
    {
        // An unloaded chunk yields -1 instead of a search.
        if (!WorldSafety.isChunkLoaded(world, x >> 4, z >> 4)) return -1;
        // Starts one above the top block, capped two below the world height, and walks down. The
        // first y whose block below is a foundation wins, so the chest rests directly on it. The
        // loop stops above 1, so any returned value is at least 2.
        int top = Math.min(world.func_72940_L() - 2, WorldSafety.getSafeTopBlock(world, x, z) + 1);
        for (int y = top; y > 1; y--)
        {
            Block foundation = WorldSafety.getSafeBlock(world, x, y - 1, z);
            if (isFoundation(foundation, world.func_72805_g(x, y - 1, z))) return y;
        }
        return -1;
    }

    private static void prepareBurial(World world, int x, int y, int z)
    {
        Block current = WorldSafety.getSafeBlock(world, x, y, z);
        int currentMeta = world.func_72805_g(x, y, z);
        Block below = WorldSafety.getSafeBlock(world, x, y - 1, z);
        int belowMeta = world.func_72805_g(x, y - 1, z);
        // When the spot holds one of the replaceable blocks, a fixed block with meta 0 becomes the
        // cover; otherwise the spot's own block and meta are copied.
        Block cover = isReplaceable(current) ? Blocks.field_150354_m : current;
        int coverMeta = isReplaceable(current) ? 0 : currentMeta;
        int[][] neighbors = { {0,1,0}, {0,-1,0}, {1,0,0}, {-1,0,0}, {0,0,1}, {0,0,-1} };
        for (int[] offset : neighbors)
        {
            int nx = x + offset[0], ny = y + offset[1], nz = z + offset[2];
            Block neighbor = WorldSafety.getSafeBlock(world, nx, ny, nz);
            if (!isReplaceable(neighbor)) continue;
            Block neighborBelow = WorldSafety.getSafeBlock(world, nx, ny - 1, nz);
            // A side or downward neighbour with a replaceable block under it gets the block
            // captured under the chest spot, so filler over a gap matches the chest's footing. The
            // upward neighbour always takes the cover. Only replaceable neighbours are changed, so
            // solid terrain is kept.
            boolean pillar = offset[1] != 1 && isReplaceable(neighborBelow);
            Block replacement = pillar ? below : cover;
            int meta = pillar ? belowMeta : coverMeta;
            world.func_147465_d(nx, ny, nz, replacement, meta, 2);
        }
    }

    private static boolean isFoundation(Block block, int meta)
    {
        // Accepts two blocks from Blocks, plus BountifulContent.stone only with meta 0, 2 or 4.
        return block == Blocks.field_150322_A || block == Blocks.field_150348_b
            || (block == BountifulContent.stone && (meta == 0 || meta == 2 || meta == 4));
    }

    private static boolean isReplaceable(Block block)
    {
        return block == Blocks.field_150350_a || block == Blocks.field_150355_j || block == Blocks.field_150358_i
            || block == Blocks.field_150353_l || block == Blocks.field_150356_k;
    }

    private static boolean isBeach(BiomeGenBase biome)
    {
        // This biome is rejected first, so it stays excluded even if the dictionary tags it BEACH.
        if (biome == BiomeGenBase.field_150576_N) return false;
        return biome == BiomeGenBase.field_76787_r || biome == BiomeGenBase.field_150577_O
            || BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.BEACH);
    }

    private static int floorDiv(int value, int divisor)
    {
        // Java division truncates toward zero, so one is subtracted for negative inexact values to
        // round down; e.g. -17/16 gives -1 with remainder -1, so the result is -2.
        int quotient = value / divisor;
        return value < 0 && value % divisor != 0 ? quotient - 1 : quotient;
    }
}
