/*
 * Computes wall shapes in the newer style for a wall block built on the older wall class, and lets
 * the wall hold water. Rendering, collision, outline and ray tracing all start from state().
 * state() climbs to the top of a stack of such walls and resolves each level downward, so every
 * wall sees the finished state of the wall above it. stateUnder uses connects for the links to
 * neighbours and covers over parts for the shape above. That shape decides whether each arm is low
 * or tall and whether a centre post appears. Bit 1 of the metadata marks the waterlogged flag,
 * which the water helper methods read and write.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful.BlockBarrier;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful.BlockBountifulBanner;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration.BlockShulkerBox112;
import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ShapeWaterRenderer116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BlockSupport117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ShapeWater116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBasePressurePlate;
import net.minecraft.block.BlockBreakable;
import net.minecraft.block.BlockFarmland;
import net.minecraft.block.BlockFence;
import net.minecraft.block.BlockFenceGate;
import net.minecraft.block.BlockLeavesBase;
import net.minecraft.block.BlockPane;
import net.minecraft.block.BlockSign;
import net.minecraft.block.BlockSnow;
import net.minecraft.block.BlockStairs;
import net.minecraft.block.BlockTorch;
import net.minecraft.block.BlockWall;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.IIcon;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/** 1.20 wall geometry over a 1.7 BlockWall. */
public class BlockBlackstoneWall116 extends BlockWall implements IWaterloggedBlock150 {
    /**
     * Offsets indexed by direction, where 0 is north (z-1), 1 is east (x+1), 2 is south (z+1) and
     * 3 is west (x-1); DZ, FACE and State.side use the same order.
     */
    private static final int[] DX = { 0, 1, 0, -1 };
    private static final int[] DZ = { -1, 0, 1, 0 };
    /**
     * For each direction, the face of the neighbour that looks back at this wall; for example, the
     * north neighbour shows its south face.
     */
    private static final ForgeDirection[] FACE = { ForgeDirection.SOUTH, ForgeDirection.WEST, ForgeDirection.NORTH,
            ForgeDirection.EAST };
    private final Block source;

    /**
     * The textures come from source with metadata 0. The name is "backport_1_20." followed by
     * name.
     */
    public BlockBlackstoneWall116(Block source, String name) {
        super(source);
        this.source = source;
        this.func_149663_c("backport_1_20." + name);
        this.setHarvestLevel("pickaxe", 0);
        this.func_149672_a(BuildingSounds116.STONE);
        this.func_149713_g(0);
        this.field_149783_u = true;
    }

    /**
     * side holds 0 (no arm), 1 (low arm) or 2 (tall arm) for each direction. up is the centre
     * post.
     */
    public static final class State {
        public final int[] side;
        public final boolean up;

        State(int[] side, boolean up) {
            this.side = side;
            this.up = up;
        }

        /**
         * Lists the properties in alphabetical order, mapping 0, 1 and 2 to none, low and tall.
         */
        public String variant() {
            String[] v = { "none", "low", "tall" };
            return "east=" + v[side[1]] + ",north=" + v[side[0]] + ",south=" + v[side[2]] + ",up=" + up + ",west="
                    + v[side[3]];
        }

        /**
         * The boxes are in block-local pixels divided by 16. Collision boxes are always 24 pixels
         * tall so entities cannot step over. Outline boxes are 16 for the post and tall arms and
         * 14 for low arms.
         */
        public List<AxisAlignedBB> boxes(boolean collision) {
            List<AxisAlignedBB> out = new ArrayList<AxisAlignedBB>();
            if (up) out.add(box(4, 0, 4, 12, collision ? 24 : 16, 12));
            for (int i = 0; i < 4; i++) if (side[i] != 0) {
                int h = collision ? 24 : (side[i] == 2 ? 16 : 14);
                out.add(i == 0 ? box(5, 0, 0, 11, h, 11) : i == 1 ? box(5, 0, 5, 16, h, 11)
                        : i == 2 ? box(5, 0, 5, 11, h, 16) : box(0, 0, 5, 11, h, 11));
            }
            return out;
        }
    }

    private static AxisAlignedBB box(double x, double y, double z, double xx, double yy, double zz) {
        return AxisAlignedBB.func_72330_a(x / 16, y / 16, z / 16, xx / 16, yy / 16, zz / 16);
    }

    /**
     * Decides, in rule order, whether the wall links to the neighbour in direction. Other walls
     * and panes always link. A fence gate links only when metadata bit 1 matches the axis.
     * Excluded blocks never link. Stairs must fully cover the facing face. Anything else falls
     * back to a solid-side test.
     */
    public boolean connects(IBlockAccess w, int x, int y, int z, int direction) {
        int nx = x + DX[direction], nz = z + DZ[direction];
        Block b = w.func_147439_a(nx, y, nz);
        if (b instanceof BlockWall || b instanceof BlockPane) return true;
        if (b instanceof BlockFenceGate) return (w.func_72805_g(nx, y, nz) & 1) == (direction % 2 == 0 ? 1 : 0);
        if (b instanceof BlockLeavesBase || b.func_149688_o() == Material.field_151572_C
                || b instanceof BlockBarrier || b instanceof BlockShulkerBox112) return false;
        if (b instanceof BlockFarmland) return false;
        if (b instanceof BlockStairs) {
            List<AxisAlignedBB> face = new ArrayList<AxisAlignedBB>();
            for (AxisAlignedBB b0 : parts(w, nx, y, nz, b)) {
                // Only stair parts touching the face toward this wall count.
                boolean touches = direction == 0 ? b0.field_72334_f >= 1 : direction == 1 ? b0.field_72340_a <= 0
                        : direction == 2 ? b0.field_72339_c <= 0 : b0.field_72336_d >= 1;
                // Flattens each touching stair part onto the facing plane, with the horizontal
                // span as x and the height as z, and spans y from 0 to 1. covers then only needs
                // to check the 0 to 16 square.
                if (touches) face.add(AxisAlignedBB.func_72330_a(
                        direction % 2 == 0 ? b0.field_72340_a : b0.field_72339_c, 0, b0.field_72338_b,
                        direction % 2 == 0 ? b0.field_72336_d : b0.field_72334_f, 1, b0.field_72337_e));
            }
            return covers(face, 0, 0, 16, 16);
        }
        if (b instanceof BlockBreakable) return true;
        return b.isSideSolid(w, nx, y, nz, FACE[direction]);
    }

    private static boolean modern(Block block) {
        return block == Blocks.field_150463_bK || block instanceof BlockBlackstoneWall116;
    }

    /**
     * Resolving from the top is needed because the arm heights and post of each level depend on
     * the resolved outline of the wall above it.
     */
    public State state(IBlockAccess w, int x, int y, int z) {
        // Find the top of the stacked modern walls, then resolve each state from the top down.
        int top = y;
        while (BlockSupport117.withinHeight(w, top + 1) && modern(w.func_147439_a(x, top + 1, z))) top++;
        State above = null;
        for (int yy = top; yy >= y; yy--) above = stateUnder(w, x, yy, z, above);
        return above;
    }

    /**
     * An arm is tall when the shape above covers the strip running from the centre out to that
     * edge. For north, that strip is x 7 to 9 and z 0 to 9. Example: a straight north-south run
     * with air above has arms 1 and 1, so the checks fall through to the last case. Air gives no
     * parts, so covers is false and no post forms.
     */
    private State stateUnder(IBlockAccess w, int x, int y, int z, State wallAbove) {
        int[] sides = new int[4];
        Block above = BlockSupport117.withinHeight(w, y + 1) ? w.func_147439_a(x, y + 1, z)
                : Blocks.field_150350_a;
        // A modern wall above supplies its outline boxes. Any other block supplies its collision
        // parts.
        List<AxisAlignedBB> bottom = wallAbove != null ? wallAbove.boxes(false) : parts(w, x, y + 1, z, above);
        for (int i = 0; i < 4; i++) if (connects(w, x, y, z, i))
            sides[i] = covers(bottom, i == 3 ? 0 : 7, i == 0 ? 0 : 7, i == 1 ? 16 : 9, i == 2 ? 16 : 9) ? 2 : 1;
        boolean n = sides[0] == 0, e = sides[1] == 0, s = sides[2] == 0, west = sides[3] == 0;
        boolean up;
        // The post rules run in order. A post above forces one. No links forces one, which also
        // keeps boxes() from being empty. An asymmetric junction forces one. A straight run with
        // both arms tall drops it. Otherwise a post forms for certain blocks on top (a torch only
        // with metadata 5) or when the block above covers the centre square from 7 to 9.
        if ((wallAbove != null && wallAbove.up) || (wallAbove == null && legacyPost(w, x, y + 1, z, above)))
            up = true;
        else if (n && e && s && west) up = true;
        else if (n != s || e != west) up = true;
        else if ((sides[0] == 2 && sides[2] == 2) || (sides[1] == 2 && sides[3] == 2)) up = false;
        else up = (postOverride(above) && (!(above instanceof BlockTorch) || w.func_72805_g(x, y + 1, z) == 5))
                || covers(bottom, 7, 7, 9, 9);
        return new State(sides, up);
    }

    /** Post rule of a 1.7 wall: a post unless it is a straight run with nothing on top. */
    private static boolean legacyPost(IBlockAccess w, int x, int y, int z, Block b) {
        if (!(b instanceof BlockWall)) return false;
        BlockWall wall = (BlockWall) b;
        boolean n = wall.func_150091_e(w, x, y, z - 1), e = wall.func_150091_e(w, x + 1, y, z),
                s = wall.func_150091_e(w, x, y, z + 1), west = wall.func_150091_e(w, x - 1, y, z);
        // False only when the links are exactly north plus south, or exactly east plus west, and
        // the cell above is air.
        return (!n || !s || e || west) && (!e || !west || n || s) || !w.func_147437_c(x, y + 1, z);
    }

    /** The walls below depend on what is above them, so they are redrawn too. */
    @Override
    public void func_149695_a(World w, int x, int y, int z, Block changed) {
        // Walks down while the block is any wall and marks each one for update. The walk stops at
        // y 0 or at the first block that is not a wall.
        for (int yy = y; yy >= 0 && w.func_147439_a(x, yy, z) instanceof BlockWall; yy--)
            w.func_147471_g(x, yy, z);
    }

    /**
     * These blocks sit on top of a wall without giving it any shape. Their presence alone can make
     * a post.
     */
    private static boolean postOverride(Block b) {
        return b instanceof BlockTorch || b instanceof BlockSign || b instanceof BlockBasePressurePlate
                || b == Blocks.field_150473_bD || b instanceof BlockBountifulBanner;
    }

    /**
     * Returns the neighbour's shape in block-local units. The list is empty for the material test
     * failing, for post-override blocks and for open fence gates.
     */
    private static List<AxisAlignedBB> parts(IBlockAccess w, int x, int y, int z, Block b) {
        List<AxisAlignedBB> out = new ArrayList<AxisAlignedBB>();
        if (b instanceof BlockSnow) {
            // Each snow layer adds 2 pixels, so metadata 3 gives a box 6 pixels tall. A value of 0
            // adds nothing.
            int layers = w.func_72805_g(x, y, z) & 7;
            if (layers > 0) out.add(box(0, 0, 0, 16, layers * 2, 16));
            return out;
        }
        if (!b.func_149688_o().func_76230_c() || postOverride(b)) return out;
        // The bounds fields belong to the shared block instance, so reading them is guarded by
        // locking the block.
        synchronized (b) {
            double minX = b.func_149704_x(), minY = b.func_149665_z(), minZ = b.func_149706_B();
            double maxX = b.func_149753_y(), maxY = b.func_149669_A(), maxZ = b.func_149693_C();
            try {
                // Block bounds are shared; compute the neighbour's shape, then always restore them.
                if (b instanceof BlockFence || b instanceof BlockPane || b instanceof BlockWall) {
                    // The half-width of the centre column in pixels is 1 for panes, 2 for fences
                    // and 4 for walls. For a fence this gives a 4-pixel post from 6 to 10.
                    int half = b instanceof BlockPane ? 1 : (b instanceof BlockFence ? 2 : 4);
                    boolean[] connected = new boolean[4];
                    boolean any = false;
                    for (int i = 0; i < 4; i++) {
                        int nx = x + DX[i], nz = z + DZ[i];
                        connected[i] = b instanceof BlockPane
                                ? ((BlockPane) b).canPaneConnectTo(w, nx, y, nz,
                                        FACE[i].getOpposite())
                                : b instanceof BlockFence ? ((BlockFence) b).func_149826_e(w, nx, y, nz)
                                        : ((BlockWall) b).func_150091_e(w, nx, y, nz);
                        any |= connected[i];
                    }
                    out.add(box(8 - half, 0, 8 - half, 8 + half, 16, 8 + half));
                    // A pane with no links gets all four arms, forming a cross.
                    for (int i = 0; i < 4; i++) if (connected[i] || (b instanceof BlockPane && !any))
                        out.add(i == 0 ? box(8 - half, 0, 0, 8 + half, 16, 8 + half)
                                : i == 1 ? box(8 - half, 0, 8 - half, 16, 16, 8 + half)
                                : i == 2 ? box(8 - half, 0, 8 - half, 8 + half, 16, 16)
                                        : box(0, 0, 8 - half, 8 + half, 16, 8 + half));
                } else if (b instanceof BlockStairs) {
                    BlockStairs stairs = (BlockStairs) b;
                    // Each stair call leaves one part in the block bounds, and addPart copies it
                    // right away before the next call overwrites it. The third part is added only
                    // when both the second and third calls return true.
                    stairs.func_150147_e(w, x, y, z);
                    addPart(out, b);
                    boolean inner = stairs.func_150145_f(w, x, y, z);
                    addPart(out, b);
                    if (inner && stairs.func_150144_g(w, x, y, z)) addPart(out, b);
                } else if (!(b instanceof BlockFenceGate) || (w.func_72805_g(x, y, z) & 4) == 0) {
                    // Open fence gates have no shape here.
                    b.func_149719_a(w, x, y, z);
                    addPart(out, b);
                }
            } finally {
                // Writes back the bounds read before the shape was computed, even if the
                // computation throws.
                b.func_149676_a((float) minX, (float) minY, (float) minZ, (float) maxX, (float) maxY, (float) maxZ);
            }
        }
        return out;
    }

    private static void addPart(List<AxisAlignedBB> out, Block b) {
        // Skips bounds with no height, which the stair calls can leave.
        if (b.func_149669_A() > b.func_149665_z()) out.add(AxisAlignedBB.func_72330_a(b.func_149704_x(),
                b.func_149665_z(), b.func_149706_B(), b.func_149753_y(), b.func_149669_A(), b.func_149693_C()));
    }

    /**
     * Tests whether the boxes that touch y 0 together cover the rectangle (x0, z0) to (x1, z1),
     * given in pixels. Box edges inside the rectangle split it into cells, and the centre of each
     * cell must fall inside some box. Example: boxes from x 0 to 8 and from x 8 to 16 over 0 to 16
     * give cuts at 0, 0.5 and 1. Both cell centres, 0.25 and 0.75, are then covered. An empty list
     * always returns false.
     */
    public static boolean covers(List<AxisAlignedBB> boxes, int x0, int z0, int x1, int z1) {
        TreeSet<Double> xs = new TreeSet<Double>(), zs = new TreeSet<Double>();
        double ax = x0 / 16.0, az = z0 / 16.0, bx = x1 / 16.0, bz = z1 / 16.0;
        xs.add(ax);
        xs.add(bx);
        zs.add(az);
        zs.add(bz);
        for (AxisAlignedBB b : boxes) {
            if (b.field_72340_a > ax && b.field_72340_a < bx) xs.add(b.field_72340_a);
            if (b.field_72336_d > ax && b.field_72336_d < bx) xs.add(b.field_72336_d);
            if (b.field_72339_c > az && b.field_72339_c < bz) zs.add(b.field_72339_c);
            if (b.field_72334_f > az && b.field_72334_f < bz) zs.add(b.field_72334_f);
        }
        Double[] xx = xs.toArray(new Double[0]), zz = zs.toArray(new Double[0]);
        for (int i = 1; i < xx.length; i++) for (int j = 1; j < zz.length; j++) {
            double x = (xx[i - 1] + xx[i]) / 2, z = (zz[j - 1] + zz[j]) / 2;
            boolean found = false;
            for (AxisAlignedBB b : boxes) if (b.field_72338_b <= 0 && b.field_72337_e > 0
                    && x >= b.field_72340_a && x <= b.field_72336_d && z >= b.field_72339_c
                    && z <= b.field_72334_f) {
                found = true;
                break;
            }
            if (!found) return false;
        }
        return true;
    }

    @Override
    public void func_149743_a(World w, int x, int y, int z, AxisAlignedBB mask, List out, Entity entity) {
        // Shifts each local box by the block position and keeps only the boxes that intersect the
        // mask.
        for (AxisAlignedBB local : state(w, x, y, z).boxes(true)) {
            AxisAlignedBB b = local.func_72325_c(x, y, z);
            if (mask.func_72326_a(b)) out.add(b);
        }
    }

    @Override
    public AxisAlignedBB func_149668_a(World w, int x, int y, int z) {
        return envelope(state(w, x, y, z).boxes(true)).func_72325_c(x, y, z);
    }

    private static AxisAlignedBB envelope(List<AxisAlignedBB> boxes) {
        // Relies on the list never being empty, which holds because a wall with no arms always
        // gets a post. Starts from a copy of the first box and grows it by union with each
        // remaining box.
        AxisAlignedBB out = boxes.get(0).func_72329_c();
        for (int i = 1; i < boxes.size(); i++)
            out = out.func_111270_a(boxes.get(i));
        return out;
    }

    @Override
    public void func_149719_a(IBlockAccess w, int x, int y, int z) {
        // The block bounds become the union of the outline boxes, so the selection box includes
        // every arm.
        AxisAlignedBB b = envelope(state(w, x, y, z).boxes(false));
        func_149676_a((float) b.field_72340_a, (float) b.field_72338_b, (float) b.field_72339_c,
                (float) b.field_72336_d, (float) b.field_72337_e, (float) b.field_72334_f);
    }

    @Override
    public MovingObjectPosition func_149731_a(World w, int x, int y, int z, Vec3 start, Vec3 end) {
        MovingObjectPosition nearest = null;
        double distance = Double.POSITIVE_INFINITY;
        // Tests each outline box on its own and keeps the hit closest to start. Gaps between arms
        // therefore let rays pass through.
        for (AxisAlignedBB box : state(w, x, y, z).boxes(false)) {
            MovingObjectPosition hit = box.func_72325_c(x, y, z).func_72327_a(start, end);
            // Compares the squared distance from start, which is enough to order the hits.
            if (hit != null && start.func_72436_e(hit.field_72307_f) < distance) {
                distance = start.func_72436_e(hit.field_72307_f);
                nearest = new MovingObjectPosition(x, y, z, hit.field_72310_e, hit.field_72307_f);
            }
        }
        return nearest;
    }

    @Override
    public void func_149666_a(Item item, CreativeTabs tab, List out) { out.add(new ItemStack(item)); }

    /**
     * Every drop uses damage 0, whatever the metadata is.
     */
    @Override
    public int func_149692_a(int meta) { return 0; }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(int side, int meta) { return source.func_149691_a(side, 0); }

    @Override
    public int func_149645_b() { return Backport120Content.getJsonRenderId(); }

    @Override
    @SideOnly(Side.CLIENT)
    public int func_149701_w() { return 1; }

    @SideOnly(Side.CLIENT)
    public boolean canRenderInPass(int pass) { return ShapeWaterRenderer116.pass(pass, false); }

    /**
     * A waterlogged wall dims light by 1, and a dry one does not dim it at all.
     */
    @Override
    public int getLightOpacity(IBlockAccess w, int x, int y, int z) { return isWaterlogged(w, x, y, z) ? 1 : 0; }

    @Override
    public boolean isWaterlogged(IBlockAccess w, int x, int y, int z) { return (w.func_72805_g(x, y, z) & 1) != 0; }

    @Override
    public boolean setWaterlogged(World w, int x, int y, int z, boolean wet) {
        // The waterlogged flag is stored in metadata bit 1.
        return ShapeWater116.set(w, x, y, z, this, 1, wet);
    }

    @Override
    public int func_149660_a(World w, int x, int y, int z, int side, float hx, float hy, float hz, int meta) {
        // Starts waterlogged, with metadata 1, when the helper reports water at the spot being
        // placed on.
        return ShapeWater116.present(w, x, y, z) ? 1 : 0;
    }

    @Override
    public float getExplosionResistance(Entity entity, World w, int x, int y, int z, double ex, double ey,
            double ez) {
        float dry = super.getExplosionResistance(entity, w, x, y, z, ex, ey, ez);
        // When waterlogged, the resistance is at least 100.
        return isWaterlogged(w, x, y, z) ? Math.max(100f, dry) : dry;
    }

    @Override
    public boolean func_149727_a(World w, int x, int y, int z, EntityPlayer p, int side, float hx, float hy,
            float hz) {
        // Clicks are passed to the bucket helper, so filling or draining happens here.
        return ShapeWater116.bucket(this, w, x, y, z, p, side);
    }

    @Override
    public boolean removedByPlayer(World w, EntityPlayer p, int x, int y, int z, boolean harvest) {
        // The wet flag is read before removal so the helper can leave water behind.
        return ShapeWater116.remove(w, x, y, z, isWaterlogged(w, x, y, z));
    }

    @Override
    public void onBlockExploded(World w, int x, int y, int z, Explosion explosion) {
        // The flag has to be captured before super removes the block, because the metadata is lost
        // after that.
        boolean wet = isWaterlogged(w, x, y, z);
        super.onBlockExploded(w, x, y, z, explosion);
        // Places Blocks.field_150355_j with metadata 0 and flag 3 only if the explosion left air
        // in the cell.
        if (wet && w.func_147437_c(x, y, z)) w.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3);
    }
}
