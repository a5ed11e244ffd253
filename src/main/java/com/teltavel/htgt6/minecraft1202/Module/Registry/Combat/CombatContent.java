/*
 * Defines the Combat Update blocks, items, potions and enchantments as static singletons and
 * registers them, with their recipes, through GameRegistry. Everything except registration runs
 * during class initialisation in declaration order, so a field may only use fields declared above
 * it. A taken or out-of-range potion or enchantment ID aborts class loading with an
 * IllegalStateException. register() runs once after that. The boat helpers map a BOAT_TYPES index,
 * called the variant, to names and items, and boatItem gives Items.field_151124_az for variant 0.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Combat;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockBeetrootCrop;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockChorusFlower;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockChorusPlant;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockCombatCommand;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockCombatSimple;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockCombatStairs;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockDragonHead;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockEndGateway;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockEndRod;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockFrostedIce;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockPurpurPillar;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockPurpurSlab;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.CombatAttack120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.EnchantmentCombat;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.PotionLevitation;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.PotionMarker;
import com.teltavel.htgt6.minecraft1202.Module.Items.Bountiful.ItemBlockBountifulTechnical;
import com.teltavel.htgt6.minecraft1202.Module.Items.Combat.ItemBlockDragonHead;
import com.teltavel.htgt6.minecraft1202.Module.Items.Combat.ItemChorusFruit;
import com.teltavel.htgt6.minecraft1202.Module.Items.Combat.ItemCombatBoat;
import com.teltavel.htgt6.minecraft1202.Module.Items.Combat.ItemCombatElytra;
import com.teltavel.htgt6.minecraft1202.Module.Items.Combat.ItemCombatShield;
import com.teltavel.htgt6.minecraft1202.Module.Items.Combat.ItemCombatSpawnEgg;
import com.teltavel.htgt6.minecraft1202.Module.Items.Combat.ItemDragonBreath;
import com.teltavel.htgt6.minecraft1202.Module.Items.Combat.ItemEndCrystal;
import com.teltavel.htgt6.minecraft1202.Module.Items.Combat.ItemLingeringPotion;
import com.teltavel.htgt6.minecraft1202.Module.Items.Combat.ItemPurpurSlab;
import com.teltavel.htgt6.minecraft1202.Module.Items.Combat.ItemTippedArrow;
import com.teltavel.htgt6.minecraft1202.Module.Recipes.Combat.RecipeShieldDecoration120;
import com.teltavel.htgt6.minecraft1202.Module.Recipes.Combat.RecipeTippedArrow120;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnumEnchantmentType;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemSeeds;
import net.minecraft.item.ItemSoup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.potion.Potion;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class CombatContent {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-CombatContent");
    /**
     * Indexed by boat variant: index 0 has no entry in woodBoats, and index 7 is the only one
     * whose boatName ends in _raft (see BAMBOO_RAFT).
     */
    public static final String[] BOAT_TYPES = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "bamboo"};
    /**
     * Render IDs are only stored here; they stay 0 until the matching setter is called.
     */
    private static int endRodRenderId;
    private static int chorusRenderId;

    public static final Block purpurBlock = new BlockCombatSimple(Material.field_151576_e, "purpur_block", 1.5F, 6.0F);
    public static final Block purpurPillar = new BlockPurpurPillar();
    /**
     * purpurBlock must be initialised before this line, since static fields are built top to
     * bottom and the stairs take it as their base block.
     */
    public static final Block purpurStairs = new BlockCombatStairs(purpurBlock);
    /**
     * Single and double slab are separate blocks; register() hands both to ItemPurpurSlab as
     * constructor arguments.
     */
    public static final BlockPurpurSlab purpurSlab = new BlockPurpurSlab(false);
    public static final BlockPurpurSlab doublePurpurSlab = new BlockPurpurSlab(true);
    public static final Block endBricks = new BlockCombatSimple(Material.field_151576_e, "end_bricks", 3.0F, 9.0F);
    public static final Block chorusPlant = new BlockChorusPlant();
    public static final Block chorusFlower = new BlockChorusFlower();
    public static final Block endRod = new BlockEndRod();
    public static final Block endGateway = new BlockEndGateway();
    public static final Block frostedIce = new BlockFrostedIce();
    public static final Block beetrootCrop = new BlockBeetrootCrop();
    /**
     * The int argument, 0 or 1, is the only difference between the two command block instances.
     */
    public static final Block chainCommandBlock = new BlockCombatCommand(0);
    public static final Block repeatingCommandBlock = new BlockCombatCommand(1);
    public static final Block dragonHead = new BlockDragonHead();

    public static final Item chorusFruit = new ItemChorusFruit().func_77637_a(CreativeTabs.field_78039_h);
    public static final Item poppedChorusFruit = item("chorus_fruit_popped", CreativeTabs.field_78035_l);
    public static final Item beetroot = new ItemFood(1, 0.6F, false).func_77655_b("beetroot").func_111206_d("htgt6:combat_update/beetroot").func_77637_a(CreativeTabs.field_78039_h);
    /**
     * Takes beetrootCrop from above as the planted block, so the crop must stay declared before
     * the seeds.
     */
    public static final Item beetrootSeeds = new ItemSeeds(beetrootCrop, Blocks.field_150458_ak).func_77655_b("beetroot_seeds").func_111206_d("htgt6:combat_update/beetroot_seeds").func_77637_a(CreativeTabs.field_78035_l);
    public static final Item beetrootSoup = new ItemSoup(6).func_77655_b("beetroot_soup").func_111206_d("htgt6:combat_update/beetroot_soup").func_77637_a(CreativeTabs.field_78039_h);
    public static final Item shield = new ItemCombatShield();
    public static final Item elytra = new ItemCombatElytra();
    public static final Item dragonBreath = new ItemDragonBreath();
    public static final Item spectralArrow = item("spectral_arrow", CreativeTabs.field_78037_j);
    public static final Item tippedArrow = new ItemTippedArrow();
    public static final Item lingeringPotion = new ItemLingeringPotion();
    public static final Item endCrystal = new ItemEndCrystal();
    /**
     * Built through createWoodBoats, which reads BOAT_TYPES; that works only because BOAT_TYPES is
     * declared earlier in the class.
     */
    public static final Item[] woodBoats = createWoodBoats();
    public static final Item shulkerSpawnEgg = new ItemCombatSpawnEgg();

    public static int getEndRodRenderId() { return endRodRenderId; }
    public static void setEndRodRenderId(int renderId) { endRodRenderId = renderId; }
    public static int getChorusRenderId() { return chorusRenderId; }
    public static void setChorusRenderId(int renderId) { chorusRenderId = renderId; }

    // Potion IDs come from the config and must be free and identical on client and server.
    public static final Potion glowing = new PotionMarker(requireConfiguredPotionId(HTGT6Config.GLOWING_POTION_ID, "Glowing"), false, 0x94A061, "potion.glowing");
    public static final Potion levitation = new PotionLevitation(requireConfiguredPotionId(HTGT6Config.LEVITATION_POTION_ID, "Levitation"));
    /**
     * Luck and Bad Luck share the CombatAttack120.LUCK attribute with opposite amounts, +1.0 and
     * -1.0, each under its own fixed UUID string and with operation 0.
     */
    public static final Potion luck = new PotionMarker(requireConfiguredPotionId(HTGT6Config.LUCK_POTION_ID, "Luck"), false, 0x339900, "potion.luck")
            .func_111184_a(CombatAttack120.LUCK, "43e56709-f18a-40bf-83b9-2383d5625328", 1.0D, 0);
    public static final Potion unluck = new PotionMarker(requireConfiguredPotionId(HTGT6Config.UNLUCK_POTION_ID, "Bad Luck"), true, 0xC0A44D, "potion.unluck")
            .func_111184_a(CombatAttack120.LUCK, "fe0a2b5b-19e5-48a4-8e9c-f5fbdc57a116", -1.0D, 0);

    /**
     * Enchantment IDs are fixed in code, not configured: requireEnchantmentId rejects 9, 22 or 70
     * if the slot is out of range or already taken.
     */
    public static final Enchantment frostWalker = new EnchantmentCombat(requireEnchantmentId(9, "Frost Walker"), 2, EnumEnchantmentType.armor_feet,
            "frostWalker", 2, 10, 10, 15, true, 8);
    public static final Enchantment sweepingEdge = new EnchantmentCombat(requireEnchantmentId(22, "Sweeping Edge"), 2, EnumEnchantmentType.weapon,
            "sweeping", 3, 5, 9, 15, false, -1) {
        @Override
        public boolean func_92089_a(ItemStack stack) {
            return stack != null && stack.func_77973_b() instanceof ItemSword;
        }
    };
    /**
     * The last argument is read from field_77352_x of Enchantment.field_77342_w instead of being a
     * literal as in the two enchantments above.
     */
    public static final Enchantment mending = new EnchantmentCombat(requireEnchantmentId(70, "Mending"), 2, EnumEnchantmentType.breakable,
            "mending", 1, 25, 0, 50, true, Enchantment.field_77342_w.field_77352_x);
    /**
     * Variant whose boatName ends in _raft instead of _boat; it equals the index of "bamboo" in
     * BOAT_TYPES.
     */
    public static final int BAMBOO_RAFT = 7;

    /**
     * Registers blocks first, then items, then smelting and crafting recipes that use them. It has
     * no guard of its own; CombatUpdate.init calls it once.
     */
    public static void register() {
        GameRegistry.registerBlock(purpurBlock, "purpur_block");
        GameRegistry.registerBlock(purpurPillar, "purpur_pillar");
        GameRegistry.registerBlock(purpurStairs, "purpur_stairs");
        // The Object[] goes to the ItemPurpurSlab constructor after the block: the single slab,
        // the double slab and Boolean.FALSE.
        GameRegistry.registerBlock(purpurSlab, ItemPurpurSlab.class, "purpur_slab", new Object[]{purpurSlab, doublePurpurSlab, Boolean.FALSE});
        // The double slab, gateway, frosted ice and beetroot crop use ItemBlockBountifulTechnical
        // as their item class instead of the default one.
        GameRegistry.registerBlock(doublePurpurSlab, ItemBlockBountifulTechnical.class, "double_purpur_slab");
        GameRegistry.registerBlock(endBricks, "end_bricks");
        GameRegistry.registerBlock(chorusPlant, "chorus_plant");
        GameRegistry.registerBlock(chorusFlower, "chorus_flower");
        GameRegistry.registerBlock(endRod, "end_rod");
        GameRegistry.registerBlock(endGateway, ItemBlockBountifulTechnical.class, "end_gateway");
        GameRegistry.registerBlock(frostedIce, ItemBlockBountifulTechnical.class, "frosted_ice");
        GameRegistry.registerBlock(beetrootCrop, ItemBlockBountifulTechnical.class, "beetroots");
        GameRegistry.registerBlock(chainCommandBlock, "chain_command_block");
        GameRegistry.registerBlock(repeatingCommandBlock, "repeating_command_block");
        GameRegistry.registerBlock(dragonHead, ItemBlockDragonHead.class, "dragon_head");

        register(chorusFruit, "chorus_fruit");
        register(poppedChorusFruit, "chorus_fruit_popped");
        register(beetroot, "beetroot");
        register(beetrootSeeds, "beetroot_seeds");
        register(beetrootSoup, "beetroot_soup");
        register(shield, "shield");
        register(elytra, "elytra");
        register(dragonBreath, "dragon_breath");
        register(spectralArrow, "spectral_arrow");
        register(tippedArrow, "tipped_arrow");
        register(lingeringPotion, "lingering_potion");
        register(endCrystal, "end_crystal");
        // Names follow boatName with variant i + 1, so index 0 registers spruce_boat and index 6
        // registers bamboo_raft. The cast holds because createWoodBoats fills the array only with
        // ItemCombatBoat.
        for (int i = 0; i < woodBoats.length; ++i) {
            register(woodBoats[i], boatName(i + 1, false));
            ((ItemCombatBoat) woodBoats[i]).registerDispenser();
        }
        register(shulkerSpawnEgg, "combat_shulker_spawn_egg");

        GameRegistry.addSmelting(chorusFruit, new ItemStack(poppedChorusFruit), 0.1F);
        GameRegistry.addRecipe(new ItemStack(purpurBlock, 4), "PP", "PP", 'P', poppedChorusFruit);
        // Two purpur slabs stacked vertically make one pillar.
        GameRegistry.addRecipe(new ItemStack(purpurPillar), "P", "P", 'P', purpurSlab);
        // Stairs and slabs each have two recipes with the same output, one from purpur blocks and
        // one from pillars.
        GameRegistry.addRecipe(new ItemStack(purpurStairs, 4), "P  ", "PP ", "PPP", 'P', purpurBlock);
        GameRegistry.addRecipe(new ItemStack(purpurStairs, 4), "P  ", "PP ", "PPP", 'P', purpurPillar);
        GameRegistry.addRecipe(new ItemStack(purpurSlab, 6), "PPP", 'P', purpurBlock);
        GameRegistry.addRecipe(new ItemStack(purpurSlab, 6), "PPP", 'P', purpurPillar);
        GameRegistry.addRecipe(new ItemStack(endBricks, 4), "EE", "EE", 'E', Blocks.field_150377_bs);
        GameRegistry.addRecipe(new ItemStack(endRod, 4), " B", " P", 'B', Items.field_151072_bj, 'P', poppedChorusFruit);
        // Shapeless: one Items.field_151054_z plus six beetroot, in any layout, give one soup.
        GameRegistry.addShapelessRecipe(new ItemStack(beetrootSoup), Items.field_151054_z, beetroot, beetroot, beetroot, beetroot, beetroot, beetroot);
        GameRegistry.addRecipe(new ItemStack(shield), "WMW", "WWW", " W ", 'W', Blocks.field_150344_f, 'M', Items.field_151042_j);
        // Recipe objects whose matching logic lives in RecipeShieldDecoration120 and
        // RecipeTippedArrow120.
        GameRegistry.addRecipe(new RecipeShieldDecoration120());
        GameRegistry.addRecipe(new ItemStack(endCrystal), "GGG", "GEG", "GTG", 'G', Blocks.field_150359_w, 'E', Items.field_151061_bv, 'T', Items.field_151073_bk);
        GameRegistry.addRecipe(new ItemStack(spectralArrow, 2), " G ", "GAG", " G ", 'G', Items.field_151114_aO, 'A', Items.field_151032_g);
        GameRegistry.addRecipe(new RecipeTippedArrow120());
        // Only the first five boats get a recipe here: plank metadata i + 1, from 1 to 5, is
        // paired with woodBoats[i], the boat of the same variant. woodBoats[5] and woodBoats[6]
        // get none in this loop.
        for (int i = 0; i < 5; ++i) {
            ItemStack plank = new ItemStack(Blocks.field_150344_f, 1, i + 1);
            GameRegistry.addRecipe(new ItemStack(woodBoats[i]), "P P", "PPP", 'P', plank);
        }
    }

    private static Item item(String name, CreativeTabs tab) {
        // Plain item whose texture path is the name under htgt6:combat_update/; spectral_arrow,
        // for example, gives htgt6:combat_update/spectral_arrow.
        return new Item().func_77655_b(name).func_111206_d("htgt6:combat_update/" + name).func_77637_a(tab);
    }

    private static void register(Item item, String name) { GameRegistry.registerItem(item, name); }

    private static Item[] createWoodBoats() {
        // One slot fewer than BOAT_TYPES because index 0 is skipped: slot i holds variant i + 1
        // with that type name, so 8 types give 7 boats.
        Item[] boats = new Item[BOAT_TYPES.length - 1];
        for (int i = 0; i < boats.length; ++i) boats[i] = new ItemCombatBoat(BOAT_TYPES[i + 1], i + 1);
        return boats;
    }

    public static String boatName(int variant, boolean chest) {
        // Variant 1 with chest false gives spruce_boat, variant 1 with chest true gives
        // spruce_chest_boat, and variant 7 gives bamboo_raft. The variant must be 0 to 7; any
        // other value indexes past BOAT_TYPES and throws.
        return BOAT_TYPES[variant] + (chest ? "_chest" : "") + (variant == BAMBOO_RAFT ? "_raft" : "_boat");
    }

    public static Item boatItem(int variant) {
        // Variants 1 to 7 map to woodBoats[variant - 1]; 0, negatives and values past the last
        // type fall back to Items.field_151124_az, so out-of-range input does not throw.
        return variant > 0 && variant < BOAT_TYPES.length ? woodBoats[variant - 1] : Items.field_151124_az;
    }

    private static int requireConfiguredPotionId(int id, String name) {
        // Rejects an ID outside Potion.field_76425_a, or one whose slot already holds a potion,
        // naming the occupying class. Only a free slot is logged and returned. Because this runs
        // from static field initialisers, the exception stops CombatContent from loading.
        if (id < 0 || id >= Potion.field_76425_a.length) {
            throw new IllegalStateException(name + " configured potion ID " + id + " is outside registry length " + Potion.field_76425_a.length);
        }
        if (Potion.field_76425_a[id] != null) {
            throw new IllegalStateException(name + " configured potion ID " + id + " is occupied by "
                    + Potion.field_76425_a[id].getClass().getName()
                    + "; choose the same free combat_potion_ids value on client and server");
        }
        LOGGER.info("Registered {} at configured potion ID {}", name, id);
        return id;
    }

    private static int requireEnchantmentId(int id, String name) {
        // Same check against Enchantment.field_77331_b, with a fixed ID, one combined condition
        // and no logging.
        if (id < 0 || id >= Enchantment.field_77331_b.length || Enchantment.field_77331_b[id] != null) {
            throw new IllegalStateException(name + " requires stable legacy enchantment ID " + id);
        }
        return id;
    }

    /**
     * Not instantiable; all state is static.
     */
    private CombatContent() {}
}
