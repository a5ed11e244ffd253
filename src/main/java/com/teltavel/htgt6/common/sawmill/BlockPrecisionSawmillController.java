/*
 * Controller block of the precision sawmill. It creates the sawmill tile entity and stores the
 * horizontal facing chosen at placement in its metadata. A non-sneaking right-click opens the
 * tile's GUI on the server. Before the block is removed, it asks the tile to return the structure
 * blocks to their unformed metadata. The front texture is drawn only on the side that matches the
 * stored facing.
 */
package com.teltavel.htgt6.common.sawmill;

import com.cleanroommc.modularui.manager.GuiInfos;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/** Directional controller using the shared formed-machine casing texture. */
public final class BlockPrecisionSawmillController extends BlockContainer {
    @SideOnly(Side.CLIENT)
    private IIcon front;
    @SideOnly(Side.CLIENT)
    private IIcon side;

    public BlockPrecisionSawmillController() {
        super(Material.field_151573_f);
        func_149663_c("precision_sawmill");
        func_149711_c(7.0f);
        func_149752_b(35.0f);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    /**
     * Every controller gets a new sawmill tile, and the metadata is not consulted.
     */
    public TileEntity func_149915_a(World world, int metadata) {
        return new MultiTilePrecisionSawmill();
    }

    public void func_149689_a(
            World world,
            int x,
            int y,
            int z,
            EntityLivingBase entity,
            ItemStack stack
    ) {
        // Converts the placer's yaw to a quarter-turn index: yaw × 4 / 360 + 0.5, floored, then
        // masked to 0–3. Example: a yaw of 90 gives 1.5, which floors to 1.
        int direction = MathHelper.func_76128_c(entity.field_70177_z * 4.0f / 360.0f + 0.5) & 3;
        // Maps the quarter index to a side number (0→2, 1→5, 2→3, 3→4), so the front points back
        // toward the player who placed it.
        int facing = direction == 0 ? 2 : direction == 1 ? 5 : direction == 2 ? 3 : 4;
        // Flag 2 sends the metadata change to clients.
        world.func_72921_c(x, y, z, facing, 2);
    }

    public boolean func_149727_a(
            World world,
            int x,
            int y,
            int z,
            EntityPlayer player,
            int sideNumber,
            float hitX,
            float hitY,
            float hitZ
    ) {
        // Sneaking clicks return false, so they are not treated as handled by this block.
        if (player.func_70093_af()) {
            return false;
        }
        // The GUI opens only on the server and only if the tile really is a sawmill. The client
        // still returns true, so the click counts as handled on both sides.
        if (!world.field_72995_K
                && world.func_147438_o(x, y, z) instanceof MultiTilePrecisionSawmill) {
            GuiInfos.TILE_ENTITY.open(player, world, x, y, z);
        }
        return true;
    }

    public void func_149749_a(
            World world,
            int x,
            int y,
            int z,
            Block oldBlock,
            int metadata
    ) {
        // The tile is read before super runs, because BlockContainer's removal takes the tile
        // entity away and the structure could no longer be reset.
        TileEntity tile = world.func_147438_o(x, y, z);
        if (!world.field_72995_K && tile instanceof MultiTilePrecisionSawmill) {
            ((MultiTilePrecisionSawmill) tile).restoreReinforcedGlass();
        }
        super.func_149749_a(world, x, y, z, oldBlock, metadata);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister register) {
        side = register.func_94245_a("htgt6:multiblock_v2_mining_casing");
        front = register.func_94245_a("htgt6:multiblock_v2_mining_front");
        field_149761_L = side;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(int sideNumber, int metadata) {
        // Metadata outside 2–5, such as 0 for an item in the inventory, falls back to side 3, so
        // item renders show the front on that side.
        int facing = metadata >= 2 && metadata <= 5 ? metadata : 3;
        return sideNumber == facing ? front : side;
    }
}
