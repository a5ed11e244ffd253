package com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

/**
 * Structure block tile: the metadata is the mode (0 save, 1 load, 2 corner, 3 data); it keeps the
 * structure's name, its size and its offset from the block, and whether the box is shown.
 */
public class TileEntityStructure120 extends TileEntity {
    public static final int MAX_SIZE = 48;
    public String name = "";
    public int sizeX, sizeY, sizeZ;
    public int offsetX, offsetY = 1, offsetZ;
    public boolean showBoundingBox = true;

    /** The outline's horizontal corners relative to the offset: minX, minZ, maxX, maxZ. */
    public int[] previewBounds() {
        return new int[] {Math.min(0, sizeX), Math.min(0, sizeZ), Math.max(0, sizeX), Math.max(0, sizeZ)};
    }

    public void setSize(int x, int y, int z) {
        sizeX = clamp(x, 0, MAX_SIZE); sizeY = clamp(y, 0, MAX_SIZE); sizeZ = clamp(z, 0, MAX_SIZE);
        func_70296_d();
    }

    public void setOffset(int x, int y, int z) {
        offsetX = clamp(x, -MAX_SIZE, MAX_SIZE); offsetY = clamp(y, -MAX_SIZE, MAX_SIZE); offsetZ = clamp(z, -MAX_SIZE, MAX_SIZE);
        func_70296_d();
    }

    private static int clamp(int v, int lo, int hi) { return Math.max(lo, Math.min(hi, v)); }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        tag.func_74778_a("name", name);
        tag.func_74768_a("sizeX", sizeX); tag.func_74768_a("sizeY", sizeY); tag.func_74768_a("sizeZ", sizeZ);
        tag.func_74768_a("posX", offsetX); tag.func_74768_a("posY", offsetY); tag.func_74768_a("posZ", offsetZ);
        tag.func_74757_a("showboundingbox", showBoundingBox);
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        name = tag.func_74779_i("name");
        sizeX = tag.func_74762_e("sizeX"); sizeY = tag.func_74762_e("sizeY"); sizeZ = tag.func_74762_e("sizeZ");
        offsetX = tag.func_74762_e("posX"); offsetY = tag.func_74762_e("posY"); offsetZ = tag.func_74762_e("posZ");
        showBoundingBox = tag.func_74767_n("showboundingbox");
    }
}
