// Stand-in for gregapi (gregapi.tileentity): only what this project calls.
package gregapi.tileentity;

public interface ITileEntityFunnelAccessible {
    int funnelFill(byte aSide, net.minecraftforge.fluids.FluidStack aFluid, boolean aDoFill);
}
