/*
 * Implements kelp as a water-material plant whose age, capped at 25, is split across block
 * instances. Each instance has an ageBase; head() picks the instance for a given age and state()
 * packs the rest of the age into metadata. Random ticks and bonemeal grow the plant by putting a
 * new head above and turning the current block into OceanContent.kelpPlant, undoing the first step
 * if the second fails. Shears fix the head at age 25. The static water, rooting and waterFor
 * helpers are also used by the dead coral block.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockLiquid;
import net.minecraft.block.IGrowable;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.IIcon;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.IFluidBlock;

public final class BlockKelp extends Block implements IGrowable {
/**
 * Static, so it is shared by every kelp instance. It holds whichever pass canRenderInPass was last
 * asked about, and getActiveRenderPass reads it.
 */
private static int activeRenderPass;
private IIcon topIcon;
private final int ageBase;
/**
 * Base 18 is the mature instance. It is the only instance put on the creative tab.
 */
public BlockKelp() { this(18); }
public BlockKelp(int ageBase) {
super(Material.field_151586_h);
this.ageBase = ageBase;
func_149663_c("kelp");
func_149711_c(0.0F);
func_149672_a(field_149779_h);
func_149675_a(true);
func_149647_a(ageBase == 18 ? CreativeTabs.field_78031_c : null);
func_149658_d("HTGT6".toLowerCase() + ":kelp");
func_149676_a(0.125F, 0.0F, 0.125F, 0.875F, 1.0F, 0.875F);
}
@Override @SideOnly(Side.CLIENT)
public void func_149651_a(IIconRegister register) {
topIcon = register.func_94245_a("HTGT6".toLowerCase() + ":kelp");
field_149761_L = topIcon;
}
@Override public int func_149645_b() { return OceanContent.getKelpRenderId(); }
@Override public int func_149701_w() { return 1; }
@Override public boolean canRenderInPass(int pass) {
activeRenderPass = pass;
// Kelp renders in both pass 0 and pass 1.
return pass == 0 || pass == 1;
}
public static int getActiveRenderPass() { return activeRenderPass; }
@Override public boolean func_149662_c() { return false; }
@Override public boolean func_149686_d() { return false; }
@Override public AxisAlignedBB func_149668_a(World world, int x, int y, int z) { return null; }
@Override public boolean func_149655_b(IBlockAccess world, int x, int y, int z) { return true; }
@Override public boolean func_149742_c(World world, int x, int y, int z) {
// Placement needs full water at the position and a rootable block below, checked with the
// world-aware overload so magma is refused.
return isFullWater(world, x, y, z) && canRootOn(world, x, y - 1, z);
}
@Override public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
// Neighbour changes are handled only on the server.
if (world.field_72995_K) return;
if (!canRootOn(world, x, y - 1, z)) {
// The metadata is read before the replacement, because the water placed there would carry metadata
// 0. Drops happen only if that replacement succeeded.
int metadata = world.func_72805_g(x, y, z);
if (world.func_147465_d(x, y, z, waterFor(world, x, y, z), 0, 3)) func_149697_b(world, x, y, z, metadata, 0);
} else if (isKelp(world.func_147439_a(x, y + 1, z)))
world.func_147465_d(x, y, z, OceanContent.kelpPlant, 0, 2);
}
@Override public void func_149674_a(World world, int x, int y, int z, Random random) {
if (world.field_72995_K) return;
int age = age(world.func_72805_g(x, y, z));
// Each random tick has a 14% chance to grow, and only while the age is under 25 and the block
// above is full water.
if (age < 25 && random.nextDouble() < 0.14D && isFullWater(world, x, y + 1, z))
grow(world, x, y, z, age + 1);
}
// The low three metadata bits hold the age offset from this block's base age.
public int age(int metadata) { return Math.min(25, ageBase + (metadata & 7)); }
/**
 * Ages 18 to 25 map to the mature instance. Younger ages index kelpYoung by age / 8, so age 10
 * uses kelpYoung[1].
 */
public static BlockKelp head(int age) { return age >= 18 ? OceanContent.kelp : OceanContent.kelpYoung[age / 8]; }
// Metadata 8 and above marks a head whose age was already assigned.
public static int state(int age) { return 8 + (age >= 18 ? age - 18 : age & 7); }
@Override public void func_149726_b(World world, int x, int y, int z) {
// Metadata of 8 or more means a head was already given its age, so it is not re-randomised.
// Otherwise a random age from 0 to 24 is chosen; 20, for instance, places the mature instance with
// metadata 10.
if (world.field_72995_K || world.func_72805_g(x, y, z) >= 8) return;
int age = world.field_73012_v.nextInt(25);
world.func_147465_d(x, y, z, head(age), state(age), 2);
}
@Override public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
ItemStack held = player.func_70694_bm();
// The interaction is refused at age 25, without shears in hand, or when the player may not edit
// the block.
if (age(world.func_72805_g(x, y, z)) >= 25 || held == null || held.func_77973_b() != Items.field_151097_aZ
|| !player.func_82247_a(x, y, z, side, held)) return false;
// On the server the head becomes age 25 (metadata 15), which stops all further growth. The held
// item loses one point of durability unless the player's capabilities flag is set. The method
// returns true on both sides once the checks pass.
if (!world.field_72995_K && world.func_147465_d(x, y, z, head(25), state(25), 3)) {
if (!player.field_71075_bZ.field_75098_d) held.func_77972_a(1, player);
world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "htgt6:block.growing_plant.crop", 1.0F, 1.0F);
}
return true;
}
@Override public boolean func_149851_a(World world, int x, int y, int z, boolean client) {
return isFullWater(world, x, y + 1, z);
}
@Override public boolean func_149852_a(World world, Random random, int x, int y, int z) { return true; }
@Override public void func_149853_b(World world, Random random, int x, int y, int z) {
if (world.field_72995_K || !func_149851_a(world, x, y, z, false)) return;
int age = age(world.func_72805_g(x, y, z));
// Unlike a random tick, bonemeal still grows at age 25, placing another age-25 head.
grow(world, x, y, z, Math.min(25, age + 1));
}
private void grow(World world, int x, int y, int z, int age) {
// The block above and its metadata are saved so they can be restored if the second write fails.
// That way a failed step never leaves two heads in a row.
Block original = world.func_147439_a(x, y + 1, z);
int originalMeta = world.func_72805_g(x, y + 1, z);
if (!world.func_147465_d(x, y + 1, z, head(age), state(age), 2)) return;
if (!world.func_147465_d(x, y, z, OceanContent.kelpPlant, 0, 2)) {
world.func_147465_d(x, y + 1, z, original, originalMeta, 2);
return;
}
// Neighbours of both changed positions are notified after both writes succeed.
world.func_147459_d(x, y, z, OceanContent.kelpPlant);
world.func_147459_d(x, y + 1, z, head(age));
}
@Override public Item func_149694_d(World world, int x, int y, int z) {
return Item.func_150898_a(OceanContent.kelp);
}
@Override public boolean isReplaceable(IBlockAccess world, int x, int y, int z) { return false; }
@Override public boolean removedByPlayer(World world, EntityPlayer player, int x, int y, int z, boolean willHarvest) {
return world.func_147465_d(x, y, z, waterFor(world, x, y, z), 0, 3);
}
@Override public int func_149643_k(World world, int x, int y, int z) { return 0; }
@Override @Deprecated public boolean removedByPlayer(World world, EntityPlayer player, int x, int y, int z) {
return removedByPlayer(world, player, x, y, z, false);
}
@Override public void onBlockExploded(World world, int x, int y, int z, Explosion explosion) {
if (world.func_147465_d(x, y, z, waterFor(world, x, y, z), 0, 3)) func_149723_a(world, x, y, z, explosion);
}
@Override public Item func_149650_a(int metadata, Random random, int fortune) {
return Item.func_150898_a(OceanContent.kelp);
}
@Override public int func_149745_a(Random random) { return 1; }
static boolean canRootOn(Block below) {
// Block-only rooting test, used by dead coral: kelp, or any block that is not air or water and has
// solid material.
return isKelp(below) || below != Blocks.field_150350_a && !isWater(below) && below.func_149688_o().func_76230_c();
}
public static boolean canRootOn(IBlockAccess world, int x, int y, int z) {
Block below = world.func_147439_a(x, y, z);
// Magma is refused before the other checks, even though it would pass the solid-top test.
if (below == FrostburnContent.magmaBlock) return false;
return isKelp(below) || below == Blocks.field_150359_w || below == Blocks.field_150399_cn
|| below.isSideSolid(world, x, y, z, ForgeDirection.UP);
}
@SideOnly(Side.CLIENT)
public String func_149702_O() { return "htgt6:kelp"; }
public static boolean isKelp(Block block) {
return block instanceof BlockKelp || block == OceanContent.kelpPlant;
}
public static boolean isWater(Block block) {
// The material test matches the material kelp and dead coral are built with, so isWater accepts
// them as well.
return block == Blocks.field_150355_j || block == Blocks.field_150358_i
|| block.func_149688_o() == Material.field_151586_h;
}
public static boolean isOpenWater(Block block) {
// Kelp and coral fail this test because they are neither liquid nor fluid blocks, even though
// their material is the same.
return block == Blocks.field_150355_j || block == Blocks.field_150358_i
|| block instanceof BlockLiquid && block.func_149688_o() == Material.field_151586_h
|| block instanceof IFluidBlock && block.func_149688_o() == Material.field_151586_h;
}
public static boolean isFullWater(World world, int x, int y, int z) {
Block block = world.func_147439_a(x, y, z);
if (!isOpenWater(block)) return false;
if (block instanceof BlockLiquid) {
int level = world.func_72805_g(x, y, z);
// Level 0 or 8 and above count as full; levels 1 to 7 are partial flow and are rejected.
return level == 0 || level >= 8;
}
return true;
}
// Picks the water block from a neighbour, turning flowing water into still water.
static Block waterFor(World world, int x, int y, int z) {
// Checked in order: east, west, south, north, then above. The first open water found wins, and if
// none is found, still water is used.
Block[] neighbors = {
world.func_147439_a(x + 1, y, z), world.func_147439_a(x - 1, y, z),
world.func_147439_a(x, y, z + 1), world.func_147439_a(x, y, z - 1),
world.func_147439_a(x, y + 1, z)
};
for (Block neighbor : neighbors) {
if (isOpenWater(neighbor)) return neighbor == Blocks.field_150358_i ? Blocks.field_150355_j : neighbor;
}
return Blocks.field_150355_j;
}
}
