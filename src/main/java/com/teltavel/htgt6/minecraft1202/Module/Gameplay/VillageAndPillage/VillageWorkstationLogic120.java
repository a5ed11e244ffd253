/*
 * Static functions that a workstation container calls with its input stacks in slot order.
 * isValidInput filters what each slot takes, choices counts what may be picked, result builds the
 * picked output, consumed says how much each slot loses, and grindstoneExperience prices a grind.
 * result dispatches by type to per-station builders that work on a copy of an input and edit its
 * NBT. LECTERN reaches only the default cases, so it accepts nothing and yields no result.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.BlackstoneShapes116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.CopperShapes117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherMasonry116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.BannerPatterns145;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.SmithingContent120;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/** What each village workstation accepts, offers, produces and uses up. Inputs are the container's input slots in order. */
public final class VillageWorkstationLogic120 {
    /** Loom patterns that need no pattern item. */
    static final String[] LOOM_PATTERNS = {"bs", "ts", "ls", "rs", "cs", "ms", "drs", "dls", "ss", "cr", "sc",
        "ld", "rud", "lud", "rd", "vh", "vhr", "hh", "hhb", "bl", "br", "tl", "tr", "bt", "tt", "bts", "tts",
        "mc", "mr", "bo", "cbo", "gra", "gru", "bri"};
    /** A banner holds at most this many pattern layers. */
    static final int MAX_LAYERS = 6;
    /**
     * Indexed in step with the item table in trimMaterial: the i-th item there gives the i-th name
     * here.
     */
    private static final String[] TRIM_MATERIALS = {"iron", "gold", "diamond", "emerald", "redstone", "lapis", "quartz", "netherite"};

    private VillageWorkstationLogic120() {}

    /**
     * Yields null for a missing array or an index past its end, so callers can ask for slots a
     * shorter input array lacks.
     */
    private static ItemStack at(ItemStack[] in, int i) { return in != null && i < in.length ? in[i] : null; }
    private static boolean is(ItemStack s, Item item) { return s != null && item != null && s.func_77973_b() == item; }

    /**
     * A null stack is never valid. Any slot index beyond the ones checked falls to the last test
     * of its case, so slot 2 and above take trim materials for SMITHING and pattern items for
     * LOOM, and slot 1 and above take materials for CARTOGRAPHY.
     */
    public static boolean isValidInput(VillageWorkstationType120 type, int slot, ItemStack stack) {
        if (stack == null) return false;
        switch (type) {
            case SMITHING:
                if (slot == 0) return stack.func_77973_b() == SmithingContent120.upgradeTemplate || SmithingContent120.patterns.containsKey(stack.func_77973_b());
                if (slot == 1) return stack.func_77973_b() instanceof ItemArmor || SmithingContent120.upgrades.containsKey(stack.func_77973_b());
                return trimMaterial(stack) != null;
            case LOOM:
                if (slot == 0) return is(stack, Item.func_150898_a(BountifulContent.standingBanner));
                if (slot == 1) return dyeColor(stack) >= 0;
                return BannerPatterns145.code(stack.func_77973_b()) != null;
            case CARTOGRAPHY:
                if (slot == 0) return is(stack, Items.field_151098_aY);
                return is(stack, Items.field_151121_aF) || is(stack, Items.field_151148_bJ) || is(stack, Item.func_150898_a(Blocks.field_150410_aZ));
            case STONECUTTER:
                // The stonecutter accepts any stack for which at least one registry offers an
                // output.
                return !stonecutting(stack).isEmpty();
            case GRINDSTONE:
                // Accepts damageable or enchanted items, or the field_151134_bR item, even when
                // that item carries no stored enchantments.
                return stack.func_77984_f() || stack.func_77948_v() || is(stack, Items.field_151134_bR);
            default:
                return false;
        }
    }

    /** Number of results to choose from: the loom's patterns and the stonecutter's outputs; 1 or 0 elsewhere. */
    public static int choices(VillageWorkstationType120 type, ItemStack[] in) {
        if (type == VillageWorkstationType120.LOOM) {
            ItemStack banner = at(in, 0);
            // Offers nothing without both a banner and a dye, or once the banner already has
            // MAX_LAYERS layers.
            if (!isValidInput(type, 0, banner) || !isValidInput(type, 1, at(in, 1)) || layers(banner) >= MAX_LAYERS) return 0;
            // With an item in slot 2 there is one choice if that item has a pattern code, and none
            // otherwise. An empty slot 2 offers all 34 codes in LOOM_PATTERNS.
            return at(in, 2) != null ? (isValidInput(type, 2, at(in, 2)) ? 1 : 0) : LOOM_PATTERNS.length;
        }
        if (type == VillageWorkstationType120.STONECUTTER) return at(in, 0) == null ? 0 : stonecutting(at(in, 0)).size();
        // Every other station has one result or none, so result at index 0 decides the count.
        return result(type, in, 0) != null ? 1 : 0;
    }

    /** The pattern code at a loom index: the pattern item's own code when one is inserted. */
    public static String selectedLoomPattern(ItemStack[] in, int index) {
        ItemStack item = at(in, 2);
        // With a pattern item, only index 0 is valid, matching the single choice that choices
        // counts.
        if (item != null) return index == 0 ? BannerPatterns145.code(item.func_77973_b()) : null;
        return index >= 0 && index < LOOM_PATTERNS.length ? LOOM_PATTERNS[index] : null;
    }

    /** Dye colour of a vanilla dye (its damage), or -1 for anything else. */
    public static int dyeColor(ItemStack stack) {
        // Masks the damage to its low four bits, giving 0 to 15.
        return is(stack, Items.field_151100_aR) ? stack.func_77960_j() & 15 : -1;
    }

    static ItemStack result(VillageWorkstationType120 type, ItemStack[] in, int selected) {
        switch (type) {
            case SMITHING: return smithing(in);
            case LOOM: {
                // Reuses choices, so an invalid loom or an index past the offered count returns
                // null before the banner is copied.
                if (choices(type, in) <= selected) return null;
                String pattern = selectedLoomPattern(in, selected);
                if (pattern == null) return null;
                ItemStack out = at(in, 0).func_77946_l();
                out.field_77994_a = 1;
                if (!out.func_77942_o()) out.func_77982_d(new NBTTagCompound());
                NBTTagCompound block = out.func_77978_p().func_74775_l("BlockEntityTag");
                // Existing layers are kept only when Patterns is a list (type 9) of compounds
                // (type 10). The new layer is appended after them.
                NBTTagList list = block.func_150297_b("Patterns", 9) ? block.func_150295_c("Patterns", 10) : new NBTTagList();
                NBTTagCompound layer = new NBTTagCompound();
                layer.func_74778_a("Pattern", pattern);
                layer.func_74768_a("Color", dyeColor(at(in, 1)));
                list.func_74742_a(layer);
                block.func_74782_a("Patterns", list);
                // Stores the block compound back, which is needed when BlockEntityTag was absent
                // and the read returned a fresh compound.
                out.func_77978_p().func_74782_a("BlockEntityTag", block);
                return out;
            }
            case CARTOGRAPHY: {
                ItemStack map = at(in, 0), material = at(in, 1);
                if (!isValidInput(type, 0, map) || !isValidInput(type, 1, material)) return null;
                boolean locked = map.func_77942_o() && map.func_77978_p().func_74767_n("map_is_locked");
                ItemStack out = map.func_77946_l();
                out.field_77994_a = 1;
                // This material gives two copies of the map even when the map is locked, because
                // it is checked before the lock.
                if (material.func_77973_b() == Items.field_151148_bJ) { out.field_77994_a = 2; return out; }
                // A locked map refuses the other two materials.
                if (locked) return null;
                if (!out.func_77942_o()) out.func_77982_d(new NBTTagCompound());
                // field_151121_aF sets map_is_scaling, and the remaining material sets
                // map_is_locked.
                out.func_77978_p().func_74757_a(material.func_77973_b() == Items.field_151121_aF ? "map_is_scaling" : "map_is_locked", true);
                return out;
            }
            case STONECUTTER: {
                if (at(in, 0) == null) return null;
                List<ItemStack> outs = stonecutting(at(in, 0));
                // The list is rebuilt on every call, so the index follows the order in which the
                // three registries append their outputs.
                return selected >= 0 && selected < outs.size() ? outs.get(selected).func_77946_l() : null;
            }
            case GRINDSTONE: return grindstone(in);
            default: return null;
        }
    }

    /** Items each input slot loses when the result is taken. */
    public static int[] consumed(VillageWorkstationType120 type, ItemStack[] in) {
        // Each occupied slot loses one item and each empty slot none. For example, a loom with
        // banner, dye and pattern gives {1, 1, 0}.
        int[] out = new int[in.length];
        for (int i = 0; i < in.length; i++) out[i] = in[i] == null ? 0 : 1;
        // The loom keeps its pattern item.
        if (type == VillageWorkstationType120.LOOM && out.length > 2) out[2] = 0;
        return out;
    }

    /** Experience for grinding: the minimum enchantability of every enchantment the grindstone removes. */
    public static int grindstoneExperience(ItemStack[] in) {
        // Adds func_77321_a at each enchantment's level over all inputs. IDs outside the
        // enchantment array, or with no enchantment there, add nothing.
        int xp = 0;
        for (ItemStack stack : in) {
            if (stack == null) continue;
            NBTTagList list = enchantments(stack);
            for (int i = 0; list != null && i < list.func_74745_c(); i++) {
                NBTTagCompound e = list.func_150305_b(i);
                int id = e.func_74765_d("id");
                Enchantment ench = id >= 0 && id < Enchantment.field_77331_b.length ? Enchantment.field_77331_b[id] : null;
                if (ench != null) xp += ench.func_77321_a(e.func_74765_d("lvl"));
            }
        }
        return xp;
    }

    private static NBTTagList enchantments(ItemStack stack) {
        // The field_151134_bR item keeps its enchantments under StoredEnchantments, read only when
        // that key is a list of compounds. Other items use func_77986_q.
        if (is(stack, Items.field_151134_bR))
            return stack.func_77942_o() && stack.func_77978_p().func_150297_b("StoredEnchantments", 9) ? stack.func_77978_p().func_150295_c("StoredEnchantments", 10) : null;
        return stack.func_77986_q();
    }

    private static int layers(ItemStack banner) {
        // A banner without NBT, or without a Patterns list, counts as 0 layers.
        if (!banner.func_77942_o()) return 0;
        NBTTagCompound block = banner.func_77978_p().func_74775_l("BlockEntityTag");
        return block.func_150297_b("Patterns", 9) ? block.func_150295_c("Patterns", 10).func_74745_c() : 0;
    }

    static String trimMaterial(ItemStack stack) {
        Item item = stack.func_77973_b();
        Item[] items = {Items.field_151042_j, Items.field_151043_k, Items.field_151045_i, Items.field_151166_bC,
            Items.field_151137_ax, Items.field_151100_aR, Items.field_151128_bU, EtFVanillaGapContent120.netheriteIngot};
        for (int i = 0; i < items.length; i++) {
            // The dye entry matches only damage 4, so only one dye colour is a trim material.
            // Every other entry matches at any damage.
            if (item != null && item == items[i] && (item != Items.field_151100_aR || stack.func_77960_j() == 4)) return TRIM_MATERIALS[i];
        }
        return null;
    }

    private static ItemStack smithing(ItemStack[] in) {
        ItemStack template = at(in, 0), base = at(in, 1), addition = at(in, 2);
        // All three slots must be filled.
        if (template == null || base == null || addition == null) return null;
        // The upgrade template works only with netheriteIngot as the addition, and
        // SmithingContent120.upgrade builds the result from the base.
        if (template.func_77973_b() == SmithingContent120.upgradeTemplate)
            return addition.func_77973_b() == EtFVanillaGapContent120.netheriteIngot ? SmithingContent120.upgrade(base) : null;
        String pattern = SmithingContent120.patterns.get(template.func_77973_b());
        String material = trimMaterial(addition);
        // A trim needs a known pattern template, a trim material and armour as the base.
        if (pattern == null || material == null || !(base.func_77973_b() instanceof ItemArmor)) return null;
        NBTTagCompound trim = new NBTTagCompound();
        // Both values get the minecraft: prefix, so the comparison below and the stored tag use
        // the same form.
        trim.func_74778_a("pattern", "minecraft:" + pattern);
        trim.func_74778_a("material", "minecraft:" + material);
        // The same trim again changes nothing and is refused.
        if (base.func_77942_o() && base.func_77978_p().func_74764_b("Trim") && base.func_77978_p().func_74775_l("Trim").equals(trim)) return null;
        // The copy keeps the base's other NBT and is reduced to one item. The new Trim replaces
        // any different one.
        ItemStack out = base.func_77946_l();
        out.field_77994_a = 1;
        if (!out.func_77942_o()) out.func_77982_d(new NBTTagCompound());
        out.func_77978_p().func_74782_a("Trim", trim);
        return out;
    }

    private static ItemStack grindstone(ItemStack[] in) {
        ItemStack a = at(in, 0), b = at(in, 1);
        // An empty grindstone yields nothing.
        if (a == null && b == null) return null;
        ItemStack out;
        if (a != null && b != null) {
            // Two of the same damageable item merge their durability with a 5% bonus.
            if (a.func_77973_b() != b.func_77973_b() || !a.func_77984_f()) return null;
            int max = a.func_77958_k();
            // For example, with max 250 and damages 100 and 200: 150 + 50 + 12 = 212 durability
            // left, so the damage is 38. A sum above max clamps the damage to 0.
            int left = (max - a.func_77960_j()) + (max - b.func_77960_j()) + max * 5 / 100;
            // A new stack is built, so neither input's NBT reaches the merged item.
            out = new ItemStack(a.func_77973_b(), 1, Math.max(0, max - left));
        } else {
            ItemStack one = a != null ? a : b;
            // A single item must be enchanted or be the field_151134_bR item.
            if (!one.func_77948_v() && !is(one, Items.field_151134_bR)) return null;
            // That book item becomes the field_151122_aG item. Anything else is copied as one
            // item.
            out = is(one, Items.field_151134_bR) ? new ItemStack(Items.field_151122_aG) : one.func_77946_l();
            out.field_77994_a = 1;
        }
        if (out.func_77942_o()) {
            out.func_77978_p().func_82580_o("ench");
            out.func_77978_p().func_82580_o("RepairCost");
            // A tag left empty after stripping ench and RepairCost is removed entirely, so the
            // result carries no empty compound.
            if (out.func_77978_p().func_82582_d()) out.func_77982_d(null);
        }
        return out;
    }

    private static List<ItemStack> stonecutting(ItemStack input) {
        // An input none of the three registries knows gives an empty list, which isValidInput and
        // choices treat as no recipe.
        List<ItemStack> out = new ArrayList<>();
        NetherMasonry116.appendStonecutting(input, out);
        BlackstoneShapes116.appendStonecutting(input, out);
        CopperShapes117.appendStonecutting(input, out);
        return out;
    }
}
