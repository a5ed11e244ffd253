// Stand-in for GregTech 6's API (gregapi): only what this project calls.
package gregapi;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.registry.GameRegistry;
import gregapi.util.ST;

/** The API mod: registers its items under "gregapi" in preInit. */
@Mod(modid = "gregapi", name = "GregTech API")
public class GregTechAPI {
    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        GameRegistry.registerItem(ST.tag(0).func_77973_b(), "gt.integrated_circuit");
    }
}
