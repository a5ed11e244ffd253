/*
 * Checks backport achievements in a launched game by looking each one up in
 * AchievementList.field_76007_e by the end of its id and asking the player's func_147099_x whether
 * it holds it. Probe drives a new EntityPlayerMP under levitation through hand-posted player tick
 * events at rising heights, granting field_76003_C before the last one. The client-start probes
 * Slept, Waxed and Slid call inventoryKey first to earn the achievements' parent. They then act
 * through Launched helpers: right-clicks, loader ticks, and a movement packet sent over the client
 * connection. Waxed clears the main inventory and puts back the two blocks it replaced in its
 * finally block.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.stats.Achievement;
import net.minecraft.stats.AchievementList;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** Levitating 50 blocks meets "levitate": it waits for its parent achievement, then unlocks. */
class BackportAchievements120Test {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), DimensionManager.getWorld(0),
                    new GameProfile(UUID.randomUUID(), "floater"), new ItemInWorldManager());
            Achievement levitate = null;
            // Keeps the last achievement whose id ends with "levitate"; if none matches, levitate
            // stays null.
            for (Object a : AchievementList.field_76007_e) if (((Achievement) a).field_75975_e.endsWith("levitate")) levitate = (Achievement) a;
            player.func_70690_d(new PotionEffect(CombatContent.levitation.field_76415_H, 400, 0));
            player.func_70107_b(0, 70, 0);
            player.field_70173_aa = 1;
            FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            // Second event at y 110, 40 above the start at 70: expected false, short of the 50 the
            // class comment names.
            player.func_70107_b(0, 110, 0);
            FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            String short40 = player.func_147099_x().func_77443_a(levitate) + "";
            // Third event at y 121, 51 above the start, passes 50 but is still expected false
            // while the parent is missing.
            player.func_70107_b(0, 121, 0);
            FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            String waiting = player.func_147099_x().func_77443_a(levitate) + "";
            // Grants field_76003_C and sets field_70173_aa to 20, then posts one more tick at the
            // same height, which is expected to unlock levitate.
            player.func_71029_a(AchievementList.field_76003_C);
            player.field_70173_aa = 20;
            FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            return short40 + " " + waiting + " " + player.func_147099_x().func_77443_a(levitate);
        }
    }

    @Test
    void levitationUnlocksOnceItsParentIsDone() throws Exception {
        assertEquals("false false true", Launched.call(Probe.class), Launched.log());
    }

    /**
     * In the client start the player presses the inventory key, earning sleep_in_bed's parent, closes the inventory and, with
     * 541 ticks since rest, right-clicks a red bed's foot at night, and the game ticks until the morning: the parent, sleep_in_bed,
     * and the time since rest at the last night tick.
     */
    public static class Slept implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            net.minecraft.world.World world = player.field_70170_p;
            // findFirst().get() throws NoSuchElementException if no id ends with "sleep_in_bed".
            Achievement sleep = (Achievement) ((java.util.List<?>) AchievementList.field_76007_e).stream()
                    .filter(a -> ((Achievement) a).field_75975_e.endsWith("sleep_in_bed")).findFirst().get();
            return Launched.besideABed(at -> {
                inventoryKey();
                // Reports whether the player holds sleep_in_bed's field_75992_c right after the
                // inventory key.
                String parent = player.func_147099_x().func_77443_a(sleep.field_75992_c) + " ";
                // The player's REST_KEY entry is set to 541 before the click, the time since rest
                // the class comment gives.
                player.getEntityData().func_74768_a(com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.PhantomSpawnHandler120.REST_KEY, 541);
                world.func_72877_b(18000L);
                Launched.rightClick(at[0], at[1], at[2], 1);
                int rest = -1;
                // Ticks the whole game up to 200 times while func_72935_r is false, reading
                // REST_KEY before each tick. rest therefore holds the value from the last tick
                // that began at night, expected 0; it stays −1 if the loop never runs.
                for (int i = 0; i < 200 && !world.func_72935_r(); i++) {
                    rest = player.getEntityData().func_74762_e(com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.PhantomSpawnHandler120.REST_KEY);
                    cpw.mods.fml.common.Loader.instance().tick();
                }
                return parent + player.func_147099_x().func_77443_a(sleep) + " " + rest;
            });
        }
    }

    @Test
    void sleepingAloneToTheMorningCompletesSleepInBedAndResetsTheTimeSinceRest() throws Exception {
        assertEquals("true true 0", Launched.call(true, "default", Slept.class), Launched.log());
    }

    /** The achievement of the backport id: whether the player has it. */
    private static boolean earned(EntityPlayerMP player, String id) {
        // Uses the first achievement whose id ends with "backport." + id. If none does, it throws
        // IllegalArgumentException carrying the id, so a misspelt id fails the probe instead of
        // reading false.
        for (Object a : AchievementList.field_76007_e) if (((Achievement) a).field_75975_e.endsWith("backport." + id)) return player.func_147099_x().func_77443_a((Achievement) a);
        throw new IllegalArgumentException(id);
    }

    /** In a client start's probe: the inventory key pressed, earning the backport achievements' parent, and the inventory closed. */
    private static void inventoryKey() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        // func_74507_a gets the key code of field_151445_Q. One loader tick then processes the
        // press, and Launched.key sends key code 1 with char 0 to the screen then open in
        // field_71462_r.
        net.minecraft.client.settings.KeyBinding.func_74507_a(mc.field_71474_y.field_151445_Q.func_151463_i());
        cpw.mods.fml.common.Loader.instance().tick();
        Launched.key(mc.field_71462_r, (char) 0, 1);
    }

    /**
     * In the client start the player, after the inventory key, right-clicks a full beehive with a glass bottle, then copper
     * with honeycomb, then the waxed copper with a diamond axe: bee_our_guest, wax_on and wax_off after each click.
     */
    public static class Waxed implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            net.minecraft.world.World world = player.field_70170_p;
            inventoryKey();
            // The hive spot is offset 2,0,0 and the copper spot 0,0,2 from the player; the blocks
            // already there are saved for restoring in finally.
            int[] hive = Launched.besidePlayer(2, 0, 0), copper = Launched.besidePlayer(0, 0, 2);
            net.minecraft.block.Block hiveWas = world.func_147439_a(hive[0], hive[1], hive[2]), copperWas = world.func_147439_a(copper[0], copper[1], copper[2]);
            world.func_147465_d(hive[0], hive[1], hive[2], com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.BuzzyBees115.beehive, 12, 3);
            world.func_147465_d(copper[0], copper[1], copper[2], com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120.copperBlocks, 0, 3);
            net.minecraft.item.ItemStack[] main = player.field_71071_by.field_70462_a;
            int slot = player.field_71071_by.field_70461_c;
            // Each row pairs the clicked spot, the item put in the selected slot, and the
            // achievement checked after the click. The copper is clicked twice, first with
            // honeycomb and then with field_151056_x, so the rows must stay in this order.
            Object[][] uses = {{hive, net.minecraft.init.Items.field_151069_bo, "bee_our_guest"},
                    {copper, com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120.honeycomb, "wax_on"},
                    {copper, net.minecraft.init.Items.field_151056_x, "wax_off"}};
            try {
                String out = "";
                for (Object[] use : uses) {
                    int[] at = (int[]) use[0];
                    // A fresh one-item stack replaces the selected slot before each click.
                    main[slot] = new net.minecraft.item.ItemStack((net.minecraft.item.Item) use[1]);
                    Launched.rightClick(at[0], at[1], at[2], 1);
                    // Results are joined with single spaces, giving three booleans.
                    out += (out.isEmpty() ? "" : " ") + earned(player, (String) use[2]);
                }
                return out;
            } finally {
                // Every main inventory slot is emptied, not just the one used; the saved blocks go
                // back with meta 0, and one loader tick follows.
                for (int i = 0; i < main.length; i++) main[i] = null;
                world.func_147465_d(hive[0], hive[1], hive[2], hiveWas, 0, 3);
                world.func_147465_d(copper[0], copper[1], copper[2], copperWas, 0, 3);
                cpw.mods.fml.common.Loader.instance().tick();
            }
        }
    }

    @Test
    void honeyFromAFullHiveEarnsBeeOurGuestAndThenCopperEarnsWaxOnAndWaxOff() throws Exception {
        assertEquals("true true true", Launched.call(true, "default", Waxed.class), Launched.log());
    }

    /**
     * In the client start the player, after the inventory key, stands in the air beside the south side of a honey block at
     * y 80 and its client tells the server a move 0.3 down and 0.2 north, against the block's side: sticky_situation.
     */
    public static class Slid implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            inventoryKey();
            return Launched.besideSpotsAtY80(at -> {
                int x = at[0], y = at[1], z = at[2];
                player.field_70170_p.func_147465_d(x, y, z, com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120.honeyBlock, 0, 3);
                // z + 1 is the block's south face. Adding 0.05 and half of field_70130_N puts the
                // player's box edge 0.05 beyond that face: for a width w, the centre is at z +
                // 1.05 + w/2 and the box edge at z + 1.05.
                double south = z + 1.05D + player.field_70130_N / 2.0D;
                player.func_70634_a(x + 0.5D, y + 0.5D, south);
                // The packet goes through the client connection, so the server handles a move from
                // y + 0.5 to y + 0.2 and 0.2 toward the block. That moves the box edge from z +
                // 1.05 to z + 0.85, into the block's side.
                net.minecraft.client.Minecraft.func_71410_x().func_147114_u().func_147297_a(new net.minecraft.network.play.client.C03PacketPlayer(x + 0.5D, y + 0.2D, south - 0.2D, false));
                return earned(player, "sticky_situation") + "";
            });
        }
    }

    @Test
    void slidingDownAHoneyBlocksSideEarnsStickySituation() throws Exception {
        assertEquals("true", Launched.call(true, "default", Slid.class), Launched.log());
    }
}
