/*
 * Defines one item of its own, registers it once under a fixed id, and turns plain string names
 * into fresh item stacks drawn from this class and several other content classes. register() is
 * guarded by a static flag, so repeated calls add nothing. resolve() reads the static fields of
 * those other classes directly and does not call their register methods; the one exception is the
 * smithing template branch, which first calls SmithingContent120.prepare(). Names it does not know
 * give null.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.SmithingContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;

import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;
import java.util.Map;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.StatCollector;

public final class NetherTreasure116 {

    public static final Item snoutPattern = new Item() {
        @SideOnly(Side.CLIENT)
        @Override
        public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
            lines.add(EnumChatFormatting.GRAY + StatCollector.func_74838_a("item.backport_1_20.piglin_banner_pattern.desc"));
        }
    }
            .func_77655_b("backport_1_20.piglin_banner_pattern")
            .func_111206_d("htgt6:1_20_backport/piglin_banner_pattern")
            .func_77637_a(CreativeTabs.field_78026_f);

    /**
     * Set only at the end of register(), so a second call returns at once instead of registering
     * the item twice.
     */
    private static boolean registered;

    public static void register() {
        if (registered) {
            return;
        }

        GameRegistry.registerItem(snoutPattern, "backport_1_20_piglin_banner_pattern");

        registered = true;
    }

    /**
     * Matching uses String.equals, so it is exact and case-sensitive and "Crossbow" gives null.
     * Each hit builds a new stack of one item, and a null name throws NullPointerException at the
     * first check.
     */
    public static ItemStack resolve(String name) {
        if (name.equals("piglin_banner_pattern")) {
            return new ItemStack(snoutPattern);
        }
        if (name.equals("music_disc_pigstep")) {
            return new ItemStack(EtFVanillaGapContent120.musicDiscPigstep);
        }
        if (name.equals("lodestone")) {
            return new ItemStack(LodestoneContent116.lodestone);
        }
        if (name.equals("ancient_debris")) {
            return new ItemStack(EtFVanillaGapContent120.ancientDebris);
        }
        if (name.equals("netherite_ingot")) {
            return new ItemStack(EtFVanillaGapContent120.netheriteIngot);
        }
        if (name.equals("netherite_scrap")) {
            return new ItemStack(EtFVanillaGapContent120.netheriteScrap);
        }
        if (name.equals("gilded_blackstone")) {
            return new ItemStack(EtFVanillaGapContent120.gildedBlackstone);
        }
        if (name.equals("crying_obsidian")) {
            return new ItemStack(EtFVanillaGapContent120.cryingObsidian);
        }
        if (name.equals("chain")) {
            return new ItemStack(Backport120Content.chain);
        }
        if (name.equals("bone_block")) {
            return new ItemStack(FrostburnContent.boneBlock);
        }
        if (name.equals("crimson_nylium")) {
            return new ItemStack(NetherVegetationContent116.crimsonNylium);
        }
        if (name.equals("crimson_fungus")) {
            return new ItemStack(NetherVegetationContent116.crimsonFungus);
        }
        if (name.equals("crimson_roots")) {
            return new ItemStack(NetherVegetationContent116.crimsonRoots);
        }
        if (name.equals("crossbow")) {
            return new ItemStack(VillagePillageContent.crossbow);
        }
        if (name.equals("spectral_arrow")) {
            return new ItemStack(CombatContent.spectralArrow);
        }
        if (name.equals("iron_nugget")) {
            return new ItemStack(Backport120Content.ironNugget);
        }
        // Count 1 with damage value 1, unlike the other branches, which all use the default
        // damage.
        if (name.equals("enchanted_golden_apple")) {
            return new ItemStack(Items.field_151153_ao, 1, 1);
        }
        if (name.equals("netherite_upgrade_smithing_template")) {
            return new ItemStack(SmithingContent120.upgradeTemplate);
        }
        // prepare() runs before patterns is read. The first entry whose value equals "snout"
        // supplies the item; if none matches, control falls through to the final null.
        if (name.equals("snout_armor_trim_smithing_template")) {
            SmithingContent120.prepare();
            for (Map.Entry<Item, String> e : SmithingContent120.patterns.entrySet()) {
                if (e.getValue().equals("snout")) {
                    return new ItemStack(e.getKey());
                }
            }
        }
        return null;
    }

    private NetherTreasure116() {
    }
}
