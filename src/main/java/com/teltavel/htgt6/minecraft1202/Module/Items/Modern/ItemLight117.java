/*
 * Item for light blocks with 16 levels, usable only in creative mode. Item damage 0 to 15 is the
 * level: it picks the icon and the placed metadata, and placement chooses the dry or the water
 * variant from what the target cell holds. Any use, on a block or in the air, first looks for an
 * existing light block in the line of sight and advances its level. Only when none is found does a
 * block click place a new one.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Technical117;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public final class ItemLight117 extends ItemBlock {
    /**
     * Sixteen icons indexed by level, filled on the client when icons are registered.
     */
    private IIcon[] levels;

    public ItemLight117(Block b) {
        super(b);
        func_77627_a(true);
    }

    @Override
    public int func_77647_b(int damage) {
        return damage & 15;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int func_94901_k() {
        // Draws from the item texture sheet, where the icons below are registered.
        return 1;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_94581_a(IIconRegister r) {
        levels = new IIcon[16];
        for (int i = 0; i < 16; i++)
            levels[i] = r.func_94245_a("htgt6:1_20_backport/light_" + (i < 10 ? "0" : "") + i);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon func_77617_a(int damage) {
        return levels[damage & 15];
    }

    // Steps along the creative player's line of sight up to 5 blocks and advances the level of the first light block hit
    public static boolean cycle(World w, EntityPlayer p) {
        if (!p.field_71075_bZ.field_75098_d)
            return false;
        Vec3 look = p.func_70040_Z();
        // The ray starts at eye level: feet position plus eye height.
        double sy = p.field_70163_u + p.func_70047_e();
        // Samples every 0.1 block along the look vector, flooring each point to a cell.
        for (double t = 0.0D; t <= 5.0D; t += .1D) {
            int x = MathHelper
                .func_76128_c(p.field_70165_t + look.field_72450_a * t),
                y = MathHelper.func_76128_c(sy + look.field_72448_b * t),
                z = MathHelper.func_76128_c(p.field_70161_v + look.field_72449_c * t);
            // An unloaded cell ends the search without a hit.
            if (!w.func_72899_e(x, y, z))
                return false;
            Block b = w.func_147439_a(x, y, z);
            if (b == Technical117.light || b == Technical117.wetLight) {
                // Permission uses the top face and the currently held item.
                if (!w.func_72962_a(p, x, y, z) || !p.func_82247_a(x, y, z, 1, p.func_70694_bm()))
                    return false;
                if (!w.field_72995_K)
                    w.func_72921_c(x, y, z, (w.func_72805_g(x, y, z) + 1) & 15, 3);
                return true;
            }
            // A cell with a collision box stops the sight line; air and other non-colliding cells
            // let it continue.
            if (b.func_149668_a(w, x, y, z) != null)
                return false;
        }
        return false;
    }

    @Override
    public boolean func_77648_a(
            ItemStack stack,
            EntityPlayer p,
            World w,
            int x,
            int y,
            int z,
            int side,
            float hx,
            float hy,
            float hz
    ) {
        // Outside creative nothing happens; in creative, cycling an existing light wins over
        // placing a new one.
        return p.field_71075_bZ.field_75098_d
                && (cycle(w, p) || super.func_77648_a(stack, p, w, x, y, z, side, hx, hy, hz));
    }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World w, EntityPlayer p) {
        // Air use only cycles; the stack comes back unchanged.
        cycle(w, p);
        return stack;
    }

    @Override
    public boolean placeBlockAt(
            ItemStack stack,
            EntityPlayer p,
            World w,
            int x,
            int y,
            int z,
            int side,
            float hx,
            float hy,
            float hz,
            int meta
    ) {
        if (!p.field_71075_bZ.field_75098_d)
            return false;
        // Water in the target cell picks the wet variant; the level is the low four bits of meta.
        boolean wet = w.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h;
        return w
                .func_147465_d(x, y, z, wet ? Technical117.wetLight : Technical117.light, meta & 15, 3);
    }
}
