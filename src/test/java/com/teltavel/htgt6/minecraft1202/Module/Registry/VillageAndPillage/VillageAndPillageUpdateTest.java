/*
 * Checks that the Village & Pillage content is in place after a start and that it works in play.
 * Each test hands one nested class to Launched, which runs it in a started game, and then checks
 * the string it returns or the assertions it makes. Trade swaps the client's font renderer to
 * capture the text the merchant handler draws. Barrel runs in two separate starts that share the
 * temp directory `home`, so the second run finds what the first one saved. PlacedBed puts the
 * player's slot, position and world time back in a finally block, so later callables in the same
 * start find them unchanged.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.TileEntityVillageComposter120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage.EntityPillager;
import com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage.EntityRavager;
import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.MerchantScreenHandler120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.ManagedVillagerOffer145;
import cpw.mods.fml.common.registry.EntityRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiMerchant;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** After the start Village & Pillage's workstations, tile entities, entities and recipes are registered. */
class VillageAndPillageUpdateTest {
    @Test
    void registeredFromTheStart() throws Exception {
        // Probe is passed without a side or world name, unlike the calls that pass true and
        // "default".
        Launched.call(Probe.class);
    }

    /** The client start's player completes a trade worth 10 experience; the trade screen then writes the villager's new rank above the window. */
    @Test
    void tradeScreenShowsTheRank() throws Exception {
        // The trade is built with 10 as its last argument, which gives the "10" of "10/70". The
        // list's brackets mean that exactly one string was drawn.
        assertEquals("[Apprentice - 10/70]", Launched.call(true, "default", Trade.class));
    }

    static class Trade implements Callable<String> {
        public String call() {
            // The customer is looked up by the name "Player", so this only works in a start whose
            // player has that name.
            EntityPlayerMP customer = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            EntityVillager villager = new EntityVillager(customer.field_70170_p);
            villager.func_70107_b(customer.field_70165_t + 1, customer.field_70163_u, customer.field_70161_v);
            customer.field_70170_p.func_72838_d(villager);
            Minecraft mc = Minecraft.func_71410_x();
            mc.field_71441_e.field_72996_f.add(villager); // the client sees the villager under its id (no entity tracking here)
            villager.func_70932_a_(customer);
            // The trailing 10 is the experience that the expected rank text reflects, and the null
            // is an empty second input.
            villager.func_70933_a(new ManagedVillagerOffer145(new ItemStack(Items.field_151166_bC), null, new ItemStack(Items.field_151025_P), 10));
            List<String> drawn = new ArrayList<>();
            FontRenderer font = mc.field_71466_p;
            mc.field_71466_p = new FontRenderer() {
                @Override public int func_78276_b(String text, int x, int y, int color) { drawn.add(text); return x; }
            };
            // The finally block restores the real font and removes the villager from both the
            // client list and the server world, even when a handler throws, so later callables in
            // the same start see neither.
            try {
                GuiMerchant screen = new GuiMerchant(null);
                // Only handlers on the Forge event bus that are MerchantScreenHandler120 are
                // driven. Each one gets the open event and then a post-draw event for the same
                // screen object.
                for (Object handler : Launched.handlers(MinecraftForge.EVENT_BUS)) if (handler instanceof MerchantScreenHandler120 merchant) {
                    merchant.open(new GuiOpenEvent(screen));
                    merchant.draw(new GuiScreenEvent.DrawScreenEvent.Post(screen, 0, 0, 0.0F));
                }
            } finally {
                mc.field_71466_p = font;
                mc.field_71441_e.field_72996_f.remove(villager);
                customer.field_70170_p.func_72900_e(villager);
            }
            // List.toString joins the captured strings as "[a, b]". A second drawn string would
            // therefore break the expected "[Apprentice - 10/70]".
            return drawn.toString();
        }
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(VillagePillageContent.composter, block("village_pillage_composter"));
            assertSame(VillagePillageContent.campfire, block("village_pillage_campfire"));
            assertSame(VillagePillageContent.crossbow, item("village_pillage_crossbow"));
            assertSame(TileEntityVillageComposter120.class, GameRegistry.getTileEntity("htgt6:village_pillage_composter"));
            // The entities must sit at mod spawn ids 20 and 21; the lookup uses false as its
            // second argument.
            assertEquals(20, EntityRegistry.instance().lookupModSpawn(EntityPillager.class, false).modId);
            assertEquals(21, EntityRegistry.instance().lookupModSpawn(EntityRavager.class, false).modId);
            assertTrue(VillageAndPillageUpdate.isInitialized());
            // The nine arguments fill a 3 by 3 grid row by row, and null leaves a cell empty. The
            // result must be the registered crossbow item.
            ItemStack crossbow = craft(Items.field_151055_y, Items.field_151042_j, Items.field_151055_y,
                Items.field_151007_F, Blocks.field_150479_bC, Items.field_151007_F, null, Items.field_151055_y, null);
            assertSame(VillagePillageContent.crossbow, crossbow.func_77973_b());
        }
    }

    /**
     * In a client start of its own, the player's right click on a placed barrel shows its 27 slots, and sticks given on the
     * server are clicked from the inventory into its first slot; after Escape, and in a second start after the first stopped, the
     * barrel holds them.
     */
    static class Barrel implements Callable<String> {
        public String call() throws Exception {
            EntityPlayerMP player = Launched.player();
            int[] at = Launched.besidePlayer(2, 0, 0);
            // Only when no inventory tile is at the spot, as in the first start, is the barrel
            // placed and five items put in inventory slot 9. In the second start the saved barrel
            // is found and left as it is.
            if (!(player.field_70170_p.func_147438_o(at[0], at[1], at[2]) instanceof net.minecraft.inventory.IInventory)) {
                player.field_70170_p.func_147465_d(at[0], at[1], at[2], VillagePillageContent.barrel, 1, 3);
                player.field_71071_by.field_70462_a[9] = new ItemStack(Items.field_151055_y, 5);
            }
            // A tick runs before and after the right click, so the server handles the click and
            // the client's screen is open before it is read.
            cpw.mods.fml.common.Loader.instance().tick();
            Launched.rightClick(at[0], at[1], at[2], 1);
            cpw.mods.fml.common.Loader.instance().tick();
            Minecraft mc = Minecraft.func_71410_x();
            net.minecraft.client.gui.inventory.GuiContainer screen = (net.minecraft.client.gui.inventory.GuiContainer) mc.field_71462_r;
            net.minecraft.inventory.IInventory shown = screen.field_147002_h.func_75139_a(0).field_75224_c;
            // The output holds the shown inventory's size, its name and the count in its slot 0,
            // with 0 when that slot is empty. The first start gives "27
            // container.village_pillage_barrel 0", and the second gives 5 because the stack was
            // saved.
            String out = shown.func_70302_i_() + " " + shown.func_145825_b() + " " + (shown.func_70301_a(0) == null ? 0 : shown.func_70301_a(0).field_77994_a);
            // The two clicks run only while slot 9 still holds the stack. The first click picks it
            // up from the player's inventory slot 9 and the second drops it into the barrel's slot
            // 0. In the second start slot 9 is already empty, so nothing is clicked.
            if (player.field_71071_by.field_70462_a[9] != null) {
                Launched.click(screen, screen.field_147002_h.func_75147_a(mc.field_71439_g.field_71071_by, 9), false);
                Launched.click(screen, screen.field_147002_h.func_75139_a(0), false);
            }
            // Char 0 with key code 1 is the Escape press. Afterwards the current screen prints as
            // "null" and the open container is ContainerPlayer.
            Launched.key(screen, (char) 0, 1);
            // The count is read back from the world's tile at the spot, not from the screen, so it
            // proves the barrel itself holds the items. It is 0 when the slot holds anything else.
            ItemStack kept = ((net.minecraft.inventory.IInventory) player.field_70170_p.func_147438_o(at[0], at[1], at[2])).func_70301_a(0);
            out += " " + mc.field_71462_r + " " + player.field_71070_bA.getClass().getSimpleName() + " " + (kept != null && kept.func_77973_b() == Items.field_151055_y ? kept.field_77994_a : 0);
            // Stopping here lets the second Launched.alone call begin a fresh start on the same
            // directory.
            new Launched.Stop().run();
            return out;
        }
    }

    /**
     * JUnit fills this with a new directory for each test. Both starts in the barrel test share
     * it, so the world saved by the first start is loaded by the second.
     */
    @org.junit.jupiter.api.io.TempDir
    java.nio.file.Path home;

    @Test
    void aBarrelOpensAndKeepsWhatIsClickedInOverARestart() throws Exception {
        String first = (String) Launched.alone(true, home, Barrel.class);
        // Launched.log() is the failure message, so a mismatch shows the start's log.
        assertEquals("27 container.village_pillage_barrel 0 null ContainerPlayer 5 | 27 container.village_pillage_barrel 5 null ContainerPlayer 5", first + " | " + Launched.alone(true, home, Barrel.class), Launched.log());
    }
    /**
     * In the client start, the player holding three red beds right-clicks the floor looking east, then north, then north
     * where the head's spot holds stone; after a tick, at night, the right click on the first bed's foot and the client's
     * tick. Each placed bed: the foot's and the head's metadata and tiles, and whether the head and the foot are homes;
     * nothing at the third spot, the beds left in hand; asleep on the server and the client.
     */
    static class PlacedBed implements Callable<String> {
        /**
         * The yaw is set on the server player and on the client player alike, so the bed faces the
         * same way on both sides. The click goes to the block one below y, with side 1.
         */
        private static void use(EntityPlayerMP player, float yaw, int x, int y, int z) {
            player.field_70177_z = Minecraft.func_71410_x().field_71439_g.field_70177_z = yaw;
            Launched.rightClick(x, y - 1, z, 1);
        }

        /**
         * Returns the foot's metadata, the head's metadata, whether each half has a
         * TileEntityColoredBed120, and whether the point-of-interest data holds the head and then
         * the foot.
         */
        private static String bed(net.minecraft.world.World world, int x, int y, int z, int hx, int hz) {
            com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage.VillagePoiData120 poi = com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage.VillagePoiData120.get(world);
            return world.func_72805_g(x, y, z) + " " + world.func_72805_g(hx, y, hz) + " " + (world.func_147438_o(x, y, z) instanceof com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.TileEntityColoredBed120)
                + " " + (world.func_147438_o(hx, y, hz) instanceof com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.TileEntityColoredBed120) + " " + poi.hasEntry(hx, y, hz) + " " + poi.hasEntry(x, y, z);
        }

        public String call() {
            EntityPlayerMP player = Launched.player();
            net.minecraft.world.World world = player.field_70170_p;
            // The position, time, selected slot and its stack are saved so the finally block can
            // restore them.
            double px = player.field_70165_t, py = player.field_70163_u, pz = player.field_70161_v;
            long time = world.func_72820_D();
            int slot = player.field_71071_by.field_70461_c;
            ItemStack was = player.field_71071_by.field_70462_a[slot], held = new ItemStack(VillagePillageContent.coloredBed("red"), 3);
            int[] at = Launched.besidePlayer(2, 0, 0);
            int x = at[0], y = at[1], z = at[2];
            player.field_71071_by.field_70462_a[slot] = held;
            try {
                // The whole sequence runs inside Launched.underARoof at the spot with sizes 3 and
                // 3, and its string is returned.
                return Launched.underARoof(world, x, y, z, 3, 3, () -> {
                    // Stone at (x+1, z+1) fills the head's spot for the third bed, which is aimed
                    // at (x+1, z+2) with the same yaw as the second bed. Its placement fails, so
                    // (x+1, z+2) stays empty and one bed of the three is left in hand.
                    world.func_147465_d(x + 1, y, z + 1, Blocks.field_150348_b, 0, 3);
                    // With yaw 270 the head ends up at (x+1, z), and with yaw 180 at (x+2, z+1)
                    // for the foot at (x+2, z+2). The two bed() calls read these spots.
                    use(player, 270.0F, x, y, z);
                    use(player, 180.0F, x + 2, y, z + 2);
                    use(player, 180.0F, x + 1, y, z + 2);
                    cpw.mods.fml.common.Loader.instance().tick();
                    // The third field checks that the same ItemStack object is still held, now
                    // with count 1 after two placements.
                    String out = bed(world, x, y, z, x + 1, z) + " | " + bed(world, x + 2, y, z + 2, x + 2, z + 1) + " | "
                        + world.func_147437_c(x + 1, y, z + 2) + " " + held.field_77994_a + " " + (player.field_71071_by.func_70448_g() == held);
                    // 18000 is the night time, set so that the right click on the first bed's foot
                    // can put the player to sleep.
                    world.func_72877_b(18000L);
                    Launched.rightClick(x, y, z, 1);
                    Minecraft.func_71410_x().runTick();
                    return out + " | " + player.func_70608_bn() + " " + Minecraft.func_71410_x().field_71439_g.func_70608_bn();
                });
            } finally {
                // The finally block runs whether the body passed or threw. It ends the sleep,
                // restores the slot, position and time, and ticks once so both sides see the
                // restored state.
                player.func_70999_a(true, true, false);
                player.field_71071_by.field_70462_a[slot] = was;
                player.func_70634_a(px, py, pz);
                world.func_72877_b(time);
                cpw.mods.fml.common.Loader.instance().tick();
            }
        }
    }

    @Test
    void aBedPlacedFromItsItemIsBothHalvesFacingTheLookAndSleptIn() throws Exception {
        // In each bed the head's metadata is the foot's plus 8 (3 and 11, then 2 and 10). Only the
        // head is a home. The "true 1 true" part shows the blocked third spot empty, one bed left
        // and the same stack still held.
        assertEquals("3 11 true true true false | 2 10 true true true false | true 1 true | true true",
            Launched.call(true, "default", PlacedBed.class), Launched.log());
    }
}
