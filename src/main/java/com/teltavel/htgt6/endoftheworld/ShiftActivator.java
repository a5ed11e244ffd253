/*
 * Tracks a single stored EU value on the stack's NBT tag under CHARGE, always read through
 * charge() and written through store(), so every value is kept between 0 and 15,000,000,000,000 by
 * ShiftCharge.clamp. Energy can come in two ways: the IC2 charge method and the GregTech
 * doEnergyInjection. Both end in store(), and no path lets energy back out. Using the item on
 * EndOfTheWorld.frame with a full charge, in dimension 0 or EndOfTheWorld.dimension, looks up the
 * PortalShape next to the clicked face. If that shape activates, the whole charge is spent.
 */
package com.teltavel.htgt6.endoftheworld;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import gregapi.code.TagData;
import gregapi.data.TD;
import gregapi.item.IItemEnergy;

import ic2.api.item.IElectricItemManager;
import ic2.api.item.ISpecialElectricItem;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/** Rechargeable item that activates a portal frame once it holds a full charge. */
public final class ShiftActivator extends Item implements IItemEnergy, ISpecialElectricItem, IElectricItemManager {
    /**
     * NBT key for the charge; both charge() and store() use it, so clamping happens on every read
     * and write.
     */
    private static final String CHARGE = "SpatialShiftEU";

    public ShiftActivator() {
        func_77625_d(1);
        func_77655_b("htgt6_endofworld.activator");
        func_111206_d("htgt6_endofworld:activator");
        func_77637_a(CreativeTabs.field_78040_i);
    }

    public long charge(ItemStack stack) {
        // A null stack or one where func_77942_o is false reads as 0; a tag value outside the
        // range reads back as 0 or the cap.
        return stack != null && stack.func_77942_o() ? ShiftCharge.clamp(stack.func_77978_p().func_74763_f(CHARGE)) : 0L;
    }

    private void store(ItemStack stack, long eu) {
        // Creates the compound when it is missing. Clamping before the write means a negative
        // request stores 0 and an overshoot stores the cap.
        if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
        stack.func_77978_p().func_74772_a(CHARGE, ShiftCharge.clamp(eu));
    }

    public IElectricItemManager getManager(ItemStack stack) { return this; }
    public boolean canProvideEnergy(ItemStack stack) { return false; }
    public Item getChargedItem(ItemStack stack) { return this; }
    public Item getEmptyItem(ItemStack stack) { return this; }
    /**
     * 1.5E13 is the same cap as the 15000000000000L literal used elsewhere in this class.
     */
    public double getMaxCharge(ItemStack stack) { return 1.5E13; }
    public int getTier(ItemStack stack) { return 1; }
    public double getTransferLimit(ItemStack stack) { return 2_097_152D; }

    /** IC2 charging: accepts whole EU up to the remaining capacity. */
    @Override public double charge(ItemStack stack, double offered, int tier, boolean ignoreLimit, boolean simulate) {
        // Refuses unless the stack holds this item with field_77994_a exactly 1, the offered tier
        // is at least 1, and the amount is a positive non-NaN number.
        if (stack == null || stack.func_77973_b() != this || stack.field_77994_a != 1 || tier < getTier(stack) || Double.isNaN(offered) || offered <= 0D) return 0D;
        // Example: stored 14,999,999,000,000 and offered 3,000,000 gives room of 1,000,000. The
        // 2,097,152 limit does not cut that, so 1,000,000 is accepted.
        double accepted = Math.min(offered, 15000000000000L - charge(stack));
        if (!ignoreLimit) accepted = Math.min(accepted, getTransferLimit(stack));
        // Fractions are dropped; an empty item offered 5,000,000.7 without ignoreLimit takes
        // 2,097,152. The returned value is what was stored, or what would be.
        long whole = (long) Math.floor(accepted);
        if (!simulate && whole > 0L) store(stack, charge(stack) + whole);
        return whole;
    }

    @Override public double getCharge(ItemStack stack) { return charge(stack); }
    /**
     * Discharge and use always refuse, so this buffer never supplies energy.
     */
    public double discharge(ItemStack stack, double amount, int tier, boolean ignoreLimit, boolean transaction, boolean simulate) { return 0D; }
    public boolean canUse(ItemStack stack, double amount) { return false; }
    @Override public boolean use(ItemStack stack, double amount, EntityLivingBase entity) { return false; }
    public void chargeFromArmor(ItemStack stack, EntityLivingBase entity) {}
    public String getToolTip(ItemStack stack) {
        return String.format(Locale.ROOT, "%,d / %,d EU", charge(stack), 15000000000000L);
    }

    @Override @SideOnly(Side.CLIENT)
    public void func_150895_a(Item item, CreativeTabs tab, List list) {
        // Lists an empty stack and a full one flagged SpatialShiftDebug; the tooltip adds an extra
        // line for that flag.
        list.add(new ItemStack(this));
        ItemStack charged = new ItemStack(this);
        store(charged, 15000000000000L);
        charged.func_77978_p().func_74757_a("SpatialShiftDebug", true);
        list.add(charged);
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hx, float hy, float hz) {
        // Returns false for any block other than the frame.
        if (world.func_147439_a(x, y, z) != EndOfTheWorld.frame) return false;
        // When field_72995_K is set, returns true with no other effect; the checks and the charge
        // change below run only otherwise.
        if (world.field_72995_K) return true;
        if (world.field_73011_w.field_76574_g != 0 && world.field_73011_w.field_76574_g != EndOfTheWorld.dimension) {
            player.func_145747_a(new ChatComponentTranslation("eotw.portal.dimension")); return true;
        }
        // Requires exactly a full charge; a partial charge only sends a message showing the
        // current amount.
        if (charge(stack) < 15000000000000L) {
            player.func_145747_a(new ChatComponentTranslation("eotw.portal.charge",
                    String.format(Locale.ROOT, "%,d", charge(stack)), "15 000 000 000 000")); return true;
        }
        // Steps one block out from the clicked face. For example, side 1 (UP) on a frame at y=64
        // searches from y=65.
        ForgeDirection dir = ForgeDirection.getOrientation(side);
        PortalShape shape = PortalShape.find(world, x + dir.offsetX, y + dir.offsetY, z + dir.offsetZ);
        // A missing shape or a failed activate only sends the frame message; the charge is kept.
        if (shape == null || !shape.activate(world, player, stack)) {
            player.func_145747_a(new ChatComponentTranslation("eotw.portal.frame")); return true;
        }
        // The charge was at the cap, so subtracting the cap leaves 0.
        store(stack, charge(stack) - 15000000000000L);
        player.field_71071_by.func_70296_d();
        world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "portal.trigger", 0.65F, 0.6F);
        return true;
    }

    @Override
    public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
        lines.add(String.format(Locale.ROOT, "%,d / %,d EU", charge(stack), 15000000000000L));
        lines.add(StatCollector.func_74838_a("eotw.activator.hint"));
        if (stack.func_77942_o() && stack.func_77978_p().func_74767_n("SpatialShiftDebug")) {
            lines.add(StatCollector.func_74838_a("eotw.activator.debug"));
        }
    }

    public boolean showDurabilityBar(ItemStack stack) { return true; }
    /**
     * Bar fraction is 1 minus charge/cap: empty gives 1.0, 7.5e12 gives 0.5, full gives 0.
     */
    public double getDurabilityForDisplay(ItemStack stack) { return 1D - charge(stack) / 1.5E13; }

    /* GregTech virtual energy port. Accepts external energy only; it never exposes this buffer to output cables. */
    public boolean isEnergyType(TagData energy, ItemStack stack, boolean emitting) { return energy == TD.Energy.EU && !emitting; }
    public Collection<TagData> getEnergyTypes(ItemStack stack) { return Collections.<TagData>singleton(TD.Energy.EU); }
    public long getEnergyStored(TagData energy, ItemStack stack) { return energy == TD.Energy.EU ? charge(stack) : 0L; }
    /**
     * Writes go through store(), so out-of-range values are clamped; the same stack object is
     * returned.
     */
    public ItemStack setEnergyStored(TagData energy, ItemStack stack, long eu) { if (energy == TD.Energy.EU && stack != null) store(stack, eu); return stack; }
    public long getEnergyCapacity(TagData energy, ItemStack stack) { return energy == TD.Energy.EU ? 15000000000000L : 0L; }
    public long getEnergySizeInputMin(TagData energy, ItemStack stack) { return 1L; }
    /**
     * The recommended input size matches the IC2 transfer limit of 2,097,152; the maximum equals
     * the whole capacity.
     */
    public long getEnergySizeInputRecommended(TagData energy, ItemStack stack) { return 2_097_152L; }
    public long getEnergySizeInputMax(TagData energy, ItemStack stack) { return 15000000000000L; }
    public long getEnergySizeOutputMin(TagData energy, ItemStack stack) { return 0L; }
    public long getEnergySizeOutputRecommended(TagData energy, ItemStack stack) { return 0L; }
    public long getEnergySizeOutputMax(TagData energy, ItemStack stack) { return 0L; }

    public long doEnergyInjection(TagData energy, ItemStack stack, long size, long amount, IInventory inventory, World world, int x, int y, int z, boolean commit) {
        // Only a single EU-typed stack can be charged.
        if (energy != TD.Energy.EU || stack == null || stack.field_77994_a != 1) return 0L;
        // Long.MIN_VALUE has no positive absolute value, so it is refused. Other negative sizes
        // count by their magnitude as the packet voltage.
        if (size == Long.MIN_VALUE || Math.abs(size) > 15000000000000L) return 0L;
        // Returns the number of packets taken, not EU; for example, 10 EU missing at size 4 with 5
        // offered takes 3.
        long packets = ShiftCharge.packets(charge(stack), Math.abs(size), amount);
        if (commit && packets > 0L) {
            // ShiftCharge.charged caps the result at full, so a last packet larger than the room
            // that remains fills the item without overflowing.
            store(stack, ShiftCharge.charged(charge(stack), Math.abs(size), packets));
            if (inventory != null) inventory.func_70296_d();
        }
        return packets;
    }

    public boolean canEnergyInjection(TagData energy, ItemStack stack, long size) {
        // True only when at least one packet fits, which means false once the item is full.
        return energy == TD.Energy.EU && stack != null && stack.field_77994_a == 1 && size != Long.MIN_VALUE
                && Math.abs(size) <= 15000000000000L && ShiftCharge.packets(charge(stack), Math.abs(size), 1L) > 0L;
    }

    public long doEnergyExtraction(TagData energy, ItemStack stack, long size, long amount, IInventory inventory, World world, int x, int y, int z, boolean commit) { return 0L; }
    public boolean canEnergyExtraction(TagData energy, ItemStack stack, long size) { return false; }
    public boolean useEnergy(TagData energy, ItemStack stack, long amount, EntityLivingBase entity, IInventory inventory, World world, int x, int y, int z, boolean commit) { return false; }
}
