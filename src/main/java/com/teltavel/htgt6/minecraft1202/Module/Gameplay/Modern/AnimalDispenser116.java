/*
 * Lets dispensers apply the six listed items to a living entity standing in the block they face,
 * and falls back to the earlier dispense behaviour when no entity takes the item. register wraps
 * each item's behaviour, the wrapper tries equip on each entity in that block, and equip reaches a
 * horse's AnimalChest through inventory by reflection. Each successful equip uses up one item.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityCamel120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityStrider116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.LeatherHorseArmor151;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.block.BlockDispenser;
import net.minecraft.dispenser.IBehaviorDispenseItem;
import net.minecraft.dispenser.IBlockSource;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.AnimalChest;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.EnumFacing;

public final class AnimalDispenser116 {
    /**
     * Guards against a second registration, which would wrap a wrapper around its own wrapper.
     */
    private static boolean registered;
    private static Field horseInventory;
    private static Method rebuildHorseInventory;

    public static void register() {
        if (registered) return;
        registered = true;
        for (Item item : new Item[]{Items.field_151141_av, Items.field_151138_bX, Items.field_151136_bY,Items.field_151125_bZ, LeatherHorseArmor151.ITEM, Item.func_150898_a(Blocks.field_150486_ae)}) {
            // The behaviour registered before this call is captured per item and is used when no
            // entity in front accepts the stack.
            final IBehaviorDispenseItem previous = (IBehaviorDispenseItem) BlockDispenser.field_149943_a.func_82594_a(item);
            BlockDispenser.field_149943_a.func_82595_a(item, new IBehaviorDispenseItem() {
                public ItemStack func_82482_a(IBlockSource s, ItemStack stack) {
                    // On the client the stack comes back untouched, with no fallback and no
                    // effects.
                    if (s.func_82618_k().field_72995_K) return stack;
                    EnumFacing f = BlockDispenser.func_149937_b(s.func_82620_h());
                    int x = s.func_82623_d() + f.func_82601_c();
                    int y = s.func_82622_e() + f.func_96559_d();
                    int z = s.func_82621_f() + f.func_82599_e();
                    // Searches the 1x1x1 box of the facing block, and the first entity that equip
                    // accepts ends the search.
                    for (Object value : s.func_82618_k().func_72872_a(EntityLivingBase.class, AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 1, z + 1))) {
                        if (equip((EntityLivingBase) value, stack)) {
                            s.func_82618_k().func_72926_e(1000, s.func_82623_d(), s.func_82622_e(), s.func_82621_f(), 0);
                            // The effect data encodes the facing as offsetX + 1 + (offsetZ + 1) *
                            // 3, so a dispenser facing +X gives 2 + 3 = 5.
                            s.func_82618_k().func_72926_e(2000, s.func_82623_d(), s.func_82622_e(), s.func_82621_f(), f.func_82601_c() + 1 + (f.func_82599_e() + 1) * 3);
                            return stack;
                        }
                    }
                    return previous.func_82482_a(s, stack);
                }
            });
        }
    }

    /**
     * Finds the first declared AnimalChest field of EntityHorse on the first call, caches it, and
     * reads it from the given horse. If no such field exists or access fails, it throws
     * IllegalStateException instead of returning null.
     */
    public static AnimalChest inventory(EntityHorse horse) {
        try {
            if (horseInventory == null) {
                for (Field f : EntityHorse.class.getDeclaredFields())
                    if (f.getType() == AnimalChest.class) {
                        f.setAccessible(true);
                        horseInventory = f;
                        break;
                    }
                if (horseInventory == null) throw new NoSuchFieldException("EntityHorse AnimalChest");
            }
            return (AnimalChest) horseInventory.get(horse);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Horse inventory adapter unavailable", e);
        }
    }

    public static boolean equip(EntityLivingBase target, ItemStack stack) {
        // Refuses a null or empty stack, a client world and any entity for which func_70089_S is
        // false. An entity that is not an EntityAgeable counts as an adult.
        if (stack == null || stack.field_77994_a <= 0 || target.field_70170_p.field_72995_K || !target.func_70089_S()) return false;
        Item item = stack.func_77973_b(); boolean adult = !(target instanceof EntityAgeable) || !((EntityAgeable) target).func_70631_g_(); String sound = null;
        // Items.field_151141_av is handled only for adults, testing the types in the order shown.
        // A horse needs func_110248_bS true, func_110257_ck false and an empty slot 0, and gets a
        // one-item copy there. With a non-adult horse the else branch runs, matches neither case,
        // and nothing is equipped.
        if (item == Items.field_151141_av && adult) {
            if (target instanceof EntityStrider116) { EntityStrider116 s = (EntityStrider116) target; if (s.isSaddled()) return false; s.setSaddled(true); sound = "strider.saddle"; }
            else if (target instanceof EntityPig) { EntityPig pig = (EntityPig) target; if (pig.func_70901_n()) return false; pig.func_70900_e(true); sound = "pig.saddle"; }
            else if (target instanceof EntityCamel120) { EntityCamel120 camel = (EntityCamel120) target; if (camel.isSaddled()) return false; camel.setSaddled(true); sound = "horse.saddle"; }
            else if (target instanceof EntityHorse) { EntityHorse horse = (EntityHorse) target; if (!horse.func_110248_bS() || horse.func_110257_ck()) return false; AnimalChest inv = inventory(horse); if (inv.func_70301_a(0) != null) return false; ItemStack copy = stack.func_77946_l(); copy.field_77994_a = 1; inv.func_70299_a(0, copy); sound = horse.field_70173_aa > 20 ? "" : "horse.saddle"; }
        } else if (target instanceof EntityHorse) {
            EntityHorse horse = (EntityHorse) target; if (!horse.func_110248_bS()) return false;
            // The chest case needs func_110265_bP to be 1 or 2 and func_110261_ca to be false.
            // func_110207_m(true) is called before the private func_110226_cD is invoked by
            // reflection, and that Method is cached after its first lookup.
            if (item == Item.func_150898_a(Blocks.field_150486_ae) && (horse.func_110265_bP() == 1 || horse.func_110265_bP() == 2) && !horse.func_110261_ca()) {
                try { if (rebuildHorseInventory == null) { rebuildHorseInventory = EntityHorse.class.getDeclaredMethod("func_110226_cD"); rebuildHorseInventory.setAccessible(true); } horse.func_110207_m(true); rebuildHorseInventory.invoke(horse); } catch (ReflectiveOperationException e) { throw new IllegalStateException("Horse chest resize unavailable", e); }
                sound = "donkey.chest";
            } else if (horse.func_110265_bP() == 0 && (item == Items.field_151138_bX || item == Items.field_151136_bY ||item == Items.field_151125_bZ || item == LeatherHorseArmor151.ITEM)) {
                // Armour goes into slot 1, and only when func_110265_bP is 0. An empty sound
                // string means the item is placed and used up silently; that happens once
                // field_70173_aa exceeds 20, except for LeatherHorseArmor151.ITEM, which always
                // plays its sound.
                AnimalChest inv = inventory(horse); if (inv.func_70301_a(1) != null) return false; ItemStack copy = stack.func_77946_l(); copy.field_77994_a = 1; inv.func_70299_a(1, copy); sound = horse.field_70173_aa > 20 && item != LeatherHorseArmor151.ITEM ? "" : "horse.armor";
            }
        }
        // A null sound means no branch equipped anything. Any non-null sound, even an empty one,
        // takes exactly one item, so a stack of 3 becomes 2, and a non-empty name is played under
        // the htgt6:entity. prefix.
        if (sound == null) return false;
        stack.field_77994_a--; if (!sound.isEmpty()) target.func_85030_a("htgt6:entity." + sound, 0.5f, 1f); return true;
    }

    private AnimalDispenser116() {
    }
}
