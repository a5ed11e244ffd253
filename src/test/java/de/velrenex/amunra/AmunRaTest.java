/*
 * Exercises AmunRa's shuttle controls and flight maths, the mothership's fuel sums, server packet
 * handling and, through Launched, behaviour that needs a started program. One preInit on the
 * client side runs before all tests, and a test that switches the FML side switches it back. The
 * nested Callable and Runnable classes are passed by class to Launched, which runs them in a
 * started program and returns their result. The restart test starts twice with the same temporary
 * home, so the second start sees what the first one saved.
 */
package de.velrenex.amunra;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;
import de.velrenex.amunra.entity.spaceship.EntityShuttle;
import de.velrenex.amunra.entity.spaceship.ShuttleFlight;
import de.velrenex.amunra.mothership.MothershipChunkStorage;
import de.velrenex.amunra.mothership.MothershipWorldProvider;
import de.velrenex.amunra.mothership.fueldisplay.MothershipFuelDisplayEnergy;
import de.velrenex.amunra.mothership.fueldisplay.MothershipFuelDisplayFluid;
import de.velrenex.amunra.mothership.fueldisplay.MothershipFuelRequirements;
import de.velrenex.amunra.tile.TileEntityMothershipEngine;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.Callable;
import micdoodle8.mods.galacticraft.core.network.IPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.tileentity.TileEntityFurnace;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AmunRaTest {
    @BeforeAll
    static void start() throws Exception {
        FMLCommonHandler.instance().setSide(Side.CLIENT);
        // preInit gets a new temporary directory on each run.
        new AmunRa().preInit(new FMLPreInitializationEvent(Files.createTempDirectory("amunra").toFile(), "GalacticraftAmunRa"));
    }

    @AfterAll
    static void stop() { FMLCommonHandler.instance().setSide(Side.SERVER); }

    @Test
    void forwardKeyTiltsALaunchedShuttleOnTheClientTick() {
        Minecraft mc = Minecraft.func_71410_x();
        World world = new World();
        // The player is riding a shuttle that is launched (phase 2), fuelled and in flight mode 1.
        mc.field_71439_g = new EntityClientPlayerMP(world, new GameProfile(UUID.randomUUID(), "pilot"));
        EntityShuttle shuttle = new EntityShuttle(world);
        shuttle.launchPhase = 2;
        shuttle.fuel = 100;
        shuttle.flightMode = 1;
        mc.field_71439_g.field_70154_o = shuttle;
        // Holds down the forward key for the coming tick.
        KeyBinding.func_74510_a(mc.field_71474_y.field_74351_w.func_151463_i(), true);
        try {
            FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        } finally {
            KeyBinding.func_74510_a(mc.field_71474_y.field_74351_w.func_151463_i(), false);
            mc.field_71439_g = null;
        }
        // One tick with forward held tilts the shuttle by 2.5 degrees.
        assertEquals(2.5F, shuttle.field_70125_A);
        // The motion must equal the flight velocity for a tilt of 2.5, a second angle of 0 and a
        // speed of 0.8 × 1.5 = 1.2.
        assertArrayEquals(ShuttleFlight.velocity(2.5F, 0F, 0.8D * 1.5D), new double[] {shuttle.field_70159_w, shuttle.field_70181_x, shuttle.field_70179_y}, 1e-9);
    }

    @Test
    void flightAnglesAndVelocityMatchTheirComments() {
        // angle wraps into -180 up to but not including 180: 190 gives -170, -190 gives 170, 180
        // itself gives -180, and NaN gives 0.
        assertEquals(-170F, ShuttleFlight.angle(190F));
        assertEquals(170F, ShuttleFlight.angle(-190F));
        assertEquals(-180F, ShuttleFlight.angle(180F));
        assertEquals(0F, ShuttleFlight.angle(Float.NaN));
        // With a first angle of 0, the whole speed of 2 goes to y, whatever the second angle is.
        assertArrayEquals(new double[] {0, 2, 0}, ShuttleFlight.velocity(0F, 37F, 2D), 1e-12);
        double[] v = ShuttleFlight.velocity(30F, 60F, 3D);
        // For any angles, the vector's length equals the speed of 3.
        assertEquals(3D, Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]), 1e-9);
    }

    @Test
    void mothershipFuelSumsSaturateClampAndSurviveNbt() {
        MothershipFuelDisplayEnergy energy = MothershipFuelDisplayEnergy.getInstance();
        MothershipFuelRequirements sums = new MothershipFuelRequirements();
        // Long.MAX_VALUE - 5 plus 10 stays at Long.MAX_VALUE instead of wrapping to a negative
        // value.
        sums.add(energy, Long.MAX_VALUE - 5);
        sums.add(energy, 10);
        assertEquals(Long.MAX_VALUE, sums.getLong(energy));
        MothershipFuelRequirements small = new MothershipFuelRequirements();
        small.add(energy, 3_000_000_000L);
        // get clamps 3,000,000,000 to Integer.MAX_VALUE, while getLong and the NBT round trip keep
        // the full long.
        assertEquals(Integer.MAX_VALUE, small.get(energy));
        assertEquals(3_000_000_000L, MothershipFuelRequirements.readFromNBT(small.writeToNBT()).getLong(energy));
        // A negative amount is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> small.add(energy, -1));
    }

    @Test
    void serverPacketRunsOnTheNextServerTickWhileThePlayerIsConnected() {
        // Server side, so the packet is queued for the server tick.
        FMLCommonHandler.instance().setSide(Side.SERVER);
        EntityPlayerMP player = new EntityPlayerMP(null, null, new GameProfile(UUID.randomUUID(), "crew"), null);
        NetHandlerPlayServer handler = new NetHandlerPlayServer();
        handler.field_147369_b = player;
        handler.field_147371_a = new NetworkManager();
        player.field_71135_a = handler;
        int[] handled = {0};
        // Attaching the handler to the channel is what ties the packet to this player.
        AmunRa.channel.attr(NetworkRegistry.NET_HANDLER).set(handler);
        try {
            AmunRa.channel.writeInbound(new IPacket() {
                // Counts only calls for this exact player.
                @Override public void handleServerSide(EntityPlayerMP p) { if (p == player) handled[0]++; }
            });
            // Nothing runs on arrival; the packet runs once, at the start of the next server tick.
            assertEquals(0, handled[0]);
            FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            assertEquals(1, handled[0]);
        } finally {
            FMLCommonHandler.instance().setSide(Side.CLIENT);
        }
    }

    /** In the started program a furnace burns AmunRa's basic item for the time its fuel handler gives. */
    static final class Fuel implements Callable<Integer> {
        @Override
        public Integer call() { return TileEntityFurnace.func_145952_a(new ItemStack(AmunRa.basicItem, 1, 0)); }
    }

    @Test
    void basicItemBurnsInAFurnace() throws Exception {
        // The furnace reports 1600 burn ticks for one basic item with damage 0.
        assertEquals(1600, Launched.call(Fuel.class));
    }

    /** In the started program the new mothership gets its engine on its first tick, a transit burns the engine's fuel and energy, and a shuttle flies there with its pilot in its seat. */
    static final class Mothership implements Runnable {
        @Override
        public void run() {
            WorldServer world = DimensionManager.getWorld(AmunRa.MOTHERSHIP_DIMENSION);
            MothershipWorldProvider provider = (MothershipWorldProvider) world.field_73011_w;
            // The first tick gives the mothership its engine at 0, 64, 0; its home chunk is still
            // MISSING.
            Loader.instance().tick();
            assertEquals(MothershipChunkStorage.State.MISSING, provider.home);
            TileEntityMothershipEngine engine = (TileEntityMothershipEngine) world.func_147438_o(0, 64, 0);
            // The engine takes all 100 lava and all 500 energy.
            assertEquals(100, engine.fill(new FluidStack(FluidRegistry.LAVA, 100), true));
            assertEquals(500F, engine.receiveEnergyGC(500F, false));
            // A 10-tick transit costs 10 lava and 100 energy in total.
            assertTrue(provider.startTransit(10));
            assertEquals(10, provider.transitCost.get(new MothershipFuelDisplayFluid(FluidRegistry.LAVA)));
            assertEquals(100, provider.transitCost.get(MothershipFuelDisplayEnergy.getInstance()));
            EntityShuttle shuttle = new EntityShuttle(world);
            shuttle.func_70107_b(0.5D, 100D, 0.5D);
            shuttle.launchPhase = 2;
            shuttle.fuel = 100;
            shuttle.field_70159_w = 1D;
            EntityPlayerMP pilot = new EntityPlayerMP(null, world, new GameProfile(UUID.randomUUID(), "pilot"), null);
            // The pilot mounts the shuttle before the shuttle is added to the world; a second
            // player, riding nothing, is added as well.
            pilot.func_70078_a(shuttle);
            world.func_72838_d(shuttle);
            world.func_72838_d(new EntityPlayerMP(null, world, new GameProfile(UUID.randomUUID(), "crew"), null));
            // Ten ticks use up the whole transit: fuel drops from 100 to 90, energy from 500 to
            // 400, and transitTicks reaches 0.
            for (int i = 0; i < 10; i++) Loader.instance().tick();
            assertEquals(90, engine.getFuelAmount());
            assertEquals(400F, engine.getEnergyStoredGC());
            assertEquals(0, provider.transitTicks);
            // The pilot ends 10 blocks along x, from the shuttle's motionX of 1 for ten ticks,
            // starting at 0.5 on x and at 100 on y.
            assertArrayEquals(new double[] {10.5D, 110.22D, 0.5D}, new double[] {pilot.field_70165_t, pilot.field_70163_u, pilot.field_70161_v}, 1e-9);
            shuttle.func_70106_y();
        }
    }

    @Test
    void mothershipBurnsItsFuelInTransitAndAShuttleCarriesItsPilot() throws Exception {
        Launched.call(Mothership.class);
    }

    /** In the client start (with its window's GL) the shuttle's renderer draws no exhaust for a shuttle on the pad and the exhaust's cones for a launched one. */
    static final class Exhaust implements Callable<String> {
        @Override
        public String call() {
            // The renderer is the one registered for EntityShuttle.
            net.minecraft.client.renderer.entity.Render render = (net.minecraft.client.renderer.entity.Render) cpw.mods.fml.client.registry.RenderingRegistry.entityRenderers.get(EntityShuttle.class);
            EntityShuttle shuttle = new EntityShuttle(new World());
            shuttle.fuel = 100;
            int[] drawn = {0};
            net.minecraft.client.renderer.Tessellator tessellator = net.minecraft.client.renderer.Tessellator.field_78398_a;
            // Tessellator.instance is swapped for one whose draw call only counts, so the two
            // renders can be compared by their number of draws.
            net.minecraft.client.renderer.Tessellator.field_78398_a = new net.minecraft.client.renderer.Tessellator() {
                @Override public void func_78381_a() { drawn[0]++; }
            };
            try {
                render.func_76986_a(shuttle, 0, 0, 0, 0F, 0F);
                int onThePad = drawn[0];
                shuttle.launchPhase = 2;
                render.func_76986_a(shuttle, 0, 0, 0, 0F, 0F);
                // Returns the draws on the pad, then the draws once launched, then the GL error
                // code; "0 24 0" means none on the pad, 24 in flight and no GL error.
                return onThePad + " " + (drawn[0] - onThePad) + " " + org.lwjgl.opengl.GL11.glGetError();
            } finally {
                // The tessellator is global, so the original one is put back even if rendering
                // throws.
                net.minecraft.client.renderer.Tessellator.field_78398_a = tessellator;
            }
        }
    }

    @Test
    void shuttleRendererDrawsTheExhaustInFlight() throws Exception {
        assertEquals("0 24 0", Launched.call(true, "default", Exhaust.class));
    }

    /** A new mothership gets its engine, is fuelled, a shuttle stands on it, and its chunk is saved as the server's stop saves it. */
    static final class Fuelled implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(AmunRa.MOTHERSHIP_DIMENSION);
            // The first tick gives the mothership its engine, which is then filled with 100 lava.
            Loader.instance().tick();
            ((TileEntityMothershipEngine) world.func_147438_o(0, 64, 0)).fill(new FluidStack(FluidRegistry.LAVA, 100), true);
            EntityShuttle shuttle = new EntityShuttle(world);
            // The shuttle stands just above the engine's block.
            shuttle.func_70107_b(0.5D, 65D, 0.5D);
            world.func_72838_d(shuttle);
            // Saves all chunks as a server stop does; home is read afterwards and is expected to
            // be MISSING.
            world.func_72863_F().func_73151_a(true, null);
            return String.valueOf(((MothershipWorldProvider) world.field_73011_w).home);
        }
    }

    /** The same mothership after a restart: what its home chunk holds, its engine's fuel and its shuttles. */
    static final class Restarted implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(AmunRa.MOTHERSHIP_DIMENSION);
            Loader.instance().tick();
            Object engine = world.func_147438_o(0, 64, 0);
            // Reports the home chunk's state, the engine's fuel or "no engine", and the number of
            // shuttles among the loaded entities.
            return ((MothershipWorldProvider) world.field_73011_w).home + " " + (engine instanceof TileEntityMothershipEngine e ? "engine " + e.getFuelAmount() : "no engine")
                    + " shuttles " + world.field_72996_f.stream().filter(EntityShuttle.class::isInstance).count();
        }
    }

    /**
     * One temporary home per test; both starts in the restart test share it.
     */
    @org.junit.jupiter.api.io.TempDir
    java.nio.file.Path home;

    @Test
    void aRestartedMothershipHasItsEngineAndShuttleAndTheAsteroidBeltIsAWorldOfAmunRasChunkManager() throws Exception {
        // Launched.log is the failure message, so a failed start shows what the program printed.
        assertEquals("MISSING", Launched.alone(false, home, Fuelled.class), Launched.log());
        assertEquals("OCCUPIED engine 100 shuttles 1", Launched.alone(false, home, Restarted.class), Launched.log());
        assertTrue(Launched.log().contains("world DIM-31: RaAsteroidsWorldProvider, chunks from ChunkProviderServer, biomes from AmunRaWorldChunkManager"), Launched.log());
    }
}
