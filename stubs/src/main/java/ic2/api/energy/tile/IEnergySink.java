// Stand-in for IndustrialCraft 2 (ic2.api.energy.tile): only what this project calls.
package ic2.api.energy.tile;

public interface IEnergySink {
    double getDemandedEnergy();
    int getSinkTier();
    double injectEnergy(net.minecraftforge.common.util.ForgeDirection a0, double a1, double a2);
    default boolean acceptsEnergyFrom(net.minecraft.tileentity.TileEntity a0, net.minecraftforge.common.util.ForgeDirection a1) { return false; }
}
