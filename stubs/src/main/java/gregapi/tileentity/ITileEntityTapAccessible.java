// Stand-in for GregTech 6's API (gregapi.tileentity): only what this project calls.
package gregapi.tileentity;

public interface ITileEntityTapAccessible {
    net.minecraftforge.fluids.FluidStack tapDrain(byte aSide, int aMaxDrain, boolean aDoDrain);
}
