/*
 * Defines a stack of one to four candles whose whole state lives in block metadata: the low two
 * bits hold the candle count minus one, bit 4 marks it lit and bit 8 marks it waterlogged. The
 * count drives drops, the selection box and the flame particles, and the lit and water bits
 * together decide whether it glows. A right-click first tries the shared bucket handling, then
 * lights a dry unlit stack with flint and steel or a fire charge, or puts out a lit stack with an
 * empty hand. Waterlogging clears the lit bit, and both light and flames need lit and dry, so a
 * wet candle gives neither.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ShapeWaterRenderer116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ShapeWater116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public final class BlockBackport120Candle extends Block implements IWaterloggedBlock150 {
    public static final int LIT = 4;
    public static final int WATER = 8;
    /**
     * Boxes for each candle on a sixteen-unit grid (minX, minY, minZ, maxX, maxY, maxZ), indexed
     * by the candle's position in the stack and read through candleBounds and flame.
     */
    private static final int[][] CANDLES = {
            {7, 0, 7, 9, 7, 9}, {4, 0, 7, 6, 5, 9}, {9, 0, 5, 11, 6, 7}, {9, 0, 10, 11, 4, 12}
    };
    /**
     * Selection box for the whole stack in sixteenths of a block, indexed by count minus one.
     */
    private static final int[][] SHAPES = {
            {7, 0, 7, 9, 6, 9}, {5, 0, 6, 11, 6, 9}, {5, 0, 6, 10, 6, 11}, {5, 0, 5, 11, 6, 10}
    };
    /**
     * Flame points in block fractions, grouped by count: row n holds n+1 points, one per candle,
     * and the particle tick reads them.
     */
    private static final double[][][] FLAMES = {
            {{0.5, 0.50, 0.5}},
            {{0.375, 0.44, 0.5}, {0.625, 0.50, 0.44}},
            {{0.5, 0.313, 0.625}, {0.375, 0.44, 0.5}, {0.560, 0.50, 0.44}},
            {{0.44, 0.313, 0.560}, {0.625, 0.44, 0.56}, {0.375, 0.44, 0.375}, {0.560, 0.50, 0.375}}
    };
    private static int renderType = 2;
    private final String texture;

    public BlockBackport120Candle(String name, boolean white) {
        super(Material.field_151594_q);
        texture = name;
        func_149663_c("htgt6.backport120." + name);
        func_149711_c(0.1F);
        func_149672_a(BuildingSounds116.CANDLE);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    public static void setRenderType(int value) {
        renderType = value;
    }

    /**
     * The low two bits give 0..3, so the result is always 1..4; e.g. metadata 6 (lit, low bits 10)
     * gives 3 candles.
     */
    public static int count(int metadata) {
        return (metadata & 3) + 1;
    }

    /**
     * Clamps count into 1..4 before storing count minus one, so count 0 stores one candle and
     * count 9 stores four; e.g. metadata(3, true) = 2 | 4 = 6. The water bit is never set here.
     */
    public static int metadata(int count, boolean lit) {
        return Math.max(0, Math.min(3, count - 1)) | (lit ? LIT : 0);
    }

    /**
     * Out-of-range indices are clamped to the nearest end rather than throwing.
     */
    public static int[] candleBounds(int index) {
        return CANDLES[Math.max(0, Math.min(3, index))];
    }

    /**
     * Gives the centre of the candle's top in block units, raised by 0.035; for index 0 that is
     * (7+9)/32 = 0.5, 7/16 + 0.035 = 0.4725, 0.5.
     */
    public static double[] flame(int index) {
        int[] c = candleBounds(index);
        return new double[]{(c[0] + c[3]) / 32.0, c[4] / 16.0 + 0.035, (c[2] + c[5]) / 32.0};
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
    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }

    @Override
    public int quantityDropped(int metadata, int fortune, Random random) {
        // One item drops per candle in the stack.
        return count(metadata);
    }

    @Override
    public int func_149745_a(Random random) {
        return 1;
    }

    @Override
    public int func_149692_a(int metadata) {
        return 0;
    }

    public int getLightValue(IBlockAccess world, int x, int y, int z) {
        int m = world.func_72805_g(x, y, z);
        // Masking with 12 keeps both the lit and water bits, so only lit and dry gives light, 3
        // per candle: a lit stack of 4 gives 12.
        return (m & 12) != LIT ? 0 : 3 * count(m);
    }

    @Override
    public void func_149719_a(IBlockAccess world, int x, int y, int z) {
        // count is always 1..4, so the index stays inside SHAPES.
        int[] box = SHAPES[count(world.func_72805_g(x, y, z)) - 1];
        func_149676_a(box[0] / 16F, box[1] / 16F, box[2] / 16F, box[3] / 16F, box[4] / 16F, box[5] / 16F);
    }

    @Override
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        // Block bounds are a field on the single shared block instance, so they are set for this
        // position before super builds the box from them.
        func_149719_a(world, x, y, z);
        return super.func_149668_a(world, x, y, z);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int func_149701_w() {
        return 1;
    }

    @SideOnly(Side.CLIENT)
    public boolean canRenderInPass(int pass) {
        return ShapeWaterRenderer116.pass(pass, false);
    }

    @Override
    public int getLightOpacity(IBlockAccess w, int x, int y, int z) {
        return isWaterlogged(w, x, y, z) ? 1 : 0;
    }

    @Override
    public boolean func_149742_c(World world, int x, int y, int z) {
        // Also needs a solid top surface on the block below.
        return super.func_149742_c(world, x, y, z) && World.func_147466_a(world, x, y - 1, z);
    }

    @Override
    public boolean isWaterlogged(IBlockAccess world, int x, int y, int z) {
        return (world.func_72805_g(x, y, z) & WATER) != 0;
    }

    @Override
    public boolean setWaterlogged(World world, int x, int y, int z, boolean wet) {
        // Acts only on the server and only while this block still occupies the position.
        if (world.field_72995_K || world.func_147439_a(x, y, z) != this) return false;
        int before = world.func_72805_g(x, y, z);
        // Going wet sets the water bit and also clears lit, which puts out a burning candle;
        // drying only clears water, so the candle stays unlit.
        int after = wet ? (before | WATER) & ~LIT : before & ~WATER;
        // Returns false when nothing changes, e.g. wetting a candle that is already wet; flag 3
        // notifies neighbours and sends the change to clients.
        return before != after && world.func_147465_d(x, y, z, this, after, 3);
    }

    @Override
    public int func_149660_a(World w, int x, int y, int z, int side, float hx, float hy, float hz, int meta) {
        // The incoming metadata is ignored: a newly placed candle is one unlit candle, wet only if
        // it replaced a water block.
        return w.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h ? WATER : 0;
    }

    @Override
    public boolean removedByPlayer(World w, EntityPlayer p, int x, int y, int z, boolean harvest) {
        return ShapeWater116.remove(w, x, y, z, isWaterlogged(w, x, y, z));
    }

    @Override
    public void func_149695_a(World w, int x, int y, int z, Block neighbor) {
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        // Bucket handling runs first, so filling or emptying water wins over lighting or putting
        // out.
        if (ShapeWater116.bucket(this, world, x, y, z, player, side)) return true;
        int m = world.func_72805_g(x, y, z);
        ItemStack held = player.func_71045_bC();
        // Only dry, unlit candles can be lit
        if ((m & 12) == 0 && held != null && (held.func_77973_b() == Items.field_151033_d || held.func_77973_b() == Items.field_151059_bz)) {
            // The world changes only on the server, but true is returned on both sides so the
            // client also counts the click as used; flint and steel loses one durability, and a
            // fire charge is used up unless the player is in creative mode.
            if (!world.field_72995_K && world.func_147465_d(x, y, z, this, m | LIT, 3)) {
                world.func_72908_a(x + 0.5, y + 0.5, z + 0.5, held.func_77973_b() == Items.field_151033_d ? "htgt6:item.flintandsteel.use" : "htgt6:item.firecharge.use", 1F, world.field_73012_v.nextFloat() * 0.4F + 0.8F);
                if (held.func_77973_b() == Items.field_151033_d) held.func_77972_a(1, player);
                else if (!player.field_71075_bZ.field_75098_d) held.field_77994_a--;
            }
            return true;
        }
        // Only an empty hand puts out a lit stack; any other item falls through to false so normal
        // item use goes on.
        if ((m & LIT) != 0 && held == null) {
            if (!world.field_72995_K && world.func_147465_d(x, y, z, this, m & ~LIT, 3)) {
                world.func_72908_a(x + 0.5, y + 0.3, z + 0.5, "htgt6:block.candle.extinguish", 1F, 1F);
            }
            return true;
        }
        return false;
    }

    @Override
    public void func_149734_b(World world, int x, int y, int z, Random random) {
        int metadata = world.func_72805_g(x, y, z);
        // Same lit-and-dry test as getLightValue, so wet or unlit candles show no particles.
        if ((metadata & 12) != LIT) return;
        int candles = count(metadata);
        for (int i = 0; i < candles; i++) {
            // FLAMES row count-1 has exactly count entries, so i stays in range.
            double[] flame = FLAMES[candles - 1][i];
            // On about one tick in three, smoke also appears 0.035 above each flame.
            if (random.nextInt(3) == 0) {
                world.func_72869_a("smoke", x + flame[0], y + flame[1] + 0.035, z + flame[2], 0.0, 0.0, 0.0);
            }
            world.func_72869_a("flame", x + flame[0], y + flame[1], z + flame[2], 0.0, 0.0, 0.0);
        }
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149651_a(IIconRegister register) {
        field_149761_L = register.func_94245_a("htgt6:1_20_backport/" + texture);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon func_149691_a(int side, int metadata) {
        // The one icon registered from the texture name serves every side and metadata.
        return field_149761_L;
    }
}
