// Stand-in for ExtraCells (extracells): only what this project calls.
package extracells;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.registry.GameRegistry;
import extracells.registries.ItemEnum;
import net.minecraft.item.Item;

/** The mod, present so that mods that look for "extracells" find it; in preInit it registers its storage casing. */
@Mod(modid = "extracells", name = "Extra Cells")
public class Extracells {
    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        ItemEnum.STORAGECASING.item = new Item().func_77655_b("extracells.storage.casing").func_77627_a(true);
        GameRegistry.registerItem(ItemEnum.STORAGECASING.item, "storage.casing");
    }
}
