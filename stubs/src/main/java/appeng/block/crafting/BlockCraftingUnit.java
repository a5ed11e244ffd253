// Stand-in for Applied Energistics 2 (appeng.block.crafting): only what this project calls.
package appeng.block.crafting;

/** A block that makes tiles of the class it was given. */
public class BlockCraftingUnit extends net.minecraft.block.BlockContainer {
    public boolean hasSubtypes;
    private Class<? extends net.minecraft.tileentity.TileEntity> tileEntityType;
    public BlockCraftingUnit() { super(net.minecraft.block.material.Material.field_151573_f); }
    public void setTileEntity(Class<? extends net.minecraft.tileentity.TileEntity> type) { tileEntityType = type; }
    public Class<? extends net.minecraft.item.ItemBlock> getItemBlockClass() { return net.minecraft.item.ItemBlock.class; }
    public net.minecraft.tileentity.TileEntity func_149915_a(net.minecraft.world.World world, int metadata) {
        try { return tileEntityType == null ? null : tileEntityType.getConstructor().newInstance(); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }
}
