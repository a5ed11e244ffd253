// Stand-in for GalaxySpace (galaxyspace.core.registers.items): only what this project calls.
package galaxyspace.core.registers.items;

public class GSItems {
    public static net.minecraft.item.Item AdvancedBattery, BasicItems, CompressedPlates, ExtraBattery, HeavyDutyPlates, ModernBattery, OxygenTankTier4, OxygenTankTier5, OxygenTankTier6, RocketParts, Schematics, SpacesuitBoots, SpacesuitHelmet, SpacesuitLeg, SpacesuitPlate, UltraBattery;
    /** The rocket parts (damage the part) and schematics the NASA-workbench lists use. */
    static { RocketParts = new net.minecraft.item.Item().func_77627_a(true); Schematics = new net.minecraft.item.Item().func_77627_a(true); }
}
