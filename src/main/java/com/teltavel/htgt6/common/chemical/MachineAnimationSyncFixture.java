/*
 * Runs as a standalone program that checks how machine controllers carry processing and animation
 * state from a server tile to client tiles. It first scans the chemical plant's compiled packet
 * builder. It then builds a server-side Plant from a saved compound, takes its description packet,
 * sets the shared world's remote flag and feeds packets built from that compound to client tiles,
 * checking rendered inputs, outputs and progress as world.time moves. The world, the remote Field
 * and the update compound are shared by every step, so the flag is cleared again before
 * server-side checks, and compounds taken from the packet are copied before being edited.
 */
package com.teltavel.htgt6.common.chemical;

import com.teltavel.htgt6.api.hitech6.multiblock.MachineAnimationProgress;
import com.teltavel.htgt6.common.TE.FluidSolidifierTE;
import com.teltavel.htgt6.common.TE.TESuperMasicCompressor;
import com.teltavel.htgt6.common.centrifuge.MultiTileIndustrialCentrifuge;
import com.teltavel.htgt6.common.crusher.MultiTileIndustrialCrusher;
import com.teltavel.htgt6.common.distillation.MultiTileDistillationTower;
import com.teltavel.htgt6.common.electromagnetic.MultiTileElectromagneticArray;
import com.teltavel.htgt6.common.electronics.TEElectronicFactory;
import com.teltavel.htgt6.common.flotation.MultiTileFlotationChamber;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.mixer.MultiTileIndustrialMixer;
import com.teltavel.htgt6.common.refinery.MultiTileOilRefinery;
import com.teltavel.htgt6.common.sawmill.MultiTilePrecisionSawmill;
import com.teltavel.htgt6.minecraft1202.Module.Data.Bountiful.BountifulMechanicsFixture120;

import cpw.mods.fml.common.registry.GameRegistry;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.world.World;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class MachineAnimationSyncFixture {

    /**
     * Chemical plant whose recipe list is injected per instance, so the server and a client can
     * hold different recipes at the same index; recipes is null until the fixture assigns it,
     * which each use does before attaching a world.
     */
    public static final class Plant extends MultiTileChemicalPlant {
        List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> recipes;

        @Override
        protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getMachineRecipes() {
            return recipes;
        }
    }

    public static void main(String[] args) throws Exception {
        // Runs before any world setup, so a builder that calls the client-only getter fails the
        // program before the behavioural checks.
        verifyDedicatedServerPacketApi();
        BountifulMechanicsFixture120.Grid world = BountifulMechanicsFixture120.initialize();
        // Reflectively replaces World's field_73021_x with an empty list before any tile is
        // attached to this grid.
        Field accesses = World.class.getDeclaredField("field_73021_x");
        accesses.setAccessible(true);
        accesses.set(world, new ArrayList<>());
        // Gives the subclass its own tile entity id before any instance writes or describes
        // itself.
        GameRegistry.registerTileEntity(Plant.class, "htgt6_animation_fixture");
        ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe =
            new ChemicalPlantRecipeHandler.ChemicalPlantRecipe(
                "fixture", new ItemStack[] { new ItemStack(Items.field_151042_j) },
                new ItemStack[] { new ItemStack(Items.field_151043_k) }, null, null, null, 200, 8, 1, -1);
        Plant server = new Plant();
        server.recipes = Arrays.asList(recipe);
        server.func_145834_a(world);
        // Simulates a saved world with a formed structure that is processing recipe index 0 at
        // progress 20 of 200, matching the recipe's 200.
        NBTTagCompound saved = new NBTTagCompound();
        saved.func_74757_a("StructureFormed", true);
        saved.func_74757_a("ChemicalProcessing", true);
        saved.func_74778_a("Diagnostic", "PROCESSING: fixture");
        saved.func_74768_a("ChemicalRecipeIndex", 0);
        saved.func_74768_a("Progress", 20);
        saved.func_74768_a("MaxProgress", 200);
        server.func_145839_a(saved);
        S35PacketUpdateTileEntity packet = (S35PacketUpdateTileEntity) server.func_145844_m();
        // Tag type 10 is the NBT compound id, so this counts compound entries in the render input
        // list; the recipe has exactly one input.
        require(packet.func_148857_g().func_150295_c("ChemicalRenderInputs", 10)
            .func_74745_c() == 1, "Packet includes server recipe inputs");
        NBTTagCompound disk = new NBTTagCompound();
        server.func_145841_b(disk);
        // A full save of the same tile must leave the render snapshot key out, because that key
        // only belongs in the packet.
        require(!disk.func_74764_b("ChemicalRenderInputs"),
            "Visual data must not change saved recipe format");

        NBTTagCompound update = (NBTTagCompound) packet.func_148857_g().func_74737_b();
        // Forcing the index to Integer.MAX_VALUE means no client list can resolve it, so every
        // client below can only pass by using the packet's item snapshot.
        update.func_74768_a("ChemicalRecipeIndex", Integer.MAX_VALUE);
        update.func_74768_a("SMCMultiblockVersion", 2);
        update.func_74768_a("SolidifierMultiblockVersion", 2);
        Field remote = World.class.getDeclaredField("field_72995_K");
        remote.setAccessible(true);
        remote.setBoolean(world, true);
        // This client holds a different recipe at index 0, so the index in the packet is valid
        // locally but names the wrong items.
        Plant mismatched = new Plant();
        mismatched.recipes = Arrays.asList(new ChemicalPlantRecipeHandler.ChemicalPlantRecipe(
            "different client order", new ItemStack[] { new ItemStack(Items.field_151045_i) },
            new ItemStack[] { new ItemStack(Items.field_151044_h) }, null, null, null,
            200, 8, 1, -1));
        mismatched.func_145834_a(world);
        mismatched.func_145839_a(packet.func_148857_g());
        require(mismatched.getCurrentRecipeItemInputForRender(0).func_77973_b()
            == Items.field_151042_j,
            "Valid but wrong local recipe index must never replace server host rock");
        NBTTagCompound legacy = (NBTTagCompound) packet.func_148857_g().func_74737_b();
        // Stripping both snapshot keys imitates a packet from an older world; the client must show
        // nothing rather than fall back to its own recipe 0.
        legacy.func_82580_o("ChemicalRenderInputs");
        legacy.func_82580_o("ChemicalRenderOutput");
        mismatched.func_145839_a(legacy);
        require(mismatched.getCurrentRecipeItemInputCount() == 0,
            "Missing snapshot must not render a different local ore");
        // Eleven controllers, all typed as MultiTileChemicalPlant subclasses, that must all decode
        // the same shared update compound.
        MultiTileChemicalPlant[] clients = {
            new TEElectronicFactory(), new FluidSolidifierTE(),
            new TESuperMasicCompressor(), new MultiTileIndustrialCrusher(),
            new MultiTileChemicalPlant(), new MultiTileIndustrialMixer(),
            new MultiTileIndustrialCentrifuge(), new MultiTilePrecisionSawmill(),
            new MultiTileDistillationTower(), new MultiTileFlotationChamber(),
            new MultiTileElectromagneticArray()
        };
        for (MultiTileChemicalPlant client : clients) {
            client.func_145834_a(world);
            // A float cannot resolve single ticks near 1,600,000,000 (its spacing there is 128),
            // so the second age only passes if elapsed time is taken in long arithmetic before any
            // float math.
            for (long age : new long[] { 0L, 1_600_000_000L }) {
                world.time = age;
                client.onDataPacket(null, new S35PacketUpdateTileEntity(0, 0, 0, 1, update));
                require(client.isMachineActive() && client.progress == 20,
                    "Client must keep server processing state");
                require(client.getCurrentRecipeItemInputForRender(0).func_77973_b()
                    == Items.field_151042_j,
                    "Client input independent of local recipe index");
                require(client.getCurrentRecipePrimaryOutputForRender().func_77973_b()
                    == Items.field_151043_k,
                    "Client output independent of local recipe index");
                // Zeroing the returned stack must not reach the stored snapshot; the next call
                // still reports a count of 1.
                ItemStack copy = client.getCurrentRecipeItemInputForRender(0);
                copy.field_77994_a = 0;
                require(client.getCurrentRecipeItemInputForRender(0).field_77994_a == 1,
                    "Defensive render copy");

                // Three frames per tick: frame 7 sets time to age + 2 with a partial tick of 1/3
                // and expects (20 + 2.333) / 200, about 0.1117. Across 300 frames the client
                // extrapolates almost 100 ticks past the one packet.
                for (int frame = 0; frame < 300; frame++) {
                    world.time = age + frame / 3;
                    float progress = client.getProcessProgressFraction((frame % 3) / 3.0F);
                    near(progress, (20 + frame / 3.0F) / 200.0F,
                        "Smooth five-second packet gap");
                }
                require(client.progress == 20,
                    "Visual prediction must not change recipe state");
                // At 1,000 ticks later the raw value would be (20 + 1000.5) / 200; the fraction
                // must stop at 1.0 instead of wrapping into a new cycle.
                world.time = age + 1_000L;
                near(client.getProcessProgressFraction(0.5F), 1.0F,
                    "Do not invent the next recipe");

                // The copy keeps processing true and only changes the diagnostic, so any halt
                // comes from that text; the packet arrives at age + 1000 and 100 more ticks must
                // still leave 20 / 200 = 0.1.
                NBTTagCompound paused = (NBTTagCompound) update.func_74737_b();
                paused.func_74778_a("Diagnostic", "WAITING: ENERGY");
                client.onDataPacket(null, new S35PacketUpdateTileEntity(0, 0, 0, 1, paused));
                world.time += 100L;
                near(client.getProcessProgressFraction(0.9F), 0.1F,
                    "No motion without energy");
                // A finished cycle is signalled by processing false, an empty input list and no
                // output key; reading this must clear both cached visuals and reset progress.
                paused.func_74757_a("ChemicalProcessing", false);
                paused.func_74782_a("ChemicalRenderInputs", new NBTTagList());
                paused.func_82580_o("ChemicalRenderOutput");
                client.onDataPacket(null, new S35PacketUpdateTileEntity(0, 0, 0, 1, paused));
                require(client.getCurrentRecipeItemInputCount() == 0
                    && client.getCurrentRecipePrimaryOutputForRender() == null,
                    "Clear completed cycle visuals");
                near(client.getProcessProgressFraction(0.5F), 0.0F,
                    "Completed recipe reset");
            }
            if (client instanceof MultiTileIndustrialCrusher) {
                // The crusher belt snapshot holds one mob drop and an output tick of 20 received
                // at 1,600,000,000.
                NBTTagCompound belt = (NBTTagCompound) update.func_74737_b();
                NBTTagList drops = new NBTTagList();
                NBTTagCompound drop = new NBTTagCompound();
                new ItemStack(Items.field_151116_aA).func_77955_b(drop);
                drops.func_74742_a(drop);
                belt.func_74782_a("CrusherMobDrops", drops);
                belt.func_74757_a("CrusherBeltRunning", true);
                belt.func_74768_a("CrusherOutputTicks", 20);
                world.time = 1_600_000_000L;
                client.onDataPacket(null, new S35PacketUpdateTileEntity(0, 0, 0, 1, belt));
                world.time += 50L;
                // Running belt: 20 + 50 elapsed ticks + 0.5 partial = 70.5.
                near(((MultiTileIndustrialCrusher) client)
                    .getMobOutputTicksForRender(0.5F), 70.5F,
                    "Actual crusher transport continues through delayed packets");
                belt.func_74757_a("CrusherBeltRunning", false);
                // The pause packet arrives 50 ticks later; with the belt stopped, 50 further ticks
                // must leave the output tick at its snapshot of 20.
                client.onDataPacket(null, new S35PacketUpdateTileEntity(0, 0, 0, 1, belt));
                world.time += 50L;
                near(((MultiTileIndustrialCrusher) client)
                    .getMobOutputTicksForRender(0.5F), 20.0F,
                    "Actual crusher transport stops on pause packet");
            }
        }
        // Checks the shared helper directly with the same numbers; a negative elapsed time of -30
        // must return the snapshot 20 rather than rewind it.
        near(MachineAnimationProgress.ticks(20, 100, 50L, 0.5F, true), 70.5F,
            "Delayed crusher belt snapshot");
        near(MachineAnimationProgress.ticks(20, 100, 50L, 0.5F, false), 20.0F,
            "Paused belt");
        near(MachineAnimationProgress.ticks(20, 100, -30L, 0.0F, true), 20.0F,
            "World time correction");
        remote.setBoolean(world, false);
        // Back on the server side, the update's MAX_VALUE index has no match in the one-entry
        // list, so the plant must come out inactive at progress 0 instead of trusting the render
        // snapshot.
        server.func_145839_a(update);
        require(!server.isMachineActive() && server.progress == 0,
            "Server still rejects missing saved recipes");
        verifyRefinery(world, remote);
        System.out.println("Machine animation sync: eleven processing controllers + refinery, "
            + "sparse packets, old worlds, pause, completion and recipe mismatch PASS");
    }

    private static void verifyRefinery(BountifulMechanicsFixture120.Grid world,
        Field remote) throws Exception {
        GameRegistry.registerTileEntity(MultiTileOilRefinery.class,
            "htgt6_refinery_animation_fixture");
        MultiTileOilRefinery server = new MultiTileOilRefinery();
        server.func_145834_a(world);
        NBTTagCompound data = new NBTTagCompound();
        server.func_145841_b(data);
        data.func_74757_a("StructureFormed", true);
        data.func_74757_a("Enabled", true);
        data.func_74768_a("RefineryGate", 12);
        // Edits to state only reach data while it is the nested compound the server wrote above;
        // the stop step later relies on that same sharing.
        NBTTagCompound state = data.func_74775_l("Refinery");
        state.func_74768_a("Active", 15);
        state.func_74772_a("MotionTicks", 120L);
        NBTTagList cargo = new NBTTagList();
        NBTTagCompound load = new NBTTagCompound();
        // One delivery of 3 items in lane 0 at age 18, which the client must reproduce exactly
        // from the packet.
        new ItemStack(Items.field_151123_aH, 3).func_77955_b(load);
        load.func_74768_a("Lane", 0);
        load.func_74768_a("Age", 18);
        cargo.func_74742_a(load);
        state.func_74782_a("Deliveries", cargo);
        server.func_145839_a(data);
        S35PacketUpdateTileEntity packet =
            (S35PacketUpdateTileEntity) server.func_145844_m();
        remote.setBoolean(world, true);
        MultiTileOilRefinery client = new MultiTileOilRefinery();
        client.func_145834_a(world);
        // The client's snapshot tick must equal this receiving clock, not a time carried in the
        // packet.
        world.time = 1_600_000_000L;
        client.onDataPacket(null, packet);
        require(client.refinery.activeMask == 15
            && client.refinery.motionTicks == 120L, "Refinery phase and drum snapshot");
        require(client.refinery.clientSnapshotTick == world.time,
            "Refinery snapshot uses receiving world clock");
        require(client.refinery.deliveries.size() == 1
            && client.refinery.deliveries.get(0).age == 18
            && client.refinery.deliveries.get(0).stack.field_77994_a == 3,
            "Refinery actual cargo snapshot");
        world.time += 2L;
        // Two ticks after the snapshot, with the gate at 12 and a partial tick of 0, the rendered
        // lift must be 3.12.
        near((float) client.renderedGateLift(0.0F), 3.12F,
            "Refinery gate interpolation");
        state.func_74768_a("Active", 0);
        data.func_74757_a("Enabled", false);
        data.func_74768_a("RefineryGate", 0);
        // Reuses the edited server compound as a stop packet: no active phases, disabled and gate
        // 0.
        client.onDataPacket(null, new S35PacketUpdateTileEntity(0, 0, 0, 1, data));
        require(!client.isMachineActive() && client.refinery.activeMask == 0,
            "Refinery stop snapshot");
        world.time += 2L;
        near((float) client.renderedGateLift(0.0F), 0.0F,
            "Refinery closed gate snapshot");
        // Clears the remote flag so later code sees a server-side world again.
        remote.setBoolean(world, false);
    }

    /**
     * Absolute tolerance of 0.0001; the message carries both values so a failure shows how far off
     * the result was.
     */
    private static void near(float value, float expected, String message) {
        require(Math.abs(value - expected) < 0.0001F,
            message + ": " + value + " != " + expected);
    }

    // Scans the compiled plant's packet builder so it never calls S35's client-only getter.
    private static void verifyDedicatedServerPacketApi() throws Exception {
        // Reads the plant's class bytes from the classpath, matching either the readable or the
        // mapped method name so the scan works in both environments.
        ClassNode node = new ClassNode();
        try (InputStream input = MultiTileChemicalPlant.class.getResourceAsStream(
            "/com/teltavel/htgt6/common/chemical/MultiTileChemicalPlant.class")) {
            new ClassReader(input).accept(node, 0);
        }
        boolean found = false;
        for (MethodNode method : node.methods) {
            if (!"getDescriptionPacket".equals(method.name)
                && !"func_145844_m".equals(method.name)) {
                continue;
            }
            found = true;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction instanceof MethodInsnNode) {
                    MethodInsnNode call = (MethodInsnNode) instruction;
                    require(!"net/minecraft/network/play/server/S35PacketUpdateTileEntity"
                            .equals(call.owner) || !"func_148857_g".equals(call.name),
                        "Outgoing server packet must not call S35's client-only NBT getter");
                }
            }
        }
        // Without this check, a renamed builder would leave nothing to scan and the check would
        // pass silently.
        require(found, "Server packet builder was checked");
    }

    private static void require(boolean condition, String message) {
        // An explicit throw, unlike an assert statement, fires even when JVM assertions are
        // disabled.
        if (!condition) {
            throw new AssertionError(message);
        }
    }
}
