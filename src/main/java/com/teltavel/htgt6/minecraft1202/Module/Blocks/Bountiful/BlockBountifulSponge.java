/*
 * Implements a sponge whose metadata is 0 when dry and 1 when wet. Placing it or changing a
 * neighbour runs a breadth-first search that replaces up to 64 connected blocks of material
 * field_151586_h, at most six steps away, with Blocks.field_150350_a, and then marks the sponge
 * wet. A wet sponge placed where the provider's field_76575_d flag is set dries at once with a
 * fizz sound instead.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockLiquid;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

public final class BlockBountifulSponge extends Block
{
    private IIcon dry, wet;
    public BlockBountifulSponge() {
        super(Material.field_151583_m);
        this.func_149663_c("bountiful_sponge");
        this.func_149711_c(0.6F);
        this.func_149752_b(Backport120Content.legacyResistance(0.6F));
        this.func_149672_a(field_149779_h);
        this.func_149647_a(CreativeTabs.field_78030_b);
    }
    /**
     * Dropped item damage equals the metadata, so a broken wet sponge stays wet.
     */
    public int func_149692_a(int meta){return meta;}
    public IIcon func_149691_a(int s, int meta){return (meta == 1) ? wet:dry;}

    public void func_149726_b(World w, int nx, int ny, int nz){
        // Only the server dries a wet sponge here; every other case falls through to absorb, which
        // itself ignores the client and a wet sponge.
        if (!w.field_72995_K && w.func_72805_g(nx, ny, nz) == 1 && w.field_73011_w.field_76575_d){
            w.func_72921_c(nx, ny, nz, 0, 2);
            w.func_72908_a((double)nx + 0.5D, (double)ny + 0.5D, (double)nz + 0.5D, "random.fizz", 1.0F, 2.6F + (w.field_73012_v.nextFloat() - w.field_73012_v.nextFloat()) * 0.8F);
        }else absorb(w, nx, ny, nz);
    }
    public void func_149695_a(World w, int nx, int ny, int nz, Block neighbor){
        absorb(w, nx, ny, nz);
    }
    private void absorb(World world, int cx, int cy, int cz) {
        if (world.field_72995_K || world.func_72805_g(cx, cy, cz) == 1) return;
        final Queue<int[]> queue = new ArrayDeque<int[]>();
        final Set<Long>visited = new HashSet<Long>();
        final java.util.List<int[]> drained = new ArrayList<int[]>();
        // Each queue entry is {x, y, z, depth}, starting from the sponge at depth 0.
        queue.add(new int[]{cx, cy, cz, 0});
        int absorbed = 0;
        while (!queue.isEmpty() && absorbed < 64){
            final int[] current = queue.remove();
            // Entries at depth 6 are drained but not expanded, so nothing beyond six steps is
            // reached.
            if (current[3] >= 6) continue;
            for (final int[] d : DIRS){
                final int nx = current[0] + d[0];
                final int ny = current[1] + d[1];
                final int nz = current[2] + d[2];
                if (absorbed >= 64) break;
                // pack the coordinates into one visited key
                final long key = (((long)(nx & 0x3FFFFFF)) << 38) ^ (((long)(nz & 0x3FFFFFF)) << 12) ^ (ny & 0xFFF);
                // The x, z and y parts sit in separate bit ranges, so keys stay distinct while x
                // and z fit in 26 bits and y in 12. A position is examined only once.
                if (!visited.add(key)) continue;
                final Block block = world.func_147439_a(nx, ny, nz);
                if (block.func_149688_o() != Material.field_151586_h) continue;
                final int meta = world.func_72805_g(nx, ny, nz);
                // A position that cannot be replaced is skipped and not counted, though it stays
                // marked visited.
                if (!world.func_147465_d(nx, ny, nz, Blocks.field_150350_a, 0, 2)) continue;
                // Blocks of that material that are not BlockLiquid still drop their items, using
                // the block and metadata read before the replacement.
                if (!(block instanceof BlockLiquid)) block.func_149697_b(world, nx, ny, nz, meta, 0);
                absorbed++;
                queue.add(new int[]{nx, ny, nz, current[3] + 1});
                drained.add(new int[]{nx, ny, nz});
            }
        }
        if (absorbed > 0){
            // The sponge is set wet before neighbours are notified. Those notifications reach
            // func_149695_a again, and absorb then returns at once instead of recursing.
            world.func_72921_c(cx, cy, cz, 1, 2);
            for (final int[] p : drained) world.func_147459_d(p[0], p[1], p[2], Blocks.field_150350_a);
        }
    }
    private static final int[][] DIRS = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};

    /**
     * Lists both the dry and the wet variant.
     */
    public void func_149666_a(Item I, CreativeTabs T, List l){l.add(new ItemStack(I, 1, 0));l.add(new ItemStack(I, 1, 1));}
    @SideOnly(Side.CLIENT)public void func_149651_a(IIconRegister r){dry = r.func_94245_a("htgt6:bountiful/sponge");wet = r.func_94245_a("htgt6:bountiful/sponge_wet");}
}
