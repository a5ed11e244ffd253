// Stand-in for Iron Chests (ironchest): only what this project calls.
package ironchest;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;

/** The mod: in preInit registers, under "IronChest", the chest block and the upgrade items this project looks up by name. */
@Mod(modid = "IronChest", name = "Iron Chests")
public class IronChest {
    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        GameRegistry.registerBlock(new Block(Material.field_151573_f).func_149663_c("BlockIronChest"), "BlockIronChest");
        for (String name : new String[] {"woodIronUpgrade", "woodCopperUpgrade", "copperIronUpgrade", "copperSilverUpgrade",
                "ironGoldUpgrade", "silverGoldUpgrade", "goldDiamondUpgrade", "diamondObsidianUpgrade"})
            GameRegistry.registerItem(new Item().func_77655_b(name), name);
    }
}
