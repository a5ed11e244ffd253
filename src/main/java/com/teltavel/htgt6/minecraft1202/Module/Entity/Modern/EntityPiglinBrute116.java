/*
 * Reworks the piglin into an entity that never becomes a child, refuses gold, stays near a home
 * point and picks its own targets. The constructor drops every inherited task and installs a melee
 * chase plus SelectBruteTarget. When field_70173_aa is a multiple of 10 and the current target no
 * longer qualifies, SelectBruteTarget asks nearestBruteTarget for a new one. rememberHome records
 * the home set in func_110161_a, and NBT saves it and restores it on load.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackOnCollide;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMoveTowardsRestriction;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public final class EntityPiglinBrute116 extends EntityPiglin116
{
	/**
	 * homeX, homeY and homeZ mean something only while hasHome is true, yet they are always
	 * written to NBT.
	 */
	private boolean hasHome;
	private int		homeX;
	private int		homeY;
	private int		homeZ;

	public EntityPiglinBrute116(final World world)
	{
		super(world);
		field_70728_aV = 20;
		// Empties both task lists filled by EntityPiglin116, so only the tasks added here run.
		field_70714_bg.field_75782_a.clear();
		field_70715_bh.field_75782_a.clear();
		field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
		field_70714_bg.func_75776_a(2, new EntityAIAttackOnCollide(this, 1.0, true) {
			@Override
			public boolean func_75253_b()
			{
				final EntityLivingBase target = func_70638_az();
				// Keeps chasing only while the target is alive, within 16 blocks (256 squared),
				// and not a player with field_75098_d set.
				return target != null && target.func_70089_S() && func_70068_e(target) < 256 && (!(target instanceof EntityPlayer) || !((EntityPlayer) target).field_71075_bZ.field_75098_d);
			}
		});
		field_70714_bg.func_75776_a(4, new EntityAIMoveTowardsRestriction(this, 0.6));
		field_70714_bg.func_75776_a(5, new EntityAIWander(this, 0.6));
		field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 8));
		field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));
		field_70715_bh.func_75776_a(1, new SelectBruteTarget());
	}

	@Override
	protected void func_110147_ax()
	{
		super.func_110147_ax();
		func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(50);
		func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(7);
	}

	@Override
	public boolean acceptsGold()
	{
		return false;
	}

	@Override
	public void setChild(final boolean child) {
		// Any request, even true, stores false.
		super.setChild(false);
	}

	@Override
	protected boolean func_70692_ba()
	{
		return false;
	}

	@Override
	public boolean func_70601_bi()
	{
		return false;
	}

	@Override
	public IEntityLivingData func_110161_a(final IEntityLivingData data)
	{
		func_70062_b(0, new ItemStack(Items.field_151006_E));
		rememberHome(MathHelper.func_76128_c(field_70165_t), MathHelper.func_76128_c(field_70163_u), MathHelper.func_76128_c(field_70161_v));
		return data;
	}

	public void rememberHome(final int x, final int y, final int z)
	{
		hasHome = true;
		homeX = x;
		homeY = y;
		homeZ = z;
		// Radius 16 is reapplied on every call, including NBT load, so the restriction is rebuilt
		// after a reload.
		func_110171_b(x, y, z, 16);
	}

	/**
	 * Players win over other entities: a visible player within 12 blocks (144 squared) is returned
	 * even if a wither or skeleton is nearer. Each loop keeps the nearest candidate so far by
	 * shrinking distance.
	 */
	public EntityLivingBase nearestBruteTarget()
	{
		EntityLivingBase best = null;
		double distance = 12 * 12;
		for (final Object o : field_70170_p.field_73010_i) {
			final EntityPlayer p = (EntityPlayer) o;
			final double d = func_70068_e(p);
			if (p.func_70089_S() && !p.field_71075_bZ.field_75098_d && d < distance && func_70635_at().func_75522_a(p)) {
				best = p;
				distance = d;
			}
		}
		if (best != null) {
			return best;
		}
		distance = 16 * 16;
		for (final Object o : field_70170_p.func_72872_a(EntityLivingBase.class, field_70121_D.func_72314_b(16, 16, 16))) {
			final EntityLivingBase e = (EntityLivingBase) o;
			// Only an EntityWither, or an EntitySkeleton whose func_82202_m() returns 1,
			// qualifies. The 16-block box is searched, then the squared-distance check trims it to
			// a sphere.
			final boolean hated = e instanceof EntityWither || e instanceof EntitySkeleton && ((EntitySkeleton) e).func_82202_m() == 1;
			final double d = func_70068_e(e);
			if (hated && e.func_70089_S() && d < distance && func_70635_at().func_75522_a(e)) {
				best = e;
				distance = d;
			}
		}
		return best;
	}

	private final class SelectBruteTarget extends EntityAIBase
	{
		EntityLivingBase next;

		SelectBruteTarget()
		{
			func_75248_a(1);
		}

		@Override
		public boolean func_75250_a()
		{
			// Checks only on multiples of 10, such as 10 and 20 but not 15.
			if (field_70173_aa % 10 != 0) {
				return false;
			}

			final EntityLivingBase current = func_70638_az();
			// A target that still passes the attack task's continue test is kept, so a new search
			// starts only once that target fails it.
			if (current != null
					&& current.func_70089_S()
					&& (!(current instanceof EntityPlayer) || !((EntityPlayer) current).field_71075_bZ.field_75098_d) && func_70068_e(current) < 256) {
				return false;
			}

			next = nearestBruteTarget();
			if (next == null) {
				// When nothing is found, the old target is cleared.
				func_70624_b(null);
			}

			return next != null;
		}

		@Override
		public void func_75249_e()
		{
			func_70624_b(next);
			func_85030_a("htgt6:entity.piglin_brute.angry", 1f, 1f);
		}

		@Override
		public boolean func_75253_b()
		{
			// Returning false ends the task right after func_75249_e, so each pick only sets the
			// target and plays the sound once.
			return false;
		}
	}

	@Override
	public boolean func_70097_a(final DamageSource source, final float damage)
	{
		// Read before the super call, so it holds the target from before this hit.
		final EntityLivingBase previous = func_70638_az();
		final boolean hit = super.func_70097_a(source, damage);
		// Hits from other piglins do not change the current target
		if (source.func_76346_g() instanceof EntityPiglin116) {
			func_70624_b(previous);
		}
		return hit;
	}

	@Override
	protected String func_70639_aQ()
	{
		return "htgt6:entity.piglin_brute.ambient";
	}

	@Override
	protected String func_70621_aR()
	{
		return "htgt6:entity.piglin_brute.hurt";
	}

	@Override
	protected String func_70673_aS()
	{
		return "htgt6:entity.piglin_brute.death";
	}

	@Override
	protected String conversionSound()
	{
		return "htgt6:entity.piglin_brute.converted_to_zombified";
	}

	@Override
	protected void func_145780_a(final int x, final int y, final int z, final Block block) {
		func_85030_a("htgt6:entity.piglin_brute.step", 0.15F, 1);
	}

	@Override
	public void func_70014_b(final NBTTagCompound tag)
	{
		super.func_70014_b(tag);
		tag.func_74757_a("BruteHasHome", hasHome);
		tag.func_74768_a("BruteHomeX", homeX);
		tag.func_74768_a("BruteHomeY", homeY);
		tag.func_74768_a("BruteHomeZ", homeZ);
	}

	@Override
	public void func_70037_a(final NBTTagCompound tag)
	{
		super.func_70037_a(tag);
		// A missing BruteHasHome key reads false and takes the func_110177_bN path.
		hasHome = tag.func_74767_n("BruteHasHome");
		if (hasHome) {
			rememberHome(tag.func_74762_e("BruteHomeX"), tag.func_74762_e("BruteHomeY"), tag.func_74762_e("BruteHomeZ"));
		} else {
			func_110177_bN();
		}
	}
}
