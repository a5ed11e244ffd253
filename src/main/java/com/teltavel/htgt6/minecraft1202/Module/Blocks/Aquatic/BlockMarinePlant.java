/*
 * One block holds several underwater plants, chosen by metadata: 0 is seagrass, 1 and 2 are the
 * lower and upper halves of tall seagrass, 3 to 7 are corals, and 8 to 11 are sea pickles in
 * clusters of one to four. Bounds, light, drops, shearing and growth all branch on this value.
 * Tall seagrass is kept as a linked pair: each half checks the other on neighbour updates and
 * removes it when broken. Growing seagrass turns it into the pair, and growing pickles on live
 * coral scatters new pickles nearby. Removal leaves water behind.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.IGrowable;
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
import net.minecraftforge.common.IShearable;
import net.minecraftforge.common.util.ForgeDirection;

public final class BlockMarinePlant extends Block implements IShearable, IGrowable {

	/**
	 * There is one icon per metadata value 0 to 11, named from NAMES at the same index. The four
	 * pickle counts share the sea_pickle texture.
	 */
	private final IIcon[] icons = new IIcon[12];
	private static final String[] NAMES = { "seagrass", "tall_seagrass_bottom", "tall_seagrass_top", "tube_coral",
			"brain_coral", "bubble_coral", "fire_coral", "horn_coral", "sea_pickle", "sea_pickle", "sea_pickle",
			"sea_pickle" };

	public BlockMarinePlant() {
		super(Material.field_151586_h);
		func_149663_c("marine_plant");
		func_149711_c(0.0F);
		func_149672_a(field_149779_h);
		func_149647_a(CreativeTabs.field_78031_c);
		func_149676_a(0.1F, 0.0F, 0.1F, 0.9F, 0.85F, 0.9F);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void func_149651_a(IIconRegister register) {
		for (int i = 0; i < icons.length; i++)
			icons[i] = register.func_94245_a(
					"HTGT6".toLowerCase() + ":" + NAMES[i]);
		field_149761_L = icons[0];
	}

	@Override
	@SideOnly(Side.CLIENT)
	public IIcon func_149691_a(int side, int meta) {
		// Clamps metadata into the icon range, so 15 shows the four-pickle icon and a negative
		// value shows seagrass.
		return icons[Math.max(0, Math.min(icons.length - 1, meta))];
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
	public AxisAlignedBB func_149668_a(net.minecraft.world.World world, int x, int y, int z) {
		return null;
	}

	/**
	 * Pickle bounds widen with count. Meta 8 spans 6/16 to 10/16 at height 6/16, meta 9 spans 3/16
	 * to 13/16, and metas 10 and 11 span 2/16 to 14/16, with 11 standing 7/16 tall. Seagrass is
	 * 0.75 tall, both tall halves are full height, and corals use the constructor's default box.
	 */
	@Override
	public void func_149719_a(IBlockAccess world, int x, int y, int z) {
		int meta = world.func_72805_g(x, y, z);
		if (meta >= 8 && meta <= 11) {
			float inset = meta == 8 ? 6.0F : meta == 9 ? 3.0F : 2.0F;
			float size = meta == 8 ? 10.0F : meta == 9 ? 13.0F : 14.0F;
			float height = meta == 11 ? 7.0F : 6.0F;
			func_149676_a(inset / 16.0F, 0.0F, inset / 16.0F, size / 16.0F, height / 16.0F, size / 16.0F);
		} else if (meta == 0)
			func_149676_a(0.125F, 0.0F, 0.125F, 0.875F, 0.75F, 0.875F);
		else if (meta == 1 || meta == 2)
			func_149676_a(0.125F, 0.0F, 0.125F, 0.875F, 1.0F, 0.875F);
		else
			func_149676_a(0.1F, 0.0F, 0.1F, 0.9F, 0.85F, 0.9F);
	}

	@Override
	public void func_149683_g() {
		func_149676_a(0.1F, 0.0F, 0.1F, 0.9F, 0.85F, 0.9F);
	}

	@Override
	public boolean func_149742_c(net.minecraft.world.World world, int x, int y, int z) {
		return BlockKelp.isFullWater(world, x, y, z) && BlockKelp.canRootOn(world.func_147439_a(x, y - 1, z));
	}

	/**
	 * Seagrass needs a block below whose top face is solid, but never the frostburn magma block.
	 */
	public static boolean supportsSeagrass(net.minecraft.world.World world, int x, int y, int z) {
		Block below = world.func_147439_a(x, y - 1, z);
		return below != FrostburnContent.magmaBlock && below.isSideSolid(world, x, y - 1, z, ForgeDirection.UP);
	}

	@Override
	public int getLightValue(IBlockAccess world, int x, int y, int z) {
		int meta = world.func_72805_g(x, y, z);
		return meta >= 8 ? 6 + (meta - 8) * 3 : 0;
	}

	/**
	 * Rooting is chosen per plant. An upper half needs a lower half directly below. Seagrass and
	 * lower halves use supportsSeagrass instead of canRootOn, and a lower half also needs its
	 * upper half above. A failing plant drops with its current metadata before water replaces it.
	 */
	@Override
	public void func_149695_a(net.minecraft.world.World world, int x, int y, int z,
			Block neighbor) {
		if (world.field_72995_K || world.func_147439_a(x, y, z) != this)
			return;
		int meta = world.func_72805_g(x, y, z);
		Block below = world.func_147439_a(x, y - 1, z);
		boolean ok = meta == 2
				? below == this && world.func_72805_g(x, y - 1, z) == 1
				: BlockKelp.canRootOn(below);
		if (meta == 0 || meta == 1)
			ok = supportsSeagrass(world, x, y, z);
		if (meta == 1)
			ok &= world.func_147439_a(x, y + 1, z) == this && world.func_72805_g(x, y + 1, z) == 2;
		if (!ok) {
			this.func_149697_b(world, x, y, z, world.func_72805_g(x, y, z), 0);
			world.func_147465_d(x, y, z, BlockKelp.waterFor(world, x, y, z), 0, 3);
		}
	}

	/**
	 * Skips the client side, blocks that are still this plant (a metadata change), and non-tall
	 * plants. The partner sits one above a lower half or one below an upper half, and it is
	 * replaced only if it really is the matching half. When the partner's own hook then runs, it
	 * finds water here and stops.
	 */
	@Override
	public void func_149749_a(net.minecraft.world.World world, int x, int y, int z,
			Block oldBlock, int oldMetadata) {
		super.func_149749_a(world, x, y, z, oldBlock, oldMetadata);
		// Breaking either tall seagrass half also removes its other half.
		if (world.field_72995_K || world.func_147439_a(x, y, z) == this
				|| (oldMetadata != 1 && oldMetadata != 2))
			return;
		int other = y + (oldMetadata == 1 ? 1 : -1);
		int otherMeta = oldMetadata == 1 ? 2 : 1;
		if (world.func_147439_a(x, other, z) == this && world.func_72805_g(x, other, z) == otherMeta)
			world.func_147465_d(x, other, z, BlockKelp.waterFor(world, x, other, z), 0, 3);
	}

	@Override
	public Item func_149650_a(int meta, Random random, int fortune) {
		return meta >= 8 ? Item.func_150898_a(this) : null;
	}

	@Override
	public int func_149745_a(Random random) {
		return 0;
	}

	/**
	 * Only pickles drop anything, one per pickle: meta 8 drops 1 and meta 11 drops 4. The
	 * Random-only overload returns 0.
	 */
	@Override
	public int quantityDropped(int meta, int fortune, Random random) {
		return meta >= 8 ? meta - 7 : 0;
	}

	@Override
	public int func_149692_a(int meta) {
		return meta >= 8 ? 8 : 0;
	}

	@Override
	public boolean isShearable(ItemStack item, IBlockAccess world, int x, int y, int z) {
		return world.func_72805_g(x, y, z) <= 2;
	}

	@Override
	public ArrayList<ItemStack> onSheared(ItemStack item, IBlockAccess world, int x, int y, int z, int fortune) {
		ArrayList<ItemStack> drops = new ArrayList<ItemStack>();
		int meta = world.func_72805_g(x, y, z);
		if (meta >= 0 && meta <= 2)
			drops.add(new ItemStack(this, meta == 1 || meta == 2 ? 2 : 1, 0));
		return drops;
	}

	@Override
	public boolean func_149851_a(net.minecraft.world.World world, int x, int y, int z, boolean client) {
		int meta = world.func_72805_g(x, y, z);
		return meta == 0 && BlockKelp.isOpenWater(world.func_147439_a(x, y + 1, z))
				|| meta >= 8;
	}

	@Override
	public boolean func_149852_a(net.minecraft.world.World world, Random random, int x, int y, int z) {
		return true;
	}

	/**
	 * For seagrass, the water above is saved first, then the upper half is placed, then this block
	 * becomes the lower half. If that last step fails, the saved water is restored, so no orphaned
	 * upper half is left. Pickles grow only when they sit on live coral.
	 */
	@Override
	public void func_149853_b(net.minecraft.world.World world, Random random, int x, int y, int z) {
		if (world.field_72995_K || world.func_147439_a(x, y, z) != this)
			return;
		int meta = world.func_72805_g(x, y, z);
		if (meta == 0 && BlockKelp.isOpenWater(world.func_147439_a(x, y + 1, z))) {
			Block water = world.func_147439_a(x, y + 1, z);
			int waterMeta = world.func_72805_g(x, y + 1, z);
			if (world.func_147465_d(x, y + 1, z, this, 2, 2)) {
				if (!world.func_147465_d(x, y, z, this, 1, 2)
						&& world.func_147439_a(x, y + 1, z) == this
						&& world.func_72805_g(x, y + 1, z) == 2)
					world.func_147465_d(x, y + 1, z, water, waterMeta, 2);
			}
		} else if (meta >= 8 && meta <= 11 && BlockCoralBlock120.isLive(world.func_147439_a(x, y - 1, z),
				world.func_72805_g(x, y - 1, z))) {
			// Walks a diamond where the absolute x and z offsets add up to at most 2. That covers
			// 1+3+5+3+1 = 13 columns, each checked at this layer and the one below, for 26 spots.
			// Each spot gets a 1-in-6 chance to receive a pickle cluster of random size (meta 8 to
			// 11) if it is open water on live coral.
			for (int pickleX = -2; pickleX <= 2; pickleX++) {
				int limit = 2 - Math.abs(pickleX);
				for (int pickleZ = -limit; pickleZ <= limit; pickleZ++)
					for (int pickleY = -1; pickleY <= 0; pickleY++) {
						int dx = x + pickleX;
						int dy = y + pickleY;
						int dz = z + pickleZ;
						if (random.nextInt(6) == 0 && BlockKelp.isOpenWater(world.func_147439_a(dx, dy, dz))
								&& BlockCoralBlock120.isLive(world.func_147439_a(dx, dy - 1, dz),
										world.func_72805_g(dx, dy - 1, dz)))
							world.func_147465_d(dx, dy, dz, this, 8 + random.nextInt(4), 3);
					}
			}
			// The fertilised pickle always ends as a full cluster of four, whatever it scattered.
			world.func_72921_c(x, y, z, 11, 2);
		}
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void func_149666_a(Item item, CreativeTabs tab, List list) {
		list.add(new ItemStack(item, 1, 0));
		for (int meta = 3; meta <= 8; meta++)
			list.add(new ItemStack(item, 1, meta));
	}

	@Override
	public boolean removedByPlayer(net.minecraft.world.World world, net.minecraft.entity.player.EntityPlayer player, int x, int y, int z, boolean willHarvest) {
		return world.func_147465_d(x, y, z, BlockKelp.waterFor(world, x, y, z), 0, 3);
	}

	@Override
	@Deprecated
	public boolean removedByPlayer(net.minecraft.world.World world, net.minecraft.entity.player.EntityPlayer player, int x, int y, int z) {
		return removedByPlayer(world, player, x, y, z, false);
	}

	@Override
	public void onBlockExploded(net.minecraft.world.World world, int x, int y, int z, Explosion explosion) {
		if (world.func_147465_d(x, y, z, BlockKelp.waterFor(world, x, y, z), 0, 3))
			func_149723_a(world, x, y, z, explosion);
	}
}
