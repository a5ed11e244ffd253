/*
 * Stores a crossbow's load as a one-item stack inside its tag under TAG, and moves it between two
 * uses. Right-clicking an empty crossbow starts a 72000-tick use. Releasing it after at least
 * CHARGE_TICKS loads a projectile through loadFromInventory, or through loadMob for creative
 * players, and both of these write the load through charge. Right-clicking a loaded crossbow calls
 * fire, which clears the tag, spawns an arrow on the server, plays the shot sound and costs one
 * durability. The static helpers work on any stack, so a non-player can charge a crossbow through
 * loadMob without spending an arrow.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Items;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.EnumAction;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Crossbow: held in use for chargeDuration ticks it loads one projectile (kept in the
 * "ChargedProjectile" tag); using it while loaded fires that projectile.
 */
public final class ItemCrossbow extends Item {
    /**
     * Minimum hold time in ticks; chargeDuration returns it for every stack.
     */
    public static final int CHARGE_TICKS = 25;
    public static final String TAG = "ChargedProjectile";

    public ItemCrossbow() {
        // One per stack, since the load lives in the stack's own tag; 326 uses before it breaks.
        func_77625_d(1);
        func_77656_e(326);
        func_77655_b("village_pillage.crossbow");
        func_111206_d("htgt6:village_pillage/crossbow_standby");
        func_77637_a(CreativeTabs.field_78037_j);
    }

    /**
     * True only for the four listed items; null stacks and stacks with no item are rejected first.
     */
    public static boolean isProjectile(ItemStack stack) {
        if (stack == null || stack.func_77973_b() == null) return false;
        Item i = stack.func_77973_b();
        return i == Items.field_151032_g || i == Items.field_151152_bP
                || i == CombatContent.tippedArrow || i == CombatContent.spectralArrow;
    }

    /** The loaded projectile, or null when not charged. */
    public static ItemStack loadedProjectile(ItemStack crossbow) {
        // Any missing layer (null stack, no tag, no TAG key) means unloaded, so isCharged can be
        // asked about any stack.
        if (crossbow == null || !crossbow.func_77942_o() || !crossbow.func_77978_p().func_74764_b(TAG)) return null;
        return ItemStack.func_77949_a(crossbow.func_77978_p().func_74775_l(TAG));
    }

    public static boolean isCharged(ItemStack crossbow) { return loadedProjectile(crossbow) != null; }
    public static int chargeDuration(ItemStack crossbow) { return CHARGE_TICKS; }
    public static String chargeStartSound(ItemStack crossbow) { return "htgt6:item.crossbow.loading_start"; }

    private static void charge(ItemStack crossbow, ItemStack projectile) {
        if (crossbow.func_77978_p() == null) crossbow.func_77982_d(new NBTTagCompound());
        // A copy trimmed to one item is stored, so the caller removes the consumed item itself, as
        // loadFromInventory does.
        ItemStack one = projectile.func_77946_l();
        one.field_77994_a = 1;
        crossbow.func_77978_p().func_74782_a(TAG, one.func_77955_b(new NBTTagCompound()));
    }

    /** Loads the first projectile found in the inventory, taking it out. */
    public static boolean loadFromInventory(EntityLivingBase shooter, ItemStack crossbow, IInventory inventory) {
        if (crossbow == null || isCharged(crossbow)) return false;
        // Slots are scanned from 0 upward and the first projectile wins; an inventory with none
        // leaves the crossbow empty and returns false.
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            ItemStack stack = inventory.func_70301_a(i);
            if (!isProjectile(stack)) continue;
            charge(crossbow, stack);
            inventory.func_70298_a(i, 1);
            return true;
        }
        return false;
    }

    /** Mobs load a plain arrow without spending one. */
    public static boolean loadMob(EntityLivingBase shooter, ItemStack crossbow) {
        if (crossbow == null || isCharged(crossbow)) return false;
        charge(crossbow, new ItemStack(Items.field_151032_g));
        return true;
    }

    /** Fires the loaded projectile at the target (or straight ahead when target is null). */
    public static boolean fire(ItemStack crossbow, World world, EntityLivingBase shooter, Entity target) {
        ItemStack projectile = loadedProjectile(crossbow);
        if (projectile == null) return false;
        // The load is cleared before the side check, so the crossbow ends up empty on the client
        // too, even though only the server spawns the arrow.
        crossbow.func_77978_p().func_82580_o(TAG);
        if (world.field_72995_K) return true;
        EntityArrow arrow = new EntityArrow(world);
        arrow.field_70250_c = shooter;
        double sx = shooter.field_70165_t, sy = shooter.field_70163_u + shooter.func_70047_e() - 0.1D, sz = shooter.field_70161_v;
        arrow.func_70107_b(sx, sy, sz);
        double dx, dy, dz;
        if (target != null) {
            dx = target.field_70165_t - sx;
            // Aims a third of the way up the target's height rather than at its feet.
            dy = target.field_70163_u + target.field_70131_O / 3.0D - sy;
            dz = target.field_70161_v - sz;
        } else {
            // Unit vector from yaw and pitch: yaw 0 and pitch 0 give (0, 0, 1), and pitch 90 gives
            // dy = -1.
            double yaw = Math.toRadians(shooter.field_70177_z), pitch = Math.toRadians(shooter.field_70125_A);
            dx = -Math.sin(yaw) * Math.cos(pitch);
            dy = -Math.sin(pitch);
            dz = Math.cos(yaw) * Math.cos(pitch);
        }
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Scaled to speed 3.15; a zero-length direction, with the target exactly at the start
        // point, leaves the arrow's own motion untouched instead of dividing by zero.
        if (length > 0) {
            arrow.field_70159_w = dx / length * 3.15D;
            arrow.field_70181_x = dy / length * 3.15D;
            arrow.field_70179_y = dz / length * 3.15D;
        }
        com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.Piercing114.arm(arrow, crossbow);
        world.func_72838_d(arrow);
        world.func_72956_a(shooter, "htgt6:item.crossbow.shoot", 1.0F, 1.0F);
        crossbow.func_77972_a(1, shooter);
        return true;
    }

    @Override public int func_77626_a(ItemStack stack) { return 72000; }
    @Override public EnumAction func_77661_b(ItemStack stack) { return isCharged(stack) ? EnumAction.none : EnumAction.bow; }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        if (isCharged(stack)) fire(stack, world, player, null);
        else player.func_71008_a(stack, func_77626_a(stack));
        return stack;
    }

    /** Letting go after a full charge loads a projectile (creative players load for free). */
    @Override
    public void func_77615_a(ItemStack stack, World world, EntityPlayer player, int remaining) {
        // Elapsed ticks are 72000 minus remaining. Released with 71980 left, that is 20, below 25,
        // so nothing loads; with 71970 left it is 30 and a load happens. A crossbow that is
        // already loaded is not reloaded.
        if (func_77626_a(stack) - remaining < chargeDuration(stack) || isCharged(stack)) return;
        if (player.field_71075_bZ.field_75098_d) loadMob(player, stack);
        else loadFromInventory(player, stack, player.field_71071_by);
    }
}
