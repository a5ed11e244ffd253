// Stand-in for Tinkers' Construct (tconstruct.smeltery): only what this project calls.
package tconstruct.smeltery;

public class TinkerSmeltery {
    public static net.minecraftforge.fluids.Fluid moltenAluminumFluid;
    public static net.minecraftforge.fluids.Fluid moltenCopperFluid;
    public static net.minecraftforge.fluids.Fluid moltenIronFluid;
    public static net.minecraftforge.fluids.Fluid moltenGoldFluid;
    public static net.minecraftforge.fluids.Fluid moltenSteelFluid;
    public static net.minecraftforge.fluids.Fluid moltenBronzeFluid;
}
