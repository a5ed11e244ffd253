// Stand-in for IndustrialCraft 2 (ic2.api.energy.tile): only what this project calls.
package ic2.api.energy.tile;

public interface IEnergySource {
    default boolean emitsEnergyTo(net.minecraft.tileentity.TileEntity a0, net.minecraftforge.common.util.ForgeDirection a1) { return false; }
    double getOfferedEnergy();
    void drawEnergy(double a0);
    int getSourceTier();
}
