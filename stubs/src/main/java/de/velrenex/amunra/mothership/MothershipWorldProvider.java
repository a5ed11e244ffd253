// Stand-in for AmunRa (de.velrenex.amunra.mothership): only what this project calls.
package de.velrenex.amunra.mothership;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import de.velrenex.amunra.mothership.fueldisplay.MothershipFuelRequirements;
import de.velrenex.amunra.tile.TileEntityMothershipEngine;

/**
 * The dimension a mothership flies in: empty space. At the end of its world's first tick it looks its home chunk up in
 * the world's chunk storage: a chunk never stored is a new mothership, which gets its base, an engine on a floor at the
 * spawn. A transit lasts the ticks it was started for, and its engines burn their fuel meanwhile.
 */
public class MothershipWorldProvider extends micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldProviderSpace {
    public MothershipChunkStorage.State home;
    public int transitTicks;
    /** What the running transit costs all engines together, as the fuel display shows it. */
    public MothershipFuelRequirements transitCost = new MothershipFuelRequirements();

    @Override public Class<? extends net.minecraft.world.biome.WorldChunkManager> getWorldChunkManagerClass() { return net.minecraft.world.biome.WorldChunkManager.class; }
    @Override public Class<? extends net.minecraft.world.chunk.IChunkProvider> getChunkProviderClass() { return null; }
    @Override public net.minecraft.world.chunk.IChunkProvider func_76555_c() { return null; }
    @Override public micdoodle8.mods.galacticraft.api.galaxies.CelestialBody getCelestialBody() { return null; }
    @Override public float getSolarSize() { return 1.0F; }
    @Override public String func_80007_l() { return "Mothership"; }

    /** Starts a transit when every engine of the world holds what it costs it. */
    public boolean startTransit(int ticks) {
        MothershipFuelRequirements cost = new MothershipFuelRequirements();
        for (Object tile : field_76579_a.field_147482_g) {
            if (!(tile instanceof TileEntityMothershipEngine)) continue;
            if (!((TileEntityMothershipEngine) tile).canPay(ticks)) return false;
            cost.merge(((TileEntityMothershipEngine) tile).getFuelRequirements(ticks));
        }
        if (cost.isEmpty()) return false;
        transitCost = cost;
        transitTicks = ticks;
        return true;
    }

    public void tick() {
        if (transitTicks > 0) transitTicks--;
        if (home != null || !(field_76579_a.func_72863_F() instanceof net.minecraft.world.gen.ChunkProviderServer)) return;
        home = MothershipChunkStorage.inspect(((net.minecraft.world.gen.ChunkProviderServer) field_76579_a.func_72863_F()).field_73247_e, 0, 0);
        if (home != MothershipChunkStorage.State.MISSING) return;
        field_76579_a.func_147449_b(0, 63, 0, net.minecraft.init.Blocks.field_150339_S);
        field_76579_a.func_147455_a(0, 64, 0, new TileEntityMothershipEngine());
    }

    /** Ticks each mothership world at the end of its world tick. */
    public static class Ticks {
        @SubscribeEvent
        public void onWorldTick(TickEvent.WorldTickEvent event) {
            if (event.phase == TickEvent.Phase.END && event.world.field_73011_w instanceof MothershipWorldProvider) ((MothershipWorldProvider) event.world.field_73011_w).tick();
        }
    }
}
