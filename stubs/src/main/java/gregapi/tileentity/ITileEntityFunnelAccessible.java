// Stand-in for GregTech 6's API (gregapi.tileentity): only what this project calls.
package gregapi.tileentity;

public interface ITileEntityFunnelAccessible {
    int funnelFill(byte aSide, net.minecraftforge.fluids.FluidStack aFluid, boolean aDoFill);
}
