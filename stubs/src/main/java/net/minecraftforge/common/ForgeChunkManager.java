// Stand-in for Forge (net.minecraftforge.common): only what this project calls.
package net.minecraftforge.common;

import com.google.common.collect.ImmutableSetMultimap;
import java.util.*;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.World;

/** Tickets that keep chunks of a world loaded. */
public class ForgeChunkManager {
    public enum Type { NORMAL, ENTITY }
    public interface LoadingCallback { void ticketsLoaded(List<Ticket> tickets, World world); }
    public static class Ticket {
        public final World world;
        public final Type type;
        final Object mod;
        final Set<ChunkCoordIntPair> chunks = new LinkedHashSet<>();
        Ticket(Object mod, World world, Type type) { this.mod = mod; this.world = world; this.type = type; }
        /** How many chunks this ticket may force at once (the manager's per-ticket limit when it was issued). */
        private final int depth = maxChunkDepth;
        public int getChunkListDepth() { return depth; }
        public Set<ChunkCoordIntPair> getChunkList() { return Collections.unmodifiableSet(chunks); }
    }
    /** Per-ticket chunk limit handed to new tickets (a server setting; 25 unless changed). */
    public static int maxChunkDepth = 25;
    private static final Map<Object, LoadingCallback> CALLBACKS = new HashMap<>();
    private static final Map<World, List<Ticket>> TICKETS = new WeakHashMap<>();

    public static void setForcedChunkLoadingCallback(Object mod, LoadingCallback callback) { CALLBACKS.put(mod, callback); }
    public static Ticket requestTicket(Object mod, World world, Type type) {
        if (!CALLBACKS.containsKey(mod)) return null;
        Ticket t = new Ticket(mod, world, type);
        TICKETS.computeIfAbsent(world, w -> new ArrayList<>()).add(t);
        return t;
    }
    public static void releaseTicket(Ticket ticket) { if (ticket != null) { List<Ticket> l = TICKETS.get(ticket.world); if (l != null) l.remove(ticket); } }
    /**
     * This stub keeps every chunk added, with no limit, and posts no event; Forge posts a
     * ForceChunkEvent and drops the ticket's oldest chunk once it holds more than its depth.
     */
    public static void forceChunk(Ticket ticket, ChunkCoordIntPair chunk) { if (ticket != null) { ticket.chunks.add(chunk); ticket.world.func_72964_e(chunk.field_77276_a, chunk.field_77275_b); } }
    public static void unforceChunk(Ticket ticket, ChunkCoordIntPair chunk) { if (ticket != null) ticket.chunks.remove(chunk); }
    public static ImmutableSetMultimap<ChunkCoordIntPair, Ticket> getPersistentChunksFor(World world) {
        ImmutableSetMultimap.Builder<ChunkCoordIntPair, Ticket> b = ImmutableSetMultimap.builder();
        for (Ticket t : TICKETS.getOrDefault(world, Collections.emptyList())) for (ChunkCoordIntPair c : t.chunks) b.put(c, t);
        return b.build();
    }
}
