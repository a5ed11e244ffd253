/*
 * Generates and populates Nether chunks, producing block arrays from a seeded terrain generator,
 * an optional compatibility surface and a carver, with fortress structure data laid over them.
 * Chunk creation and chunk population are separate calls: func_73154_d builds the blocks and biome
 * ids, and func_73153_a later decorates through a NetherFeatureRegion116 bounded by
 * NetherPopulationQueue116 begin/end calls. The fortress generator comes from the shared
 * NetherStructures116 object and is used by generation, population, mob spawn lookup and structure
 * search. Fortress generation, fortress-based spawn lists and structure placement happen only
 * while the world's map-features flag is set.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.asm.HTGT6Transformer;
import com.teltavel.htgt6.common.util.WorldSafety;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityZombifiedPiglin116;

import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFalling;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.monster.EntityPigZombie;
import net.minecraft.init.Blocks;
import net.minecraft.util.IProgressUpdate;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.structure.MapGenNetherBridge;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.terraingen.PopulateChunkEvent;

public final class ChunkProviderNether116 implements IChunkProvider {

    private final World world;
    private final NetherTerrain116 terrain;
    private final MapGenNetherBridge fortress;
    private final NetherStructures116 structures;

    private final NetherliciousCompat116.Surface foreignSurface;

    public ChunkProviderNether116(World world) {
        NetherPopulationQueue116.register();
        this.world = world;
        this.terrain = new NetherTerrain116(world.func_72905_C());
        // Stays null when the compatibility layer is inactive; generation and population both test
        // it to choose between the compatibility path and the built-in path.
        this.foreignSurface = NetherliciousCompat116.active()
                ? new NetherliciousCompat116.Surface(world) : null;
        this.structures = new NetherStructures116(world.func_72905_C(), terrain, world.func_72959_q());
        this.fortress = structures.fortress();
        NetherStructures116.attach(world, structures);

        // Replace vanilla pig zombies in the fortress spawn list with zombified piglins
        List spawns = fortress.func_75059_a();
        // The entity class is swapped in place while weight and group sizes are copied, so
        // fortress spawn odds stay the same; this is the same list func_73155_a returns inside
        // fortresses.
        for (int i = 0; i < spawns.size(); i++) {
            BiomeGenBase.SpawnListEntry entry = (BiomeGenBase.SpawnListEntry) spawns.get(i);
            if (entry.field_76300_b == EntityPigZombie.class) {
                spawns.set(i, new BiomeGenBase.SpawnListEntry(
                        EntityZombifiedPiglin116.class, entry.field_76292_a, entry.field_76301_c, entry.field_76299_d));
            }
        }
    }

    @Override
    public Chunk func_73154_d(int cx, int cz) {

        // Holds one biome per column for the 16x16 area starting at block (cx*16, cz*16), indexed
        // x + z*16.
        BiomeGenBase[] biomes = world.func_72959_q().func_76933_b(null, cx * 16, cz * 16, 16, 16);

        // Biomes are passed to the terrain only when the compatibility surface will also use them.
        Block[] blocks = terrain.generate(cx, cz, foreignSurface == null ? null : biomes);
        if (foreignSurface != null) {
            foreignSurface.apply(blocks, cx, cz, biomes);
        }

        carve(cx, cz, blocks);

        if (world.func_72912_H().func_76089_r()) {
            fortress.func_151539_a(this, world, cx, cz, blocks);
        }

        // Every block gets metadata 0, one byte per entry of the block array.
        Chunk chunk = new Chunk(world, blocks, new byte[blocks.length], cx, cz);

        // Biome ids are copied into the chunk's extended biome array using the same x + z*16
        // layout as the lookup above.
        int[] ids = HTGT6Transformer.getExtendedBiomeArray(chunk);
        for (int z = 0; z < 16; z++) {
            for (int x = 0; x < 16; x++) {
                ids[x + z * 16] = biomes[x + z * 16].field_76756_M;
            }
        }
        chunk.func_76603_b();
        return chunk;
    }

    private void carve(int cx, int cz, Block[] blocks) {
        NetherCarver116.carve(world.func_72905_C(), cx, cz, blocks);
    }

    @Override
    public void func_73153_a(IChunkProvider server, int cx, int cz) {
        // When begin refuses, the method returns before the try, so end is called only for a
        // population that actually began.
        if (!NetherPopulationQueue116.begin(world, cx, cz)) {
            return;
        }
        try {
            populateReady(server, cx, cz);
        } catch (RuntimeException | Error failure) {
            // Mark the chunk as unpopulated so it can be retried
            Chunk chunk = WorldSafety.getLoadedChunk(world, cx, cz);
            if (chunk != null) {
                chunk.field_76646_k = false;
                chunk.func_76630_e();
            }
            throw failure;
        } finally {
            NetherPopulationQueue116.end(world);
        }
    }

    private void populateReady(IChunkProvider server, int cx, int cz) {

        // This seeds the random the way population seeds are usually built: both multipliers are
        // forced odd, and because + binds tighter than ^, the seed is (cx*mx + cz*mz) XOR
        // worldSeed.
        Random r = new Random(world.func_72905_C());
        long multiplierX = r.nextLong() / 2L * 2L + 1L;
        long multiplierZ = r.nextLong() / 2L * 2L + 1L;
        r.setSeed((long) cx * multiplierX + (long) cz * multiplierZ ^ world.func_72905_C());

        NetherFeatureRegion116 region = new NetherFeatureRegion116(world, cx, cz);
        boolean old = BlockFalling.field_149832_M;
        // Falling blocks are made to settle at once during population instead of spawning
        // entities; the previous value is restored in the finally block.
        BlockFalling.field_149832_M = true;
        try {
            if (world.func_72912_H().func_76089_r()) {
                region.protectStructures(structures);
            }
            boolean foreign = foreignSurface != null
                    && NetherliciousCompat116.foreign(region.func_72807_a(cx * 16 + 16, cz * 16 + 16));

            // Forge's Pre and Post population events are posted only for chunks that take the
            // built-in path.
            if (!foreign) {
                MinecraftForge.EVENT_BUS.post(
                        new PopulateChunkEvent.Pre(server, world, r, cx, cz, false));
            }
            if (world.func_72912_H().func_76089_r()) {
                fortress.func_75051_a(region, r, cx, cz);
            }
            // The decoration limit is active only around the decoration calls and is cleared
            // before structures are placed.
            region.limitDecoration(foreign);
            if (foreign) {
                foreignSurface.populate(region, cx, cz);
            } else {
                NetherDecoration116.decorate(region, r, cx, cz);
            }
            region.clearDecorationLimit();
            BlockFalling.field_149832_M = true;
            if (world.func_72912_H().func_76089_r()) {
                structures.place(world, cx, cz);
            }
            region.finish();
            if (!foreign) {
                MinecraftForge.EVENT_BUS.post(
                        new PopulateChunkEvent.Post(server, world, r, cx, cz, false));
            }
        } finally {
            // Runs on every exit, including exceptions, so the region is finished and the
            // falling-block flag is restored even when population fails.
            region.finish();
            BlockFalling.field_149832_M = old;
        }
    }

    @Override
    public List func_73155_a(EnumCreatureType type, int x, int y, int z) {
        // Only the monster category is redirected to the fortress list; every other case uses the
        // biome at (x, z).
        if (type == EnumCreatureType.monster && fortressAt(x, y, z)) {
            return fortress.func_75059_a();
        }
        return world.func_72959_q().func_76935_a(x, z).func_76747_a(type);
    }

    public boolean fortressAt(int x, int y, int z) {
        // Because && binds tighter than ||, the position counts when it is inside a fortress
        // piece, or when it is inside the fortress area and the block below is nether brick.
        return world.func_72912_H().func_76089_r()
                && (fortress.func_75048_a(x, y, z)
                || fortress.func_142038_b(x, y, z)
                && WorldSafety.getSafeBlock(world, x, y - 1, z) == Blocks.field_150385_bj);
    }

    public void func_82695_e(int x, int z) {
        if (world.func_72912_H().func_76089_r()) {
            // The null block array means only the fortress structure data is rebuilt for this
            // chunk; no blocks are written.
            fortress.func_151539_a(this, world, x, z, null);
        }
    }

    public ChunkPosition func_147416_a(World w, String name, int x, int y, int z) {
        // Only the name "Fortress", in any letter case, is answered; any other name gives null.
        return "Fortress".equalsIgnoreCase(name)
                ? fortress.func_151545_a(w, x, y, z) : null;
    }

    @Override
    public boolean func_73149_a(int x, int z) {
        // Always reporting true means func_73158_c is the only load path, and it generates the
        // chunk anew each time.
        return true;
    }

    public Chunk func_73158_c(int x, int z) {
        return func_73154_d(x, z);
    }

    public boolean func_73151_a(boolean all, IProgressUpdate progress) {
        return true;
    }

    @Override
    public boolean func_73157_c() {
        return true;
    }

    public boolean func_73156_b() {
        return false;
    }

    public void func_104112_b() {
    }

    @Override
    public int func_73152_e() {
        return 0;
    }

    public String func_73148_d() {
        return "HiTech6 Nether116";
    }
}
