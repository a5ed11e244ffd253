/*
 * Provides one item that stands for a frame box of any registered material, with the material id
 * carried as the stack value read by func_77960_j, and places a shared block whose tile entity
 * stores that id. register() must run first: it creates the block, its tile class and the item,
 * and registerMaterial() needs INSTANCE to build its ore-dictionary stacks. Every per-stack method
 * resolves the id through material(), so an unknown id yields default names, a white tint, no ore
 * data, or a refused placement. The available set, filled only by registerMaterial(), drives the
 * creative list.
 */
package com.teltavel.htgt6.common.GTHooks.MaterialHooks;

import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import gregapi.data.LH;
import gregapi.data.OP;
import gregapi.oredict.IOreDictItemDataOverrideItem;
import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictMaterial;
import gregapi.util.UT;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.oredict.OreDictionary;

/** Frame-box item whose damage value is the id of its material. */
public final class MaterialFrameBoxes extends Item implements IOreDictItemDataOverrideItem {
    public static MaterialFrameBoxes INSTANCE;
    public static MaterialFrameBlock BLOCK;
    /**
     * Material ids already registered; the LinkedHashSet drops duplicates and keeps registration
     * order, which becomes the order of the creative list.
     */
    private static final Set<Integer> available = new LinkedHashSet<Integer>();

    private MaterialFrameBoxes() {
        func_77627_a(true);
        func_77656_e(0);
        func_77637_a(CreativeTabs.field_78035_l);
        func_111206_d("htgt6:material_frame_box");
        func_77655_b("htgt6.material_frame_box");
    }

    /**
     * Guarded on INSTANCE so repeat calls do nothing; the block and its tile class are registered
     * before the item, so BLOCK exists before any stack can be placed.
     */
    public static void register() {
        if (INSTANCE != null) return;
        BLOCK = new MaterialFrameBlock();
        GameRegistry.registerBlock(BLOCK, "material_frame_block");
        GameRegistry.registerTileEntity(MaterialFrameBlock.FrameTile.class, "htgt6.material_frame");
        INSTANCE = new MaterialFrameBoxes();
        GameRegistry.registerItem(INSTANCE, "material_frame_box", "HTGT6");
    }

    /**
     * Places BLOCK for the stack's material. A non-replaceable clicked block moves the target one
     * step along the clicked face, so clicking side 1 (ForgeDirection UP) of a block at y=64
     * targets y=65. Placement is refused for an empty stack, an unresolved material, or when
     * either of the player or world checks fails.
     */
    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float xEffect, float yEffect, float zEffect) {
        Block clicked = world.func_147439_a(x, y, z);
        if (!clicked.isReplaceable(world, x, y, z)) {
            ForgeDirection direction = ForgeDirection.getOrientation(side);
            x += direction.offsetX;
            y += direction.offsetY;
            z += direction.offsetZ;
        }
        if (stack.field_77994_a <= 0 || material(stack) == null || !player.func_82247_a(x, y, z, side, stack) || !world.func_147472_a(BLOCK, x, y, z, false, side, player, stack))
            return false;
        // The client reports success without touching the world; only the server sets the block,
        // stores the id and consumes the item.
        if (world.field_72995_K) return true;
        if (!world.func_147465_d(x, y, z, BLOCK, 0, 3)) return false;
        TileEntity tile = world.func_147438_o(x, y, z);
        // The tile receives the raw stack value, which material() has already shown to be a valid
        // index.
        if (tile instanceof MaterialFrameBlock.FrameTile) {
            ((MaterialFrameBlock.FrameTile) tile).materialId = stack.func_77960_j();
            tile.func_70296_d();
            world.func_147471_g(x, y, z);
        }
        // The stack shrinks only when the player capability flag field_75098_d is false.
        if (!player.field_71075_bZ.field_75098_d) stack.field_77994_a--;
        world.func_72908_a(x + 0.5, y + 0.5, z + 0.5, "step.metal", 1.0F, .8F);
        return true;
    }

    /**
     * Repeat calls for the same id return early, so the translation entry and ore-dictionary stack
     * are added once per material. The ore name is the frameGt prefix's internal name plus the
     * material's internal name.
     */
    public static void registerMaterial(OreDictMaterial material) {
        if (available.contains((int) material.mID)) return;
        LH.add("oredict.frameGt" + material.mNameInternal + ".name", material.mNameLocal + " Frame Box");
        OreDictionary.registerOre(OP.frameGt.mNameInternal + material.mNameInternal, new ItemStack(INSTANCE, 1, material.mID));
        available.add((int) material.mID);
    }

    /**
     * Returns null for a negative value, a value past the end of MATERIAL_ARRAY, or an empty slot
     * in it; callers treat all three alike.
     */
    private static OreDictMaterial material(ItemStack stack) {
        int id = stack.func_77960_j();
        return id < 0 || id >= OreDictMaterial.MATERIAL_ARRAY.length ? null : OreDictMaterial.MATERIAL_ARRAY[id];
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        OreDictMaterial material = material(stack);
        // Matches the key added by registerMaterial() without its ".name" suffix.
        return material == null ? super.func_77667_c(stack) : "oredict.frameGt" + material.mNameInternal;
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        OreDictMaterial material = material(stack);
        String local = "item.htgt6.material_frame_box.name";
        String materialName = material == null ? "?" : material.getLocal();
        // With the translation key present the material name is formatted into it; otherwise the
        // result is, for example, "Iron Frame Box", or "? Frame Box" for an unknown id.
        return StatCollector.func_94522_b(local) ? StatCollector.func_74837_a(local, materialName) : materialName + " Frame Box";
    }

    @Override
    public OreDictItemData getOreDictItemData(ItemStack stack) {
        OreDictMaterial material = material(stack);
        return material == null ? null : new OreDictItemData(OP.frameGt, material);
    }

    @Override @SideOnly(Side.CLIENT) public int func_82790_a(ItemStack stack, int layer) {
        OreDictMaterial material = material(stack);
        // The tint is the material colour stored at the frameGt prefix's state index; unknown ids
        // stay untinted white.
        return material == null ? 0xFFFFFF : UT.Code.getRGBInt(material.mRGBa[OP.frameGt.mState]);
    }

    /**
     * Ignores the item and tab arguments and lists one stack per registered id.
     */
    @Override @SideOnly(Side.CLIENT) @SuppressWarnings({"unchecked", "rawtypes"}) public void func_150895_a(Item irrelevant, CreativeTabs tab, List list) {
        for (int id : available) list.add(new ItemStack(this, 1, id));
    }
}
