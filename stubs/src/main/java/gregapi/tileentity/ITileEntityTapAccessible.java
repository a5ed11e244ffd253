// Stand-in for gregapi (gregapi.tileentity): only what this project calls.
package gregapi.tileentity;

public interface ITileEntityTapAccessible {
    net.minecraftforge.fluids.FluidStack tapDrain(byte aSide, int aMaxDrain, boolean aDoDrain);
}
