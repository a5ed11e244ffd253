// Stand-in for Applied Energistics 2 (appeng.api.util): only what this project calls.
package appeng.api.util;

public class DimensionalCoord {
    public final net.minecraft.world.World world;
    public final int x, y, z;
    public DimensionalCoord(net.minecraft.tileentity.TileEntity tile) { world = tile.field_145850_b; x = tile.field_145851_c; y = tile.field_145848_d; z = tile.field_145849_e; }
}
