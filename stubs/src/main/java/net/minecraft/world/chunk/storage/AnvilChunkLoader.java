// Stand-in for Minecraft (net.minecraft.world.chunk.storage): only what this project calls.
package net.minecraft.world.chunk.storage;

import net.minecraft.nbt.NBTTagByteArray;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.NibbleArray;

/** The chunk loader of a world folder: chunks are kept in its region files (region/r.X.Z.mca), under a root compound's "Level". */
public class AnvilChunkLoader implements net.minecraft.world.chunk.storage.IChunkLoader {
    public final java.io.File field_75825_d;
    /** The save queue (always empty: chunks are written at once) and its lock. */
    private final java.util.List<Object> field_75828_a = new java.util.ArrayList<>();
    private final Object field_75827_c = new Object();
    public AnvilChunkLoader(java.io.File a0) { field_75825_d = a0; }
    public boolean chunkExists(World a0, int a1, int a2) { return RegionFileCache.func_76550_a(field_75825_d, a1, a2).chunkExists(a1 & 31, a2 & 31); }
    /** Reads the chunk from its region file (null when it was never saved) and posts ChunkDataEvent.Load with the saved root. */
    public Chunk func_75815_a(World a0, int a1, int a2) throws java.io.IOException {
        java.io.DataInputStream in = RegionFileCache.func_76550_a(field_75825_d, a1, a2).func_76704_a(a1 & 31, a2 & 31);
        if (in == null) return null;
        NBTTagCompound root;
        try { root = net.minecraft.nbt.CompressedStreamTools.func_152456_a(in, new net.minecraft.nbt.NBTSizeTracker()); } finally { in.close(); }
        if (!root.func_150297_b("Level", 10) || !root.func_74775_l("Level").func_150297_b("Sections", 9)) return null;
        Chunk chunk = func_75823_a(a0, root.func_74775_l("Level"));
        // A chunk saved under other coordinates gives null here; Minecraft instead logs it, sets
        // xPos and zPos to the asked position and reads it again.
        if (chunk.field_76635_g != a1 || chunk.field_76647_h != a2) return null;
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.ChunkDataEvent.Load(chunk, root));
        return chunk;
    }
    /** Writes the chunk under "Level", posts ChunkDataEvent.Save with the root, then stores the packed root in the region file. */
    public void func_75816_a(World a0, Chunk a1) throws java.io.IOException {
        // Minecraft first checks the world's session lock, which throws when another process holds
        // the save; no such check is made here.
        NBTTagCompound root = new NBTTagCompound(), level = new NBTTagCompound();
        root.func_74782_a("Level", level);
        func_75820_a(a1, a0, level);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.ChunkDataEvent.Save(a1, root));
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.util.zip.DeflaterOutputStream(bytes))) { net.minecraft.nbt.CompressedStreamTools.func_74800_a(root, out); }
        RegionFileCache.func_76550_a(field_75825_d, a1.field_76635_g, a1.field_76647_h).func_76706_a(a1.field_76635_g & 31, a1.field_76647_h & 31, bytes.toByteArray(), bytes.size());
    }
    /** Writes the chunk's position, population flag, block sections (Y, ids, high ids, metadata, light), the registered entities standing in it (id, then their saved data, which holds their position; a rider's holds its mount's under "Riding", the mount not written on its own) and tile entities. */
    private void func_75820_a(Chunk a0, World a1, NBTTagCompound a2) {
        // Minecraft also writes LastUpdate, HeightMap, InhabitedTime, Biomes and pending block
        // ticks (TileTicks) into this compound; none of these are written here.
        a2.func_74768_a("xPos", a0.field_76635_g);
        a2.func_74768_a("zPos", a0.field_76647_h);
        a2.func_74757_a("TerrainPopulated", a0.field_76646_k);
        NBTTagList sections = new NBTTagList();
        for (ExtendedBlockStorage s : a0.func_76587_i()) {
            if (s == null) continue;
            NBTTagCompound t = new NBTTagCompound();
            t.func_74774_a("Y", (byte) (s.func_76662_d() >> 4));
            t.func_74782_a("Blocks", new NBTTagByteArray(s.func_76658_g().clone()));
            if (s.func_76660_i() != null) t.func_74782_a("Add", new NBTTagByteArray(s.func_76660_i().field_76585_a.clone()));
            t.func_74782_a("Data", new NBTTagByteArray(s.func_76669_j().field_76585_a.clone()));
            t.func_74782_a("BlockLight", new NBTTagByteArray(s.func_76661_k().field_76585_a.clone()));
            // In a world without sky Minecraft still writes a zeroed SkyLight array of block-light
            // size; here the tag is left out.
            if (s.func_76671_l() != null) t.func_74782_a("SkyLight", new NBTTagByteArray(s.func_76671_l().field_76585_a.clone()));
            sections.func_74742_a(t);
        }
        a2.func_74782_a("Sections", sections);
        NBTTagList entities = new NBTTagList();
        // Minecraft takes the entities from the chunk's own per-section lists, not from a scan of
        // the world's entity list by position.
        java.util.List<net.minecraft.entity.Entity> in = entitiesIn(a1, a0);
        for (net.minecraft.entity.Entity e : in) {
            if (in.contains(e.field_70153_n)) continue;
            NBTTagCompound top = new NBTTagCompound(), t = top;
            for (net.minecraft.entity.Entity m = e; ; m = m.field_70154_o) {
                t.func_74778_a("id", net.minecraft.entity.EntityList.func_75621_b(m));
                m.func_70109_d(t);
                if (!in.contains(m.field_70154_o)) break;
                NBTTagCompound mount = new NBTTagCompound();
                t.func_74782_a("Riding", mount);
                t = mount;
            }
            entities.func_74742_a(top);
        }
        a2.func_74782_a("Entities", entities);
        NBTTagList tiles = new NBTTagList();
        for (TileEntity te : a0.field_150816_i.values()) { NBTTagCompound t = new NBTTagCompound(); te.func_145841_b(t); tiles.func_74742_a(t); }
        a2.func_74782_a("TileEntities", tiles);
    }
    /** The world's registered, living non-player entities that stand in the chunk, a rider where its lowest mount stands. */
    public static java.util.List<net.minecraft.entity.Entity> entitiesIn(World a0, Chunk a1) {
        java.util.List<net.minecraft.entity.Entity> out = new java.util.ArrayList<>();
        if (a0 != null) for (Object o : a0.field_72996_f) {
            net.minecraft.entity.Entity e = (net.minecraft.entity.Entity) o, b = e;
            while (b.field_70154_o != null) b = b.field_70154_o;
            if (!(e instanceof net.minecraft.entity.player.EntityPlayer) && !e.field_70128_L && net.minecraft.entity.EntityList.func_75621_b(e) != null
                && (int) Math.floor(b.field_70165_t) >> 4 == a1.field_76635_g && (int) Math.floor(b.field_70161_v) >> 4 == a1.field_76647_h) out.add(e);
        }
        return out;
    }
    /** Rebuilds a chunk from what func_75820_a wrote, each rider on its mount again. */
    protected Chunk func_75823_a(World a0, NBTTagCompound a1) {
        Chunk chunk = new Chunk(a0, a1.func_74762_e("xPos"), a1.func_74762_e("zPos"));
        chunk.field_76646_k = a1.func_74767_n("TerrainPopulated");
        int count = chunk.func_76587_i().length;
        ExtendedBlockStorage[] sections = new ExtendedBlockStorage[count];
        boolean sky = !a0.field_73011_w.field_76576_e;
        NBTTagList list = a1.func_150295_c("Sections", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound t = list.func_150305_b(i);
            int y = t.func_74771_c("Y") & 255;
            ExtendedBlockStorage s = new ExtendedBlockStorage(y << 4, sky);
            s.func_76664_a(t.func_74770_j("Blocks"));
            if (t.func_150297_b("Add", 7)) s.func_76673_a(new NibbleArray(t.func_74770_j("Add"), 4));
            s.func_76668_b(new NibbleArray(t.func_74770_j("Data"), 4));
            s.func_76659_c(new NibbleArray(t.func_74770_j("BlockLight"), 4));
            if (sky) s.func_76666_d(new NibbleArray(t.func_74770_j("SkyLight"), 4));
            s.func_76672_e();
            sections[y] = s;
        }
        // Minecraft reads the saved HeightMap and Biomes arrays; here the height map is rebuilt
        // from the sections and no biome data is read.
        chunk.func_76602_a(sections);
        NBTTagList entities = a1.func_150295_c("Entities", 10);
        for (int i = 0; i < entities.func_74745_c(); i++) {
            net.minecraft.entity.Entity rider = null;
            for (NBTTagCompound t = entities.func_150305_b(i); t != null; t = t.func_150297_b("Riding", 10) ? t.func_74775_l("Riding") : null) {
                net.minecraft.entity.Entity e = net.minecraft.entity.EntityList.func_75615_a(t, a0);
                if (e == null) break;
                e.field_70175_ag = true;
                chunk.field_76645_j[Math.max(0, Math.min(chunk.field_76645_j.length - 1, (int) Math.floor(e.field_70163_u) >> 4))].add(e);
                if (rider != null) rider.func_70078_a(e);
                rider = e;
            }
        }
        NBTTagList tiles = a1.func_150295_c("TileEntities", 10);
        for (int i = 0; i < tiles.func_74745_c(); i++) {
            TileEntity te = TileEntity.createAndLoadEntity(tiles.func_150305_b(i));
            if (te != null) chunk.func_150813_a(te);
        }
        return chunk;
    }
}
