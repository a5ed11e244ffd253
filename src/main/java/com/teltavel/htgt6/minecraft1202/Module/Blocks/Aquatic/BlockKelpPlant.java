/*
 * The stem segment of a kelp column: a non-solid block with no collision box that shares kelp's
 * render type and render passes. When a neighbour changes, it turns back into water and drops
 * itself if it can no longer root below. When it has no kelp above, it becomes a head block of
 * random age instead. Growth checks and growth are passed up the column to the first BlockKelp
 * above the stems. Player removal and explosions put water from BlockKelp.waterFor in its place
 * instead of air.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.IGrowable;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public final class BlockKelpPlant extends Block implements IGrowable {

	public BlockKelpPlant() {
		super(Material.field_151586_h);
		func_149663_c("kelp_plant");
		func_149711_c(0.0F);
		func_149672_a(field_149779_h);
		func_149658_d("HTGT6".toLowerCase() + ":kelp_plant");
		func_149676_a(0.125F, 0.0F, 0.125F, 0.875F, 1.0F, 0.875F);
	}

	public int func_149645_b() {
		return OceanContent.getKelpRenderId();
	}

	public int func_149701_w() {
		return 1;
	}

	public boolean canRenderInPass(int pass) {
		return OceanContent.kelp.canRenderInPass(pass);
	}

	public boolean func_149662_c() {
		return false;
	}

	public boolean func_149686_d() {
		return false;
	}

	public boolean func_149655_b(IBlockAccess world, int x, int y, int z) {
		return true;
	}

	public AxisAlignedBB func_149668_a(net.minecraft.world.World world, int x, int y, int z) {
		return null;
	}

	/**
	 * Does nothing when world.field_72995_K is set. The rooting check comes first, so an
	 * unsupported stem is replaced even if it is also the top of the column.
	 */
	public void func_149695_a(net.minecraft.world.World world, int x, int y, int z,
			Block neighbor) {
		if (world.field_72995_K)
			return;
		if (!BlockKelp.canRootOn(world, x, y - 1, z)) {
			// The drop happens only if the water was actually placed, so a failed replacement
			// leaves the stem in place without also spawning an item.
			if (world.func_147465_d(x, y, z, BlockKelp.waterFor(world, x, y, z), 0, 3))
				this.func_149697_b(world, x, y, z, 0, 0);
			return;
		}
		// A stem with nothing kelp-like above becomes a head. nextInt(25) gives an age from 0 to
		// 24, and BlockKelp.state maps that age to the head's metadata.
		if (!BlockKelp.isKelp(world.func_147439_a(x, y + 1, z))) {
			int age = world.field_73012_v.nextInt(25);
			world.func_147465_d(x, y, z, BlockKelp.head(age), BlockKelp.state(age), 2);
		}
	}

	/**
	 * Walks upward over consecutive stems and returns the height of the first block that is not a
	 * stem, if that block is a BlockKelp; otherwise it returns -1. For example, stems at 60 and 61
	 * with a BlockKelp at 62 return 62. Reaching func_72800_K also returns -1.
	 */
	private int findHead(net.minecraft.world.World world, int x, int y, int z) {
		while (y < world.func_72800_K() && world.func_147439_a(x, y, z) == this)
			y++;
		return y < world.func_72800_K() && world.func_147439_a(x, y, z) instanceof BlockKelp ? y : -1;
	}

	/**
	 * A stem can grow only if its column ends in a head that itself reports it can grow.
	 */
	@Override
	public boolean func_149851_a(net.minecraft.world.World world, int x, int y, int z, boolean client) {
		int head = findHead(world, x, y, z);
		return head >= 0 && ((BlockKelp) world.func_147439_a(x, head, z)).func_149851_a(world, x, head, z, client);
	}

	@Override
	public boolean func_149852_a(net.minecraft.world.World world, Random random, int x, int y, int z) {
		return true;
	}

	/**
	 * Applies growth to the head rather than the stem, so the column always extends from its top.
	 */
	@Override
	public void func_149853_b(net.minecraft.world.World world, Random random, int x, int y, int z) {
		if (world.field_72995_K)
			return;
		int head = findHead(world, x, y, z);
		if (head >= 0)
			((BlockKelp) world.func_147439_a(x, head, z)).func_149853_b(world, random, x, head, z);
	}

	@Override
	public boolean isReplaceable(IBlockAccess world, int x, int y, int z) {
		return false;
	}

	// Breaking the plant leaves water behind instead of air.
	@Override
	public boolean removedByPlayer(net.minecraft.world.World world, net.minecraft.entity.player.EntityPlayer player, int x, int y, int z, boolean willHarvest) {
		return world.func_147465_d(x, y, z, BlockKelp.waterFor(world, x, y, z), 0, 3);
	}

	@Override
	public int func_149643_k(net.minecraft.world.World world, int x, int y, int z) {
		return 0;
	}

	@Override
	public Item func_149694_d(net.minecraft.world.World world, int x, int y, int z) {
		return Item.func_150898_a(OceanContent.kelp);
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

	@Override
	public Item func_149650_a(int metadata, Random random, int fortune) {
		return Item.func_150898_a(OceanContent.kelp);
	}

	@Override
	public int func_149745_a(Random random) {
		return 1;
	}
}
