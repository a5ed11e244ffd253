// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockSign extends net.minecraft.block.BlockContainer {
    private final Class<?> tileClass;
    public BlockSign(Class a0, boolean a1) { super(net.minecraft.block.material.Material.field_151575_d); tileClass = a0 == null ? net.minecraft.tileentity.TileEntitySign.class : a0; }
    public BlockSign() { this(null, true); }
    /** The sign's tile entity, of the class the sign was made with. */
    @Override public net.minecraft.tileentity.TileEntity func_149915_a(net.minecraft.world.World a0, int a1) {
        try { return (net.minecraft.tileentity.TileEntity) tileClass.getDeclaredConstructor().newInstance(); }
        catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }




}
