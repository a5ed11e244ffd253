/*
 * Stores per-chunk terrain flags and deferred ore positions as NBT. While a chunk is built, marks
 * are keyed by its raw Block[] array; attach then moves them onto the finished Chunk. The save and
 * load handlers keep the data under KEY in the chunk's saved NBT, and placeLayerOres places the
 * recorded ores once, then drops the list.
 */
package com.teltavel.htgt6.common;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import gregapi.block.IBlockPlacable;
import gregapi.code.ItemStackContainer;
import gregapi.data.CS;
import gregapi.worldgen.StoneLayer;
import gregapi.worldgen.StoneLayerOres;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.event.world.ChunkDataEvent;

/** Raw-chunk terrain markers and deferred layer ores, saved with the chunk. */
public final class GT6RawChunkData {
    private static final String KEY = "HiTech6RawTerrain";
    /**
     * Arrays use identity equality, so each generation pass has its own entry; weak keys release
     * entries for arrays that are never attached.
     */
    private static final Map<Block[], NBTTagCompound> GENERATING = new WeakHashMap<>();
    private static final Map<Chunk, NBTTagCompound> CHUNKS = new WeakHashMap<>();

    /**
     * Creates the compound on first use, so either mark can come first.
     */
    private static NBTTagCompound data(Block[] aBlocks) {
        NBTTagCompound tData = GENERATING.get(aBlocks);
        if (tData == null) GENERATING.put(aBlocks, tData = new NBTTagCompound());
        return tData;
    }

    public static synchronized void markWater(Block[] aBlocks) {data(aBlocks).func_74757_a("Water", true);}

    public static synchronized void markStone(Block[] aBlocks, NBTTagList aOres) {
        NBTTagCompound tData = data(aBlocks);
        tData.func_74757_a("Stone", true);
        // An empty list is not stored, so placeLayerOres later finds no "Ores" key and returns
        // false.
        if (aOres.func_74745_c() > 0) tData.func_74782_a("Ores", aOres);
    }

    /**
     * Must follow the marks for the same array; it moves the data, so a second attach for that
     * array finds nothing.
     */
    public static synchronized void attach(Chunk aChunk, Block[] aBlocks) {
        NBTTagCompound tData = GENERATING.remove(aBlocks);
        if (tData != null) CHUNKS.put(aChunk, tData);
    }

    public static synchronized boolean hasWater(Chunk aChunk) {
        NBTTagCompound tData = CHUNKS.get(aChunk);
        return tData != null && tData.func_74767_n("Water");
    }

    public static synchronized boolean hasStone(Chunk aChunk) {
        NBTTagCompound tData = CHUNKS.get(aChunk);
        return tData != null && tData.func_74767_n("Stone");
    }

    public static void record(NBTTagList aOres, StoneLayer aLayer, StoneLayerOres aOres_, int aX, int aY, int aZ, boolean aSmall) {
        // Does nothing when the layer has no ore of the requested size.
        if ((aSmall ? aLayer.mOreSmall : aLayer.mOre) == null) return;
        NBTTagCompound tOre = new NBTTagCompound();
        // Packs x in bits 0-3, z in bits 4-7 and y from bit 8: x=21, y=40, z=-3 gives 10240 |
        // 13<<4 | 5 = 10453.
        tOre.func_74768_a("Pos", aY << 8 | (aZ & 15) << 4 | (aX & 15));
        // The host is saved by registry name and metadata so a changed block can be detected
        // before placing.
        tOre.func_74778_a("Host", Block.field_149771_c.func_148750_c(aLayer.mStone));
        tOre.func_74774_a("Meta", aLayer.mMetaStone);
        tOre.func_74777_a("Material", aOres_.mMaterial.mID);
        tOre.func_74757_a("Small", aSmall);
        aOres.func_74742_a(tOre);
    }

    public static boolean placeLayerOres(Chunk aChunk, World aWorld) {
        NBTTagList tOres;
        synchronized (GT6RawChunkData.class) {
            NBTTagCompound tData = CHUNKS.get(aChunk);
            if (tData == null || !tData.func_74764_b("Ores")) return false;
            // The list is read under the lock, but ores are placed outside it.
            tOres = tData.func_150295_c("Ores", 10);
        }
        boolean tResult = false;
        for (int i = 0; i < tOres.func_74745_c(); i++) {
            NBTTagCompound tOre = tOres.func_150305_b(i);
            // Reverses the packing: 10453 gives x=5, z=13, y=40.
            int tPacked = tOre.func_74762_e("Pos"), tX = tPacked & 15, tZ = tPacked >> 4 & 15, tY = tPacked >>>  8;
            Block tBlock = aChunk.func_150810_a(tX, tY, tZ);
            int tMeta = tOre.func_74771_c("Meta");
            // Skips any entry whose position no longer holds the recorded host block and metadata.
            if (!tOre.func_74779_i("Host").equals(Block.field_149771_c.func_148750_c(tBlock)) || aChunk.func_76628_c(tX, tY, tZ) != tMeta) continue;
            ItemStackContainer tKey = new ItemStackContainer(tBlock, 1, tMeta);
            // The Small flag picks the small-ore or normal-ore table, each keyed by the host's
            // block and meta.
            IBlockPlacable tOre_ = (tOre.func_74767_n("Small") ? CS.BlocksGT.stoneToSmallOres : CS.BlocksGT.stoneToNormalOres).get(tKey);
            // World coordinates are the chunk position times 16 plus the local offset.
            if (tOre_ != null) tResult |= tOre_.placeBlock(aWorld, (aChunk.field_76635_g << 4) + tX, tY, (aChunk.field_76647_h << 4) + tZ, (byte)6, tOre.func_74765_d("Material"), null, false, true);
        }
        // Removing the list makes placement a one-time step for this chunk.
        synchronized (GT6RawChunkData.class) {CHUNKS.get(aChunk).func_82580_o("Ores");}
        aChunk.func_76630_e();
        return tResult;
    }

    @SubscribeEvent public void save(ChunkDataEvent.Save aEvent) {
        synchronized (GT6RawChunkData.class) {
            NBTTagCompound tData = CHUNKS.get(aEvent.getChunk());
            // Only chunks that have data write a KEY entry.
            if (tData != null) aEvent.getData().func_74782_a(KEY, tData.func_74737_b());
        }
    }
    @SubscribeEvent public void load(ChunkDataEvent.Load aEvent) {
        synchronized (GT6RawChunkData.class) {
            // Data is restored only when KEY holds a compound tag (type 10).
            if (aEvent.getData().func_150297_b(KEY, 10)) CHUNKS.put(aEvent.getChunk(), aEvent.getData().func_74775_l(KEY));
        }
    }
}
