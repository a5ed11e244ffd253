/*
 * Tests the patches made to other mods' classes. Some tests build a small class, run it through
 * HTGT6Transformer, load it with Patch.define and call it directly. Others are Callables run
 * inside a launched game through Launched.call or Launched.alone, which return the answer while
 * Launched.log explains any failure. OptifineCompatibility.enabled is static and shared, so each
 * test that sets it clears it again in a finally block. withOptiFine must run before a start,
 * because it writes the OptiFine jar into the temporary game folder that start uses as its home.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.*;
import static org.objectweb.asm.Opcodes.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.sulimited.world.BiomeGenSpaceUltimate;
import de.velrenex.amunra.world.asteroidWorld.AmunRaAsteroidWorldProvider;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.galaxies.Planet;
import net.minecraftforge.common.DimensionManager;
import java.util.ArrayList;
import java.util.List;
import com.thecodewarrior.catwalks.util.ClientProxy;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fluids.FluidContainerRegistry;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.*;

/** Other mods' fixes: Forestry's strict stack comparison also compares NBT once patched; a quest's filled container shows its fluid. */
class OtherModFixesTest {
    private static final String STACK = "net/minecraft/item/ItemStack";

    @Test
    void forestryStrictComparisonTakesTheTagsIntoAccount() throws Exception {
        String util = "forestry/core/utils/InventoryUtil";
        // Unpatched, the body reads the first stack's item, drops it and always answers true, so
        // any false answer below comes from the patch.
        byte[] bytes = Patch.build(util, "java/lang/Object", List.of(), Patch.method(ACC_PUBLIC | ACC_STATIC, "isItemEqualStrict",
                "(L" + STACK + ";L" + STACK + ";)Z", new VarInsnNode(ALOAD, 0),
                new MethodInsnNode(INVOKEVIRTUAL, STACK, "func_77973_b", "()Lnet/minecraft/item/Item;", false), new InsnNode(POP),
                new InsnNode(ICONST_1), new InsnNode(IRETURN)));
        ClassNode patched = Patch.run("HTGT6Transformer", util, bytes);
        // The listing holds only func_77989_b, so the original item read is gone and the body is
        // replaced rather than extended.
        assertEquals(List.of("isItemEqualStrict " + STACK + ".func_77989_b"), Patch.calls(patched));

        ItemStack plain = new ItemStack(Items.field_151055_y), tagged = new ItemStack(Items.field_151055_y);
        NBTTagCompound tag = new NBTTagCompound();
        // One boolean entry makes the tagged stack differ from the plain one only by its NBT.
        tag.func_74757_a("named", true);
        tagged.func_77982_d(tag);
        Method strict = Patch.define(patched).getMethod("isItemEqualStrict", ItemStack.class, ItemStack.class);
        assertFalse((Boolean) strict.invoke(null, plain, tagged));
        assertTrue((Boolean) strict.invoke(null, plain, new ItemStack(Items.field_151055_y)));
    }

    @Test
    void questStackOfAFilledContainerShowsItsFluid() throws Exception {
        String big = "betterquesting/api/utils/BigItemStack";
        // The public no-argument constructor lets newInstance create the patched class.
        MethodNode init = Patch.method(ACC_PUBLIC, "<init>", "()V", new VarInsnNode(ALOAD, 0),
                new MethodInsnNode(INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false), new InsnNode(RETURN));
        MethodNode get = Patch.method(ACC_PUBLIC, "getBaseStack", "()L" + STACK + ";", new VarInsnNode(ALOAD, 0),
                new FieldInsnNode(GETFIELD, big, "stack", "L" + STACK + ";"), new InsnNode(ARETURN));
        Object quest = Patch.define(Patch.run("HTGT6Transformer", big, Patch.build(big, "java/lang/Object",
                List.of(new FieldNode(ACC_PUBLIC, "stack", "L" + STACK + ";", null, null)), init, get))).getDeclaredConstructor().newInstance();
        Item can = new Item();
        // Registers can as a full container holding 1000 of water; with a null empty container,
        // only the filled stack is known.
        FluidContainerRegistry.registerFluidContainer(new FluidStack(FluidRegistry.WATER, 1000), new ItemStack(can), null);

        quest.getClass().getField("stack").set(quest, new ItemStack(can));
        ItemStack shown = (ItemStack) quest.getClass().getMethod("getBaseStack").invoke(quest);
        // The shown stack's tag holds the fluid, read back as a FluidStack of amount 1000.
        assertEquals(1000, FluidStack.loadFluidStackFromNBT(shown.func_77978_p()).amount);
        ItemStack stick = new ItemStack(Items.field_151055_y);
        quest.getClass().getField("stack").set(quest, stick);
        // A stack that is no fluid container comes back as the same object, not as a copy.
        assertSame(stick, quest.getClass().getMethod("getBaseStack").invoke(quest));
    }

    /** An AmunRa provider of the planet Horus. */
    public static final class Horus extends AmunRaAsteroidWorldProvider {
        /**
         * Chunks for Horus come from the project's ChunkProviderSolSys.
         */
        @Override public Class<? extends net.minecraft.world.chunk.IChunkProvider> getChunkProviderClass() { return com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.ChunkProviderSolSys.class; }
        @Override public CelestialBody getCelestialBody() { return new Planet("horus"); }
        @Override public float getSolarSize() { return 1.0F; }
    }

    public static final class HorusBiome implements Callable<Boolean> {
        @Override
        public Boolean call() {
            // Registers provider type 18700 with keep-loaded off, then a dimension 18700 of that
            // type, and creates its world.
            DimensionManager.registerProviderType(18700, Horus.class, false);
            DimensionManager.registerDimension(18700, 18700);
            DimensionManager.initDimension(18700);
            // The null check first keeps a missing raHorus from matching a null biome.
            return BiomeGenSpaceUltimate.raHorus != null && DimensionManager.getWorld(18700).func_72807_a(8, 8) == BiomeGenSpaceUltimate.raHorus;
        }
    }

    /**
     * JUnit gives each test a fresh folder, used as the game home by Launched.alone and by
     * withOptiFine.
     */
    @org.junit.jupiter.api.io.TempDir
    java.nio.file.Path home;

    @Test
    void anAmunRaWorldTakesItsBiomeFromTheProjectsChunkManager() throws Exception {
        assertTrue((Boolean) Launched.alone(false, home, HorusBiome.class), Launched.log());
    }

    /** A nanotool saved with a mode it lacks, then sneaking right clicks with energy for one mode change only. */
    public static final class NanotoolModes implements Callable<String> {
        @Override
        public String call() {
            de.velrenex.amunra.item.ItemNanotool tool = new de.velrenex.amunra.item.ItemNanotool();
            ItemStack stack = new ItemStack(tool);
            NBTTagCompound tag = new NBTTagCompound();
            // Mode 7 is one the tool lacks; energy starts at 100.
            tag.func_74768_a("mode", 7);
            tag.func_74776_a("energy", 100F);
            stack.func_77982_d(tag);
            String modes = tool.getMode(stack).name();
            net.minecraft.entity.player.EntityPlayer player = new net.minecraft.entity.player.EntityPlayer(DimensionManager.getWorld(0), null);
            player.func_70095_a(true);
            // Each right click hands back a stack, whose mode is read and appended; the expected
            // answer shows the first click moving to WRENCH and the second staying there.
            for (int i = 0; i < 2; i++) modes += " " + tool.getMode(tool.func_77659_a(stack, player.field_70170_p, player)).name();
            // Energy is read from the same tag object; 100 down to 40.0 means the single mode
            // change cost 60.
            return modes + " " + tag.func_74760_g("energy");
        }
    }

    @Test
    void theNanotoolFallsBackToTheWorkbenchAndSpendsEnergyOnEachModeChange() throws Exception {
        assertEquals("WORKBENCH WRENCH WRENCH 40.0", Launched.call(NanotoolModes.class), Launched.log());
    }

    /** Catwalks' overlay line, with the debug screen closed (empty left column) and then open. */
    public static final class CatwalksLines implements Callable<String> {
        @Override
        public String call() {
            ArrayList<String> left = new ArrayList<>(), right = new ArrayList<>();
            // The right list collects Catwalks' line, and the empty left column stands for a
            // closed debug screen.
            new ClientProxy().onOverlayText(new RenderGameOverlayEvent.Text(0.0F, null, left, right));
            // The right list is reused, so its text is taken before the second event.
            String closed = right.toString();
            // A line in the left column stands for the open debug screen.
            left.add("Minecraft 1.7.10");
            new ClientProxy().onOverlayText(new RenderGameOverlayEvent.Text(0.0F, null, left, right));
            return closed + right;
        }
    }

    @Test
    void optiFinesConfigWithFastRenderAndFastMathGetsBothTurnedOff() throws Exception {
        // Both Config methods answer true before patching, so each false in the result comes from
        // the patch.
        byte[] bytes = Patch.build("Config", "java/lang/Object", List.of(),
                Patch.method(ACC_PUBLIC | ACC_STATIC, "isFastRender", "()Z", new InsnNode(ICONST_1), new InsnNode(IRETURN)),
                Patch.method(ACC_PUBLIC | ACC_STATIC, "isFastMath", "()Z", new InsnNode(ICONST_1), new InsnNode(IRETURN)));
        // The patch to Config is expected only while this flag is on.
        OptifineCompatibility.enabled = true;
        try {
            Class<?> config = Patch.define(Patch.run("HTGT6Transformer", "Config", bytes));
            assertEquals(List.of(false, false), List.of(config.getMethod("isFastRender").invoke(null), config.getMethod("isFastMath").invoke(null)));
        } finally {
            OptifineCompatibility.enabled = false;
        }
    }

    @Test
    void catwalksWritesIntoTheDebugScreenOnlyWhileItIsOpen() throws Exception {
        assertEquals("[][Catwalks]", Launched.call(CatwalksLines.class), Launched.log());
    }

    /** With OptiFine present the game's settings are OptiFine's: an options file that turns Fast Render on loads with it off. */
    public static final class OptiFineSettings implements Callable<String> {
        @Override
        public String call() throws Exception {
            Object settings = net.minecraft.client.Minecraft.func_71410_x().field_71474_y;
            // Writes optionsof.txt into the game home with Fast Render on and chunk loading 2.
            // loadOfOptions then reads it, and the expected "false 0" shows both values reset.
            java.nio.file.Files.writeString(new java.io.File(net.minecraft.launchwrapper.Launch.minecraftHome, "optionsof.txt").toPath(), "ofFastRender:true\nofChunkLoading:2\n");
            settings.getClass().getMethod("loadOfOptions").invoke(settings);
            return settings.getClass().getField("ofFastRender").get(settings) + " " + settings.getClass().getField("ofChunkLoading").get(settings);
        }
    }

    @Test
    void aClientStartWithOptiFinePresentKeepsTheCompatibleProfile() throws Exception {
        withOptiFine();
        assertEquals("false 0", Launched.alone(true, home, OptiFineSettings.class), Launched.log());
        // The log line shows that the guard was installed on GameSettings during the start.
        assertTrue(Launched.log().contains("OptiFine compatibility guard installed: net.minecraft.client.settings.GameSettings"), Launched.log());
    }

    /**
     * The client start's options, as the start loaded them; then the player turns Fast Render on and leaves the project's
     * options screen, whose save puts the profile back.
     */
    public static final class OptiFineStartOptions implements Callable<String> {
        @Override
        public String call() throws Exception {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
            Object settings = mc.field_71474_y;
            // Records the settings as the start left them, expected to be 1 and false.
            String started = settings.getClass().getField("ofChunkUpdates").get(settings) + " " + settings.getClass().getField("ofFastRender").get(settings);
            // The options screen is opened and Fast Render is turned on; closing the screen with
            // null triggers the save, which must put Fast Render back to false.
            mc.func_147108_a(new com.teltavel.htgt6.client.menu.GuiHTGT6Options(null, mc.field_71474_y));
            settings.getClass().getField("ofFastRender").set(settings, true);
            mc.func_147108_a(null);
            return started + " | " + settings.getClass().getField("ofFastRender").get(settings);
        }
    }

    @Test
    void withOptiFinePresentTheClientStartsAndSavesWithTheProfile() throws Exception {
        withOptiFine();
        assertEquals("1 false | false", Launched.alone(true, home, OptiFineStartOptions.class), Launched.log());
    }

    /** OptiFine is present as a jar in the game folder's mods folder whose manifest names its coremod, as the README says. */
    private void withOptiFine() throws Exception {
        // The jar goes in the mods folder under this test's home folder.
        java.nio.file.Files.createDirectories(home.resolve("mods"));
        java.util.jar.Manifest manifest = new java.util.jar.Manifest();
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        // FMLCorePlugin names the coremod class the start loads from this jar.
        manifest.getMainAttributes().putValue("FMLCorePlugin", "optifine.OptiFineCorePlugin");
        try (java.util.jar.JarOutputStream jar = new java.util.jar.JarOutputStream(java.nio.file.Files.newOutputStream(home.resolve("mods/OptiFine.jar")), manifest)) {
            // Each of the three class files is copied from the test class path, and each must be
            // there, as a null stream would stop the copy.
            for (String entry : new String[] {"optifine/OptiFineCorePlugin.class", "optifine/OptiFineClassTransformer.class", "optifine/GameSettingsOF.class"}) {
                jar.putNextEntry(new java.util.zip.ZipEntry(entry));
                try (java.io.InputStream in = getClass().getClassLoader().getResourceAsStream(entry)) { jar.write(in.readAllBytes()); }
            }
        }
    }
}
