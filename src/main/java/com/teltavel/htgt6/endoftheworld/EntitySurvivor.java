/*
 * Extends the vanilla villager into a persistent survivor. Its role and appearance variant reach
 * clients through two data-watcher slots, and its trade list is built on the server at the first
 * request and saved with it. Each trade goes through func_70933_a, which counts a use and
 * schedules one restock a day of world time later, and func_70636_d checks that schedule on every
 * update. Both the AI update and NBT loading re-apply the settlement home, and loading also
 * rebuilds the restock schedule and resets VillagerEconomy145.
 */
package com.teltavel.htgt6.endoftheworld;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.Criteria118;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.VillagerCareers112;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillagerEconomy145;

import java.util.Iterator;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAvoidEntity;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.StatCollector;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.village.MerchantRecipeList;
import net.minecraft.world.World;

/** A survivor villager with its own role, appearance, trades and settlement home. */
public final class EntitySurvivor extends EntityVillager {
	/**
	 * Role ids run from 0 to 4, and the role picks the localized name key and the fallback trade
	 * table.
	 */
	public static final int ORDINARY = 0, FARMER = 1, MEDIC = 2, MECHANIC = 3, SCAVENGER = 4;
	/**
	 * Data-watcher slots for the role and the appearance, both registered with 0 in func_70088_a.
	 */
	private static final int ROLE_WATCHER = 20, APPEARANCE_WATCHER = 21;
	/**
	 * One in-game day, in world ticks.
	 */
	private static final long RESTOCK_INTERVAL = 24_000L;
	private MerchantRecipeList survivorOffers;
	/**
	 * World time at which offer uses reset; -1 means no restock is pending.
	 */
	private long nextRestock = -1L;
	private ChunkCoordinates settlementHome;
	private int settlementHomeRadius;

	/**
	 * Starts with villager profession 0, is made persistent, and adds a top-priority task to flee
	 * mobs within 12 blocks.
	 */
	public EntitySurvivor(World world) {
		super(world, 0);
		func_110163_bv();
		syncAppearance();
		field_70714_bg.func_75776_a(0, new EntityAIAvoidEntity(this, EntityMob.class, 12F, .7D, .85D) {
			// The customer is cleared as fleeing begins, so any open trade ends before the
			// survivor runs.
			@Override public void func_75249_e() { func_70932_a_(null); super.func_75249_e(); }
		});
	}

	@Override protected void func_70088_a() {
		super.func_70088_a();
		field_70180_af.func_75682_a(ROLE_WATCHER, 0);
		field_70180_af.func_75682_a(APPEARANCE_WATCHER, 0);
	}

	public int getAppearanceVariant() {
		// floorMod keeps the result in 0..2 even if the watched value is negative.
		return Math.floorMod(field_70180_af.func_75679_c(APPEARANCE_WATCHER), 3);
	}

	private void syncAppearance() {
		// Only the server writes the variant, and clients read the synchronized value.
		if (field_70170_p.field_72995_K) return;
		// The variant comes from the UUID hash, so it stays the same across reloads; a hash of -7
		// gives variant 2.
		field_70180_af.func_75692_b(APPEARANCE_WATCHER, Math.floorMod(func_110124_au().hashCode(), 3));
	}

	public int getSurvivorRole() { return field_70180_af.func_75679_c(ROLE_WATCHER); }
	public void setSurvivorRole(int role) {
		// The role may only change before this survivor's trade table exists.
		if (survivorOffers == null) field_70180_af.func_75692_b(ROLE_WATCHER, validRole(role));
	}
	/**
	 * Out-of-range roles fall back to ORDINARY, so 7 becomes 0.
	 */
	private static int validRole(int role) { return role >= ORDINARY && role <= SCAVENGER ? role : ORDINARY; }

	/** Sets the home the survivor's AI stays around; it is saved with the entity. */
	public void setSettlementHome(int x, int y, int z, int radius) {
		// Heights outside 0..255 and radii outside 1..64 are rejected before any state changes.
		if (y < 0 || y > 255 || radius < 1 || radius > 64) {
			throw new IllegalArgumentException("Invalid survivor home");
		}
		settlementHome = new ChunkCoordinates(x, y, z);
		settlementHomeRadius = radius;
		restoreSettlementHome();
	}

	private void restoreSettlementHome() {
		// Sets the stored centre and radius as the entity's home area, and does nothing until a
		// home has been set.
		if (settlementHome != null) func_110171_b(settlementHome.field_71574_a,
				settlementHome.field_71572_b, settlementHome.field_71573_c, settlementHomeRadius);
	}

	@Override protected void func_70629_bd() {
		super.func_70629_bd();
		// Re-applied after the inherited AI update, which can assign a village home, so the
		// settlement home stays in force.
		restoreSettlementHome();
	}

	/**
	 * Uses the custom name if there is one, otherwise a per-role key such as
	 * entity.FutureSurvivor.role.2.name for a medic.
	 */
	@Override public String func_70005_c_() {
		return func_94056_bM() ? func_94057_bL()
				: StatCollector.func_74838_a("entity.FutureSurvivor.role." + getSurvivorRole() + ".name");
	}

	@Override public boolean func_70085_c(EntityPlayer player) {
		// A held spawn egg keeps the vanilla villager interaction.
		ItemStack held = player.field_71071_by.func_70448_g();
		if (held != null && held.func_77973_b() == Items.field_151063_bx) return super.func_70085_c(player);
		// A dead or baby survivor, one already trading, or a sneaking player gets no interaction.
		if (!func_70089_S() || func_70631_g_() || func_70940_q() || player.func_70093_af()) return false;
		// Only the server opens the trade screen, but both sides return true so the click counts
		// as handled.
		if (!field_70170_p.field_72995_K) { func_70932_a_(player); player.func_71030_a(this, func_70005_c_()); }
		return true;
	}

	/**
	 * The list is built once, on the server, at the first request; clients return whatever
	 * func_70930_a last stored.
	 */
	@Override public MerchantRecipeList func_70934_b(EntityPlayer player) {
		if (survivorOffers == null && !field_70170_p.field_72995_K) {
			// Offers from VillagerCareers112 come first, and SurvivorTrades for the role is used
			// only when those are null or empty.
			MerchantRecipeList legacy = VillagerCareers112.getOffersForEconomy(this);
			// Copy the legacy offers so this survivor owns its own mutable list.
			survivorOffers = legacy != null && !legacy.isEmpty()
					? new MerchantRecipeList(legacy.func_77202_a())
					: SurvivorTrades.create(getSurvivorRole());
			// Economy state is reset each time a fresh table is assigned here.
			VillagerEconomy145.reset(this);
		}
		return survivorOffers;
	}
	@Override public void func_70930_a(MerchantRecipeList offers) { survivorOffers = offers; }

	public void func_70933_a(MerchantRecipe recipe) {
		// Client calls, offers outside this survivor's own list and disabled offers are ignored.
		if (field_70170_p.field_72995_K || survivorOffers == null
				|| !survivorOffers.contains(recipe) || recipe.func_82784_g()) return;
		// Counts one use of the offer; a first trade at world time 1000 schedules the restock for
		// 25000, and later trades leave that time unchanged.
		recipe.func_77399_f();
		// The first trade schedules a restock one day later.
		if (nextRestock < 0L) nextRestock = field_70170_p.func_82737_E() + RESTOCK_INTERVAL;
		// Credits the current customer through Criteria118, then pushes the ambient-talk timer
		// back one full interval and plays the acceptance sound.
		Criteria118.trade(func_70931_l_());
		field_70757_a = -func_70627_aG();
		func_85030_a("mob.villager.yes", func_70599_aP(), func_70647_i());
	}

	@Override public void func_70636_d() {
		super.func_70636_d();
		// Runs on every living update on both sides, and restockIfDue itself returns early on
		// clients.
		restockIfDue();
	}

	/** Resets the uses of every offer once the restock time has been reached. */
	void restockIfDue() {
		// Waits while a customer is trading, so an open list does not change mid-session.
		if (field_70170_p.field_72995_K || func_70940_q() || survivorOffers == null
				|| nextRestock < 0L || field_70170_p.func_82737_E() < nextRestock) return;
		for (Object entry : survivorOffers) {
			MerchantRecipe recipe = (MerchantRecipe) entry;
			// Uses are reset by a round trip through the recipe's NBT form: uses is written as 0,
			// then read back.
			NBTTagCompound nbt = recipe.func_77395_g();
			nbt.func_74768_a("uses", 0);
			recipe.func_77390_a(nbt);
		}
		// No new restock is scheduled until the next trade.
		nextRestock = -1L;
	}

	@Override protected void func_110147_ax() {
		super.func_110147_ax();
		// Raises maximum health to 30.
		func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(30.0D);
	}
	/**
	 * Children start as ORDINARY survivors with no offers or home.
	 */
	@Override public EntityVillager func_90011_a(EntityAgeable other) { return new EntitySurvivor(field_70170_p); }

	@Override public void func_70014_b(NBTTagCompound tag) {
		super.func_70014_b(tag);
		// The restock time is always saved, including -1, which loading treats as no pending
		// restock.
		tag.func_74768_a("FutureSurvivorRole", getSurvivorRole());
		tag.func_74772_a("FutureRestockAt", nextRestock);
		if (survivorOffers != null) {
			// Offers are saved only once built, so a survivor nobody has traded with still builds
			// its list on first request after loading.
			tag.func_74782_a("Offers", survivorOffers.func_77202_a());
		}
		if (settlementHome != null) {
			NBTTagCompound home = new NBTTagCompound();
			home.func_74768_a("X", settlementHome.field_71574_a);
			home.func_74768_a("Y", settlementHome.field_71572_b);
			home.func_74768_a("Z", settlementHome.field_71573_c);
			home.func_74768_a("Radius", settlementHomeRadius);
			tag.func_74782_a("FutureSurvivorHome", home);
		}
	}

	@Override public void func_70037_a(NBTTagCompound tag) {
		super.func_70037_a(tag);
		func_110163_bv();
		syncAppearance();
		// Roles read from disk go through validRole, and the appearance is recomputed from the
		// restored UUID.
		field_70180_af.func_75692_b(ROLE_WATCHER, validRole(tag.func_74762_e("FutureSurvivorRole")));
		// Any previous home is detached first, and the saved one replaces it only if it is valid.
		if (settlementHome != null) func_110177_bN();
		settlementHome = null; settlementHomeRadius = 0;
		if (tag.func_150297_b("FutureSurvivorHome", 10)) {
			NBTTagCompound home = tag.func_74775_l("FutureSurvivorHome");
			int y = home.func_74762_e("Y"), radius = home.func_74762_e("Radius");
			// All four values must be int tags and in range; otherwise the survivor loads without
			// a home instead of throwing from setSettlementHome.
			if (home.func_150297_b("X", 3) && home.func_150297_b("Y", 3)
					&& home.func_150297_b("Z", 3) && home.func_150297_b("Radius", 3)
					&& y >= 0 && y <= 255 && radius >= 1 && radius <= 64) setSettlementHome(
					home.func_74762_e("X"), y, home.func_74762_e("Z"), radius);
		}
		survivorOffers = tag.func_150297_b("Offers", 10)
				? new MerchantRecipeList(tag.func_74775_l("Offers")) : null;
		nextRestock = tag.func_150297_b("FutureRestockAt", 4) ? tag.func_74763_f("FutureRestockAt") : -1L;
		// A save that has used offers but no restock time gets one scheduled a day from now, so
		// those offers still recover.
		if (nextRestock < 0L && survivorOffers != null) {
			for (Object entry : survivorOffers) {
				if (((MerchantRecipe) entry).func_77395_g().func_74762_e("uses") > 0) {
					nextRestock = field_70170_p.func_82737_E() + RESTOCK_INTERVAL;
					break;
				}
			}
		}
		VillagerEconomy145.reset(this);
	}
}
