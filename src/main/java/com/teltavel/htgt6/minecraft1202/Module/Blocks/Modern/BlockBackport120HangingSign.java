/*
 * Implements a hanging sign block in a wall-mounted or ceiling form, with a
 * TileEntityBackport120Sign created for each placed block. The resource name picks the wood
 * material and the stripped log or stem icon. The dropped and picked item comes from setSignItem,
 * which must be called after construction, or both return null. Placement and neighbour checks
 * require a solid face above for the ceiling form, or a solid-material block behind the sign for
 * the wall form, and an unsupported sign is removed and dropped.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.NetherWoodMaterial116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class BlockBackport120HangingSign extends BlockContainer {
  private final boolean wall;
  private Item signItem;

  public BlockBackport120HangingSign(String resource, boolean wall) {
    super(NetherWoodMaterial116.forName(resource)); this.wall = wall;
    func_149663_c("backport_1_20." + resource);
    // A name starting with bamboo_ uses stripped_bamboo_block with no _log suffix; mangrove_ gives
    // stripped_mangrove_log, and any other name falls back to stripped_cherry_log.
    String logTex = resource.startsWith("mangrove_") ? "mangrove" : resource.startsWith("bamboo_") ? "bamboo_block" : "cherry";
    func_149658_d("htgt6:1_20_backport/stripped_" + logTex + ("bamboo_block".equals(logTex) ? "" : "_log"));
    // Nether wood names override that icon with the stripped crimson or warped stem.
    if (NetherWoodMaterial116.matches(resource)) func_149658_d("htgt6:1_20_backport/stripped_" + (resource.startsWith("crimson_") ? "crimson" : "warped") + "_stem");
    func_149711_c(1.0F); func_149752_b(Backport120Content.legacyResistance(1.0F)); func_149672_a(field_149766_f);
    // Wall signs sit lower and stop short of the top, while ceiling signs reach y 1 to meet the
    // block above.
    if (wall) func_149676_a(0.125F, 0.1875F, 0.125F, 0.875F, 0.875F, 0.875F);
    else func_149676_a(0.125F, 0.125F, 0.125F, 0.875F, 1.0F, 0.875F);
  }
  public void setSignItem(Item item) { signItem = item; }
  public boolean isWallSign() { return wall; }
  public TileEntity func_149915_a(World w, int m) { return new TileEntityBackport120Sign(); }
  /**
   * Render type -1 skips the standard block renderer.
   */
  public int func_149645_b() { return -1; }
  public boolean func_149686_d() { return false; }
  public boolean func_149662_c() { return false; }
  public boolean func_149655_b(IBlockAccess w, int x, int y, int z) { return true; }
  public AxisAlignedBB func_149668_a(World w, int x, int y, int z) { return null; }
  /**
   * Both the drop and pick block give signItem, which is null until setSignItem is called.
   */
  public Item func_149650_a(int m, Random r, int f) { return signItem; }
  public Item func_149694_d(World w, int x, int y, int z) { return signItem; }
  public boolean func_149742_c(World w, int x, int y, int z) { return super.func_149742_c(w, x, y, z) && (wall || w.isSideSolid(x, y + 1, z, ForgeDirection.DOWN)); }
  public void func_149695_a(World w, int x, int y, int z, Block changed) {
    if (w.field_72995_K || w.func_147439_a(x, y, z) != this) return;
    int m = w.func_72805_g(x, y, z); boolean ok = wall ? wallSupport(w, x, y, z, m) : w.isSideSolid(x, y + 1, z, ForgeDirection.DOWN);
    // Removal happens only when setting air succeeds, and the drop uses the old metadata with
    // fortune 0.
    if (!ok && w.func_147468_f(x, y, z)) func_149697_b(w, x, y, z, m, 0);
  }

  /**
   * Metadata 2 to 5 names the facing, and the sign needs a solid-material block behind it; for
   * example, metadata 2 checks z+1 and metadata 5 checks x-1. Any other metadata fails.
   */
  private static boolean wallSupport(World w, int x, int y, int z, int m) {
    return m == 2 && w.func_147439_a(x, y, z + 1).func_149688_o().func_76220_a() || m == 3 && w.func_147439_a(x, y, z - 1).func_149688_o().func_76220_a()
      || m == 4 && w.func_147439_a(x + 1, y, z).func_149688_o().func_76220_a() || m == 5 && w.func_147439_a(x - 1, y, z).func_149688_o().func_76220_a();
  }

  public boolean func_149727_a(World w, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
    // On the server the sign tile entity is passed to the player; returning true on both sides
    // consumes the click.
    if (!w.field_72995_K && w.func_147438_o(x, y, z) instanceof TileEntityBackport120Sign) player.func_146100_a((TileEntityBackport120Sign)w.func_147438_o(x, y, z));
    return true;
  }
}
