/*
 * Creates the Frostburn blocks as static fields when the class loads and, in one guarded call,
 * registers them and the crafting recipes built from them. The structure block is a container
 * block whose tile entity is TileEntityStructure120, but the id for that tile entity is registered
 * by FrostburnUpdate, not here. The registered flag turns every call after the first into a no-op.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn;

import com.teltavel.htgt6.minecraft1202.Minecraft1202;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn.BlockFrostburnMagma;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn.TileEntityStructure120;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockRotatedPillar;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

/**
 * Frostburn Update (1.10) blocks, built when the class loads and registered once by
 * FrostburnUpdate.
 */
public final class FrostburnContent {
    public static final Block magmaBlock = new BlockFrostburnMagma();
    /** A pillar: metadata 0/4/8 for the Y/X/Z axis. */
    public static final Block boneBlock = new BlockRotatedPillar(Material.field_151576_e) {
        // The metadata is ignored and the block's single icon field is returned, so the Y, X and Z
        // orientations all draw with the same texture.
        @Override
        protected IIcon func_150163_b(int meta) {
            return this.field_149761_L;
        }
    }.func_149663_c("bone_block").func_149658_d("htgt6:frostburn/bone_block").func_149711_c(2.0F)
            .func_149672_a(Block.field_149780_i).func_149647_a(CreativeTabs.field_78030_b);
    public static final Block netherWartBlock = new Block(Material.field_151577_b) {}
            .func_149663_c("nether_wart_block").func_149658_d("htgt6:frostburn/nether_wart_block").func_149711_c(1.0F)
            .func_149672_a(Block.field_149766_f).func_149647_a(CreativeTabs.field_78030_b);
    public static final Block structureBlock = new BlockStructure();

    private static boolean registered;

    public static void register() {
        if (registered) return;
        registered = true;
        GameRegistry.registerBlock(magmaBlock, "magma");
        GameRegistry.registerBlock(boneBlock, "bone_block");
        GameRegistry.registerBlock(netherWartBlock, "nether_wart_block");
        GameRegistry.registerBlock(structureBlock, "structure_block");
        // Four of the item in a 2x2 square make one magma block.
        GameRegistry.addRecipe(new ItemStack(magmaBlock), "MM", "MM", 'M', Items.field_151064_bs);
        // Nine dye items of damage 15 make one bone block, and the shapeless recipe below turns
        // one bone block back into nine of that same stack, so the pair round-trips without loss.
        GameRegistry.addRecipe(new ItemStack(boneBlock), "BBB", "BBB", "BBB", 'B', new ItemStack(Items.field_151100_aR, 1, 15));
        GameRegistry.addShapelessRecipe(new ItemStack(Items.field_151100_aR, 9, 15), boneBlock);
        GameRegistry.addRecipe(new ItemStack(netherWartBlock), "WWW", "WWW", "WWW", 'W', Items.field_151075_bm);
    }

    /** The structure block: its TileEntityStructure120 keeps the settings, and a right click opens its edit screen (GUI id 110). */
    static final class BlockStructure extends BlockContainer {
        BlockStructure() {
            super(Material.field_151573_f);
            func_149663_c("structure_block");
            func_149658_d("htgt6:frostburn/structure_block");
            func_149711_c(-1.0F);
            func_149752_b(6.0E6F);
            func_149647_a(CreativeTabs.field_78028_d);
        }

        /**
         * A new TileEntityStructure120 is made for each placed block, whatever its metadata.
         */
        @Override public TileEntity func_149915_a(World world, int metadata) { return new TileEntityStructure120(); }

        /**
         * The GUI is opened only when world.field_72995_K is false; the method returns true on
         * both sides, whether or not it opened anything.
         */
        @Override public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
            if (!world.field_72995_K) player.openGui(Minecraft1202.instance, 110, world, x, y, z);
            return true;
        }
    }

    private FrostburnContent() {}
}
