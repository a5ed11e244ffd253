/*
 * Creates netherite tools and armor and smithing templates for armor trims and the netherite
 * upgrade. It also provides two lookups: pattern maps a trim template stack to its pattern name,
 * and upgrade turns a diamond item stack into its netherite counterpart. prepare builds the items
 * and fills the patterns and upgrades maps once. register calls prepare and then registers the
 * items. duplicationRecipes reads the same maps, so it covers the trims only after prepare has
 * run. Both maps are LinkedHashMaps, so order follows PATTERNS and the tool and armor arrays.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage;

import com.google.common.collect.Multimap;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemNetheriteHoe116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemAxe;
import net.minecraft.item.ItemPickaxe;
import net.minecraft.item.ItemSpade;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.EnumHelper;

public final class SmithingContent120 {
    public static final String[] PATTERNS = { "sentry", "dune", "coast", "wild", "ward",
            "eye", "vex", "tide", "snout", "rib", "spire", "wayfinder", "shaper",
            "silence", "raiser", "host" };

    /**
     * Maps each trim template item to its pattern name; coast maps to OceanContent.coastArmorTrim
     * instead of a template made here.
     */
    public static final Map<Item, String> patterns = new LinkedHashMap<Item, String>();
    /**
     * Maps each diamond item to the netherite item it becomes; registerUpgrade fills it.
     */
    public static final Map<Item, Item> upgrades = new LinkedHashMap<Item, Item>();
    public static final Item upgradeTemplate = template("netherite_upgrade");

    /**
     * In Forge's addToolMaterial order: harvest level 4, 2031 uses, efficiency 9, damage 4,
     * enchantability 15.
     */
    private static final Item.ToolMaterial TOOLS = EnumHelper.addToolMaterial("NETHERITE", 4,
            2031, 9.0F, 4.0F, 15);
    /**
     * Durability factor 37, protection per armour piece {3, 8, 6, 3}, enchantability 15.
     */
    private static final ItemArmor.ArmorMaterial ARMOR = EnumHelper.addArmorMaterial("NETHERITE",
            37, new int[] { 3, 8, 6, 3 }, 15);
    private static boolean prepared;

    private SmithingContent120() {
    }

    private static Item template(String name) {
        return new Item().func_77655_b(name + "_smithing_template")
                .func_111206_d("htgt6:1_20_backport/" + name + "_smithing_template")
                .func_77637_a(CreativeTabs.field_78035_l);
    }

    /**
     * The coast check runs before the map lookup, so a coast trim resolves even before prepare has
     * filled patterns; null stacks and unknown items give null.
     */
    public static String pattern(ItemStack trim) {
        if (trim == null) return null;
        if (trim.func_77973_b() == OceanContent.coastArmorTrim) return "coast";
        return patterns.get(trim.func_77973_b());
    }

    public static void register() {
        prepare();
        GameRegistry.registerItem(upgradeTemplate, "netherite_upgrade_smithing_template");
        // The coast template belongs to OceanContent and is skipped here; the other templates
        // register under their func_77658_a string with its first five characters dropped.
        for (Item template : patterns.keySet()) {
            if (template == OceanContent.coastArmorTrim) continue;
            GameRegistry.registerItem(template, template.func_77658_a().substring(5));
        }
        for (Item upgrade : upgrades.values()) {
            GameRegistry.registerItem(upgrade, upgrade.func_77658_a().substring(5));
        }
    }

    /**
     * The prepared flag means the items are created once, and the netheriteIngot value is read
     * only on that first call.
     */
    public static void prepare() {
        if (prepared) return;
        prepared = true;
        TOOLS.setRepairItem(new ItemStack(EtFVanillaGapContent120.netheriteIngot));
        ARMOR.customCraftingMaterial = EtFVanillaGapContent120.netheriteIngot;
        // Each name except coast gets a new template named <name>_armor_trim_smithing_template, so
        // "vex" gives vex_armor_trim_smithing_template.
        for (String name : PATTERNS) {
            Item template = "coast".equals(name) ? OceanContent.coastArmorTrim
                    : template(name + "_armor_trim");
            patterns.put(template, name);
        }
        Item[] diamond = { Items.field_151048_u, Items.field_151046_w, Items.field_151056_x,
                Items.field_151047_v, Items.field_151012_L };
        // Each tool replaces its attack damage and speed modifiers through weapon; the hoe passes
        // 0.0 for both.
        Item[] netherite = { new ItemSword(TOOLS) {
            @Override
            public Multimap func_111205_h() {
                return weapon(super.func_111205_h(), 7.0, -2.4);
            }
        }, new ItemPickaxe(TOOLS) {
            @Override
            public Multimap func_111205_h() {
                return weapon(super.func_111205_h(), 5.0, -2.8);
            }
        }, new ItemAxe(TOOLS) {
            @Override
            public Multimap func_111205_h() {
                return weapon(super.func_111205_h(), 9.0, -3.0);
            }
        }, new ItemSpade(TOOLS) {
            @Override
            public Multimap func_111205_h() {
                return weapon(super.func_111205_h(), 5.5, -3.0);
            }
        }, new ItemNetheriteHoe116(TOOLS) {
            @Override
            public Multimap func_111205_h() {
                return weapon(super.func_111205_h(), 0.0, 0.0);
            }
        } };
        String[] toolNames = { "sword", "pickaxe", "axe", "shovel", "hoe" };
        // diamond, netherite and toolNames are parallel arrays, so index 0 pairs
        // Items.field_151048_u with the ItemSword named netherite_sword.
        for (int i = 0; i < diamond.length; i++) {
            registerUpgrade(diamond[i], netherite[i], toolNames[i]);
        }
        Item[] diamondArmor = { Items.field_151161_ac, Items.field_151163_ad,
                Items.field_151173_ae, Items.field_151175_af };
        String[] armorNames = { "helmet", "chestplate", "leggings", "boots" };
        for (int i = 0; i < 4; i++) {
            // i is passed as the third ItemArmor argument and also picks the name from armorNames;
            // the texture uses layer 2 when field_77881_a is 2 and layer 1 otherwise.
            registerUpgrade(diamondArmor[i], new ItemArmor(ARMOR, 0, i) {
                public String getArmorTexture(ItemStack stack, Entity entity,
                        int slot, String type) {
                    return "htgt6:textures/models/armor/netherite_layer_"
                            + (field_77881_a == 2 ? 2 : 1) + ".png";
                }
            }, armorNames[i]);
        }
    }

    /**
     * Removes all existing entries under both attribute names before adding one modifier each,
     * with fixed UUIDs and operation 0. The given values therefore replace the superclass ones
     * instead of stacking with them, so the sword ends with 7.0 damage and -2.4 speed.
     */
    private static Multimap weapon(Multimap modifiers, double damage, double speed) {
        modifiers.removeAll("generic.attackDamage");
        modifiers.removeAll("generic.attackSpeed");
        modifiers.put("generic.attackDamage", new AttributeModifier(
                UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF"), "Weapon modifier",
                damage, 0));
        modifiers.put("generic.attackSpeed", new AttributeModifier(
                UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3"), "Weapon modifier",
                speed, 0));
        return modifiers;
    }

    /**
     * Picks a centre block for each pattern name; sentry, coast and vex match no branch and keep
     * Blocks.field_150347_e.
     */
    public static void duplicationRecipes() {
        for (Map.Entry<Item, String> pattern : patterns.entrySet()) {
            String type = pattern.getValue();
            Block center = Blocks.field_150347_e;
            if ("dune".equals(type)) center = Blocks.field_150322_A;
            else if ("eye".equals(type)) center = Blocks.field_150377_bs;
            else if ("wild".equals(type)) center = Blocks.field_150341_Y;
            else if ("rib".equals(type)) center = Blocks.field_150424_aL;
            else if ("ward".equals(type) || "silence".equals(type)) center = Backport120Content.cobbledDeepslate;
            else if ("snout".equals(type)) center = EtFVanillaGapContent120.blackstone;
            else if ("spire".equals(type)) center = CombatContent.purpurBlock;
            else if ("tide".equals(type)) center = BountifulContent.prismarine;
            else if ("wayfinder".equals(type) || "shaper".equals(type)
                    || "raiser".equals(type) || "host".equals(type)) center = Blocks.field_150405_ch;
            duplicate(pattern.getKey(), center);
        }
        // The upgrade template uses the same centre block as rib.
        duplicate(upgradeTemplate, Blocks.field_150424_aL);
    }

    /**
     * Shaped recipe that gives two templates from seven Items.field_151045_i, with the template in
     * the top middle and the centre block in the middle.
     */
    private static void duplicate(Item template, Block center) {
        GameRegistry.addRecipe(new ItemStack(template, 2), new Object[] { "DSD", "DCD", "DDD",
                Character.valueOf('D'), Items.field_151045_i, Character.valueOf('S'), template,
                Character.valueOf('C'), center });
    }

    private static void registerUpgrade(Item diamond, Item netherite, String tool) {
        netherite.func_77655_b("netherite_" + tool)
                .func_111206_d("htgt6:1_20_backport/netherite_" + tool);
        upgrades.put(diamond, netherite);
    }

    /**
     * Returns null for null or empty stacks and for items with no upgrade. Otherwise it returns
     * one netherite item that keeps the input's metadata and, if the input has a tag, gets the
     * func_74737_b result of that tag.
     */
    public static ItemStack upgrade(ItemStack input) {
        if (input == null || input.field_77994_a <= 0) return null;
        Item item = upgrades.get(input.func_77973_b());
        if (item == null) return null;
        ItemStack output = new ItemStack(item, 1, input.func_77960_j());
        if (input.func_77942_o()) {
            output.func_77982_d((NBTTagCompound) input.func_77978_p().func_74737_b());
        }
        return output;
    }
}
