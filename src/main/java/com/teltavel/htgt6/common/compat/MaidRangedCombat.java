/*
 * Runs a maid's ranged combat by reflection into the touhou_little_maid classes. It has two paths:
 * a crossbow task backed by ItemCrossbow, charged in presentation and shot in fire, and an aim
 * loop in update for every supported task. Per-maid state lives in two WeakHashMaps keyed by
 * entity. CHARGES holds the crossbow charge in progress and AIMS holds aim state. Most public
 * methods catch any exception, log it once through report, and return false or the caller's value.
 */
package com.teltavel.htgt6.common.compat;

import com.teltavel.htgt6.minecraft1202.Module.Items.VillageAndPillage.ItemCrossbow;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IRangedAttackMob;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

import org.apache.logging.log4j.LogManager;

public final class MaidRangedCombat {

    /**
     * This is the task id from getTaskId that backport, equip, tickTask and presentation require
     * before they use the ItemCrossbow path.
     */
    private static final String CROSSBOW = "touhou_little_maid:crossbow_attack";
    private static final String BOW = "touhou_little_maid:ranged_attack";
    /**
     * Entries disappear once a maid entity is otherwise unreachable. This map is wrapped as
     * synchronized, while AIMS below is a plain WeakHashMap.
     */
    private static final Map<Entity, Charge> CHARGES = Collections.synchronizedMap(new WeakHashMap<Entity, Charge>());
    private static final Map<Entity, MaidRangedPolicy.Aim> AIMS = new WeakHashMap<>();
    /**
     * report sets this flag on its first call, so only the first adapter failure reaches the log.
     */
    private static boolean reported;

    /**
     * stack is the held crossbow when charging began and is compared by identity. started is the
     * value of field_70173_aa at that same moment.
     */
    private static final class Charge {
        ItemStack stack;
        int started;
    }

    private static Object call(Object target, String methodName, Class<?>[] types, Object... args)
            throws Exception {
        return target.getClass().getMethod(methodName, types).invoke(target, args);
    }

    private static Object call(Object target, String methodName) throws Exception {
        return call(target, methodName, new Class<?>[0]);
    }

    /**
     * The method is found with getDeclaredMethod on the maid's runtime class and forced
     * accessible, so a non-public method works. A method declared only on a superclass is not
     * found.
     */
    private static void sync(Object maid) throws Exception {
        Method method = maid.getClass().getDeclaredMethod("syncActionPresentation");
        method.setAccessible(true);
        method.invoke(maid);
    }

    private static String task(Object maid) throws Exception {
        return (String) call(maid, "getTaskId");
    }

    /**
     * TaskManager.combatRange supplies the task's base range, and MaidRangedPolicy.range then
     * adjusts it.
     */
    private static double effectiveRange(Object maid) throws Exception {
        Class<?> manager = Class.forName("com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager");
        return range(((Number) manager.getMethod("combatRange", String.class).invoke(null, task(maid))).doubleValue(),
                task(maid));
    }

    private static boolean valid(EntityLivingBase maid, EntityLivingBase target, double range) throws Exception {
        Class<?> targeting = Class.forName("com.github.tartaricacid.touhoulittlemaid.entity.task.CombatTargeting");
        return (Boolean) targeting.getMethod("isValidTarget", maid.getClass(), EntityLivingBase.class, double.class)
                .invoke(null, maid, target, range);
    }

    public static boolean crossbowTask(String task) {
        return CROSSBOW.equals(task);
    }

    public static double range(double original, String task) {
        return MaidRangedPolicy.range(original, task);
    }

    /**
     * For a supported task, the scan height becomes the effective combat range. Otherwise, or on
     * failure, the caller's value is kept.
     */
    public static double scanHeight(double original, EntityLivingBase maid) {
        try {
            return MaidRangedPolicy.supported(task(maid)) ? effectiveRange(maid) : original;
        } catch (Exception e) {
            report(e);
            return original;
        }
    }

    /**
     * This is the crossbow-path gate shared by ready, equip, presentation and fire: the crossbow
     * task is active and an ItemCrossbow is returned by func_70694_bm.
     */
    private static boolean backport(EntityLivingBase maid) throws Exception {
        return CROSSBOW.equals(task(maid)) && maid.func_70694_bm() != null
                && maid.func_70694_bm().func_77973_b() instanceof ItemCrossbow;
    }

    private static IInventory inventory(Object maid) throws Exception {
        return (IInventory) call(maid, "getMaidInventory");
    }

    private static IInventory[] inventories(Object maid) throws Exception {
        return new IInventory[] { (IInventory) call(maid, "getMaidTaskInventory"), inventory(maid),
                (IInventory) call(maid, "getMaidEquipmentInventory") };
    }

    private static boolean ammo(IInventory inv) {
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            if (ItemCrossbow.isProjectile(inv.func_70301_a(i)))
                return true;
        }
        return false;
    }

    /**
     * Returns true when the held crossbow is already loaded or when any slot of the three
     * inventories holds a projectile. Inventories are searched in the order task, main, equipment.
     */
    public static boolean ready(EntityLivingBase maid) {
        try {
            if (!backport(maid))
                return false;
            if (ItemCrossbow.loadedProjectile(maid.func_70694_bm()) != null)
                return true;
            for (IInventory inv : inventories(maid)) {
                if (ammo(inv))
                    return true;
            }
            return false;
        } catch (Exception e) {
            report(e);
            return false;
        }
    }

    // Swaps a single crossbow from any maid inventory into the main hand slot.
    public static boolean equip(EntityLivingBase maid) {
        try {
            if (!CROSSBOW.equals(task(maid)))
                return false;
            if (backport(maid))
                return true;
            // Only the server moves items. On the client, a maid without a crossbow in hand stays
            // unequipped.
            if (maid.field_70170_p.field_72995_K)
                return false;
            ItemStack held = maid.func_70694_bm();
            Class<?> legacy = Class.forName("com.github.tartaricacid.touhoulittlemaid.compat.LegacyTConstruct");
            // A held item that LegacyTConstruct.kind reports as "CROSSBOW" is left in hand, and no
            // swap happens.
            if ("CROSSBOW".equals(String.valueOf(legacy.getMethod("kind", ItemStack.class).invoke(null, held))))
                return false;
            IInventory equipment = (IInventory) call(maid, "getMaidEquipmentInventory");
            for (IInventory inv : inventories(maid)) {
                for (int i = 0; i < inv.func_70302_i_(); i++) {
                    ItemStack s = inv.func_70301_a(i);
                    // Only single-item crossbow stacks qualify. The held stack is written into the
                    // found slot before the crossbow goes to equipment slot 0, so the two stacks
                    // trade places.
                    if (s != null && s.field_77994_a == 1 && s.func_77973_b() instanceof ItemCrossbow) {
                        inv.func_70299_a(i, held);
                        equipment.func_70299_a(0, s);
                        inv.func_70296_d();
                        equipment.func_70296_d();
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            report(e);
            return false;
        }
    }

    /**
     * Returns true only under the crossbow task once equip reports a crossbow in hand. Any other
     * task, or a failure, returns false.
     */
    public static boolean tickTask(EntityLivingBase maid) {
        try {
            if (!CROSSBOW.equals(task(maid)) || !equip(maid))
                return false;
            // Refresh the combat target every 10 ticks on the server.
            if (!maid.field_70170_p.field_72995_K && maid.field_70173_aa % 10 == 0) {
                Class<?> targeting = Class.forName(
                        "com.github.tartaricacid.touhoulittlemaid.entity.task.CombatTargeting");
                Method update = targeting.getDeclaredMethod("updateTarget", maid.getClass(), double.class);
                update.setAccessible(true);
                update.invoke(null, maid, effectiveRange(maid));
            }
            return true;
        } catch (Exception e) {
            report(e);
            return false;
        }
    }

    /**
     * Runs the crossbow charge each tick. Leaving the crossbow path drops the charge and stops the
     * ranged action. On the client the method just returns true. On the server it stops when the
     * maid is not visible, cannot run combat AI or is not ready. It starts a charge when none
     * exists, and loads ammunition after chargeDuration ticks.
     */
    public static boolean presentation(EntityLivingBase maid, boolean visible) {
        try {
            if (!backport(maid)) {
                if (CHARGES.remove(maid) != null)
                    stop(maid);
                return false;
            }
            if (maid.field_70170_p.field_72995_K)
                return true;
            ItemStack stack = maid.func_70694_bm();
            if (!visible || !(Boolean) call(maid, "canRunCombatAI") || !ready(maid)) {
                CHARGES.remove(maid);
                stop(maid);
                return true;
            }
            Object action = call(maid, "getActionState");
            Charge charge = CHARGES.get(maid);
            // A new charge is detected by stack identity, not equality. Handing the maid another
            // crossbow restarts the timer at the current tick and, if that crossbow is uncharged,
            // plays the start sound again.
            if (charge == null || charge.stack != stack) {
                charge = new Charge();
                charge.stack = stack;
                charge.started = maid.field_70173_aa;
                CHARGES.put(maid, charge);
                call(action, "beginUse",
                        new Class<?>[] { ItemStack.class, boolean.class, String.class, int.class, boolean.class,
                                int.class },
                        stack, false, "crossbow", 72000, true, maid.field_70173_aa);
                sync(maid);
                if (!ItemCrossbow.isCharged(stack)) {
                    maid.field_70170_p.func_72956_a(maid, ItemCrossbow.chargeStartSound(stack), 0.5F, 1F);
                }
            }
            // For example, with a chargeDuration of 25 and a start at tick 100, loading is first
            // tried at tick 125. The first inventory whose loadFromInventory succeeds ends the
            // search.
            if (!ItemCrossbow.isCharged(stack)
                    && maid.field_70173_aa - charge.started >= ItemCrossbow.chargeDuration(stack)) {
                boolean loaded = false;
                for (IInventory inv : inventories(maid)) {
                    if (ItemCrossbow.loadFromInventory(maid, stack, inv)) {
                        loaded = true;
                        break;
                    }
                }
                if (loaded) {
                    ((IInventory) call(maid, "getMaidEquipmentInventory")).func_70296_d();
                    // Passing charge.started, not the current tick, keeps the original start tick
                    // on the restarted action.
                    call(action, "beginUse",
                            new Class<?>[] { ItemStack.class, boolean.class, String.class, int.class, boolean.class,
                                    int.class },
                            stack, false, "crossbow", 72000, true, charge.started);
                    sync(maid);
                    maid.field_70170_p.func_72956_a(maid, "htgt6:item.crossbow.loading_end", 1F, 1F);
                }
                // If no inventory could load, the charge is kept, and loading is retried on every
                // later tick.
                return true;
            }
            return true;
        } catch (Exception e) {
            report(e);
            return false;
        }
    }

    private static void stop(EntityLivingBase maid) throws Exception {
        Object action = call(maid, "getActionState");
        if ((Boolean) call(action, "isRanged") && (Boolean) call(action, "stopUse"))
            sync(maid);
    }

    /**
     * Returns false only off the crossbow path or on failure. On the client, or with no target, no
     * combat AI, a false func_70685_l or an invalid target, it returns true without shooting.
     */
    public static boolean fire(EntityLivingBase maid, EntityLivingBase target) {
        try {
            if (!backport(maid))
                return false;
            if (maid.field_70170_p.field_72995_K || target == null
                    || !(Boolean) call(maid, "canRunCombatAI")
                    || !maid.func_70685_l(target)
                    || !valid(maid, target, effectiveRange(maid)))
                return true;
            ItemStack stack = maid.func_70694_bm();
            // After a successful shot the charge is cleared, so the next presentation tick starts
            // a new one. A stack size of zero or less empties equipment slot 0.
            if (ItemCrossbow.fire(stack, maid.field_70170_p, maid, target)) {
                CHARGES.remove(maid);
                stop(maid);
                maid.func_71038_i();
                IInventory equipment = (IInventory) call(maid, "getMaidEquipmentInventory");
                if (stack.field_77994_a <= 0)
                    equipment.func_70299_a(0, null);
                equipment.func_70296_d();
            }
            return true;
        } catch (Exception e) {
            report(e);
            return false;
        }
    }

    /**
     * Returns false on the client, for unsupported tasks, when there is no combat AI or ranged
     * weapon, and for an invalid target. Otherwise it returns true if func_70685_l sees the target
     * or the stored Aim's holdsAt accepts the current tick.
     */
    public static boolean holdCombat(EntityLiving maid) {
        if (maid.field_70170_p.field_72995_K)
            return false;
        try {
            if (!MaidRangedPolicy.supported(task(maid)) || !(Boolean) call(maid, "canRunCombatAI")
                    || !(Boolean) call(maid, "hasRangedWeaponForCurrentTask"))
                return false;
            EntityLivingBase target = maid.func_70638_az();
            if (!valid(maid, target, effectiveRange(maid)))
                return false;
            MaidRangedPolicy.Aim aim = AIMS.get(maid);
            return maid.func_70685_l(target) || aim != null && aim.holdsAt(maid.field_70173_aa);
        } catch (Exception e) {
            report(e);
            return false;
        }
    }

    /**
     * An ItemCrossbow needs no windup when charged and its chargeDuration otherwise. A
     * LegacyTConstruct "charged_crossbow" needs none. Any kind other than "NONE" uses that class's
     * own windup, and everything else gets 20.
     */
    private static int windup(ItemStack stack) throws Exception {
        if (stack.func_77973_b() instanceof ItemCrossbow)
            return ItemCrossbow.isCharged(stack) ? 0 : ItemCrossbow.chargeDuration(stack);
        Class<?> legacy = Class.forName("com.github.tartaricacid.touhoulittlemaid.compat.LegacyTConstruct");
        if ("charged_crossbow".equals(
                legacy.getMethod("category", ItemStack.class).invoke(null, stack)))
            return 0;
        if (!"NONE".equals(String.valueOf(legacy.getMethod("kind", ItemStack.class).invoke(null, stack))))
            return ((Number) legacy.getMethod("windup", ItemStack.class).invoke(null, stack)).intValue();
        return 20;
    }

    /**
     * Runs the server-side aim loop for supported tasks. When combat cannot continue, it clears
     * the Aim, hides the presentation and stops navigation. Otherwise it updates the Aim and walks
     * toward the target until the Aim holds. While holding, it stands still, turns toward the
     * target and attacks once canFire and aimed allow.
     */
    public static boolean update(EntityLiving maid) {
        try {
            if (!MaidRangedPolicy.supported(task(maid)))
                return false;
            if (maid.field_70170_p.field_72995_K)
                return true;
            EntityLivingBase target = maid.func_70638_az();
            double range = effectiveRange(maid);
            if (!(Boolean) call(maid, "canRunCombatAI") || !(Boolean) call(maid, "hasRangedWeaponForCurrentTask")
                    || !valid(maid, target, range)) {
                reset(maid);
                call(maid, "updateRangedPresentation", new Class<?>[] { boolean.class }, false);
                maid.func_70661_as().func_75499_g();
                return true;
            }
            MaidRangedPolicy.Aim aim = AIMS.get(maid);
            // The Aim is created lazily for each maid. reset removes it when combat stops, so aim
            // state does not carry over to a later target.
            if (aim == null) {
                aim = new MaidRangedPolicy.Aim();
                AIMS.put(maid, aim);
            }
            double distance = maid.func_70068_e(target);
            aim.update(maid.field_70173_aa, target.func_145782_y(), distance, range,
                    maid.func_70685_l(target));
            call(maid, "updateRangedPresentation", new Class<?>[] { boolean.class }, aim.hold);
            maid.func_70671_ap().func_75651_a(target, 30F, 30F);
            if (!aim.hold) {
                // A new path is requested when the tick is a multiple of 10 or func_75500_f is
                // true. For example, tick 23 with func_75500_f false returns early, while tick 30
                // requests a path again.
                if (maid.field_70173_aa % 10 != 0 && !maid.func_70661_as().func_75500_f())
                    return true;
                maid.func_70661_as().func_75497_a(target, 0.8);
                return true;
            }
            maid.func_70661_as().func_75499_g();
            maid.field_70701_bs = 0F;
            maid.field_70702_br = 0F;
            double dx = target.field_70165_t - maid.field_70165_t;
            double dz = target.field_70161_v - maid.field_70161_v;
            // Yaw is atan2(dz, dx) in degrees minus 90. For example, dx 0 and dz 5 gives 90 − 90 =
            // 0. Pitch is the negated angle from the maid's eye height up to the target's eye
            // height over the horizontal distance.
            float yaw = (float) (Math.atan2(dz, dx) * 180D / Math.PI) - 90F;
            float pitch = (float) -(Math.atan2(target.field_70163_u + target.func_70047_e() - maid.field_70163_u
                    - maid.func_70047_e(), Math.sqrt(dx * dx + dz * dz)) * 180D / Math.PI);
            // Each angle goes through MaidRangedPolicy.turn with a 30-degree argument, and
            // field_70761_aq then copies the new field_70177_z.
            maid.field_70177_z = MaidRangedPolicy.turn(maid.field_70177_z, yaw, 30F);
            maid.field_70759_as = MaidRangedPolicy.turn(maid.field_70759_as, yaw, 30F);
            maid.field_70125_A = MaidRangedPolicy.turn(maid.field_70125_A, pitch, 30F);
            maid.field_70761_aq = maid.field_70177_z;
            Object action = call(maid, "getActionState");
            float elapsed = ((Number) call(action, "useElapsed", new Class<?>[] { float.class },
                    (float) maid.field_70173_aa)).floatValue();
            if (!aim.canFire(maid.field_70173_aa, elapsed, windup(maid.func_70694_bm()))
                    || !MaidRangedPolicy.aimed(maid.field_70177_z, maid.field_70759_as, yaw, maid.field_70125_A,
                            pitch))
                return true;
            // A changed swing sequence means the attack actually released a shot.
            int before = ((Number) call(action, "swingSequence")).intValue();
            ((IRangedAttackMob) maid).func_82196_d(target, (float) Math.max(0.1, Math.min(1.0, Math.sqrt(distance) / range)));
            boolean fired = before != ((Number) call(action, "swingSequence")).intValue();
            aim.attempted(maid.field_70173_aa, fired, distance, range);
            return true;
        } catch (Exception e) {
            report(e);
            return false;
        }
    }

    public static void reset(EntityLivingBase maid) {
        AIMS.remove(maid);
    }

    private static void report(Exception e) {
        if (!reported) {
            reported = true;
            LogManager.getLogger("HTGT6")
                    .error("THLMM ranged adapter failed; keeping native AI", e);
        }
    }

    private MaidRangedCombat() {
    }
}
