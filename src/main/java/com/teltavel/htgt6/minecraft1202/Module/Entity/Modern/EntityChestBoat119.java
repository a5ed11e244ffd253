/*
 * A boat that also carries a 27-slot chest: right-clicking either boards the player or opens the
 * chest menu through openInventory. Slot reads go through func_70301_a's bounds check, and
 * func_70299_a caps stack sizes; NBT loading reuses func_70299_a. The transferring flag is set
 * only while func_71027_c runs, and func_70106_y reads it so cargo is kept through a dimension
 * change, while other removals on the server empty the slots into the world. PiglinNether116.alert
 * fires when a chest container really opens and on the player hit that kills the boat.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Minecraft1202;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatBoat;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.PiglinNether116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Spectator120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.ChestBoats119;

import java.util.Arrays;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ContainerChest;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public final class EntityChestBoat119 extends EntityCombatBoat implements IInventory {
    /**
     * Fixed at 27 slots, and a null element is an empty slot; its length sets the inventory size
     * and the bounds every slot method checks.
     */
    private final ItemStack[] cargo = new ItemStack[27];
    /**
     * True only while func_71027_c runs; the finally block clears it even if the parent throws.
     */
    private boolean transferring;

    public EntityChestBoat119(World world) {
        super(world);
    }

    public EntityChestBoat119(World world, double x, double y, double z, int variant) {
        super(world, x, y, z, variant);
    }

    @Override
    protected Item getBoatItem() {
        // The variant indexes ChestBoats119.ITEMS directly, so it must be a valid index into that
        // array.
        return ChestBoats119.ITEMS[getVariant()];
    }

    @Override
    public boolean boardPassenger(Entity passenger) {
        // Short-circuits: the parent's boarding checks run only when field_70153_n is null and the
        // passenger is not a spectator.
        return field_70153_n == null && !Spectator120.is(passenger) && super.boardPassenger(passenger);
    }

    @Override
    public void func_70043_V() {
        // Seat the passenger slightly behind the boat's centre, leaving room for the chest.
        if (field_70153_n != null) {
            // At yaw 0, sin is 0 and cos is 1, so the rider is shifted 0.15 along z and not at all
            // along x.
            final var yaw = Math.toRadians(field_70177_z);
            field_70153_n.func_70107_b(field_70165_t - Math.sin(yaw) * 0.15,
                field_70163_u + func_70042_X() + field_70153_n.func_70033_W(), field_70161_v + Math.cos(yaw) * 0.15);
        }
    }

    @Override
    public boolean func_130002_c(EntityPlayer player) {
        // Players failing func_70300_a get false, so neither boarding nor the menu happens.
        if (!func_70300_a(player)) {
            return false;
        }
        if (!player.func_70093_af() && field_70153_n == null) {
            // When field_72995_K is set this reports true without boarding; otherwise the result
            // is whatever boardPassenger returns.
            return field_70170_p.field_72995_K || boardPassenger(player);
        }
        // Reached when func_70093_af() is true or field_70153_n is already set; true is returned
        // even if openInventory does nothing.
        openInventory(player);
        return true;
    }

    public void openInventory(EntityPlayer player) {
        if (!field_70170_p.field_72995_K && func_70300_a(player)) {
            // Chest anger belongs after Forge delivers an actual chest-menu open,
            // not every right-click supplied to the entity.
            final var before = player.field_71070_bA;
            player.openGui(Minecraft1202.instance, 113, field_70170_p, func_145782_y(), 0,
                0);
            // An unchanged container means nothing opened, and a container that is not a
            // ContainerChest means some other menu took its place; either way there is no alert.
            if (player.field_71070_bA != before &&
                player.field_71070_bA instanceof ContainerChest) {
                PiglinNether116.alert(player, true);
            }
        }
    }

    @Override public int func_70302_i_() {
        return cargo.length;
    }

    @Override public ItemStack func_70301_a(int slot) {
        // Negative or too-large slots read as empty instead of throwing.
        return slot >= 0 && slot < cargo.length ? cargo[slot] : null;
    }

    @Override public ItemStack func_70298_a(int slot, int amount) {
        final var stack = func_70301_a(slot);
        if (stack == null || amount <= 0) {
            return null;
        }
        // A stack no larger than amount is handed back whole and the slot emptied, e.g. 10 items
        // with amount 16 returns all 10.
        if (stack.field_77994_a <= amount) {
            cargo[slot] = null;
            func_70296_d();
            return stack;
        }

        // Otherwise func_77979_a splits amount off, and the stored stack stays in its slot with
        // the rest.
        final var removed = stack.func_77979_a(amount);
        func_70296_d();
        return removed;
    }

    /**
     * Empties the slot without calling func_70296_d; invalid slots return null and change nothing.
     */
    @Override public ItemStack func_70304_b(int slot) {
        final var stack = func_70301_a(slot);
        if (stack != null) {
            cargo[slot] = null;
        }
        return stack;
    }

    @Override public void func_70299_a(int slot, ItemStack stack) {
        if (slot < 0 || slot >= cargo.length) {
            return;
        }

        if (stack != null) {
            // The size is capped at the lower of 64 and the item's func_77976_d, e.g. 80 of an
            // item limited to 16 becomes 16; a count of 0 or less then clears the slot.
            stack.field_77994_a = Math.min(stack.field_77994_a, Math.min(func_70297_j_(), stack.func_77976_d()));
            if (stack.field_77994_a <= 0) {
                stack = null;
            }
        }
        cargo[slot] = stack;
        func_70296_d();
    }

    public String func_145825_b() {
        return "container.htgt6.chest_boat";
    }

    public boolean func_145818_k_() {
        return false;
    }

    @Override public int func_70297_j_() {
        return 64;
    }

    @Override public void func_70296_d() {
    }

    public boolean func_70300_a(EntityPlayer player) {
        // Requires a living non-spectator player in the same world as a boat with field_70128_L
        // false, and func_70068_e of at most 64.
        return player != null && player.func_70089_S() && !Spectator120.is(player) && !field_70128_L &&
            player.field_70170_p == field_70170_p && player.func_70068_e(this) <= 64.0;
    }

    @Override public void func_70295_k_() {
        // The sound plays only when field_72995_K is false.
        if (!field_70170_p.field_72995_K) {
            func_85030_a("htgt6:block.chest.open", 1.0F, 1.0F);
        }
    }

    @Override public void func_70305_f() {
        if (!field_70170_p.field_72995_K) {
            func_85030_a("htgt6:block.chest.close", 1.0F, 1.0F);
        }
    }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        // Any item is accepted in any in-range slot.
        return slot >= 0 && slot < cargo.length;
    }

    @Override
    protected void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        final var items = new NBTTagList();
        // Only occupied slots are written, each tagged with its index as a byte.
        for (int i = 0; i < cargo.length; i++) {
            if (cargo[i] != null) {
                final var entry = new NBTTagCompound();
                entry.func_74774_a("Slot", (byte) i);
                cargo[i].func_77955_b(entry);
                items.func_74742_a(entry);
            }
        }
        tag.func_74782_a("Items", items);
    }

    @Override
    protected void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // Clearing first means slots absent from the tag end up empty rather than keeping earlier
        // stacks.
        Arrays.fill(cargo, null);
        final var items = tag.func_150295_c("Items", 10);
        for (int i = 0; i < items.func_74745_c(); i++) {
            final var entry = items.func_150305_b(i);
            // Masking with 255 reads the byte as unsigned, so a stored -1 becomes 255 and the
            // length check skips it.
            final var slot = entry.func_74771_c("Slot") & 255;
            if (slot < cargo.length) {
                // Loaded stacks pass through the same size cap as any other insert.
                func_70299_a(slot, ItemStack.func_77949_a(entry));
            }
        }
    }

    @Override
    public void func_71027_c(int dimension) {
        transferring = true;
        try {
            super.func_71027_c(dimension);
        } finally {
            transferring = false;
        }
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Captured before the parent call so that only the hit turning field_70128_L from false to
        // true alerts, not hits on a boat already marked dead.
        final var alive = !field_70128_L;
        final var hit = super.func_70097_a(source, amount);
        if (alive && field_70128_L && !field_70170_p.field_72995_K && source.func_76346_g() instanceof EntityPlayer) {
            PiglinNether116.alert((EntityPlayer) source.func_76346_g(), false);
        }
        return hit;
    }

    @Override
    public void func_70106_y() {
        // Cargo is dropped only on a real removal, not during a dimension change.
        if (!field_70128_L && field_70170_p != null && !field_70170_p.field_72995_K && !transferring) {
            // Each slot is nulled before dropping, so a repeated call finds nothing; when
            // entityDropsEnabled is false the stacks are discarded.
            for (int i = 0; i < cargo.length; i++) {
                final var stack = cargo[i];
                cargo[i] = null;
                if (stack != null && entityDropsEnabled(field_70170_p.func_82736_K())) {
                    func_70099_a(stack, 0.0F);
                }
            }
        }
        // The parent removal runs in every case, including during a transfer.
        super.func_70106_y();
    }
}
