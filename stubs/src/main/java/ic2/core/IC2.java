// Stand-in for IndustrialCraft 2 (ic2.core): only what this project calls.
package ic2.core;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;

/** The mod: in preInit registers, under "IC2", the items and blocks this project looks up by name. */
@Mod(modid = "IC2", name = "IndustrialCraft 2")
public class IC2 {
    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        for (String name : new String[] {"itemPartCircuit", "itemPartCircuitAdv", "itemHarz", "reactorCoolantSimple",
                "itemArmorBronzeHelmet", "itemArmorBronzeChestplate", "itemArmorBronzeLegs", "itemArmorBronzeBoots",
                "reactorUraniumSimple", "reactorUraniumDual", "reactorUraniumQuad", "reactorMOXSimple", "reactorMOXDual", "reactorMOXQuad",
                "reactorDepletedUraniumSimple", "reactorDepletedUraniumDual", "reactorDepletedUraniumQuad",
                "reactorDepletedMOXSimple", "reactorDepletedMOXDual", "reactorDepletedMOXQuad"})
            GameRegistry.registerItem(new Item().func_77655_b(name).func_77627_a(true), name);
        for (String name : new String[] {"blockAlloyGlass", "blockElectric", "blockGenerator", "blockMachine", "blockMachine2"})
            GameRegistry.registerBlock(new Block(Material.field_151573_f).func_149663_c(name), name);
    }
}
