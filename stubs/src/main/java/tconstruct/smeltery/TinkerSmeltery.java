// Stand-in for tconstruct (tconstruct.smeltery): only what this project calls.
package tconstruct.smeltery;

public class TinkerSmeltery {
    public static Object moltenAluminumFluid;
    public static Object moltenCopperFluid;
    public static net.minecraftforge.fluids.Fluid moltenIronFluid;
    public static net.minecraftforge.fluids.Fluid moltenGoldFluid;
    public static net.minecraftforge.fluids.Fluid moltenSteelFluid;
    public static net.minecraftforge.fluids.Fluid moltenBronzeFluid;
}
