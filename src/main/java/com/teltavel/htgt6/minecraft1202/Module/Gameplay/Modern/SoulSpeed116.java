/*
 * Adds a boots enchantment and, on the server, gives entities wearing it a speed modifier while
 * they stand on a registered surface block. init creates the enchantment once and registers the
 * first surface. level reads the enchantment from equipment slot 1, clamped to 0–3. tick, called
 * from the update handler, keeps a Step per entity holding block position, level, dimension and
 * world in a weak map, and removes or re-adds the modifier when these change. The remaining static
 * methods answer level, slowdown and particle questions for other callers.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.asm.HTGT6Config;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentData;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.enchantment.EnumEnchantmentType;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingEvent;

public final class SoulSpeed116 {

    /**
     * Fixed UUID that lets tick find and remove its own modifier.
     */
    public static final UUID MODIFIER = UUID.fromString("87f46a96-686f-4796-b035-22e16ee9e038");
    public static Enchantment enchantment;
    /**
     * Identity-based set, so membership is by block reference.
     */
    private static final Set<Block> SURFACES = Collections.newSetFromMap(new IdentityHashMap<Block, Boolean>());
    /**
     * Weak keys let entries for discarded entities be collected; the map is not synchronized.
     */
    private static final Map<EntityLivingBase, Step> STEPS = new WeakHashMap<EntityLivingBase, Step>();

    private static final class Step {
        int x, y, z, level, dimension;
        WeakReference<World> world;

        void set(EntityLivingBase e, int x, int y, int z, int level) {
            this.x = x; this.y = y; this.z = z; this.level = level; dimension = e.field_71093_bK;
            // The weak reference is replaced only when the world differs, so a Step never keeps a
            // world alive.
            if (world == null || world.get() != e.field_70170_p) world = new WeakReference<World>(e.field_70170_p);
        }
    }

    public static synchronized void init() {
        // Later calls do nothing; synchronized keeps two threads from both claiming the id.
        if (enchantment != null) return;
        int id = HTGT6Config.SOUL_SPEED_ENCHANTMENT_ID;
        // Fails when the id is outside the array or already taken.
        if (id < 0 || id >= Enchantment.field_77331_b.length || Enchantment.field_77331_b[id] != null)
            throw new IllegalStateException("Soul Speed enchantment ID " + id + " occupied or invalid; configure nether_enchantment_ids.SoulSpeed identically on server and client");
        enchantment = new Enchantment(id, 1, EnumEnchantmentType.armor_feet) {
            // Maximum level 3; enchantability runs from 10 per level to 15 above that, e.g. level
            // 2 gives 20 to 35; neither table nor books accept it.
            public int func_77325_b() { return 3; }
            public int func_77321_a(int v) { return v * 10; }
            public int func_77317_b(int v) { return func_77321_a(v) + 15; }
            public boolean canApplyAtEnchantingTable(ItemStack stack) { return false; }
            public boolean isAllowedOnBooks() { return false; }
        }.func_77322_b("soul_speed");
        registerSurface(Blocks.field_150425_aM);
    }

    public static void registerSurface(Block block) {
        if (block == null) throw new IllegalArgumentException("surface");
        SURFACES.add(block);
    }

    public static boolean isSurface(Block block) {
        return SURFACES.contains(block);
    }

    public static ItemStack book(int level) {
        init();
        // init runs first so enchantment exists; only levels 1 to 3 are accepted.
        if (level < 1 || level > 3) throw new IllegalArgumentException("Soul Speed level");
        return Items.field_151134_bR.func_92111_a(new EnchantmentData(enchantment, level));
    }

    public static int level(EntityLivingBase e) {
        // Returns 0 before init; otherwise the level on slot 1, clamped to 0 to 3.
        return enchantment == null ? 0 : Math.max(0, Math.min(3, EnchantmentHelper.func_77506_a(enchantment.field_77352_x, e.func_71124_b(1))));
    }

    public static boolean bypassSlowdown(Entity e) {
        return e instanceof EntityLivingBase && level((EntityLivingBase)e) > 0;
    }

    public static boolean onSurface(EntityLivingBase e) {
        if (e instanceof EntityPlayer && ((EntityPlayer)e).field_71075_bZ.field_75100_b) return false;
        // Samples the block about half a block below the bottom of the bounding box, and returns
        // false when func_72899_e fails there.
        int x = MathHelper.func_76128_c(e.field_70165_t), y = MathHelper.func_76128_c(e.field_70121_D.field_72338_b - 0.5000010132789612), z = MathHelper.func_76128_c(e.field_70161_v);
        return e.field_70170_p.func_72899_e(x, y, z) && isSurface(e.field_70170_p.func_147439_a(x, y, z));
    }

    public static boolean canSpawnParticle(EntityLivingBase e) {
        // True only when field_70173_aa is a multiple of 5, both field_70159_w and field_70179_y
        // are non-zero, func_70093_af is false, a level is present and onSurface holds.
        return e.field_70173_aa % 5 == 0 && e.field_70159_w != 0.0D && e.field_70179_y != 0.0D && !e.func_70093_af() && level(e) > 0 && onSurface(e);
    }

    public static double boost(int level) {
        // Computed in float and widened, e.g. level 1 gives 0.03 × 1.35 = 0.0405 and level 3 gives
        // 0.03 × 2.05 = 0.0615.
        return 0.03F * (1.0F + (float)level * 0.35F);
    }

    @SubscribeEvent
    public void update(LivingEvent.LivingUpdateEvent event) {
        tick(event.entityLiving);
    }

    public static void tick(EntityLivingBase e) {
        int level = level(e);
        boolean flying = e instanceof EntityPlayer && ((EntityPlayer)e).field_71075_bZ.field_75100_b;
        if (e.field_70170_p.field_72995_K) return;
        IAttributeInstance speed = e.func_110148_a(SharedMonsterAttributes.field_111263_d);
        if (speed == null) return;
        int x = MathHelper.func_76128_c(e.field_70165_t), y = MathHelper.func_76128_c(e.field_70121_D.field_72338_b), z = MathHelper.func_76128_c(e.field_70161_v);
        // The support block is sampled 0.2 below the box bottom, while onSurface samples 0.5
        // below; both must pass for the boost.
        int supportY = MathHelper.func_76128_c(e.field_70121_D.field_72338_b - 0.20000000298023224);
        Block block = e.field_70170_p.func_147439_a(x, supportY, z);
        Step old = STEPS.get(e);
        // Also true when the stored world reference has been cleared, since a null reference
        // differs from the entity's world.
        boolean changed = old == null || old.x != x || old.y != y || old.z != z || old.level != level || old.dimension != e.field_71093_bK || old.world.get() != e.field_70170_p;
        boolean surface = onSurface(e), solid = !block.isAir(e.field_70170_p, x, supportY, z);
        AttributeModifier modifier = speed.func_111127_a(MODIFIER);
        // Removal happens on level 0, flying, field_70128_L, or a change of step while on a solid
        // block or when func_70090_H holds.
        if ((level == 0 || flying || e.field_70128_L || (changed && (solid || e.func_70090_H()))) && modifier != null) {
            speed.func_111124_b(modifier);
            modifier = null;
        }
        // The modifier is added only on a change or when it is missing, so boot damage, at a 4%
        // chance, is rolled per application and not per tick.
        if (level > 0 && !flying && !e.field_70128_L && solid && surface && (changed || modifier == null)) {
            if (modifier != null) speed.func_111124_b(modifier);
            // Operation 0 adds boost(level) to the base value.
            speed.func_111121_a(new AttributeModifier(MODIFIER, "Soul speed boost", boost(level), 0).func_111168_a(false));
            if (e.func_70681_au().nextFloat() < 0.04F) {
                ItemStack boots = e.func_71124_b(1);
                if (boots != null) boots.func_77972_a(1, e);
            }
        }
        // Dropping the Step makes the next tick with a level treat the entity as changed.
        if (level == 0 || e.field_70128_L) STEPS.remove(e);
        else {
            if (old == null) STEPS.put(e, old = new Step());
            old.set(e, x, y, z, level);
        }
    }
}
