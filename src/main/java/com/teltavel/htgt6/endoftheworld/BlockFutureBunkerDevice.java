/*
 * Defines a non-full-cube device block whose metadata packs a type offset into bits 2-3 and a
 * horizontal facing into bits 0-1. Each instance serves one family starting at type 33 or 40, so
 * four types share one block. FutureBunkerDeviceModel supplies the bounds for each type and
 * facing, used for both the selection box and the collision box. Placement keeps the item's type
 * bits and adds the placer's facing, while drops, creative variants and the item's damage and name
 * use only the type bits.
 */
package com.teltavel.htgt6.endoftheworld;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public final class BlockFutureBunkerDevice extends Block {
    /**
     * Never assigned in this class; whatever value it holds is returned by func_149645_b for every
     * instance.
     */
    public static int renderId;
    /**
     * Type number for offset 0 in metadata bits 2-3; only 33 or 40.
     */
    private final int firstType;

    public BlockFutureBunkerDevice() {
        this(33, "bunker_device");
    }

    public BlockFutureBunkerDevice(int firstType, String name) {
        super(Material.field_151573_f);
        if (firstType != 33
                && firstType != 40) {
            throw new IllegalArgumentException("Unknown bunker device family: " + firstType);
        }
        this.firstType = firstType;
        func_149663_c("htgt6_endofworld." + name);
        func_149658_d("iron_block");
        func_149711_c(3.0F);
        func_149752_b(12.0F);
        setHarvestLevel("pickaxe", 1);
        func_149713_g(0);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    /**
     * Decodes as the 33 family no matter which block: metadata 6 (binary 0110) gives 33 + 1 = 34.
     */
    public static int planType(int metadata) {
        return 33 + ((metadata >> 2) & 3);
    }

    /**
     * Decodes relative to this block's family: for the 40 family, metadata 13 (binary 1101) gives
     * 40 + 3 = 43, and facing 1 is ignored.
     */
    public int typeForMetadata(int metadata) {
        return firstType + ((metadata >> 2) & 3);
    }

    public static int metadata(int type, int facing) {
        if (!FutureBunkerDeviceModel.isDevice(type)) {
            throw new IllegalArgumentException("Unknown bunker device");
        }
        // Types 40 and up belong to the 40 family and lower types to the 33 family; type 42 with
        // facing 3 gives (2 << 2) | 3 = 11. The offset is not masked, so it must lie within 0-3 to
        // decode back.
        int first = type >= 40
                ? 40
                : 33;
        return ((type - first) << 2) | (facing & 3);
    }

    @Override
    public boolean func_149662_c() { return false; }

    @Override
    public boolean func_149686_d() { return false; }

    @Override
    public int func_149645_b() { return renderId; }

    /**
     * Drops keep the type bits and clear the facing, e.g. metadata 11 drops damage 8.
     */
    @Override
    public int func_149692_a(int metadata) { return metadata & 12; }

    @Override
    public void func_149719_a(IBlockAccess world, int x, int y, int z) {
        // Bounds are stored on the block instance that every position shares, so they are
        // recomputed from this position's metadata each time.
        int metadata = world.func_72805_g(x, y, z);
        FutureBunkerDeviceModel.Part part =
                FutureBunkerDeviceModel.bounds(typeForMetadata(metadata), metadata & 3);
        func_149676_a(
                (float) part.x1, (float) part.y1, (float) part.z1,
                (float) part.x2, (float) part.y2, (float) part.z2);
    }

    @Override
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        // Bounds are refreshed for this position before the collision box is built from them.
        func_149719_a(world, x, y, z);
        return super.func_149668_a(world, x, y, z);
    }

    @Override
    public void func_149689_a(
            World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // Yaw becomes a quarter turn: 90 degrees gives floor(1 + 0.5) = 1, and & 3 folds negative
        // yaws into 0-3, e.g. -90 gives floor(-0.5) = -1, then 3.
        int facing = MathHelper.func_76128_c(placer.field_70177_z * 4F / 360F + 0.5D) & 3;
        // Flag 2 sends the change to clients without notifying neighbours.
        world.func_72921_c(x, y, z, (stack.func_77960_j() & 12) | facing, 2);
    }

    @Override
    @SuppressWarnings("unchecked")
    @SideOnly(Side.CLIENT)
    public void func_149666_a(Item item, CreativeTabs tab, List variants) {
        // Lists damage 0, 4, 8 and 12, one stack per type, all with facing 0.
        for (int i = 0; i < 4; ++i) variants.add(new ItemStack(item, 1, i << 2));
    }

    public static final class DeviceItem extends ItemBlock {
        public DeviceItem(Block block) {
            super(block);
            func_77627_a(true);
            func_77656_e(0);
        }

        @Override
        public int func_77647_b(int metadata) { return metadata & 12; }

        @Override
        public String func_77667_c(ItemStack stack) {
            // Adds the type offset to the unlocalized name, e.g. damage 8 appends ".2".
            return field_150939_a.func_149739_a() + "." + ((stack.func_77960_j() >> 2) & 3);
        }
    }
}
