/*
 * Item form of BlockCampfire149 that shows a single icon and picks placement metadata from the
 * block already at the target position. Placing into a block of Material.field_151586_h passes
 * metadata 8, anything else 4, and the metadata argument it receives is ignored. The icon path
 * depends on the block's soul flag and is returned for every damage value.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.BlockCampfire149;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

public final class ItemBlockCampfire149 extends ItemBlock {
    public ItemBlockCampfire149(Block block) {
        super(block);
    }

    @Override
    public boolean placeBlockAt(ItemStack stack, EntityPlayer player, World world,
                                int x, int y, int z, int side,
                                float hitX, float hitY, float hitZ, int metadata) {
        // The block is read before placement: where its material is field_151586_h the state is 8,
        // anywhere else, such as air, it is 4.
        int state = world.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h ? 8 : 4;
        return super.placeBlockAt(stack, player, world, x, y, z, side, hitX, hitY, hitZ, state);
    }

    @Override
    public int func_77647_b(int damage) {
        // Every damage value maps to 4, matching the non-water placement state.
        return 4;
    }

    @Override
    public int func_94901_k() {
        return 1;
    }

    @SideOnly(Side.CLIENT)
    public void func_94581_a(IIconRegister iconRegister) {
        // field_150939_a is cast to BlockCampfire149, so building this item with any other block
        // type makes icon registration throw ClassCastException.
        this.field_77791_bV = iconRegister.func_94245_a(((BlockCampfire149) field_150939_a).soul
                ? "htgt6:1_20_backport/soul_campfire"
                : "htgt6:village_pillage/campfire");
    }

    @SideOnly(Side.CLIENT)
    public IIcon func_77617_a(int damage) {
        return this.field_77791_bV;
    }
}
