/*
 * The chemical plant controller block creates a MultiTileChemicalPlant tile, stores its facing as
 * metadata 2 to 5 when placed, and opens the tile's GUI on a server-side right click unless the
 * player is sneaking. When broken it restores the assembled model before the base class handles
 * removal. On the client the face whose index equals the metadata gets the front icon and all
 * other faces get the casing icon.
 */
package com.teltavel.htgt6.common.chemical;

import com.cleanroommc.modularui.manager.GuiInfos;
import com.teltavel.htgt6.common.multiblock.model.AssembledMachineModel;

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

public final class BlockChemicalPlantController extends BlockContainer {

    @SideOnly(Side.CLIENT)
    private IIcon front;

    @SideOnly(Side.CLIENT)
    private IIcon side;

    public BlockChemicalPlantController() {
        super(Material.field_151573_f);
        this.func_149663_c("multi_tile_chemical_plant");
        this.func_149711_c(7F);
        this.func_149752_b(35F);
        this.func_149672_a(field_149777_j);
        this.func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int metadata) {
        // The restore runs before super, while the block's position and metadata still describe
        // the standing machine.
        AssembledMachineModel.restore(world, x, y, z, metadata);
        super.func_149749_a(world, x, y, z, block, metadata);
    }

    @Override
    public TileEntity func_149915_a(World world, int metadata) {
        return new MultiTileChemicalPlant();
    }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // For example, yaw 180 gives floor(2.5) = 2 and stores 3; yaw 0 gives 0 and stores 2. Flag
        // 2 sends the update to clients.
        int direction = MathHelper.func_76128_c((double) (placer.field_70177_z * 4.0F / 360.0F) + 0.5D) & 3;
        int metadata = direction == 0 ? 2 : direction == 1 ? 5 : direction == 2 ? 3 : 4;
        world.func_72921_c(x, y, z, metadata, 2);
    }

    @Override
    public boolean func_149727_a(
            World world,
            int x,
            int y,
            int z,
            EntityPlayer player,
            int side,
            float hitX,
            float hitY,
            float hitZ) {
        // A sneaking click returns false so the held item can be used on the block.
        if (player.func_70093_af()) {
            return false;
        }
        // Only the server opens the GUI and only for the matching tile type; returning true on
        // both sides marks the click as used.
        if (!world.field_72995_K && world.func_147438_o(x, y, z) instanceof MultiTileChemicalPlant) {
            GuiInfos.TILE_ENTITY.open(player, world, x, y, z);
        }
        return true;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149651_a(IIconRegister register) {
        this.side = register.func_94245_a("htgt6:multiblock_v2_chemical_casing");
        this.front = register.func_94245_a("htgt6:multiblock_v2_chemical_front");
        this.field_149761_L = this.side;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon func_149691_a(int side, int metadata) {
        // Out-of-range metadata, such as 0 for an inventory item, is shown as if it were 3.
        int actualMetadata = metadata >= 2 && metadata <= 5 ? metadata : 3;
        return side == actualMetadata ? front : this.side;
    }
}
