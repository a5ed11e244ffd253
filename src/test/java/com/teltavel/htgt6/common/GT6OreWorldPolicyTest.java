/*
 * Checks GT6OreWorldPolicy on hand-built worlds: which stone-layer ores each dimension allows,
 * which large veins allowDeposit accepts at given x and z, and how largeVeinSize changes a vein's
 * size. Two further tests run Callables inside a started game. One pregenerates the area around
 * the origin from the console and then asks OreCatalog for the iron veins. The other asks
 * OreCatalog with the compatibility module switched off. Pregenerated cancels its task before
 * returning, so the start that later tests share is not left busy.
 */
package com.teltavel.htgt6.common;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.common.serverutils.ChunkPregenerator;
import com.teltavel.htgt6.orehelper.OreCatalog;
import cpw.mods.fml.common.Loader;
import gregapi.data.CS;
import gregapi.data.MT;
import gregapi.oredict.OreDictMaterial;
import gregapi.worldgen.WorldgenOresLarge;
import gregapi.worldgen.StoneLayerOres;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldProviderHell;
import net.minecraft.world.WorldProviderSurface;
import net.minecraftforge.common.DimensionManager;
import java.util.concurrent.Callable;
import org.junit.jupiter.api.Test;

class GT6OreWorldPolicyTest {
    /**
     * OreDictMaterial.get returns the "NULL" material for an unknown name, so a name that is not
     * registered yet gets a new material with id -2. The policy can then be asked about any name.
     */
    private static StoneLayerOres layer(String material) {
        StoneLayerOres layer = new StoneLayerOres();
        layer.mMaterial = OreDictMaterial.get(material) != OreDictMaterial.get("NULL")
                ? OreDictMaterial.get(material) : OreDictMaterial.createMaterial(-2, material, material);
        return layer;
    }

    /**
     * The World has no save handler or profiler, and its dimension number is written on the
     * provider only after the World is built.
     */
    private static World world(WorldProvider provider, int dim) {
        World world = new World(null, "dim" + dim, provider, null, null);
        provider.field_76574_g = dim;
        return world;
    }

    @Test
    void decidesLayerOresPerDimension() {
        // The End here is a surface provider with dimension 1, so the policy must tell it apart
        // from the overworld by its number, while the Nether gets a hell provider.
        World overworld = world(new WorldProviderSurface(), 0), nether = world(new WorldProviderHell(), -1), end = world(new WorldProviderSurface(), 1);
        StoneLayerOres scheelite = layer("Scheelite"), thorium = layer("Thorium"), cooperite = layer("Cooperite");
        // In these cases Scheelite is allowed only in the End, Thorium in the Nether but not the
        // overworld, Cooperite in the End but not the Nether, and Uraninite is refused in the End.
        assertFalse(GT6OreWorldPolicy.allowLayer(scheelite, overworld));
        assertFalse(GT6OreWorldPolicy.allowLayer(scheelite, nether));
        assertTrue(GT6OreWorldPolicy.allowLayer(scheelite, end));
        assertFalse(GT6OreWorldPolicy.allowLayer(thorium, overworld));
        assertTrue(GT6OreWorldPolicy.allowLayer(thorium, nether));
        assertFalse(GT6OreWorldPolicy.allowLayer(cooperite, nether));
        assertTrue(GT6OreWorldPolicy.allowLayer(cooperite, end));
        assertFalse(GT6OreWorldPolicy.allowLayer(layer("Uraninite"), end));
    }

    @Test
    void endVeinsOfPlatinumKeepTheirWholeReachOutsideTheCore() {
        World end = world(new WorldProviderSurface(), 1), nether = world(new WorldProviderHell(), -1);
        WorldgenOresLarge platinum = new WorldgenOresLarge("ore.large.test_platinum", true, 10, 40, 10, 3, 16, MT.Pt, MT.Pt, MT.Pt, MT.Pt);
        // Along x, 7050 and -7050 are accepted but 7040 is refused, so the core bound on End
        // platinum lies between 7040 and 7050 on either side; a point at 3,000,000 on both axes is
        // still accepted.
        assertTrue(GT6OreWorldPolicy.allowDeposit(platinum, end, 7050, 0));
        assertTrue(GT6OreWorldPolicy.allowDeposit(platinum, end, -7050, 0));
        assertFalse(GT6OreWorldPolicy.allowDeposit(platinum, end, 7040, 0));
        assertTrue(GT6OreWorldPolicy.allowDeposit(platinum, end, 3_000_000, 3_000_000));
        // Platinum is refused in the Nether even at 9000, 9000, well outside the End's core.
        assertFalse(GT6OreWorldPolicy.allowDeposit(platinum, nether, 9000, 9000));
        OreDictMaterial scheelite = layer("Scheelite").mMaterial;
        WorldgenOresLarge tungsten = new WorldgenOresLarge("ore.large.test_scheelite", true, 10, 40, 10, 3, 16, scheelite, scheelite, scheelite, scheelite);
        assertFalse(GT6OreWorldPolicy.allowDeposit(tungsten, nether, 0, 0));
        // A scheelite vein is accepted at the End's origin, so the core bound does not apply to
        // it.
        assertTrue(GT6OreWorldPolicy.allowDeposit(tungsten, end, 0, 0));
        tungsten.mEnabled = false;
        // Once the vein is disabled, the same End origin that was accepted just above is refused.
        assertFalse(GT6OreWorldPolicy.allowDeposit(tungsten, end, 0, 0));
    }

    @Test
    void largeVeinSizesRoundUpToTheNextStep() {
        // Unlisted names go from 10 to 16, 20 to 24 and 40 to 32, so they move up in steps of
        // eight but stop at 32. Listed names have their own results: coal 8 gives 32, diamond 48
        // gives 16, and the moon copper vein keeps 48.
        assertEquals(16, GT6OreWorldPolicy.largeVeinSize(10, "ore.large.unlisted"));
        assertEquals(24, GT6OreWorldPolicy.largeVeinSize(20, "ore.large.unlisted"));
        assertEquals(32, GT6OreWorldPolicy.largeVeinSize(40, "ore.large.unlisted"));
        assertEquals(32, GT6OreWorldPolicy.largeVeinSize(8, "ore.large.coal"));
        assertEquals(16, GT6OreWorldPolicy.largeVeinSize(48, "ore.large.diamond"));
        assertEquals(48, GT6OreWorldPolicy.largeVeinSize(48, "ore.large.htgt6_moon_copper"));
    }

    /** A default world pregenerated from the console: its GT6 ore blocks around the origin, and the veins the ore helper lists for iron. */
    public static final class Pregenerated implements Callable<String> {
        @Override
        public String call() {
            // The typed console command's reply is checked for the mod's prefix.
            String started = Launched.typed("htgtpregen start 0 0 0 48 square");
            // A refused start (its answer) fails the test at once.
            if (!started.contains("[HTGT6] ")) return started;
            // The loop waits up to 100,000 ticks for the status to end in "Completed". Nothing is
            // thrown if it never does, but the returned phase then fails the test's endsWith.
            for (int i = 0; i < 100_000 && !ChunkPregenerator.INSTANCE.status().endsWith("Completed"); i++) Loader.instance().tick();
            World world = DimensionManager.getWorld(0);
            int ores = 0;
            // The scan counts GT6 ore blocks in the 97 by 97 columns around the origin, from
            // height 1 up to 63.
            for (int x = -48; x <= 48; x++) for (int z = -48; z <= 48; z++) for (int y = 1; y < 64; y++)
                if (world.func_147439_a(x, y, z) == CS.BlocksGT.ore) ores++;
            StringBuilder veins = new StringBuilder();
            // The catalog entries for iron's material id are joined by their "name" with spaces.
            for (net.minecraft.nbt.NBTTagCompound entry : OreCatalog.query(MT.Fe.mID)) veins.append(entry.func_74779_i("name")).append(' ');
            // Everything up to " phase=" is cut from the status, so a finished run reads, for
            // example, "Completed, ores true, iron veins ore.large.iron".
            String done = ChunkPregenerator.INSTANCE.status().replaceAll(".* phase=", "") + ", ores " + (ores > 0) + ", iron veins " + veins.toString().trim();
            // The shared start is left without a task, so the next test's start is not refused.
            Launched.typed("htgtpregen cancel");
            // The loop waits at most 100 ticks for the cancelled task to clear.
            for (int i = 0; i < 100 && !ChunkPregenerator.INSTANCE.status().equals("No pregen task"); i++) Loader.instance().tick();
            return done;
        }
    }

    /** With the compatibility module off, the veins the ore helper lists for iron from its own world lists. */
    public static final class WithoutModule implements Callable<String> {
        @Override
        public String call() {
            // The flag is flipped inside the running game, and the finally block sets it back to
            // true rather than to what it held before.
            HTGT6Config.GT6_COMPATIBILITY_MODULE = false;
            try {
                StringBuilder veins = new StringBuilder();
                for (net.minecraft.nbt.NBTTagCompound entry : OreCatalog.query(MT.Fe.mID)) veins.append(entry.func_74779_i("name")).append(' ');
                return veins.toString();
            } finally {
                HTGT6Config.GT6_COMPATIBILITY_MODULE = true;
            }
        }
    }

    @Test
    void withoutTheModuleTheOreHelperListsTheOverworldVeinsOfAStoneGeneratingWorld() throws Exception {
        String veins = (String) Launched.call(WithoutModule.class);
        assertTrue(veins.contains("ore.large.iron"), veins);
    }

    @Test
    void aPregeneratedDefaultWorldHoldsGT6VeinsThatTheOreHelperLists() throws Exception {
        String found = (String) Launched.call(Pregenerated.class);
        // The test needs iron's listed veins to be exactly "ore.large.iron" at the end of the
        // string, and not merely to include it.
        assertTrue(found.endsWith("Completed, ores true, iron veins ore.large.iron"), found + "\n" + Launched.log());
    }
}
