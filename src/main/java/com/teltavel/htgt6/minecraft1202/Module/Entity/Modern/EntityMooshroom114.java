/*
 * Gives this mooshroom a brown or red colour flag, a lightning toggle, flower feeding, and
 * colour-aware breeding, shearing and saving. The colour is a byte in data-watcher slot 20, read
 * and written only through isBrown and setBrown. Feeding a brown one stores a single stack in
 * stew; the next milking hands out a copy of it and clears it. Both the colour and the stored
 * stack go through NBT.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillageFoodRecipes114;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.passive.EntityMooshroom;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.StatCollector;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public final class EntityMooshroom114 extends EntityMooshroom
{
	/**
	 * Holds the UUID of the last bolt that toggled the colour, so repeated calls for one bolt flip
	 * the colour once instead of back and forth.
	 */
	private UUID	  lastLightning;
	/**
	 * A null here means plain milking. At most one stack is held, because feeding is refused while
	 * it is set.
	 */
	private ItemStack stew;

	public EntityMooshroom114(final World world)
	{
		super(world);
	}

	@Override
	public String func_70005_c_()
	{
		return func_94056_bM() ? func_94057_bL() : StatCollector.func_74838_a("entity.HTGT6.Mooshroom.name");
	}

	@Override
	protected void func_70088_a()
	{
		super.func_70088_a();
		field_70180_af.func_75682_a(20, (byte) 0);
	}

	public boolean isBrown()
	{
		return field_70180_af.func_75683_a(20) != 0;
	}

	public void setBrown(final boolean brown)
	{
		field_70180_af.func_75692_b(20, (byte) (brown ? 1 : 0));
	}

	@Override
	public void func_70077_a(final EntityLightningBolt bolt)
	{
		// A bolt whose UUID equals lastLightning is ignored, as is any call while field_72995_K is
		// set.
		if (field_70170_p.field_72995_K || bolt.func_110124_au().equals(lastLightning)) {
			return;
		}
		setBrown(!isBrown());
		lastLightning = bolt.func_110124_au();
		func_85030_a("htgt6:entity.mooshroom.convert", 2f, 1f);
	}

	@Override
	public boolean func_70085_c(final EntityPlayer player)
	{
		final ItemStack held = player.func_70694_bm();
		// Milking needs at least one held Items.field_151054_z and a non-child. It returns true
		// even when field_72995_K is set, but only the false case changes stacks.
		if (held != null && held.field_77994_a > 0 && held.func_77973_b() == Items.field_151054_z && !func_70631_g_()) {
			if (!field_70170_p.field_72995_K) {
				final ItemStack result = stew == null ? new ItemStack(Items.field_151009_A) : stew.func_77946_l();
				final boolean suspicious = stew != null;
				// Without field_75098_d, one held item is used up. If that empties the stack, the
				// result replaces the slot at field_70461_c; otherwise the result is added to the
				// inventory, or dropped when that fails.
				if (!player.field_71075_bZ.field_75098_d && --held.field_77994_a == 0) {
					player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, result);
				} else if (!player.field_71071_by.func_70441_a(result)) {
					player.func_71019_a(result, false);
				}
				stew = null;
				func_85030_a("htgt6:entity.mooshroom." + (suspicious ? "suspicious_milk" : "milk"), 1f, 1f);
			}
			return true;
		}

		// Only a brown mooshroom takes a flower. A null from stewForFlower falls through to the
		// inherited interaction.
		final ItemStack effect = isBrown() ? VillageFoodRecipes114.stewForFlower(held) : null;
		if (effect != null) {
			if (!field_70170_p.field_72995_K && stew == null) {
				stew = effect;
				if (!player.field_71075_bZ.field_75098_d) {
					held.field_77994_a--;
				}
				func_85030_a("htgt6:entity.mooshroom.eat", 2f, 1f);
			}
			return true;
		}
		return super.func_70085_c(player);
	}

	public EntityMooshroom114 createChild(final EntityAgeable mate)
	{
		final EntityMooshroom114 child = new EntityMooshroom114(field_70170_p);
		// A mate that is not an EntityMooshroom114 counts as red. For example, red with red gives
		// brown only when nextInt(1024) is 0, a 1 in 1024 chance; red with brown takes each
		// parent's colour half the time.
		final boolean other = mate instanceof EntityMooshroom114 && ((EntityMooshroom114) mate).isBrown();
		// Same-coloured parents rarely produce the other colour; mixed parents pick either colour
		child.setBrown(other == isBrown() ? field_70146_Z.nextInt(1024) == 0 ? !isBrown() : isBrown() : field_70146_Z.nextBoolean() ? isBrown() : other);
		return child;
	}

	@Override
	public ArrayList<ItemStack> onSheared(final ItemStack shears, final IBlockAccess world, final int x, final int y, final int z, final int fortune)
	{
		final ArrayList<ItemStack> drops = new ArrayList<ItemStack>();
		if (field_70170_p.field_72995_K || !func_70089_S() || func_70631_g_()) {
			return drops;
		}

		final EntityCow cow = new EntityCow(field_70170_p);
		cow.func_70012_b(field_70165_t, field_70163_u, field_70161_v, field_70177_z, field_70125_A);
		cow.func_70606_j(func_110143_aJ());
		cow.field_70761_aq = field_70761_aq;
		if (func_94056_bM()) {
			cow.func_94058_c(func_94057_bL());
		}
		if (func_104002_bU()) {
			cow.func_110163_bv();
		}
		// If the world refuses the cow, the method returns before func_70106_y, so the mooshroom
		// stays and nothing drops.
		if (!field_70170_p.func_72838_d(cow)) {
			return drops;
		}
		if (func_110167_bD()) {
			cow.func_110162_b(func_110166_bE(), true);
			func_110160_i(true, false);
		}

		func_70106_y();
		for (int i = 0; i < 5; i++) {
			drops.add(new ItemStack(isBrown() ? Blocks.field_150338_P : Blocks.field_150337_Q));
		}
		func_85030_a("htgt6:entity.mooshroom.shear", 1f, 1f);
		return drops;
	}

	@Override
	public void func_70014_b(final NBTTagCompound tag)
	{
		super.func_70014_b(tag);
		tag.func_74778_a("Type", isBrown() ? "brown" : "red");
		if (stew != null) {
			tag.func_74782_a("HTGT6FlowerStew", stew.func_77955_b(new NBTTagCompound()));
		}
	}

	@Override
	public void func_70037_a(final NBTTagCompound tag)
	{
		super.func_70037_a(tag);
		setBrown("brown".equals(tag.func_74779_i("Type")));
		// The stack is restored only when the key holds tag type 10, a compound; otherwise stew
		// becomes null.
		stew = tag.func_150297_b("HTGT6FlowerStew", 10) ? ItemStack.func_77949_a(tag.func_74775_l("HTGT6FlowerStew")) : null;
	}

	@Override
	public EntityMooshroom func_90011_a(final EntityAgeable ageable) {
		return createChild(ageable);
	}
}
