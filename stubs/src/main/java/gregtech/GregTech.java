// Stand-in for GregTech 6 (gregtech): only what this project calls.
package gregtech;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.registry.GameRegistry;
import gregapi.block.behaviors.Drops;
import gregapi.block.multitileentity.MultiTileEntityClassContainer;
import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.block.prefixblock.PrefixBlock;
import gregapi.code.ItemStackContainer;
import gregapi.data.CS;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.worldgen.GT6WorldGenerator;
import gregapi.worldgen.WorldgenOresLarge;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;

/** The mod: in preInit registers its materials with their fluids, its chemical fluids and steam, its ore blocks (in stone, netherrack and end stone, each keeping its material in a tile entity), its meta items under "gregtech", its tools item (the wrench, under the ore name craftingToolWrench), its MultiTileEntity registry (the material items come with their prefixes), its overworld large veins and its world generator. */
@Mod(modid = "gregtech", name = "GregTech")
public class GregTech {
    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        MT.NULL.getClass();
        for (String name : new String[] {"hydrogen", "chlorine", "fluorine", "ammonia", "aquaregia", "hydrochloricacid", "hydrogenfluoride",
                "nitrogendioxide", "ethylene", "vinylchloride", "polyvinylchloride", "lubricant", "molten.lumium", "plastic", "molten.rubber", "molten.aluminiumfluoride", "steam"})
            FluidRegistry.registerFluid(new Fluid(name));
        CS.BlocksGT.ore = ores(OP.ore, "gt.meta.ore.normal", CS.BlocksGT.stoneToNormalOres, Blocks.field_150348_b);
        CS.BlocksGT.oreSmall = ores(OP.oreSmall, "gt.meta.ore.small", CS.BlocksGT.stoneToSmallOres, Blocks.field_150348_b);
        CS.BlocksGT.oreBedrock = ores(OP.oreBedrock, "gt.meta.ore.bedrock", null, null);
        // Its ores in netherrack and in end stone, where its Nether and End veins go.
        ores(OP.ore, "gt.meta.ore.normal.netherrack", CS.BlocksGT.stoneToNormalOres, Blocks.field_150424_aL);
        ores(OP.oreSmall, "gt.meta.ore.small.netherrack", CS.BlocksGT.stoneToSmallOres, Blocks.field_150424_aL);
        ores(OP.ore, "gt.meta.ore.normal.endstone", CS.BlocksGT.stoneToNormalOres, Blocks.field_150377_bs);
        ores(OP.oreSmall, "gt.meta.ore.small.endstone", CS.BlocksGT.stoneToSmallOres, Blocks.field_150377_bs);
        GameRegistry.registerTileEntity(gregapi.block.prefixblock.PrefixBlockTileEntity.class, "gt.prefixblock");
        for (String name : new String[] {"gt.multiitem.technological", "gt.multitileentity"})
            GameRegistry.registerItem(new Item().func_77655_b(name).func_77627_a(true), name);
        // Its tools, one item whose damage picks the tool: the wrench (damage 0) digs the blocks whose harvest tool is "wrench".
        gregapi.item.multiitem.MultiItemTool tools = new gregapi.item.multiitem.MultiItemTool();
        GameRegistry.registerItem(tools.func_77655_b("gt.tools"), "gt.tools");
        tools.mToolStats.put((short) 0, new gregapi.item.multiitem.tools.IToolStats() {
            @Override public boolean isWrench() { return true; }
            @Override public boolean isMinableBlock(net.minecraft.block.Block aBlock, byte aMetaData) { return "wrench".equals(aBlock.getHarvestTool(aMetaData)); }
            @Override public float getDigSpeed() { return 4.0F; }
        });
        net.minecraftforge.oredict.OreDictionary.registerOre("craftingToolWrench", new net.minecraft.item.ItemStack(tools, 1, 0));
        // The MultiTileEntities placed by the "gt.multitileentity" item; only the ids this project looks up.
        MultiTileEntityRegistry mte = new MultiTileEntityRegistry("gt.multitileentity", GameRegistry.findItem("gregtech", "gt.multitileentity"));
        for (int id : new int[] {10083, 10084, 10093, 10094, 26182, 26202, 28603, 28615, 28616, 28903, 28915, 28916, 29003, 29117, 29119, 29616, 29803}) mte.mRegistry.put((short) id, new MultiTileEntityClassContainer());
        // Its large veins (one material each) and its world generator, which the host runs on each populated chunk.
        new WorldgenOresLarge("ore.large.iron", true, 10, 60, 120, 3, 24, MT.Fe, MT.Fe, MT.Fe, MT.Fe, CS.ORE_OVERWORLD);
        new WorldgenOresLarge("ore.large.diamond", true, 5, 20, 20, 3, 16, MT.Diamond, MT.Diamond, MT.Diamond, MT.Diamond, CS.ORE_OVERWORLD);
        GameRegistry.registerWorldGenerator(new GT6WorldGenerator(), 0);
    }

    private static PrefixBlock ores(gregapi.oredict.OreDictPrefix prefix, String name, java.util.Map<ItemStackContainer, gregapi.block.IBlockPlacable> stones, net.minecraft.block.Block host) {
        PrefixBlock block = new PrefixBlock(prefix, null);
        block.mDrops = new Drops(block, block);
        GameRegistry.registerBlock(block, gregapi.block.prefixblock.PrefixBlockItem.class, name);
        if (stones != null) stones.put(new ItemStackContainer(host, 1, 0), block);
        return block;
    }
}
