/*
 * Implements a plant that hangs from a ceiling, in two variants chosen by the spores flag. The
 * spores variant has a wide, shallow box at the top of its space, drops itself, cannot be sheared
 * or waterlogged, renders in pass 0 and gives off blossom particles. The other variant is
 * narrower, drops nothing when broken and yields itself only when sheared. It keeps waterlogging
 * in metadata bit 1, through ShapeWater116, which also handles removal and buckets. Both need a
 * solid downward face above.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.CaveParticles117;
import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ShapeWaterRenderer116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ShapeWater116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.IShearable;
import net.minecraftforge.common.util.ForgeDirection;

public final class BlockBackport120CeilingPlant extends Block implements IShearable, IWaterloggedBlock150 {
    private final boolean spores;

    public BlockBackport120CeilingPlant(String name, boolean spores) {
        super(Material.field_151585_k);
        this.spores = spores;
        func_149663_c("backport_1_20." + name);
        func_149658_d("htgt6:1_20_backport/" + name);
        func_149711_c(0.0F);
        func_149672_a(field_149779_h);
        func_149647_a(CreativeTabs.field_78031_c);
        // The spores box reaches a quarter block past each side and covers only the top 0.35 of
        // the space.
        if (spores) func_149676_a(-0.25F, 0.65F, -0.25F, 1.25F, 1.0F, 1.25F);
        else func_149676_a(0.15F, 0.25F, 0.15F, 0.85F, 1.0F, 0.85F);
    }

    @Override
    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }

    @Override
    public boolean func_149662_c() {
        return false;
    }

    @Override
    public boolean func_149686_d() {
        return false;
    }

    @Override
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        return null;
    }

    @Override
    public boolean func_149742_c(World world, int x, int y, int z) {
        return super.func_149742_c(world, x, y, z) && world.isSideSolid(x, y + 1, z, ForgeDirection.DOWN);
    }

    @Override
    public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
        if (world.field_72995_K) return;
        // Removal goes through ShapeWater116.remove with the wet flag, and the drop, using
        // metadata 0, happens only when that call returns true.
        if (!world.isSideSolid(x, y + 1, z, ForgeDirection.DOWN) && ShapeWater116.remove(world, x, y, z, isWaterlogged(world, x, y, z)))
            func_149697_b(world, x, y, z, 0, 0);
    }

    public boolean acceptsWater() {
        return !spores;
    }

    @Override
    public boolean isWaterlogged(IBlockAccess w, int x, int y, int z) {
        // Bit 1 holds the water flag; the spores variant is never wet, whatever its metadata.
        return !spores && (w.func_72805_g(x, y, z) & 1) != 0;
    }

    @Override
    public boolean setWaterlogged(World w, int x, int y, int z, boolean wet) {
        // Server only; ShapeWater116.set gets bit 1 as the water flag.
        return !spores && !w.field_72995_K && ShapeWater116.set(w, x, y, z, this, 1, wet);
    }

    @Override
    public int func_149660_a(World w, int x, int y, int z, int side, float hx, float hy, float hz, int metadata) {
        // Placing the plant into water gives metadata 1, so it starts waterlogged.
        return !spores && ShapeWater116.present(w, x, y, z) ? 1 : 0;
    }

    @Override
    public int func_149692_a(int metadata) {
        return 0;
    }

    @Override
    public boolean removedByPlayer(World w, EntityPlayer p, int x, int y, int z, boolean harvest) {
        return ShapeWater116.remove(w, x, y, z, isWaterlogged(w, x, y, z));
    }

    @Override
    public void onBlockExploded(World w, int x, int y, int z, Explosion explosion) {
        // The wet flag is read before super removes the block and its metadata; water is put back
        // only if the position ended up as air.
        boolean wet = isWaterlogged(w, x, y, z);
        super.onBlockExploded(w, x, y, z, explosion);
        if (wet && w.func_147437_c(x, y, z)) w.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3);
    }

    @Override
    public boolean func_149727_a(World w, int x, int y, int z, EntityPlayer p, int side, float hx, float hy, float hz) {
        // Only the waterloggable variant reacts to buckets; otherwise the click is not used.
        return !spores && ShapeWater116.bucket(this, w, x, y, z, p, side);
    }

    @Override
    public int getLightOpacity(IBlockAccess w, int x, int y, int z) {
        // A wet plant blocks one light level.
        return isWaterlogged(w, x, y, z) ? 1 : 0;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int func_149701_w() {
        return spores ? 0 : 1;
    }

    @SideOnly(Side.CLIENT)
    public boolean canRenderInPass(int pass) {
        return ShapeWaterRenderer116.pass(pass, spores);
    }

    @Override
    public Item func_149650_a(int m, Random r, int fortune) {
        // Breaking drops the spores variant as itself and the other variant as nothing; the other
        // variant is collected with shears instead.
        return spores ? Item.func_150898_a(this) : null;
    }

    @Override
    protected boolean func_149700_E() {
        return false;
    }

    @Override
    public boolean isShearable(ItemStack tool, IBlockAccess w, int x, int y, int z) {
        return !spores;
    }

    @Override
    public ArrayList<ItemStack> onSheared(ItemStack tool, IBlockAccess w, int x, int y, int z, int fortune) {
        ArrayList<ItemStack> drops = new ArrayList<ItemStack>();
        // Only the variant without spores yields one item of itself, matching isShearable.
        if (!spores) drops.add(new ItemStack(this));
        return drops;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149734_b(World world, int x, int y, int z, Random random) {
        // Only the spores variant gives off particles.
        if (!spores) return;
        CaveParticles117.blossom(world, x, y, z, random);
    }
}
