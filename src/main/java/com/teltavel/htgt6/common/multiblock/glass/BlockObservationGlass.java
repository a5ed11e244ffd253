/*
 * Glass block whose faces, on the client, take a texture that joins up with touching blocks of the
 * same kind. For each face it tests eight neighbour positions that ObservationGlassPattern.offset
 * gives for that face. It builds an 8-bit mask of the positions that hold a different block and
 * uses the mask as an index into one of two sprite arrays filled at icon registration. Metadata
 * FORMED_CLEAR, or the alwaysClear flag fixed per subclass, picks the clear set over the
 * reinforced one.
 */
package com.teltavel.htgt6.common.multiblock.glass;

import com.teltavel.htgt6.client.render.ObservationGlassSprites;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.BlockGlass;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;
import net.minecraftforge.common.util.ForgeDirection;

public abstract class BlockObservationGlass extends BlockGlass {
    public static final int REINFORCED = 0;
    public static final int FORMED_CLEAR = 1;
    private final boolean alwaysClear;
    /**
     * Both arrays stay null until func_149651_a runs, and every icon lookup below indexes them.
     */
    @SideOnly(Side.CLIENT) private IIcon[] reinforcedIcons;
    @SideOnly(Side.CLIENT) private IIcon[] clearIcons;

    protected BlockObservationGlass(boolean alwaysClear) {
        super(Material.field_151592_s, false);
        this.alwaysClear = alwaysClear;
    }

    @Override @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister register) {
        reinforcedIcons = ObservationGlassSprites.register(register, false);
        clearIcons = ObservationGlassSprites.register(register, true);
        // Index 15 has the four edge bits 1, 2, 4 and 8 set and no corner bits, so it is used as
        // the default icon.
        field_149761_L = reinforcedIcons[15];
    }

    @Override @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(int side, int metadata) {
        return (alwaysClear || metadata == FORMED_CLEAR ? clearIcons : reinforcedIcons)[15];
    }

    @SideOnly(Side.CLIENT)
    public IIcon getConnectedIcon(int metadata, int mask) {
        // mask & 255 keeps only the eight bits that func_149673_e can produce, so an out-of-range
        // value such as 300 becomes 44.
        return (alwaysClear || metadata == FORMED_CLEAR ? clearIcons : reinforcedIcons)[mask & 255];
    }

    @Override @SideOnly(Side.CLIENT)
    public IIcon func_149673_e(IBlockAccess world, int x, int y, int z, int side) {
        // A side outside 0..5 has no face plane to test, so it falls back to the metadata-only
        // icon.
        if (side < 0 || side > 5) return func_149691_a(0, world.func_72805_g(x, y, z));
        // each set bit marks an edge or corner neighbour on this face that is not the same glass
        int mask = 0;
        if (!connects(world, x, y, z, side, -1, 0)) mask |= 1;
        if (!connects(world, x, y, z, side, 1, 0)) mask |= 2;
        if (!connects(world, x, y, z, side, 0, -1)) mask |= 4;
        if (!connects(world, x, y, z, side, 0, 1)) mask |= 8;
        if (!connects(world, x, y, z, side, -1, -1)) mask |= 16;
        if (!connects(world, x, y, z, side, 1, -1)) mask |= 32;
        if (!connects(world, x, y, z, side, -1, 1)) mask |= 64;
        if (!connects(world, x, y, z, side, 1, 1)) mask |= 128;
        return (alwaysClear || world.func_72805_g(x, y, z) == FORMED_CLEAR ? clearIcons : reinforcedIcons)[mask];
    }

    /**
     * Compares block identity with this instance, so any different block, even another observation
     * glass subclass, counts as not connected and sets its bit.
     */
    private boolean connects(IBlockAccess world, int x, int y, int z, int face, int u, int v) {
        return world.func_147439_a(x + ObservationGlassPattern.offset(face, u, v, 0),
            y + ObservationGlassPattern.offset(face, u, v, 1), z + ObservationGlassPattern.offset(face, u, v, 2)) == this;
    }

    @Override @SideOnly(Side.CLIENT)
    public boolean func_149646_a(IBlockAccess world, int x, int y, int z, int side) {
        ForgeDirection dir = ForgeDirection.getOrientation(side);
        // 2 is the metadata that AssembledMachineModel.update writes to observation glass inside a
        // formed model. When the position one step back against side carries it, the face is not
        // drawn.
        if (world.func_72805_g(x - dir.offsetX, y - dir.offsetY, z - dir.offsetZ) == 2) return false;
        // Faces between two blocks of this same glass are never drawn.
        return world.func_147439_a(x, y, z) != this && super.func_149646_a(world, x, y, z, side);
    }

    @Override @SideOnly(Side.CLIENT) public int func_149701_w() { return 1; }
}
