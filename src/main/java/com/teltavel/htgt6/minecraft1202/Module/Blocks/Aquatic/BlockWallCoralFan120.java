/*
 * An underwater coral fan attached to the side of a neighbouring block. The low two bits of its
 * metadata pick one of four horizontal directions. DIRECTIONS turns that choice into x and z
 * offsets, and the supporting block lies one step opposite that offset. The dead flag changes only
 * the name and texture. The fan drops nothing, and losing its support, player removal and
 * explosions all replace it with water.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public final class BlockWallCoralFan120 extends Block {
	/**
	 * Indexed by direction 0 to 3, the offsets are +x, -x, +z and -z, each given as {dx, dz}.
	 */
	private static final int[][] DIRECTIONS = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
	private final int coralType;

	public BlockWallCoralFan120(String name, int coralType) {
		this(name, coralType, false);
	}

	/**
	 * The texture name leaves out "wall", while the unlocalized name keeps it. Both gain the
	 * "dead_" prefix when dead is true.
	 */
	public BlockWallCoralFan120(String name, int coralType, boolean dead) {
		super(Material.field_151586_h);
		this.coralType = coralType;
		func_149663_c((dead ? "dead_" : "") + name + "_coral_wall_fan");
		func_149658_d("HTGT6".toLowerCase() + ":" + (dead ? "dead_" : "")
				+ name + "_coral_fan");
		func_149711_c(0.0F);
		func_149672_a(field_149779_h);
		func_149647_a(CreativeTabs.field_78031_c);
	}

	public int getCoralType() {
		return coralType;
	}

	/**
	 * Keeps only the low two bits, so metadata 6 gives direction 2.
	 */
	public static int direction(int metadata) {
		return metadata & 3;
	}

	/**
	 * Masking keeps any int inside the table, so dx(5) reads index 1 and returns -1.
	 */
	public static int dx(int direction) {
		return DIRECTIONS[direction & 3][0];
	}

	public static int dz(int direction) {
		return DIRECTIONS[direction & 3][1];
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
	 * A broken fan yields no item.
	 */
	@Override
	public Item func_149650_a(int metadata, Random random, int fortune) {
		return null;
	}

	@Override
	public boolean func_149742_c(net.minecraft.world.World world, int x, int y, int z) {
		return BlockKelp.isOpenWater(world.func_147439_a(x, y, z));
	}

	/**
	 * Subtracting the offset finds the support, so direction 0 (+x) looks at x-1. If that block's
	 * material reports false from func_76220_a, the fan becomes water with flag 2 and no drop.
	 */
	@Override
	public void func_149695_a(net.minecraft.world.World world, int x, int y, int z,
			Block neighbor) {
		int direction = direction(world.func_72805_g(x, y, z));
		Block support = world.func_147439_a(x - dx(direction), y, z - dz(direction));
		if (!support.func_149688_o().func_76220_a())
			world.func_147465_d(x, y, z, BlockKelp.waterFor(world, x, y, z), 0, 2);
	}

	@Override
	public void func_149749_a(net.minecraft.world.World world, int x, int y, int z,
			Block oldBlock, int metadata) {
		super.func_149749_a(world, x, y, z, oldBlock, metadata);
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
