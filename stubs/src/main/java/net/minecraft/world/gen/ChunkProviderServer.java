// Stand-in for Minecraft (net.minecraft.world.gen): only what this project calls.
package net.minecraft.world.gen;

import java.util.*;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

/** A server world's loaded chunks: loads them through the chunk loader or makes them with the generator; a chunk is populated once it and its +x, +z and +x+z neighbours are loaded. */
public class ChunkProviderServer implements IChunkProvider {
    public net.minecraft.world.WorldServer field_73251_h;
    public IChunkProvider field_73246_d;
    public net.minecraft.world.chunk.storage.IChunkLoader field_73247_e;
    public List field_73245_g = new ArrayList();
    private final Map<Long, Chunk> loaded = new HashMap<>();
    private final Set<Long> unloadQueue = new LinkedHashSet<>();
    public ChunkProviderServer(net.minecraft.world.WorldServer a0, net.minecraft.world.chunk.storage.IChunkLoader a1, IChunkProvider a2) { field_73251_h = a0; field_73247_e = a1; field_73246_d = a2; }
    public boolean func_73149_a(int a0, int a1) { return loaded.containsKey(ChunkCoordIntPair.func_77272_a(a0, a1)); }
    /**
     * Unlike Minecraft, which gives an empty placeholder chunk when it is neither finding spawn
     * nor told to load on request, this stub always loads or generates.
     */
    public Chunk func_73154_d(int a0, int a1) { Chunk c = loaded.get(ChunkCoordIntPair.func_77272_a(a0, a1)); return c != null ? c : func_73158_c(a0, a1); }
    public Chunk func_73158_c(int a0, int a1) {
        long key = ChunkCoordIntPair.func_77272_a(a0, a1);
        unloadQueue.remove(key);
        Chunk c = loaded.get(key);
        if (c != null) return c;
        try { c = field_73247_e == null ? null : field_73247_e.func_75815_a(field_73251_h, a0, a1); } catch (java.io.IOException e) { c = null; }
        if (c == null) c = field_73246_d == null ? null : field_73246_d.func_73154_d(a0, a1);
        if (c == null) c = new Chunk(field_73251_h, a0, a1);
        loaded.put(key, c);
        field_73245_g.add(c);
        c.field_76636_d = true;
        field_73251_h.func_147448_a(c.field_150816_i.values());
        for (java.util.List l : c.field_76645_j) { for (Object e : l) field_73251_h.func_72838_d((net.minecraft.entity.Entity) e); l.clear(); }
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.ChunkEvent.Load(c));
        for (int i = 0; i < 4; i++) {
            int x = a0 - (i & 1), z = a1 - (i >> 1);
            if (func_73149_a(x, z) && func_73149_a(x + 1, z) && func_73149_a(x, z + 1) && func_73149_a(x + 1, z + 1)) func_73153_a(this, x, z);
        }
        return c;
    }
    /** Populates the chunk once: the generator's own decoration, then the mods' world generators. */
    public void func_73153_a(IChunkProvider a0, int a1, int a2) {
        Chunk c = loaded.get(ChunkCoordIntPair.func_77272_a(a1, a2));
        if (c == null || c.field_76646_k) return;
        c.field_76646_k = true;
        if (field_73246_d != null) {
            field_73246_d.func_73153_a(a0, a1, a2);
            cpw.mods.fml.common.registry.GameRegistry.generateWorld(a1, a2, field_73251_h, field_73246_d, a0);
        }
        c.func_76630_e();
    }
    /** Queues the chunk to unload, unless it lies within 128 blocks of a spawn that its dimension keeps loaded. */
    public void func_73241_b(int a0, int a1) {
        net.minecraft.util.ChunkCoordinates spawn = field_73251_h.func_72861_E();
        if (field_73251_h.field_73011_w.func_76567_e() && net.minecraftforge.common.DimensionManager.shouldLoadSpawn(field_73251_h.field_73011_w.field_76574_g)
                && Math.abs(a0 * 16L + 8 - spawn.field_71574_a) <= 128 && Math.abs(a1 * 16L + 8 - spawn.field_71573_c) <= 128) return;
        unloadQueue.add(ChunkCoordIntPair.func_77272_a(a0, a1));
    }
    /** Unloads the queued chunks but those a chunk-loading ticket holds: their tile entities are told, ChunkEvent.Unload is posted, and they are saved. */
    public boolean func_73156_b() {
        // Unlike Minecraft, this stub unloads every queued chunk in one call rather than at most
        // 100, and does so even while the world is saving.
        java.util.Set<ChunkCoordIntPair> held = field_73251_h.getPersistentChunks().keySet();
        for (Long key : new ArrayList<>(unloadQueue)) {
            Chunk c = loaded.get(key);
            unloadQueue.remove(key);
            if (c == null || held.contains(new ChunkCoordIntPair(c.field_76635_g, c.field_76647_h))) continue;
            loaded.remove(key);
            field_73245_g.remove(c);
            for (Object t : c.field_150816_i.values()) ((net.minecraft.tileentity.TileEntity) t).onChunkUnload();
            field_73251_h.field_147482_g.removeAll(c.field_150816_i.values());
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.ChunkEvent.Unload(c));
            try { if (field_73247_e != null) field_73247_e.func_75816_a(field_73251_h, c); } catch (java.io.IOException ignored) { }
            field_73251_h.field_72996_f.removeAll(net.minecraft.world.chunk.storage.AnvilChunkLoader.entitiesIn(field_73251_h, c));
        }
        return field_73246_d != null && field_73246_d.func_73156_b();
    }
    public boolean func_73151_a(boolean a0, net.minecraft.util.IProgressUpdate a1) {
        // Both arguments are ignored: every loaded chunk is saved each time, and the first
        // IOException returns false, where Minecraft logs save failures.
        for (Object o : field_73245_g) try { if (field_73247_e != null) field_73247_e.func_75816_a(field_73251_h, (Chunk) o); } catch (java.io.IOException e) { return false; }
        return true;
    }
    /**
     * Always true here; Minecraft answers false while the world is saving.
     */
    public boolean func_73157_c() { return true; }
    public int func_73152_e() { return loaded.size(); }
    public java.util.List func_73155_a(net.minecraft.entity.EnumCreatureType a0, int a1, int a2, int a3) { return field_73246_d == null ? null : field_73246_d.func_73155_a(a0, a1, a2, a3); }
}
