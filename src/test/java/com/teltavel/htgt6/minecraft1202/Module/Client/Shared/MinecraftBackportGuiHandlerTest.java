/*
 * Drives the mod's GUI handler by calling openGui on a server player with each GUI id and reading
 * which container class ends up open. Probe holds the shared state, the overworld and a freshly
 * joined player, and puts tiles and entities around x 900, z 900 at height 64. Its static helpers
 * are reused by LlamaViewers and Workstations, so join must run before any of them. The
 * client-start cases instead use the logged-in player and compare the server's container with the
 * client's screen, then reset both.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.minecraft1202.Minecraft1202;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityCombatCommandBlock;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn.TileEntityStructure120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.TileEntityVillageFurnace120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityLlama112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityChestBoat119;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.ContainerVillageWorkstation120;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** From the start, each GUI id of the 1.20.2 handler opens its container for the thing at the given place, and the fixed ids open nothing for anything else. */
class MinecraftBackportGuiHandlerTest {
    public static class Probe implements Callable<String> {
        /**
         * The world and player are shared by every helper and by LlamaViewers and Workstations.
         * Both are set by join and stay null until it runs.
         */
        private static WorldServer world;
        private static EntityPlayerMP player;

        /**
         * First resets the open container to the player's own inventory container. After openGui,
         * a container still identical to that one means the id opened nothing, which gives "-";
         * otherwise the result is the open container's simple class name.
         */
        private static String open(int id, int x, int y, int z) {
            player.field_71070_bA = player.field_71069_bz;
            player.openGui(Minecraft1202.instance, id, world, x, y, z);
            return player.field_71070_bA == player.field_71069_bz ? "-" : player.field_71070_bA.getClass().getSimpleName();
        }

        /**
         * Puts the tile entity at (x, 64, 900) and returns x, so the call can sit directly in the
         * x argument of open.
         */
        private static int tile(int x, TileEntity tile) {
            world.func_147455_a(x, 64, 900, tile);
            return x;
        }

        /**
         * Every entity goes to (900, 64, 902), next to the player at (900, 64, 901), and joins the
         * world. The entity is returned so the caller can keep its typed reference.
         */
        private static <T extends Entity> T spawn(T entity) {
            entity.func_70107_b(900, 64, 902);
            world.func_72838_d(entity);
            return entity;
        }

        /**
         * Each call builds a new player named builder with a random UUID, so it replaces
         * Probe.player. A caller that needs an earlier player must keep it in a local first.
         */
        private static void join() {
            world = DimensionManager.getWorld(0);
            GameProfile profile = new GameProfile(UUID.randomUUID(), "builder");
            player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, profile, new ItemInWorldManager());
            player.func_70107_b(900, 64, 901);
            player.field_71075_bZ.field_75098_d = true;
            world.func_72838_d(player);
            MinecraftServer.func_71276_C().func_71203_ab().func_152603_m().func_152687_a(profile);
        }

        @Override
        public String call() {
            join();
            // The entities are spawned before any open so their entity ids exist when passed as x.
            // The llama gets its chest before its screen is opened.
            EntityChestBoat119 boat = spawn(new EntityChestBoat119(world));
            EntityLlama112 llama = spawn(new EntityLlama112(world));
            llama.setChest(true);
            // The lectern for id 114 sits at (903, 64, 900). That id is opened by its position
            // alone and is given no tile here.
            world.func_147465_d(903, 64, 900, VillagePillageContent.lectern, 0, 3);
            StringBuilder out = new StringBuilder();
            // Entity ids pass the entity id as x: 113 for the boat, and 111 for the llama, whose y
            // carries its storage column count. Tile ids pass the position returned by tile. The
            // order gives "ContainerChest ContainerCommand120 ContainerStructure120
            // ContainerLlama120 ContainerFurnace ContainerVillageWorkstation120".
            out.append(open(113, boat.func_145782_y(), 0, 0)).append(' ')
               .append(open(112, tile(901, new TileEntityCombatCommandBlock()), 64, 900)).append(' ')
               .append(open(110, tile(899, new TileEntityStructure120()), 64, 900)).append(' ')
               .append(open(111, llama.func_145782_y(), llama.getStorageColumns(), 0)).append(' ')
               .append(open(36, tile(902, new TileEntityVillageFurnace120()), 64, 900)).append(' ')
               .append(open(114, 903, 64, 900)).append(" |");
            // The fixed ids are opened at (897, 64, 900), where nothing was placed, and each is
            // expected to give "-". Id 114 is not in this list.
            for (int id : new int[] {113, 112, 110, 111, 36}) out.append(" ").append(open(id, 897, 64, 900));
            // Removes the player and both entities. The tiles and the lectern stay where they were
            // set.
            for (Entity e : new Entity[] {player, boat, llama}) world.func_72900_e(e);
            return out.toString();
        }
    }

    /** Two players open one llama's chest, the first shift-clicks its stick out, and both close: where the stick then is. */
    public static class LlamaViewers implements Callable<String> {
        @Override
        public String call() {
            // The first player is kept in first because the second join replaces Probe.player.
            Probe.join();
            EntityPlayerMP first = Probe.player;
            Probe.join();
            EntityLlama112 llama = Probe.spawn(new EntityLlama112(Probe.world));
            llama.setChest(true);
            // The second player opens the chest, puts a stick into slot 0 and closes the
            // container. The stick has to be held by the llama before both players view it.
            Probe.open(111, llama.func_145782_y(), llama.getStorageColumns(), 0);
            Probe.player.field_71070_bA.func_75139_a(0).func_75215_d(new net.minecraft.item.ItemStack(net.minecraft.init.Items.field_151055_y));
            Probe.player.field_71070_bA.func_75134_a(Probe.player);
            // Both players now have the chest open at once. The second player goes through
            // Probe.open, and the first calls openGui itself because open only works on
            // Probe.player.
            Probe.open(111, llama.func_145782_y(), llama.getStorageColumns(), 0);
            first.openGui(Minecraft1202.instance, 111, Probe.world, llama.func_145782_y(), llama.getStorageColumns(), 0);
            // The transfer out of slot 0 is the shift-click of the class comment, made by the
            // first player.
            first.field_71070_bA.func_82846_b(first, 0);
            first.field_71070_bA.func_75134_a(first);
            // The first player closes, then the second. The expected "true 0" means the first
            // player holds a stick and the llama's LlamaItems list (NBT type 10, compound tags) is
            // empty after both closes.
            Probe.player.field_71070_bA.func_75134_a(Probe.player);
            String out = first.field_71071_by.func_146028_b(net.minecraft.init.Items.field_151055_y) + " " + llama.getEntityData().func_150295_c("LlamaItems", 10).func_74745_c();
            // Removes both players and the llama.
            for (Entity e : new Entity[] {first, Probe.player, llama}) Probe.world.func_72900_e(e);
            return out;
        }
    }

    @Test
    void aStickTakenFromALlamaSeenByTwoPlayersLeavesItsChest() throws Exception {
        // The log is passed as the message shown if the assertion fails.
        assertEquals("true 0", Launched.call(LlamaViewers.class), Launched.log());
    }

    /** A right-click on each village workstation opens its screen: the workstation's own, or the furnace one for the blast furnace and smoker. */
    public static class Workstations implements Callable<String> {
        @Override
        public String call() {
            Probe.join();
            StringBuilder out = new StringBuilder();
            // The eight workstations are placed one after another at the same spot (900, 64, 903),
            // each replacing the one before.
            for (Block block : new Block[] {VillagePillageContent.lectern, VillagePillageContent.smithingTable, VillagePillageContent.loom, VillagePillageContent.cartographyTable,
                    VillagePillageContent.stonecutter, VillagePillageContent.grindstone, VillagePillageContent.blastFurnace, VillagePillageContent.smoker}) {
                Probe.world.func_147465_d(900, 64, 903, block, 0, 3);
                // Resetting the container means that a right click which opens nothing would
                // report the player's own container class.
                Probe.player.field_71070_bA = Probe.player.field_71069_bz;
                // A right click through the player's item-in-world manager with no held item
                // (null), on side 1, hit at (0.5, 1.0, 0.5) on the block.
                Probe.player.field_71134_c.func_73078_a(Probe.player, Probe.world, null, 900, 64, 903, 1, 0.5F, 1.0F, 0.5F);
                Object open = Probe.player.field_71070_bA;
                // A workstation container reports its type name, and any other container its class
                // name. This gives the expected "ContainerFurnace" for the blast furnace and the
                // smoker.
                out.append(open instanceof ContainerVillageWorkstation120 w ? w.getType().name() : open.getClass().getSimpleName()).append(' ');
            }
            Probe.world.func_72900_e(Probe.player);
            // trim drops the space after the last entry.
            return out.toString().trim();
        }
    }

    /** In the client start the player's right click on a lectern opens its container on the server and its screen on the client. */
    public static class OnTheClient implements Callable<String> {
        @Override
        public String call() {
            // Takes the logged-in player named "Player" from the server's player list, not a
            // joined Probe player.
            EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            WorldServer world = (WorldServer) player.field_70170_p;
            // The lectern goes one block on +x from the block the player stands in.
            int x = (int) Math.floor(player.field_70165_t) + 1, y = (int) Math.floor(player.field_70163_u), z = (int) Math.floor(player.field_70161_v);
            world.func_147465_d(x, y, z, VillagePillageContent.lectern, 0, 3);
            // The same server-side right click as in Workstations. The client screen is read right
            // after it, with no tick in between.
            player.field_71134_c.func_73078_a(player, world, null, x, y, z, 1, 0.5F, 1.0F, 0.5F);
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
            // "-" when the client has no screen open.
            String opened = player.field_71070_bA.getClass().getSimpleName() + " " + (mc.field_71462_r == null ? "-" : mc.field_71462_r.getClass().getSimpleName());
            // Closes the client screen and resets the server container, then removes the lectern,
            // so the next client-start case starts with nothing open.
            mc.func_147108_a(null);
            player.field_71070_bA = player.field_71069_bz;
            world.func_147468_f(x, y, z);
            return opened;
        }
    }

    @Test
    void aWorkstationOpenedOnTheServerShowsItsScreenOnTheClient() throws Exception {
        // Runs in the client start ("default"). The server container and the client screen are
        // both expected.
        assertEquals("ContainerVillageWorkstation120 GuiVillageWorkstation120", Launched.call(true, "default", OnTheClient.class), Launched.log());
    }

    @Test
    void eachWorkstationOpensItsScreen() throws Exception {
        // Runs from the plain start, and no log is passed as the message.
        assertEquals("LECTERN SMITHING LOOM CARTOGRAPHY STONECUTTER GRINDSTONE ContainerFurnace ContainerFurnace", Launched.call(Workstations.class));
    }

    @Test
    void eachGuiIdOpensItsContainer() throws Exception {
        assertEquals("ContainerChest ContainerCommand120 ContainerStructure120 ContainerLlama120 ContainerFurnace ContainerVillageWorkstation120 | - - - - -",
                Launched.call(Probe.class), Launched.log());
    }

    /**
     * In the client start, a blast furnace and a chest boat placed on the server beside the player: a tick later their
     * screens (ids 36 and 113) open on the client from the client world's copies, the tile entity of the server's class;
     * once the server removes them, the client's block and boat are gone too.
     */
    public static class ClientScreens implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            WorldServer world = (WorldServer) player.field_70170_p;
            // The blast furnace goes two blocks on +x and one up from the player. The boat at x -
            // 3 therefore sits one block on the player's -x side.
            int x = (int) Math.floor(player.field_70165_t) + 2, y = (int) Math.floor(player.field_70163_u) + 1, z = (int) Math.floor(player.field_70161_v);
            world.func_147465_d(x, y, z, VillagePillageContent.blastFurnace, 0, 3);
            EntityChestBoat119 boat = new EntityChestBoat119(world);
            boat.func_70107_b(x - 3, y, z);
            world.func_72838_d(boat);
            // One tick between setting things on the server and asking the handler's client side,
            // which reads the client world's copies.
            cpw.mods.fml.common.Loader.instance().tick();
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
            // Calls the registered handler's client side directly, with the client player and the
            // client world. Id 36 passes the furnace's position, and id 113 passes the boat's
            // entity id as x.
            cpw.mods.fml.common.network.IGuiHandler handler = cpw.mods.fml.common.network.NetworkRegistry.INSTANCE.getGuiHandler(Minecraft1202.instance);
            StringBuilder out = new StringBuilder();
            // A null screen prints as "null", so a missing client copy shows in the string.
            for (Object screen : new Object[] {handler.getClientGuiElement(36, mc.field_71439_g, mc.field_71441_e, x, y, z), handler.getClientGuiElement(113, mc.field_71439_g, mc.field_71441_e, boat.func_145782_y(), 0, 0)})
                out.append(screen == null ? "null" : screen.getClass().getSimpleName()).append(' ');
            TileEntity client = mc.field_71441_e.func_147438_o(x, y, z);
            // true only when the client world holds a tile entity at the spot and it is of the
            // same class as the server's.
            out.append(client != null && client.getClass() == world.func_147438_o(x, y, z).getClass());
            world.func_147468_f(x, y, z);
            world.func_72900_e(boat);
            cpw.mods.fml.common.Loader.instance().tick();
            // After the server removes both and one tick passes, the client should hold air at the
            // spot and no entity with the boat's id: the last two trues.
            return out + " " + (mc.field_71441_e.func_147439_a(x, y, z) == net.minecraft.init.Blocks.field_150350_a) + " " + (mc.field_71441_e.func_73045_a(boat.func_145782_y()) == null);
        }
    }

    @Test
    void machinesAndEntitiesOnTheServerOpenTheirScreensOnTheClient() throws Exception {
        // The expected string is "GuiVillageFurnace120 GuiChest", then the matching tile class,
        // then the removed block and the removed boat on the client.
        assertEquals("GuiVillageFurnace120 GuiChest true true true", Launched.call(true, "default", ClientScreens.class), Launched.log());
    }
    /**
     * In the client start, the player's right click on a placed shulker box shows the chest screen under the server's window
     * id, where sticks given on the server are clicked from the inventory into the box on both sides; the chest boat, right
     * clicked while sneaking, shows its chest screen too, and the start goes on. Escape closes each.
     */
    public static class ChestScreens implements Callable<String> {
        @Override
        public String call() throws Exception {
            EntityPlayerMP player = Launched.player();
            WorldServer world = (WorldServer) player.field_70170_p;
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
            int[] at = Launched.besidePlayer(2, 0, 0);
            world.func_147465_d(at[0], at[1], at[2], com.teltavel.htgt6.minecraft1202.Module.Registry.Exploration.ExplorationContent112.shulkerBox, 1, 3);
            // Five sticks go in inventory slot 9, the slot clicked below.
            player.field_71071_by.field_70462_a[9] = new net.minecraft.item.ItemStack(net.minecraft.init.Items.field_151055_y, 5);
            EntityChestBoat119 boat = new EntityChestBoat119(world);
            // The boat goes three blocks back on x and two on +z from the box's spot.
            boat.func_70107_b(at[0] - 3, at[1], at[2] + 2);
            world.func_72838_d(boat);
            cpw.mods.fml.common.Loader.instance().tick();
            // The right click is followed by a tick before the client's screen is read.
            Launched.rightClick(at[0], at[1], at[2], 1);
            cpw.mods.fml.common.Loader.instance().tick();
            net.minecraft.client.gui.inventory.GuiContainer screen = (net.minecraft.client.gui.inventory.GuiContainer) mc.field_71462_r;
            // true when the client container's window id equals the server container's, the
            // "server's window id" of the class comment.
            String out = screen.getClass().getSimpleName() + " " + (screen.field_147002_h.field_75152_c == player.field_71070_bA.field_75152_c);
            // The first click picks up the stack from the player-inventory slot at index 9, and
            // the second drops it into the box's slot 0.
            Launched.click(screen, screen.field_147002_h.func_75147_a(mc.field_71439_g.field_71071_by, 9), false);
            Launched.click(screen, screen.field_147002_h.func_75139_a(0), false);
            net.minecraft.item.ItemStack server = ((net.minecraft.inventory.IInventory) world.func_147438_o(at[0], at[1], at[2])).func_70301_a(0), client = screen.field_147002_h.func_75139_a(0).func_75211_c();
            // Expected "5 5 null null": five sticks in the box's slot 0 on the server and on the
            // client, and slot 9 empty on both sides.
            out += " " + (server == null ? 0 : server.field_77994_a) + " " + (client == null ? 0 : client.field_77994_a) + " " + player.field_71071_by.field_70462_a[9] + " " + mc.field_71439_g.field_71071_by.field_70462_a[9];
            // Character 0 with key code 1 is the Escape of the class comment. It closes the box's
            // screen before the boat is used.
            Launched.key(screen, (char) 0, 1);
            // Sneaking is on only for the interaction with the boat and is switched off right
            // after it.
            player.func_70095_a(true);
            player.func_70998_m(boat);
            player.func_70095_a(false);
            cpw.mods.fml.common.Loader.instance().tick();
            // Expected "GuiChest ContainerChest" for the boat's chest screen and its server
            // container.
            out += " | " + (mc.field_71462_r == null ? "-" : mc.field_71462_r.getClass().getSimpleName()) + " " + player.field_71070_bA.getClass().getSimpleName();
            Launched.key(mc.field_71462_r, (char) 0, 1);
            // After Escape, the client screen prints as null and the server is back on
            // ContainerPlayer.
            out += " " + mc.field_71462_r + " " + player.field_71070_bA.getClass().getSimpleName();
            world.func_147468_f(at[0], at[1], at[2]);
            world.func_72900_e(boat);
            // Walks a copy of the world's entity list and removes every item entity found in it.
            for (Object e : new java.util.ArrayList<>(world.field_72996_f)) if (e instanceof net.minecraft.entity.item.EntityItem item) world.func_72900_e(item);
            return out;
        }
    }

    @Test
    void theShulkerBoxAndTheChestBoatShowTheirChestScreens() throws Exception {
        // Both halves are joined by " | ": the box first, then the boat.
        assertEquals("GuiChest true 5 5 null null | GuiChest ContainerChest null ContainerPlayer", Launched.call(true, "default", ChestScreens.class), Launched.log());
    }

    /**
     * A written book put into a lectern through its inventory side, as a hopper does (before the client has the lectern, so
     * the client's copy holds the book too, then after it), and taken with the screen's Take Book: where the book and the screen then are.
     */
    public static class TakeBook implements Callable<String> {
        @Override
        public String call() throws Exception {
            EntityPlayerMP player = Launched.player();
            WorldServer world = (WorldServer) player.field_70170_p;
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
            int[] at = Launched.besidePlayer(1, 0, 0);
            StringBuilder out = new StringBuilder();
            // In the first pass the book goes in with no tick after placing, so the client first
            // receives a lectern that already holds it. The second pass ticks once first, so the
            // client has the empty lectern before the book arrives.
            for (boolean clientHasIt : new boolean[] {true, false}) {
                world.func_147465_d(at[0], at[1], at[2], VillagePillageContent.lectern, 0, 3);
                if (!clientHasIt) cpw.mods.fml.common.Loader.instance().tick();
                net.minecraft.item.ItemStack book = new net.minecraft.item.ItemStack(net.minecraft.init.Items.field_151164_bB);
                // The written book gets a tag with an empty pages list.
                book.func_77982_d(new net.minecraft.nbt.NBTTagCompound());
                book.func_77978_p().func_74782_a("pages", new net.minecraft.nbt.NBTTagList());
                net.minecraft.inventory.IInventory lectern = (net.minecraft.inventory.IInventory) world.func_147438_o(at[0], at[1], at[2]);
                // Inserts the book into the lectern's inventory the way a hopper does, through
                // side 1.
                net.minecraft.tileentity.TileEntityHopper.func_145889_a(lectern, book, 1);
                cpw.mods.fml.common.Loader.instance().tick();
                Launched.rightClick(at[0], at[1], at[2], 1);
                net.minecraft.client.gui.GuiScreen screen = mc.field_71462_r;
                for (net.minecraft.client.gui.GuiButton take : screen.field_146292_n)
                    if (take.field_146127_k == ContainerVillageWorkstation120.LECTERN_TAKE_BOOK) Launched.press(screen, take.field_146128_h + 1, take.field_146129_i + 1);
                cpw.mods.fml.common.Loader.instance().tick();
                // Expected per pass: the book in the server and the client player inventories,
                // lectern slot 0 null, the server back on ContainerPlayer, and no client screen
                // ("-").
                out.append(player.field_71071_by.func_146028_b(net.minecraft.init.Items.field_151164_bB)).append(' ').append(mc.field_71439_g.field_71071_by.func_146028_b(net.minecraft.init.Items.field_151164_bB))
                        .append(' ').append(lectern.func_70301_a(0)).append(' ').append(player.field_71070_bA.getClass().getSimpleName()).append(' ').append(mc.field_71462_r == null ? "-" : mc.field_71462_r.getClass().getSimpleName()).append(" | ");
                // Clears the client screen and the server container, removes the lectern and the
                // taken book, then ticks. The second pass starts from the same state.
                mc.func_147108_a(null);
                player.field_71070_bA = player.field_71069_bz;
                world.func_147468_f(at[0], at[1], at[2]);
                player.field_71071_by.func_146026_a(net.minecraft.init.Items.field_151164_bB);
                cpw.mods.fml.common.Loader.instance().tick();
            }
            return out.toString();
        }
    }

    @Test
    void takeBookPutsTheLecternsBookInThePlayersInventoryAndClosesTheScreen() throws Exception {
        assertEquals("true true null ContainerPlayer - | true true null ContainerPlayer - | ", Launched.call(true, "default", TakeBook.class), Launched.log());
    }
}
