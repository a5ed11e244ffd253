// Stand-in for Tinkers' Construct (tconstruct): only what this project calls.
package tconstruct;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import tconstruct.smeltery.TinkerSmeltery;

/** The mod: in preInit makes and registers the molten metals of TinkerSmeltery. */
@Mod(modid = "TConstruct", name = "Tinkers' Construct")
public class TConstruct {
    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        TinkerSmeltery.moltenAluminumFluid = molten("aluminum");
        TinkerSmeltery.moltenCopperFluid = molten("copper");
        TinkerSmeltery.moltenIronFluid = molten("iron");
        TinkerSmeltery.moltenGoldFluid = molten("gold");
        TinkerSmeltery.moltenSteelFluid = molten("steel");
        TinkerSmeltery.moltenBronzeFluid = molten("bronze");
    }

    private static Fluid molten(String metal) {
        Fluid fluid = new Fluid("tconstruct.molten." + metal);
        FluidRegistry.registerFluid(fluid);
        return fluid;
    }
}
