/*
 * Defines a dead coral block that takes water's place in the world. One class serves two shapes:
 * the fan flag picks a shorter bounding box, a "_fan" name and "_fan" textures. Metadata 0 to 4
 * chooses one of five coral types. Rendering reuses the kelp render id and kelp's render-pass
 * check. Placement, support loss and removal all use BlockKelp's static water and rooting helpers,
 * so a removed coral leaves water behind.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.IIcon;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public final class BlockDeadCoralPlant120 extends Block {
/**
 * The array order fixes the metadata mapping: 0 is tube and 4 is horn.
 */
private static final String[] TYPES = {"tube", "brain", "bubble", "fire", "horn"};
/**
 * Filled only on the client when icons are registered, one slot for each type.
 */
private final IIcon[] icons = new IIcon[TYPES.length];
private final boolean fan;
public BlockDeadCoralPlant120(boolean fan) {
super(Material.field_151586_h);
this.fan = fan;
func_149663_c(fan ? "dead_coral_fan" : "dead_coral");
func_149711_c(0.0F);
func_149672_a(field_149779_h);
func_149647_a(CreativeTabs.field_78031_c);
// Fans are 0.45 tall and plain coral is 0.85 tall. Both are inset by 0.1 on each horizontal side.
func_149676_a(0.1F, 0.0F, 0.1F, 0.9F, fan ? 0.45F : 0.85F, 0.9F);
}
@Override
@SideOnly(Side.CLIENT)
public void func_149651_a(IIconRegister register) {
for (int index = 0; index < TYPES.length; index++) {
// For example, index 2 on a fan registers "htgt6:dead_bubble_coral_fan".
icons[index] = register.func_94245_a("HTGT6".toLowerCase()
+ ":dead_" + TYPES[index] + "_coral" + (fan ? "_fan" : ""));
}
field_149761_L = icons[0];
}
@Override
@SideOnly(Side.CLIENT)
public IIcon func_149691_a(int side, int meta) {
// Out-of-range metadata is clamped into the array: 7 gives index 4 (horn) and -1 gives index 0.
return icons[Math.max(0, Math.min(TYPES.length - 1, meta))];
}
@Override
public int func_149645_b() {
return OceanContent.getKelpRenderId();
}
@Override
public int func_149701_w() {
return 1;
}
@Override
public boolean canRenderInPass(int pass) {
// Delegating to the kelp instance also makes kelp record the pass in its shared static field.
return OceanContent.kelp.canRenderInPass(pass);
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
public boolean func_149655_b(IBlockAccess world, int x, int y, int z) {
return true;
}
@Override
public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
return null;
}
@Override
public boolean func_149742_c(World world, int x, int y, int z) {
// The position must hold open water. The block below must pass the block-only rooting test, which
// accepts kelp or any non-air, non-water block with solid material.
return BlockKelp.isOpenWater(world.func_147439_a(x, y, z))
&& BlockKelp.canRootOn(world.func_147439_a(x, y - 1, z));
}
@Override
public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
// When support below is lost, the drops are produced first, then the block is swapped for
// neighbouring water with flag 2.
if (!BlockKelp.canRootOn(world.func_147439_a(x, y - 1, z))) {
func_149697_b(world, x, y, z, world.func_72805_g(x, y, z), 0);
world.func_147465_d(x, y, z, BlockKelp.waterFor(world, x, y, z), 0, 2);
}
}
@Override
public void func_149749_a(World world, int x, int y, int z, Block old, int meta) {
super.func_149749_a(world, x, y, z, old, meta);
}
@Override
public int func_149692_a(int meta) {
// Dropped items keep the coral type, clamped the same way as the icon lookup.
return Math.max(0, Math.min(TYPES.length - 1, meta));
}
@Override
@SuppressWarnings({"unchecked", "rawtypes"})
public void func_149666_a(Item item, CreativeTabs tab, List list) {
// Adds one stack for each type, with damage values 0 through 4.
for (int index = 0; index < TYPES.length; index++) {
list.add(new ItemStack(item, 1, index));
}
}
// Breaking leaves water behind instead of air.
@Override
public boolean removedByPlayer(World world, EntityPlayer player, int x, int y, int z, boolean willHarvest) {
return world.func_147465_d(x, y, z, BlockKelp.waterFor(world, x, y, z), 0, 3);
}
@Override
@Deprecated
public boolean removedByPlayer(World world, EntityPlayer player, int x, int y, int z) {
// The deprecated overload forwards with willHarvest false.
return removedByPlayer(world, player, x, y, z, false);
}
@Override
public void onBlockExploded(World world, int x, int y, int z, Explosion explosion) {
// The explosion callback runs only if the water replacement succeeded.
if (world.func_147465_d(x, y, z, BlockKelp.waterFor(world, x, y, z), 0, 3)) {
func_149723_a(world, x, y, z, explosion);
}
}
}
