/*
 * Writes a single block and its meta straight into a loaded chunk's section arrays during nether
 * generation, then performs by hand the follow-up work the usual world setter would do. It swaps
 * tile entities, marks the chunk and block for update, schedules ticks for the listed fire and
 * lava blocks, and relights only when light behaviour changes. It returns true when the position
 * ends up holding the requested block and meta, and false when the write is refused.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.common.util.WorldSafety;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

public final class NetherGenerationAccess116 {

    public static boolean set(World world, int x, int y, int z, Block block, int meta) {
        // Writes are limited to y 1 to 126, and unloaded chunks are refused rather than loaded.
        if (y < 1 || y >= 127) return false;
        Chunk chunk = WorldSafety.getLoadedChunk(world, x >> 4, z >> 4);
        if (chunk == null) return false;
        Block old = chunk.func_150810_a(x & 15, y, z & 15);
        int oldMeta = chunk.func_76628_c(x & 15, y, z & 15);
        // The block in field_150357_h is never overwritten.
        if (old == Blocks.field_150357_h) return false;
        // An identical block and meta counts as success without touching storage or tile entities.
        if (old == block && oldMeta == meta) return true;
        if (old.hasTileEntity(oldMeta)) {
            // The chunk's tile entity map is keyed by chunk-local position. The removed entity is
            // invalidated, and the world is told about it only when the chunk's field_76636_d flag
            // is set.
            TileEntity stale = (TileEntity) chunk.field_150816_i.remove(new ChunkPosition(x & 15, y, z & 15));
            if (stale != null) {
                stale.func_145843_s();
                if (chunk.field_76636_d) world.func_147457_a(stale);
            }
        }
        // Write directly into the section storage to avoid neighbour updates during generation
        ExtendedBlockStorage[] storage = chunk.func_76587_i();
        int section = y >> 4;
        if (storage[section] == null)
            storage[section] = new ExtendedBlockStorage(section << 4, !world.field_73011_w.field_76576_e);
        storage[section].func_150818_a(x & 15, y & 15, z & 15, block);
        storage[section].func_76654_b(x & 15, y & 15, z & 15, meta);
        // The new tile entity gets world coordinates before being handed to the chunk.
        if (block.hasTileEntity(meta)) {
            TileEntity created = block.createTileEntity(world, meta);
            if (created != null) {
                created.field_145851_c = x;
                created.field_145848_d = y;
                created.field_145849_e = z;
                chunk.func_150813_a(created);
            }
        }
        chunk.func_76630_e();
        world.func_147471_g(x, y, z);
        // These blocks get a scheduled tick at their own tick rate; without it they would sit idle
        // after this direct write.
        if (block == Blocks.field_150356_k || block == Blocks.field_150480_ab
                || block == Backport120Content.soulFire) {
            world.func_147464_a(x, y, z, block, block.func_149738_a(world));
        }
        // Relighting is skipped when opacity and light emission are unchanged, which saves work on
        // large batches of writes.
        if (old.func_149750_m() != block.func_149750_m()
                || old.func_149717_k() != block.func_149717_k()) {
            world.func_147451_t(x, y, z);
        }
        return true;
    }

    private NetherGenerationAccess116() {}
}
