/*
 * An AI task the villager's task list runs at priority 2. The start check picks the nearest living
 * hero within RANGE, and each update walks toward that player until they are within THROW_RANGE,
 * then throws one gift. The throw sets nextGift and clears hero, which fails the continue check
 * and ends the task.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * A grown villager near a player with Hero of the Village walks up and throws a gift of its
 * profession, then waits 30 seconds to 5 and a half minutes before the next one.
 */
public final class HeroGiftGoal120 extends EntityAIBase {
    /**
     * Both are compared against squared distances, so they act as 100 and 25.
     */
    static final double RANGE = 10.0D, THROW_RANGE = 5.0D;
    private final EntityVillager villager;
    private EntityPlayer hero;
    private long nextGift;

    private HeroGiftGoal120(EntityVillager villager) {
        this.villager = villager;
        func_75248_a(1);
    }

    public static void attach(EntityVillager villager) {
        villager.field_70714_bg.func_75776_a(2, new HeroGiftGoal120(villager));
    }

    @Override
    public boolean func_75250_a() {
        // Children and villagers still waiting out their cooldown skip the player scan.
        if (villager.func_70631_g_() || villager.field_70170_p.func_82737_E() < nextGift) return false;
        hero = null;
        // Starting at the squared range keeps only players under 10 blocks, and each closer hero
        // replaces the previous pick.
        double best = RANGE * RANGE;
        for (Object o : villager.field_70170_p.field_73010_i) {
            EntityPlayer player = (EntityPlayer) o;
            double d = villager.func_70068_e(player);
            if (d < best && VillageEffects120.heroLevel(player) > 0 && player.func_70089_S()) { best = d; hero = player; }
        }
        return hero != null;
    }

    @Override
    public boolean func_75253_b() {
        return hero != null && hero.func_70089_S() && villager.func_70068_e(hero) < RANGE * RANGE
            && villager.field_70170_p.func_82737_E() >= nextGift;
    }

    @Override
    public void func_75246_d() {
        if (villager.func_70068_e(hero) > THROW_RANGE * THROW_RANGE) {
            villager.func_70661_as().func_75497_a(hero, 0.5D);
            return;
        }
        villager.func_70661_as().func_75499_g();
        ItemStack gift = gift(villager.func_70946_n());
        EntityItem item = new EntityItem(villager.field_70170_p, villager.field_70165_t, villager.field_70163_u + 1.3D, villager.field_70161_v, gift);
        double dx = hero.field_70165_t - villager.field_70165_t, dz = hero.field_70161_v - villager.field_70161_v;
        // Normalises the horizontal direction, and the 1.0E-4 floor avoids dividing by zero. For
        // example, dx 3 and dz 4 give length 5 and speeds of 0.18 and 0.24.
        double length = Math.max(1.0E-4D, Math.sqrt(dx * dx + dz * dz));
        item.field_70159_w = dx / length * 0.3D;
        item.field_70181_x = 0.2D;
        item.field_70179_y = dz / length * 0.3D;
        villager.field_70170_p.func_72838_d(item);
        // nextInt(6000) adds 0 to 5999, so the wait is 600 to 6599 ticks.
        nextGift = villager.field_70170_p.func_82737_E() + 600 + villager.func_70681_au().nextInt(6000);
        hero = null;
    }

    /** The gift of each vanilla profession: farmer, librarian, priest, smith, butcher. */
    static ItemStack gift(int profession) {
        // floorMod keeps any profession number inside the table: 7 gives index 2 and -1 gives
        // index 4.
        Item[] gifts = {Items.field_151025_P, Items.field_151122_aG, Items.field_151137_ax, Items.field_151042_j, Items.field_151157_am};
        return new ItemStack(gifts[Math.floorMod(profession, gifts.length)]);
    }
}
