// Stand-in for GalaxySpace (galaxyspace.core.registers.items): only what this project calls.
package galaxyspace.core.registers.items;

public class GSItems {
    public static net.minecraft.item.Item AdvancedBattery, BasicItems, CompressedPlates, ExtraBattery, HeavyDutyPlates, ModernBattery, OxygenTankTier4, OxygenTankTier5, OxygenTankTier6, RocketParts, Schematics, SpacesuitBoots, SpacesuitHelmet, SpacesuitLeg, SpacesuitPlate, UltraBattery;
}
