package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;


import com.teltavel.htgt6.Launched;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import java.util.concurrent.Callable;
import org.junit.jupiter.api.Test;

/** After the start Caves & Cliffs content (deepslate, copper, amethyst, lightning rod) is registered with its recipes. */
class Backport120ContentTest {
    @Test
    void registeredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(Backport120Content.deepslate, block("backport_1_20_deepslate"));
            assertSame(Backport120Content.tuff, block("backport_1_20_tuff"));
            assertSame(Backport120Content.amethystBlock, block("backport_1_20_amethyst_block"));
            assertNotNull(block("backport_1_20_lightning_rod"));
            assertSame(EtFVanillaGapContent120.copperBlocks, block("backport_1_20_copper_blocks"));
            assertSame(Backport120Content.spyglass, item("backport_1_20_spyglass"));
            Item raw = Backport120Content.rawCopper;
            ItemStack block = craft(raw, raw, raw, raw, raw, raw, raw, raw, raw);
            assertSame(Item.func_150898_a(Backport120Content.rawCopperBlock), block.func_77973_b());
            ItemStack nuggets = craft(Items.field_151042_j);
            assertSame(Backport120Content.ironNugget, nuggets.func_77973_b());
            assertEquals(9, nuggets.field_77994_a);
        }
    }

    /** The client start's player puts a cherry log in its 2x2 grid with the cursor: the result slot shows 4 cherry planks, and taking them uses up the log. */
    static class Grid implements Runnable {
        public void run() {
            net.minecraft.entity.player.EntityPlayerMP player = net.minecraft.server.MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            net.minecraft.inventory.Container grid = player.field_71069_bz;
            Item planks = Item.func_150898_a(Backport120Content.cherryPlanks);
            player.field_71071_by.func_70437_b(new ItemStack(Backport120Content.cherryLog));
            grid.func_75144_a(1, 0, 0, player);
            ItemStack shown = grid.func_75139_a(0).func_75211_c();
            assertSame(planks, shown == null ? null : shown.func_77973_b());
            assertEquals(4, shown.field_77994_a);
            grid.func_75144_a(0, 0, 0, player);
            ItemStack taken = player.field_71071_by.func_70445_o();
            player.field_71071_by.func_70437_b(null);
            assertSame(planks, taken.func_77973_b());
            assertEquals(4, taken.field_77994_a);
            assertNull(grid.func_75139_a(1).func_75211_c(), "the log is used up");
            assertNull(grid.func_75139_a(0).func_75211_c());
        }
    }

    @Test
    void aCherryLogInThePlayersGridCraftsPlanks() throws Exception {
        Launched.call(true, "default", Grid.class);
    }

    private static ItemStack netheritePickaxe() {
        return com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.SmithingContent120.upgrade(new ItemStack(Items.field_151046_w));
    }

    /** What a survival player's netherite pickaxe, the smithing upgrade of the diamond one (enchanted as given) picks up from the block put at x, 64, 561 with the metadata: item name (else its unlocalized name) and count. */
    private static String dug(int x, net.minecraft.block.Block block, int meta, net.minecraft.enchantment.Enchantment enchantment, int level) {
        ItemStack pickaxe = netheritePickaxe();
        if (enchantment != null) pickaxe.func_77966_a(enchantment, level);
        return dug(x, block, meta, pickaxe);
    }

    /** The same with the given pickaxe. */
    private static String dug(int x, net.minecraft.block.Block block, int meta, ItemStack pickaxe) {
        net.minecraft.world.World world = net.minecraftforge.common.DimensionManager.getWorld(0);
        world.func_147465_d(x, 64, 561, block, meta, 3);
        StringBuilder picked = new StringBuilder();
        for (ItemStack stack : Launched.dig(x, 64, 561, pickaxe, 120)) {
            String name = Item.field_150901_e.func_148750_c(stack.func_77973_b());
            picked.append(name == null ? stack.func_77977_a() : name.replaceFirst(".*:", "")).append(" x").append(stack.field_77994_a).append(' ');
        }
        return picked.toString().trim();
    }

    /** Four candles in one block give four candles, and an amethyst cluster dug with a pickaxe four shards. */
    public static class Counted implements Callable<String> {
        public String call() {
            return dug(601, Backport120Content.candle, 3, null, 0) + " | " + dug(603, Backport120Content.amethystCluster, 1, null, 0);
        }
    }

    @Test
    void fourCandlesDropFourAndAPickaxeFourShardsFromACluster() throws Exception {
        assertEquals("backport_1_20_candle x4 | backport_1_20_amethyst_shard x4", Launched.call(true, "default", Counted.class), Launched.log());
    }

    /**
     * A Silk Touch pickaxe digs nylium, infested deepslate (no silverfish comes out), a chiseled bookshelf and a small
     * amethyst bud as themselves; with Fortune III some of sixteen copper ores give more than the five raw copper that is
     * the most without it.
     */
    public static class Enchanted implements Callable<String> {
        public String call() {
            net.minecraft.world.World world = net.minecraftforge.common.DimensionManager.getWorld(0);
            net.minecraft.enchantment.Enchantment silk = net.minecraft.enchantment.Enchantment.field_77348_q;
            String silky = dug(611, NetherVegetationContent116.crimsonNylium, 0, silk, 1) + " | " + dug(613, Backport120Content.infestedDeepslate, 0, silk, 1) + " | "
                    + dug(615, Backport120Content.chiseledBookshelf, 2, silk, 1) + " | " + dug(617, Backport120Content.smallAmethystBud, 1, silk, 1);
            int fish = world.func_72872_a(net.minecraft.entity.monster.EntitySilverfish.class, net.minecraft.util.AxisAlignedBB.func_72330_a(605, 60, 555, 625, 70, 567)).size();
            int most = 0;
            for (int i = 0; i < 16; i++) {
                String copper = dug(621 + 2 * i, Backport120Content.copperOre, 0, net.minecraft.enchantment.Enchantment.field_77346_s, 3);
                most = Math.max(most, Integer.parseInt(copper.substring(copper.lastIndexOf('x') + 1)));
            }
            return silky + " | silverfish " + fish + " | more than 5: " + (most > 5);
        }
    }

    @Test
    void silkTouchDigsTheBlocksThemselvesAndFortuneMoreRawCopper() throws Exception {
        assertEquals("backport_1_20_crimson_nylium x1 | backport_1_20_deepslate x1 | backport_1_20_chiseled_bookshelf x1 | backport_1_20_small_amethyst_bud x1 | silverfish 0 | more than 5: true",
                Launched.call(true, "default", Enchanted.class), Launched.log());
    }

    /** Whether an iron pickaxe harvests copper ore, a deepslate diamond ore and ancient debris, and a diamond pickaxe ancient debris. */
    public static class Levels implements Callable<String> {
        public String call() {
            ItemStack iron = new ItemStack(Items.field_151035_b);
            return !dug(671, Backport120Content.copperOre, 0, iron).isEmpty() + " " + !dug(673, Backport120Content.deepslateDiamondOre, 0, iron).isEmpty() + " "
                    + !dug(675, EtFVanillaGapContent120.ancientDebris, 0, iron).isEmpty() + " " + !dug(677, EtFVanillaGapContent120.ancientDebris, 0, new ItemStack(Items.field_151046_w)).isEmpty();
        }
    }

    @Test
    void anIronPickaxeHarvestsCopperAndDiamondOreAndADiamondOneAncientDebris() throws Exception {
        assertEquals("true true false true", Launched.call(true, "default", Levels.class), Launched.log());
    }

    /** Counts the experience of the orbs that join a world. */
    public static class Orbs {
        public int experience;
        @cpw.mods.fml.common.eventhandler.SubscribeEvent
        public void joined(net.minecraftforge.event.entity.EntityJoinWorldEvent event) { if (event.entity instanceof net.minecraft.entity.item.EntityXPOrb) experience += ((net.minecraft.entity.item.EntityXPOrb) event.entity).field_70530_e; }
    }

    /** The experience in orbs that a deepslate diamond ore dug with a netherite pickaxe gives. */
    public static class Experience implements Callable<Integer> {
        public Integer call() {
            Orbs orbs = new Orbs();
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(orbs);
            try {
                net.minecraftforge.common.DimensionManager.getWorld(0).func_147465_d(661, 64, 561, Backport120Content.deepslateDiamondOre, 0, 3);
                Launched.dig(661, 64, 561, netheritePickaxe(), 120);
            } finally {
                net.minecraftforge.common.MinecraftForge.EVENT_BUS.unregister(orbs);
            }
            return orbs.experience;
        }
    }

    @Test
    void aDeepslateDiamondOreDugInSurvivalDropsItsExperience() throws Exception {
        int experience = (Integer) Launched.call(true, "default", Experience.class);
        assertTrue(experience >= 3 && experience <= 7, experience + "\n" + Launched.log());
    }

    /** The client start's player, looking straight down at a pond under its feet, empties a tadpole bucket: where the tadpole is (y from the feet) and whether the air at its feet stays air. */
    public static class Pond implements Callable<String> {
        public String call() {
            net.minecraft.entity.player.EntityPlayerMP player = Launched.player();
            net.minecraft.world.World world = player.field_70170_p;
            int[] at = Launched.besidePlayer(0, 0, 0);
            int x = at[0], y = at[1], z = at[2];
            net.minecraft.block.Block feet = world.func_147439_a(x, y, z), pond = world.func_147439_a(x, y - 1, z), floor = world.func_147439_a(x, y - 2, z);
            float pitch = player.field_70125_A;
            java.util.List<Object> before = new java.util.ArrayList<>(world.field_72996_f);
            try {
                world.func_147465_d(x, y - 2, z, net.minecraft.init.Blocks.field_150348_b, 0, 3);
                world.func_147465_d(x, y - 1, z, net.minecraft.init.Blocks.field_150355_j, 0, 3);
                player.field_70125_A = 90.0F;
                Backport120Content.tadpoleBucket.func_77659_a(new ItemStack(Backport120Content.tadpoleBucket), world, player);
                String tadpole = "none";
                for (Object e : world.field_72996_f) if (e instanceof com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityTadpole119 && !before.contains(e))
                    tadpole = "y " + ((int) Math.floor(((net.minecraft.entity.Entity) e).field_70163_u) - y);
                return tadpole + " feet air " + world.func_147437_c(x, y, z);
            } finally {
                player.field_70125_A = pitch;
                for (Object e : world.field_72996_f.toArray()) if (!before.contains(e)) world.func_72900_e((net.minecraft.entity.Entity) e);
                world.func_147465_d(x, y, z, feet, 0, 3);
                world.func_147465_d(x, y - 1, z, pond, 0, 3);
                world.func_147465_d(x, y - 2, z, floor, 0, 3);
            }
        }
    }

    @Test
    void aTadpoleBucketEmptiedIntoAPondReleasesTheTadpoleInIt() throws Exception {
        assertEquals("y -1 feet air true", Launched.call(true, "default", Pond.class), Launched.log());
    }
}
