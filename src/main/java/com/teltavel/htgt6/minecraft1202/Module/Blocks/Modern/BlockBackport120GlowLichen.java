/*
 * Implements a face-attached lichen block that can be waterlogged. It records up to six attached
 * faces split between block metadata and the choice among several registered variants. The static
 * helpers form the core: faces decodes the six-bit face mask, supports and canAdd decide whether a
 * face may attach, and write and add encode a mask back into a variant and metadata. Bounds, ray
 * tracing, neighbour updates and bone-meal spreading all go through these helpers, and write
 * refuses to change anything on the client.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ShapeWaterRenderer116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BlockSupport117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ShapeWater116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.GlowLichen117;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.IGrowable;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.IShearable;
import net.minecraftforge.common.util.ForgeDirection;

public final class BlockBackport120GlowLichen extends Block implements IWaterloggedBlock150, IGrowable, IShearable {
  /**
   * The low two bits hold the DOWN and UP faces (read into mask bits 16 and 32), and bit 4 marks
   * the block as waterlogged; only variant 0 is listed in the creative tab.
   */
  private final int variant;

  public BlockBackport120GlowLichen() { this(0); }
  public BlockBackport120GlowLichen(int variant) {
    super(Material.field_151582_l); this.variant = variant;
    func_149663_c("backport_1_20.glow_lichen"); func_149711_c(0.2F);
    func_149752_b(Backport120Content.legacyResistance(0.2F));
    func_149672_a(BuildingSounds116.GLOW_LICHEN);
    func_149715_a(0.46666667F); func_149713_g(0);
    func_149658_d("htgt6:1_20_backport/glow_lichen");
    if (variant == 0) func_149647_a(CreativeTabs.field_78031_c);
  }

  /**
   * Maps a direction to its bit in the six-bit face mask: SOUTH 1, WEST 2, NORTH 4 and EAST 8 live
   * in metadata, while DOWN 16 and UP 32 come from the variant; UNKNOWN gives 0, so it never
   * matches a face.
   */
  public static int bit(ForgeDirection f) { return new int[]{16, 32, 4, 1, 2, 8, 0}[f.ordinal()]; }
  public static int faces(IBlockAccess w, int x, int y, int z) {
    Block b = w.func_147439_a(x, y, z); if (!(b instanceof BlockBackport120GlowLichen)) return 0;
    BlockBackport120GlowLichen l = (BlockBackport120GlowLichen)b;
    // Example: metadata 5 on variant 2 gives 1|4|32 = 37, which means the SOUTH, NORTH and UP
    // faces.
    int mask = w.func_72805_g(x, y, z) & 15 | (l.variant & 3) << 4;
    // A bare variant-0 block with no faces counts as hanging from the ceiling when the block above
    // gives full support, so it is not treated as empty.
    if (mask == 0 && l.variant == 0 && supports(w, x, y, z, ForgeDirection.UP)) return 32;
    return mask;
  }
  public static boolean supports(IBlockAccess w, int x, int y, int z, ForgeDirection f) {
    if (f == ForgeDirection.UNKNOWN) return false;
    int sx = x + f.offsetX, sy = y + f.offsetY, sz = z + f.offsetZ;
    // Support from outside the world height never counts.
    if (!BlockSupport117.withinHeight(w, sy)) return false;
    return BlockSupport117.fullFace(w, sx, sy, sz, f.getOpposite());
  }
  public static boolean write(World w, int x, int y, int z, int mask, boolean waterlogged, int flags) {
    if (w.field_72995_K) return false;
    // An empty mask removes the block through ShapeWater116 with the waterlogged flag. Otherwise
    // the up/down bits, plus 4 when waterlogged, pick the GlowLichen117.STATES entry, and the four
    // horizontal bits go into metadata.
    return mask == 0 ? ShapeWater116.remove(w, x, y, z, waterlogged)
      : w.func_147465_d(x, y, z, GlowLichen117.STATES[mask >> 4 & 3 | (waterlogged ? 4 : 0)], mask & 15, flags);
  }
  public static boolean canAdd(World w, int x, int y, int z, ForgeDirection f) {
    // Both this position and the supporting neighbour must be loaded, so that the support test
    // reads real blocks.
    if (y < 0 || y >= w.func_72800_K() || !w.func_72899_e(x, y, z) || !w.func_72899_e(x + f.offsetX, y + f.offsetY, z + f.offsetZ)) return false;
    Block b = w.func_147439_a(x, y, z);
    // The target must already be lichen, air, or water with metadata 0; the face must be new; and
    // the neighbour must give a full face.
    return (b instanceof BlockBackport120GlowLichen || b.isAir(w, x, y, z) || b.func_149688_o() == Material.field_151586_h && w.func_72805_g(x, y, z) == 0)
      && (faces(w, x, y, z) & bit(f)) == 0 && supports(w, x, y, z, f);
  }
  public static boolean add(World w, int x, int y, int z, ForgeDirection f, int flags) {
    if (!canAdd(w, x, y, z, f)) return false;
    Block b = w.func_147439_a(x, y, z);
    // Placing into water, or adding a face to a waterlogged lichen, keeps the water.
    boolean water = b.func_149688_o() == Material.field_151586_h || b instanceof BlockBackport120GlowLichen && ((BlockBackport120GlowLichen)b).isWaterlogged(w, x, y, z);
    return write(w, x, y, z, faces(w, x, y, z) | bit(f), water, flags);
  }

  public int func_149645_b() { return Backport120Content.getJsonRenderId(); }
  public boolean func_149662_c() { return false; }
  public boolean func_149686_d() { return false; }
  public AxisAlignedBB func_149668_a(World w, int x, int y, int z) { return null; }
  public void func_149719_a(IBlockAccess w, int x, int y, int z) {
    // Each present face adds a one-sixteenth-thick slab on its side, and the bounds become the
    // union of these slabs. With DOWN alone the box spans 0 to 1 across and 0 to 0.0625 in height.
    // DOWN plus EAST already fills the whole cube, since each slab spans the full range of the
    // other two axes.
    int mask = faces(w, x, y, z); float p = 0.0625F, q = 0.9375F;
    float mnx = 1, mny = 1, mnz = 1, mxx = 0, mxy = 0, mxz = 0;
    for (ForgeDirection f : ForgeDirection.VALID_DIRECTIONS) if ((mask & bit(f)) != 0) {
      mnx = Math.min(mnx, f == ForgeDirection.EAST ? q : 0); mxx = Math.max(mxx, f == ForgeDirection.WEST ? p : 1);
      mny = Math.min(mny, f == ForgeDirection.UP ? q : 0); mxy = Math.max(mxy, f == ForgeDirection.DOWN ? p : 1);
      mnz = Math.min(mnz, f == ForgeDirection.SOUTH ? q : 0); mxz = Math.max(mxz, f == ForgeDirection.NORTH ? p : 1);
    }
    // A faceless block falls back to a full cube.
    if (mask == 0) func_149676_a(0, 0, 0, 1, 1, 1);
    else func_149676_a(mnx, mny, mnz, mxx, mxy, mxz);
  }
  public MovingObjectPosition func_149731_a(World w, int x, int y, int z, Vec3 start, Vec3 end) {
    // Traces each face slab separately and keeps the hit nearest the ray start by squared
    // distance, so a ray can pass through the open middle of the block; returns null when no slab
    // is hit.
    MovingObjectPosition best = null; double nearest = Double.POSITIVE_INFINITY; int mask = faces(w, x, y, z); double p = 0.0625, q = 0.9375;
    for (ForgeDirection f : ForgeDirection.VALID_DIRECTIONS) if ((mask & bit(f)) != 0) {
      AxisAlignedBB box = AxisAlignedBB.func_72330_a(x + (f == ForgeDirection.EAST ? q : 0), y + (f == ForgeDirection.UP ? q : 0), z + (f == ForgeDirection.SOUTH ? q : 0),
        x + (f == ForgeDirection.WEST ? p : 1), y + (f == ForgeDirection.DOWN ? p : 1), z + (f == ForgeDirection.NORTH ? p : 1));
      MovingObjectPosition hit = box.func_72327_a(start, end);
      if (hit != null && start.func_72436_e(hit.field_72307_f) < nearest) { nearest = start.func_72436_e(hit.field_72307_f); best = new MovingObjectPosition(x, y, z, hit.field_72310_e, hit.field_72307_f); }
    }
    return best;
  }
  /**
   * The side is the clicked face of the neighbouring block, so the lichen attaches in the opposite
   * direction; clicking the top of a block (side 1) adds a DOWN face.
   */
  public boolean func_149707_d(World w, int x, int y, int z, int side) { return side >= 0 && side < 6 && canAdd(w, x, y, z, ForgeDirection.getOrientation(side).getOpposite()); }
  public boolean func_149742_c(World w, int x, int y, int z) { for (ForgeDirection f : ForgeDirection.VALID_DIRECTIONS) if (canAdd(w, x, y, z, f)) return true; return false; }
  public void func_149695_a(World w, int x, int y, int z, Block neighbor) {
    if (w.field_72995_K || w.func_147439_a(x, y, z) != this) return;
    int before = faces(w, x, y, z), after = before;
    // Drops every face whose supporting block no longer offers a full face.
    for (ForgeDirection f : ForgeDirection.VALID_DIRECTIONS) if ((after & bit(f)) != 0 && !supports(w, x, y, z, f)) after &= ~bit(f);
    // Writing a zero mask removes the block, which also clears a faceless block that has lost its
    // ceiling support.
    if (after != before || after == 0) write(w, x, y, z, after, isWaterlogged(w, x, y, z), 3);
  }

  /**
   * Bit 4 of the variant marks waterlogging.
   */
  public boolean isWaterlogged(IBlockAccess w, int x, int y, int z) { Block b = w.func_147439_a(x, y, z); return b instanceof BlockBackport120GlowLichen && (((BlockBackport120GlowLichen)b).variant & 4) != 0; }
  /**
   * Changes only when the block is this one and the flag actually differs, rewriting the same
   * faces under the other variant.
   */
  public boolean setWaterlogged(World w, int x, int y, int z, boolean value) { return w.func_147439_a(x, y, z) == this && value != isWaterlogged(w, x, y, z) && write(w, x, y, z, faces(w, x, y, z), value, 3); }
  public boolean func_149727_a(World w, int x, int y, int z, EntityPlayer p, int side, float hx, float hy, float hz) { return ShapeWater116.bucket(this, w, x, y, z, p, side); }
  public boolean removedByPlayer(World w, EntityPlayer p, int x, int y, int z, boolean harvest) { return ShapeWater116.remove(w, x, y, z, isWaterlogged(w, x, y, z)); }
  /**
   * Breaking drops nothing and silk touch is off; the item comes only from shearing, and pick
   * block returns the lichen item.
   */
  public Item func_149650_a(int m, Random r, int f) { return null; }
  public int func_149745_a(Random r) { return 0; }
  protected boolean func_149700_E() { return false; }
  public Item func_149694_d(World w, int x, int y, int z) { return Item.func_150898_a(Backport120Content.glowLichen); }
  public ItemStack getPickBlock(MovingObjectPosition hit, World w, int x, int y, int z, EntityPlayer p) { return new ItemStack(Backport120Content.glowLichen); }

  public boolean isShearable(ItemStack item, IBlockAccess w, int x, int y, int z) { return true; }
  /**
   * Shearing yields a single lichen, however many faces the block has.
   */
  public ArrayList<ItemStack> onSheared(ItemStack item, IBlockAccess w, int x, int y, int z, int f) { ArrayList<ItemStack> list = new ArrayList<ItemStack>(); list.add(new ItemStack(Backport120Content.glowLichen)); return list; }

  /**
   * A mobility flag of 1 means pistons break the block rather than push it.
   */
  public int func_149656_h() { return 1; }
  @SideOnly(Side.CLIENT) public int func_149701_w() { return 1; }
  @SideOnly(Side.CLIENT) public boolean canRenderInPass(int pass) { return ShapeWaterRenderer116.pass(pass, false); }
  /**
   * Waterlogging is read before super removes the block; if the spot ends up as air, a water
   * source with metadata 0 is put back.
   */
  public void onBlockExploded(World w, int x, int y, int z, Explosion e) { boolean water = isWaterlogged(w, x, y, z); super.onBlockExploded(w, x, y, z, e); if (water && w.func_147437_c(x, y, z)) w.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3); }
  /**
   * Waterlogged blocks reduce light by one level; dry ones let all light through.
   */
  public int getLightOpacity(IBlockAccess w, int x, int y, int z) { return isWaterlogged(w, x, y, z) ? 1 : 0; }
  /**
   * The colour is white, so no tint is applied.
   */
  public int func_149635_D() { return 16777215; }
  public int func_149741_i(int m) { return 16777215; }
  public int func_149720_d(IBlockAccess w, int x, int y, int z) { return 16777215; }

  /**
   * Bone meal is accepted only if a dry run of spread, in fixed direction order, finds a spot.
   */
  public boolean func_149851_a(World w, int x, int y, int z, boolean client) { return spread(w, x, y, z, null, false); }
  public boolean func_149852_a(World w, Random r, int x, int y, int z) { return true; }
  /**
   * The server then spreads with shuffled orders, so the chosen spot may differ from the one the
   * dry run found.
   */
  public void func_149853_b(World w, Random r, int x, int y, int z) { if (!w.field_72995_K) spread(w, x, y, z, r, true); }
  /**
   * For each present face and each perpendicular direction that is not yet a face, three spots are
   * tried in order: this block with the new face, the neighbour in that direction with the same
   * face, and the diagonal block with the opposite face, which wraps around the support. Example:
   * floor lichen (DOWN) at y 64 with direction NORTH tries NORTH here, then DOWN one block north,
   * then SOUTH one block north and one down, hugging the floor block's side. The first addable
   * spot ends the search, and with apply false it is only reported.
   */
  public static boolean spread(World w, int x, int y, int z, Random random, boolean apply) {
    int mask = faces(w, x, y, z); List<ForgeDirection> source = new ArrayList<ForgeDirection>(Arrays.asList(ForgeDirection.VALID_DIRECTIONS));
    if (random != null) Collections.shuffle(source, random);
    for (ForgeDirection face : source) if ((mask & bit(face)) != 0) {
      List<ForgeDirection> tangent = new ArrayList<ForgeDirection>(Arrays.asList(ForgeDirection.VALID_DIRECTIONS));
      if (random != null) Collections.shuffle(tangent, random);
      for (ForgeDirection dir : tangent) if (dir != face && dir != face.getOpposite() && (mask & bit(dir)) == 0) {
        int[][] pos = {{x, y, z}, {x + dir.offsetX, y + dir.offsetY, z + dir.offsetZ}, {x + dir.offsetX + face.offsetX, y + dir.offsetY + face.offsetY, z + dir.offsetZ + face.offsetZ}};
        ForgeDirection[] dirs = {dir, face, dir.getOpposite()};
        for (int i = 0; i < 3; i++) if (canAdd(w, pos[i][0], pos[i][1], pos[i][2], dirs[i])) return !apply || add(w, pos[i][0], pos[i][1], pos[i][2], dirs[i], 3);
      }
    }
    return false;
  }
}
