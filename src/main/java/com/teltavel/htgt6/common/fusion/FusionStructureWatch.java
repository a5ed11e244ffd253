/*
 * Relays block changes and chunk load and unload events in server worlds to the fusion reactor
 * controllers registered there. `attach` creates a world listener on first use and adds it to the
 * world; `detach` removes it once no controllers remain. The set of controllers is held weakly in
 * a map, and a parallel list of weak references, rebuilt on every attach or detach, is what the
 * block callback walks. Forge world and chunk events reach controllers through the static `Events`
 * handler, which `registerEvents` registers once.
 */
package com.teltavel.htgt6.common.fusion;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.IWorldAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;

public final class FusionStructureWatch implements IWorldAccess {
    private static final Map<World, FusionStructureWatch> WORLDS = new WeakHashMap<>();
    /**
     * Set on first registration so repeated calls do not add a second handler to the event bus.
     */
    private static boolean registered;
    private final WeakReference<World> world;
    private final Map<MultiTileFusionReactor, Boolean> controllers = new WeakHashMap<>();
    private final ArrayList<WeakReference<MultiTileFusionReactor>> observed = new ArrayList<>();

    private FusionStructureWatch(World world) { this.world = new WeakReference<>(world); }

    public static void registerEvents() {
        if (!registered) { registered = true; MinecraftForge.EVENT_BUS.register(new Events()); }
    }

    public static void attach(MultiTileFusionReactor controller) {
        World w = controller.func_145831_w();
        // Does nothing without a world or when `field_72995_K` is set, so watches exist only for
        // the other worlds.
        if (w == null || w.field_72995_K) return;
        FusionStructureWatch watch = WORLDS.get(w);
        if (watch == null) { watch = new FusionStructureWatch(w); WORLDS.put(w, watch); w.func_72954_a(watch); }
        if (!watch.controllers.containsKey(controller)) { watch.controllers.put(controller, Boolean.TRUE); watch.rebuild(); }
    }

    public static void detach(MultiTileFusionReactor controller) {
        World w = controller.func_145831_w();
        FusionStructureWatch watch = WORLDS.get(w);
        if (watch == null) return;
        // Rebuild runs before the emptiness check so the list never holds a detached controller;
        // the last detach also removes the listener from the world via `func_72848_b` and drops
        // the world entry.
        watch.controllers.remove(controller); watch.rebuild();
        if (watch.controllers.isEmpty()) { w.func_72848_b(watch); WORLDS.remove(w); }
    }

    /**
     * Counts worlds that currently have a watch, not controllers.
     */
    public static int observerCount() { return WORLDS.size(); }
    /**
     * The loops iterate this copy, so a callback that attaches or detaches does not disturb them.
     */
    private ArrayList<MultiTileFusionReactor> snapshot() { return new ArrayList<>(controllers.keySet()); }

    private void rebuild() {
        observed.clear();
        for (MultiTileFusionReactor controller : controllers.keySet()) observed.add(new WeakReference<>(controller));
    }

    /**
     * The only callback acting on anything: each coordinate is passed to every controller still
     * referenced and not reporting `func_145837_r`; the other overrides are deliberately empty.
     */
    @Override public void func_147586_a(int x, int y, int z) {
        if (world.get() == null) return;
        for (int i = 0; i < observed.size(); i++) { MultiTileFusionReactor controller = observed.get(i).get(); if (controller != null && !controller.func_145837_r()) controller.observeBlockChange(x, y, z); }
    }
    @Override public void func_147588_b(int x, int y, int z) {}
    @Override public void func_147585_a(int x, int y, int z, int a, int b, int c) {}
    @Override public void func_72704_a(String s, double x, double y, double z, float volume, float pitch) {}
    @Override public void func_85102_a(EntityPlayer player, String s, double x, double y, double z, float volume, float pitch) {}
    @Override public void func_72708_a(String s, double x, double y, double z, double a, double b, double c) {}
    @Override public void func_72703_a(Entity entity) {}
    @Override public void func_72709_b(Entity entity) {}
    @Override public void func_72702_a(String s, int x, int y, int z) {}
    @Override public void func_82746_a(int sound, int x, int y, int z, int data) {}
    @Override public void func_72706_a(EntityPlayer player, int sound, int x, int y, int z, int data) {}
    @Override public void func_147587_b(int id, int x, int y, int z, int progress) {}
    @Override public void func_147584_b() {}

    public static final class Events {
        /**
         * Removing the world entry and clearing both collections ensures no controller is called
         * for a world that is gone.
         */
        @SubscribeEvent public void unload(WorldEvent.Unload event) {
            FusionStructureWatch watch = WORLDS.remove(event.world);
            if (watch != null) { event.world.func_72848_b(watch); watch.controllers.clear(); watch.observed.clear(); }
        }
        @SubscribeEvent public void chunkUnload(ChunkEvent.Unload event) {
            FusionStructureWatch watch = WORLDS.get(event.world); if (watch == null) return;
            // Every live controller hears about every unloaded chunk; the chunk's coordinates are
            // passed on as they are.
            for (MultiTileFusionReactor controller : watch.snapshot()) if (controller != null && !controller.func_145837_r()) controller.onStructureChunkUnloaded(event.getChunk().field_76635_g, event.getChunk().field_76647_h);
        }
        @SubscribeEvent public void chunkLoad(ChunkEvent.Load event) {
            FusionStructureWatch watch = WORLDS.get(event.world); if (watch == null) return;
            // Only controllers whose structure includes the loaded chunk are asked to check their
            // structure again.
            for (MultiTileFusionReactor controller : watch.snapshot()) if (controller != null && !controller.func_145837_r() && controller.containsStructureChunk(event.getChunk().field_76635_g, event.getChunk().field_76647_h)) controller.requestStructureCheck();
        }
    }
}
