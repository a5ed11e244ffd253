/*
 * Block for the rocket research machines. Its kind picks the tile entity it creates: kind 3 gets a
 * workshop, and any other kind gets a research tile. Clicking it opens the workshop through
 * ModularUI or the other machines through the mod's GUI id 30. Tile state travels with the item in
 * a "RocketMachine" compound tag: getDrops writes it and placement reads it back. removedByPlayer
 * leaves a harvested block in place so getDrops can still read the tile, and the later override
 * that calls super removes it afterwards.
 */
package com.teltavel.htgt6.common.rocketresearch;

import com.cleanroommc.modularui.manager.GuiInfos;
import com.teltavel.htgt6.HTGT6;
import com.teltavel.htgt6.common.handler.ModTab;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public class BlockResearchMachine extends BlockContainer {
    /**
     * Kind 3 means workshop. Any other value is passed to TileRocketResearch and is also reapplied
     * after an NBT restore.
     */
    public final int     kind;
    private final String texture;
    @SideOnly(Side.CLIENT) private IIcon front, top;

    public BlockResearchMachine(final int kind, final String texture) {
        super(Material.field_151573_f);
        this.kind = kind; this.texture = texture;
        func_149663_c(texture); func_149711_c(5F); func_149752_b(25F);
        func_149672_a(field_149777_j); func_149647_a(ModTab.INSTANCE);
    }

    @Override public TileEntity func_149915_a(final World world, final int meta) {
        return kind == 3 ? new TileRocketWorkshop() : new TileRocketResearch(kind);
    }

    @Override public boolean func_149727_a(final World world, final int x, final int y, final int z,
                                           final EntityPlayer player, final int side, final float hitX, final float hitY, final float hitZ) {
        // Returns false before any GUI opens when this player check holds, so the click is not
        // consumed.
        if (player.func_70093_af()) return false;
        // The GUI is opened on one side only. True is still returned on both sides, so the click
        // counts as handled.
        if (!world.field_72995_K) {
            if (world.func_147438_o(x, y, z) instanceof TileRocketWorkshop) {
                GuiInfos.TILE_ENTITY.open(player, world, x, y, z);
            } else {
                player.openGui(HTGT6.instance, 30, world, x, y, z);
            }
        }
        return true;
    }

    @Override public void func_149689_a(final World world, final int x, final int y, final int z,
                                        final EntityLivingBase placer, final ItemStack stack) {
        final TileEntity tile = world.func_147438_o(x, y, z);
        // Type 10 is the NBT compound tag. The saved tag gets the current coordinates written in,
        // so the tile reads its own position. After that, a research tile takes this block's kind,
        // not the saved one.
        if ((tile instanceof TileRocketResearch || tile instanceof TileRocketWorkshop) && stack.func_77942_o()
            && stack.func_77978_p().func_150297_b("RocketMachine", 10)) {
            final NBTTagCompound nbt = (NBTTagCompound) stack.func_77978_p()
                .func_74775_l("RocketMachine").func_74737_b();
            nbt.func_74768_a("x", x); nbt.func_74768_a("y", y); nbt.func_74768_a("z", z);
            tile.func_145839_a(nbt);
            if (tile instanceof TileRocketResearch) ((TileRocketResearch) tile).kind = kind;
            tile.func_70296_d();
        }
        // Turns the placer's yaw into a facing stored in metadata. Yaw 0 gives floor(0.5) = 0,
        // which selects 2. Yaw 90 gives floor(1.5) = 1, which selects 5.
        final int[] faces = {2, 5, 3, 4};
        world.func_72921_c(x, y, z, faces[MathHelper.func_76128_c(placer.field_70177_z * 4F / 360F + 0.5)
            & 3], 3);
    }

    @Override public ArrayList<ItemStack> getDrops(final World world, final int x, final int y, final int z,
                                                   final int metadata, final int fortune) {
        final ArrayList<ItemStack> drops = new ArrayList<>();
        final ItemStack item = new ItemStack(this);
        final TileEntity tile = world.func_147438_o(x, y, z);
        if (tile instanceof TileRocketResearch || tile instanceof TileRocketWorkshop) {
            final NBTTagCompound nbt = new NBTTagCompound();
            tile.func_145841_b(nbt);
            // Position and id are removed so the stored tag does not depend on location, and
            // placement writes fresh coordinates. BlueprintPuzzle is also removed and does not
            // survive a break.
            nbt.func_82580_o("x"); nbt.func_82580_o("y"); nbt.func_82580_o("z");
            nbt.func_82580_o("id"); nbt.func_82580_o("BlueprintPuzzle");
            final NBTTagCompound root = new NBTTagCompound();
            root.func_74782_a("RocketMachine", nbt); item.func_77982_d(root);
        }
        drops.add(item); return drops;
    }

    @Override public boolean removedByPlayer(final World world, final EntityPlayer player, final int x, final int y,
                                             final int z, final boolean willBeHarvested) {
        // When the block will be harvested, this returns true without calling super. The block
        // stays in place until the override below has collected the tile's drops.
        return willBeHarvested || super.removedByPlayer(world, player, x, y, z, willBeHarvested);
    }

    @Override public void func_149636_a(final World world, final EntityPlayer player, final int x, final int y,
                                        final int z, final int unused) {
        super.func_149636_a(world, player, x, y, z, unused);
        world.func_147468_f(x, y, z);
    }

    @Override public int func_149656_h() { return 2; }

    @SideOnly(Side.CLIENT)
    @Override public void func_149651_a(final IIconRegister register) {
        field_149761_L = register.func_94245_a("htgt6:rocket_machine_side");
        front = register.func_94245_a("htgt6:" + texture);
        top = register.func_94245_a("htgt6:rocket_machine_top");
    }

    @SideOnly(Side.CLIENT)
    @Override public IIcon func_149691_a(final int side, final int meta) {
        // Side 1 shows the top texture. Metadata below 2, as on an unplaced item, shows the front
        // on side 3. Otherwise the front is on the side equal to the metadata, for example side 5
        // for meta 5.
        return side == 1 ? top : side == (meta < 2 ? 3 : meta) ? front : field_149761_L;
    }
}
