/*
 * Decides whether a fishing hook sits in open water and picks its loot category from that and the
 * angler's luck. tick runs on the server each hook tick, keeping a 0 to 10 counter and a one-way
 * open-water flag in the hook's entity data. roll combines that flag with a fresh openWater check,
 * weights junk, treasure and fish by luck through category, and passes the category to
 * FishingLoot116.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.CombatAttack120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.WaterloggedFluid150;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityFishHook;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.FishingHooks;

public final class OpenWaterFishing116 {
    /**
     * Scans a 5 by 5 area on the four layers from y-1 to y+2. A block scores 1 if it is air or
     * Blocks.field_150392_bi, and 2 if it passes the water test with no func_149668_a box;
     * anything else fails. Each layer must be all one score, the bottom layer must be 2, and no 2
     * layer may sit above a 1 layer. Example: water, water, air, air passes; water, air, water,
     * air fails. Any unloaded block fails.
     */
    public static boolean openWater(World world, int x, int y, int z) {
        int previous = 0;
        for (int offsetY = -1; offsetY <= 2; offsetY++) {
            int layer = 0;
            for (int offsetX = -2; offsetX <= 2; offsetX++) for (int offsetZ = -2; offsetZ <= 2; offsetZ++) {
                int cx = x + offsetX;
                int cy = y + offsetY;
                int cz = z + offsetZ;
                if (!world.func_72899_e(cx, cy, cz)) return false;
                Block block = world.func_147439_a(cx, cy, cz);
                int value;
                if (block.isAir(world, cx, cy, cz) || block == Blocks.field_150392_bi) value = 1;
                else {
                    boolean water = block.func_149688_o() == Material.field_151586_h && world.func_72805_g(cx, cy, cz) == 0
                            || block instanceof IWaterloggedBlock150 && ((IWaterloggedBlock150) block).isWaterlogged(world, cx, cy, cz);
                    if (!water || block.func_149668_a(world, cx, cy, cz) != null) return false;
                    value = 2;
                }
                if (layer != 0 && layer != value) return false;
                layer = value;
            }
            if (layer == 1 && previous == 0 || layer == 2 && previous == 1) return false;
            previous = layer;
        }
        return true;
    }

    public static void tick(EntityFishHook hook, int maximum, int closeness) {
        if (hook.field_70170_p.field_72995_K) return;
        NBTTagCompound data = hook.getEntityData();
        int x = MathHelper.func_76128_c(hook.field_70165_t);
        int y = MathHelper.func_76128_c(hook.field_70163_u);
        int z = MathHelper.func_76128_c(hook.field_70161_v);
        // The counter rises by one each tick the hook is outside the water test and falls inside
        // it, kept within 0 to 10.
        int wet = data.func_74762_e("HTGT6FishingDryTicks");
        boolean waterlogged = hook.field_70170_p.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h
                || WaterloggedFluid150.wet(hook.field_70170_p, x, y, z);
        wet = waterlogged ? Math.max(0, wet - 1) : Math.min(10, wet + 1);
        data.func_74768_a("HTGT6FishingDryTicks", wet);
        // Once the stored flag is false it stays false, unless maximum and closeness are both 0 or
        // less, which forces it true. Ten dry ticks in a row (counter at 10) also set it false.
        boolean known = !data.func_74764_b("HTGT6OpenFishingWater") || data.func_74767_n("HTGT6OpenFishingWater");
        data.func_74757_a("HTGT6OpenFishingWater", maximum <= 0 && closeness <= 0 || known && wet < 10 && openWater(hook.field_70170_p, x, y, z));
    }

    /**
     * Returns 0, 1 or 2 from the weights floor(10 - 2*luck), floor(5 + 2*luck) and floor(85 -
     * luck), each kept at 0 or more; the middle weight applies only in open water. Example: luck 0
     * in open water gives 10, 5 and 85, so random below 0.10 gives 0, below 0.15 gives 1, else 2.
     * If every weight is 0, the result is 2.
     */
    public static int category(float random, double luck, boolean open) {
        int junk = Math.max(0, (int) Math.floor(10.0D - luck * 2.0D));
        int treasure = open ? Math.max(0, (int) Math.floor(5.0D + luck * 2.0D)) : 0;
        int fish = Math.max(0, (int) Math.floor(85.0D - luck));
        int total = junk + treasure + fish;
        double roll = random * total;
        return roll < junk ? 0 : roll < junk + treasure ? 1 : 2;
    }

    /**
     * Adds the func_151386_g enchantment level to the CombatAttack120.LUCK attribute value when
     * the player has that attribute. Otherwise it adds luck minus unluck, each counted as
     * amplifier plus one, so a luck effect with amplifier 1 adds 2.
     */
    public static double luck(EntityPlayer player) {
        int enchantment = EnchantmentHelper.func_151386_g(player);
        IAttributeInstance attribute = player.func_110148_a(CombatAttack120.LUCK);
        if (attribute != null) return enchantment + attribute.func_111126_e();
        PotionEffect luck = player.func_70660_b(CombatContent.luck);
        PotionEffect unluck = player.func_70660_b(CombatContent.unluck);
        int positive = luck == null ? 0 : luck.func_76458_c() + 1;
        int negative = unluck == null ? 0 : unluck.func_76458_c() + 1;
        return enchantment + positive - negative;
    }

    public static ItemStack roll(EntityFishHook hook) {
        double luck = luck(hook.field_146042_b);
        NBTTagCompound data = hook.getEntityData();
        // A missing flag counts as open, but the current position is checked again either way.
        boolean open = (!data.func_74764_b("HTGT6OpenFishingWater") || data.func_74767_n("HTGT6OpenFishingWater"))
                && openWater(hook.field_70170_p, MathHelper.func_76128_c(hook.field_70165_t),
                MathHelper.func_76128_c(hook.field_70163_u), MathHelper.func_76128_c(hook.field_70161_v));
        int category = category(hook.field_70170_p.field_73012_v.nextFloat(), luck, open);
        // This float only decides which statistic FishingHooks.getFishableCategory returns, which
        // is then credited once through func_71064_a. The loot itself comes from FishingLoot116
        // using the category.
        float chance = category == 0 ? 0.0F : category == 1 ? 0.1F : 1.0F;
        hook.field_146042_b.func_71064_a(FishingHooks.getFishableCategory(chance, 0, 0).stat, 1);
        return FishingLoot116.roll(hook, category);
    }

    private OpenWaterFishing116() {}
}
