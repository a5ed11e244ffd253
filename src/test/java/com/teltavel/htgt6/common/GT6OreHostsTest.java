package com.teltavel.htgt6.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.GT6DeepslateOreIntegration;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.registry.GameRegistry;
import gregapi.block.prefixblock.PrefixBlockTileEntity;
import gregapi.data.CS;
import gregapi.oredict.OreDictMaterial;
import gregapi.worldgen.WorldgenObject;
import gregapi.worldgen.WorldgenOresLarge;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/**
 * After the start, GT6's ores hold their veins' whole materials in each host: the default world's stone ores drop iron
 * ore among their veins' materials, a Futura world's deepslate holds GT6 deepslate ore of its veins' materials, and
 * the Nether's netherrack, once its chunks are populated, GT6's netherrack ore.
 */
class GT6OreHostsTest {
    /**
     * The materials of the given ore blocks in the area, as their drops name them (the deepslate ore
     * from its tile entity), each marked "?" when none of the veins holds it; "none" when there is no such ore.
     */
    static String materials(World world, int minX, int minZ, int size, Block ore, List<WorldgenObject> veins) {
        Set<String> allowed = new TreeSet<>(), found = new TreeSet<>();
        for (WorldgenObject vein : veins) if (vein instanceof WorldgenOresLarge large)
            for (OreDictMaterial m : new OreDictMaterial[] {large.mTop, large.mBottom, large.mBetween, large.mSpread}) allowed.add(m.mNameInternal);
        for (int x = minX; x < minX + size; x++) for (int z = minZ; z < minZ + size; z++) for (int y = 1; y < 128; y++) {
            if (world.func_147439_a(x, y, z) != ore) continue;
            Set<Integer> ids = new TreeSet<>();
            if (ore == GT6DeepslateOreIntegration.normal) ids.add((int) ((PrefixBlockTileEntity) world.func_147438_o(x, y, z)).mMetaData);
            else for (ItemStack drop : ore.getDrops(world, x, y, z, world.func_72805_g(x, y, z), 0)) ids.add(drop.func_77960_j());
            for (int id : ids) found.add(OreDictMaterial.MATERIAL_ARRAY[id].mNameInternal + (allowed.contains(OreDictMaterial.MATERIAL_ARRAY[id].mNameInternal) ? "" : "?"));
        }
        return found.isEmpty() ? "none" : found.toString();
    }

    public static class Overworld implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            int x = world.func_72861_E().field_71574_a - 64, z = world.func_72861_E().field_71573_c - 64;
            return materials(world, x, z, 128, CS.BlocksGT.ore, CS.ORE_OVERWORLD) + " | " + materials(world, x, z, 128, GT6DeepslateOreIntegration.normal, CS.ORE_OVERWORLD);
        }
    }

    public static class Nether implements Callable<String> {
        @Override
        public String call() {
            WorldServer nether = DimensionManager.getWorld(-1);
            for (int cx = 200; cx < 209; cx++) for (int cz = 200; cz < 209; cz++) nether.func_72964_e(cx, cz);
            // Time passes until the inner chunks are populated (the Nether populates one chunk a tick, others' first).
            int ticks = 0;
            for (; ticks < 5000 && !populated(nether); ticks++) Loader.instance().tick();
            if (ticks == 5000) return "unpopulated";
            return materials(nether, 3232, 3232, 80, GameRegistry.findBlock("gregtech", "gt.meta.ore.normal.netherrack"), CS.ORE_NETHER);
        }
    }

    static boolean populated(World nether) {
        for (int cx = 202; cx < 207; cx++) for (int cz = 202; cz < 207; cz++) if (!nether.func_72964_e(cx, cz).field_76646_k) return false;
        return true;
    }

    @Test
    void oresKeepTheirVeinsMaterialsInEachHost() throws Exception {
        String overworld = (String) Launched.call(false, "default", Overworld.class);
        assertEquals(true, overworld.contains("Iron") && !overworld.contains("?") && overworld.endsWith(" | none"), overworld + "\n" + Launched.log());
        String futura = (String) Launched.call(false, "futura", Overworld.class);
        assertEquals(false, futura.contains("?") || futura.endsWith(" | none"), futura + "\n" + Launched.log());
        String nether = (String) Launched.call(false, "default", Nether.class);
        assertEquals(false, nether.contains("?") || nether.equals("none"), nether + "\n" + Launched.log());
    }
}
