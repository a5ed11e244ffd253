// Stand-in for GregTech 6's API (gregapi.block): only what this project calls.
package gregapi.block;

public interface IBlockPlacable {
    boolean placeBlock(net.minecraft.world.World aWorld, int aX, int aY, int aZ, byte aSide, short aMetaData, net.minecraft.nbt.NBTTagCompound aNBT, boolean aCauseBlockUpdates, boolean aForcePlacement);
}
