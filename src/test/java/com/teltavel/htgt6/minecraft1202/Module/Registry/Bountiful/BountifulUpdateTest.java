package com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful.TileEntityBountifulBanner;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulGuardian;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatBoat;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import cpw.mods.fml.common.registry.GameRegistry;
import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityBoat;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.client.C08PacketPlayerBlockPlacement;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldSettings;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** After the start the Bountiful Update's blocks, items, banner tile entity and recipes are registered. */
class BountifulUpdateTest {
    @Test
    void registeredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    @Test
    void twoRedSandstoneSlabsMakeTheDoubleSlab() throws Exception {
        assertEquals("6 true | 0 double double | 8 double double", Launched.call(true, "default", Joined.class), Launched.log());
    }

    @Test
    void anItemOnABottomSlabLetsTheSecondJoinButAMobStopsIt() throws Exception {
        assertEquals("double single", Launched.call(true, "default", OnTheSlab.class), Launched.log());
    }

    /**
     * In the default world's client start a bottom red sandstone slab at y 80 with an apple lying on it, then a pig standing
     * on it, and the player's right click with a second slab on its top: whether the double slab or the single one stands there.
     */
    public static class OnTheSlab implements Callable<String> {
        @Override
        public String call() {
            World world = Launched.player().field_70170_p;
            return Launched.besideSpotsAtY80(at -> {
                int x = at[0], y = at[1], z = at[2];
                String out = "";
                for (Entity e : new Entity[] {new EntityItem(world, 0, 0, 0, new ItemStack(Items.field_151034_e)), new EntityPig(world)}) {
                    world.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 3);
                    world.func_147465_d(x + 1, y, z, Blocks.field_150348_b, 0, 3);
                    Joined.place(x + 1, y, z, 4, 0.25F);
                    e.func_70107_b(x + 0.5D, y + 0.5D, z + 0.5D);
                    world.func_72838_d(e);
                    Joined.place(x, y, z, 1, 0.5F);
                    e.func_70106_y();
                    cpw.mods.fml.common.Loader.instance().tick();
                    out += (out.isEmpty() ? "" : " ") + Joined.slab(world, x, y, z);
                }
                return out;
            });
        }
    }

    @Test
    void aSlabIsNotPlacedIntoAZombieButIsOverADroppedItem() throws Exception {
        assertEquals("air 1 single 0", Launched.call(true, "default", IntoAMob.class), Launched.log());
    }

    /**
     * In the default world's client start a zombie, then an apple, at the spot west of a stone block at y 80, and the
     * player's right click there with a red sandstone slab: what stands at the spot and how many slabs the player holds.
     */
    public static class IntoAMob implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            return Launched.besideSpotsAtY80(at -> {
                int x = at[0], y = at[1], z = at[2];
                String out = "";
                for (Entity e : new Entity[] {new EntityZombie(world), new EntityItem(world, 0, 0, 0, new ItemStack(Items.field_151034_e))}) {
                    world.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 3);
                    world.func_147465_d(x + 1, y, z, Blocks.field_150348_b, 0, 3);
                    e.func_70107_b(x + 0.5D, y, z + 0.5D);
                    world.func_72838_d(e);
                    Joined.place(x + 1, y, z, 4, 0.25F);
                    ItemStack held = player.field_71071_by.field_70462_a[at[3]];
                    out += (out.isEmpty() ? "" : " ") + (world.func_147437_c(x, y, z) ? "air" : Joined.slab(world, x, y, z)) + " " + (held == null ? 0 : held.field_77994_a);
                    e.func_70106_y();
                    cpw.mods.fml.common.Loader.instance().tick();
                }
                return out;
            });
        }
    }

    @Test
    void aSlabIsPlacedBesideThePlayerButNotWhereHeStands() throws Exception {
        assertEquals("single air", Launched.call(true, "default", BesideThePlayer.class), Launched.log());
    }

    /**
     * In the default world's client start the player standing 0.15 off his block's centre toward the spot west of a stone
     * block at y 80, and his right clicks there with a red sandstone slab, then on that slab's face toward him: what stands
     * at the spot and at his own.
     */
    public static class BesideThePlayer implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            return Launched.besideSpotsAtY80(at -> {
                int x = at[0], y = at[1], z = at[2];
                world.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 3);
                world.func_147465_d(x + 1, y, z, Blocks.field_150348_b, 0, 3);
                player.func_70634_a(x + 0.5D, y, z + 1.35D);
                Joined.place(x + 1, y, z, 4, 0.25F);
                Joined.place(x, y, z, 3, 0.25F);
                return (world.func_147437_c(x, y, z) ? "air" : Joined.slab(world, x, y, z)) + " " + (world.func_147437_c(x, y, z + 1) ? "air" : Joined.slab(world, x, y, z + 1));
            });
        }
    }

    @Test
    void aCombatBoatOnABottomSlabStopsTheSecondSlabAndASpawn() throws Exception {
        assertEquals("EntityCombatBoat single false", Launched.call(true, "default", OnTheBoat.class), Launched.log());
    }

    /**
     * In the default world's client start a bottom red sandstone slab at y 80 and the game's boat on it, one tick, then
     * whether a villager may spawn at the boat's spot and the player's right click with a second slab on the slab's top:
     * the boat's class, whether the double slab or the single one stands there, and whether the villager may spawn.
     */
    public static class OnTheBoat implements Callable<String> {
        @Override
        public String call() {
            World world = Launched.player().field_70170_p;
            return Launched.besideSpotsAtY80(at -> {
                int x = at[0], y = at[1], z = at[2];
                world.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 3);
                world.func_147465_d(x + 1, y, z, Blocks.field_150348_b, 0, 3);
                Joined.place(x + 1, y, z, 4, 0.25F);
                world.func_72838_d(new EntityBoat(world, x + 0.5D, y + 0.5D, z + 0.5D));
                cpw.mods.fml.common.Loader.instance().tick();
                List<?> boats = world.func_72872_a(EntityCombatBoat.class, AxisAlignedBB.func_72330_a(x - 1, y - 1, z - 1, x + 2, y + 2, z + 2));
                EntityVillager villager = new EntityVillager(world);
                villager.func_70107_b(x + 0.5D, y + 0.5D, z + 0.5D);
                boolean spawns = villager.func_70601_bi();
                Joined.place(x, y, z, 1, 0.5F);
                String out = boats.stream().map(b -> b.getClass().getSimpleName()).collect(java.util.stream.Collectors.joining(",")) + " " + Joined.slab(world, x, y, z) + " " + spawns;
                for (Object b : boats) ((Entity) b).func_70106_y();
                cpw.mods.fml.common.Loader.instance().tick();
                return out;
            });
        }
    }

    /**
     * In the default world's client start the player crafts red sandstone slabs, then, holding one, right clicks the west
     * face of a stone block at y 80 at hitY 0.25 (a bottom slab), then 0.75 (a top slab), and each time a second one on the
     * slab's top, then underside: the crafted count and whether it is the slab's item; the slab's metadata, then what
     * stands there on the server and on the client.
     */
    public static class Joined implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p, client = Minecraft.func_71410_x().field_71441_e;
            ItemStack r = new ItemStack(BountifulContent.redSandstone, 1, 0), crafted = craft(r, r, r);
            String out = crafted.field_77994_a + " " + (crafted.func_77973_b() == item("stone_slab2"));
            return Launched.besideSpotsAtY80(at -> {
                int x = at[0], y = at[1], z = at[2];
                String joined = out;
                for (int side : new int[] {1, 0}) {
                    for (int i = 0; i < 3; i++) world.func_147465_d(x, y - 1 + i, z, Blocks.field_150350_a, 0, 3);
                    world.func_147465_d(x + 1, y, z, Blocks.field_150348_b, 0, 3);
                    place(x + 1, y, z, 4, side == 1 ? 0.25F : 0.75F);
                    joined += " | " + world.func_72805_g(x, y, z);
                    place(x, y, z, side, 0.5F);
                    cpw.mods.fml.common.Loader.instance().tick();
                    for (World w : new World[] {world, client})
                        joined += " " + slab(w, x, y, z);
                }
                return joined;
            });
        }

        /** The block at x, y, z: "double" or "single" for the red sandstone slabs, else its registry name. */
        private static String slab(World world, int x, int y, int z) {
            Block b = world.func_147439_a(x, y, z);
            return b == BountifulContent.doubleRedSandstoneSlab ? "double" : b == BountifulContent.redSandstoneSlab ? "single" : Block.field_149771_c.func_148750_c(b);
        }

        /** A red sandstone slab in hand, the client's right click on the block's face at hitY. */
        private static void place(int x, int y, int z, int face, float hitY) {
            EntityPlayerMP player = Launched.player();
            player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(BountifulContent.redSandstoneSlab);
            Minecraft.func_71410_x().func_147114_u().func_147297_a(new C08PacketPlayerBlockPlacement(x, y, z, face, null, 0.5F, hitY, 0.5F));
        }
    }

    @Test
    void aPickaxeDigsTwoSingleSlabsFromADoubleSlabAndOneFromASingle() throws Exception {
        assertEquals("Minecraft_1.20.2:stone_slab2 x2 | Minecraft_1.20.2:stone_slab2 x1 | Minecraft_1.20.2:purpur_slab x2 | ", Launched.call(Dug.class), Launched.log());
    }

    /** A survival player's iron pickaxe digs the red sandstone double slab, a single one, then the purpur double slab: what it picks up, by item and count. */
    public static class Dug implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            StringBuilder picked = new StringBuilder();
            for (Block slab : new Block[] {BountifulContent.doubleRedSandstoneSlab, BountifulContent.redSandstoneSlab, CombatContent.doublePurpurSlab}) {
                Launched.underARoof(world, 581, 64, 560, 1, 2, () -> {
                    world.func_147465_d(581, 64, 561, slab, 0, 3);
                    for (ItemStack stack : Launched.dig(581, 64, 561, new ItemStack(Items.field_151035_b), 120))
                        picked.append(Item.field_150901_e.func_148750_c(stack.func_77973_b())).append(" x").append(stack.field_77994_a).append(' ');
                    return picked.append("| ");
                });
            }
            return picked.toString();
        }
    }

    @Test
    void aMiddleClickOnTheRedSandstoneDoubleSlabGivesItsSlabInCreativeAndNoStackInSurvival() throws Exception {
        assertEquals("Minecraft_1.20.2:stone_slab2 Minecraft_1.20.2:stone_slab2", Launched.creative(Picked.class), Launched.log());
        assertEquals("- -", Launched.call(true, "default", Picked.class), Launched.log());
    }

    @Test
    void afterASurvivalPickARightClickPlacesThePickedSlabOnBothSides() throws Exception {
        assertEquals("single single", Launched.call(true, "default", PickedAndPlaced.class), Launched.log());
    }

    @Test
    void afterADeathARightClickPlacesThePickedSlabOnBothSides() throws Exception {
        assertEquals("single single", Launched.call(true, "default", PickedPlacedAndDied.class), Launched.log());
    }

    @Test
    void aPickedSlotReachesTheServerWithoutAClick() throws Exception {
        String out = (String) Launched.call(true, "default", PickedAndAsked.class);
        assertTrue(out.contains("Рецепты для tile.stone_slab2.name"), out);
    }

    /** As Picked, with red sandstone slabs in the server's hotbar slot 4, then a right click on the top of stone two blocks east of the feet: the block above it on the server and the client. */
    public static class PickedAndPlaced extends Picked {
        public PickedAndPlaced() {
            stocked = 4;
        }
    }

    /** As PickedAndPlaced; then the player dies, respawns through its client, gets the slabs in slot 4 again and right clicks the same stone. */
    public static class PickedPlacedAndDied extends Picked {
        public PickedPlacedAndDied() {
            stocked = 4;
            dies = true;
        }
    }

    /** As Picked, with the slabs in the server's slot 4; after the pick, what /htgtagent recipes answers. */
    public static class PickedAndAsked extends Picked {
        public PickedAndAsked() {
            stocked = 4;
            asks = true;
        }
    }

    /**
     * In the default world's client start the red sandstone double slab under the player's feet, an empty hotbar, the look
     * straight down and a middle click in the window: what the client's and then the server's player holds.
     */
    public static class Picked implements Callable<String> {
        int stocked = -1;
        boolean dies, asks;

        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            Minecraft mc = Minecraft.func_71410_x();
            int[] at = Launched.besidePlayer(0, -1, 0);
            Block was = world.func_147439_a(at[0], at[1], at[2]);
            int meta = world.func_72805_g(at[0], at[1], at[2]);
            float pitch = mc.field_71439_g.field_70125_A;
            world.func_147465_d(at[0], at[1], at[2], BountifulContent.doubleRedSandstoneSlab, 0, 3);
            for (int i = 0; i < 9; i++) player.field_71071_by.field_70462_a[i] = mc.field_71439_g.field_71071_by.field_70462_a[i] = null;
            if (stocked >= 0) player.field_71071_by.field_70462_a[stocked] = new ItemStack(BountifulContent.redSandstoneSlab, 7);
            try {
                cpw.mods.fml.common.Loader.instance().tick();
                mc.field_71439_g.field_70125_A = 90.0F;
                Launched.window(org.lwjgl.input.Mouse.class, events -> {
                    for (byte state = 1; state >= 0; state--) events.put((byte) 2).put(state).putInt(160).putInt(120).putInt(0).putLong(0);
                });
                if (stocked < 0) return name(mc.field_71439_g.func_70694_bm()) + " " + name(player.func_70694_bm());
                if (asks) return Launched.typed("htgtagent recipes");
                Block below = world.func_147439_a(at[0] + 2, at[1], at[2]), above = world.func_147439_a(at[0] + 2, at[1] + 1, at[2]);
                world.func_147465_d(at[0] + 2, at[1], at[2], Blocks.field_150348_b, 0, 3);
                world.func_147465_d(at[0] + 2, at[1] + 1, at[2], Blocks.field_150350_a, 0, 3);
                Launched.rightClick(at[0] + 2, at[1], at[2], 1);
                cpw.mods.fml.common.Loader.instance().tick();
                String placed = Joined.slab(world, at[0] + 2, at[1] + 1, at[2]) + " " + Joined.slab(mc.field_71441_e, at[0] + 2, at[1] + 1, at[2]);
                if (dies) {
                    world.func_147465_d(at[0] + 2, at[1] + 1, at[2], Blocks.field_150350_a, 0, 3);
                    player.field_71071_by.field_70462_a[stocked] = null;
                    player.func_70097_a(net.minecraft.util.DamageSource.field_76380_i, 1000.0F);
                    mc.func_147114_u().func_147297_a(new net.minecraft.network.play.client.C16PacketClientStatus(net.minecraft.network.play.client.C16PacketClientStatus.EnumState.PERFORM_RESPAWN));
                    cpw.mods.fml.common.Loader.instance().tick();
                    player = Launched.player();
                    player.field_71071_by.field_70462_a[stocked] = new ItemStack(BountifulContent.redSandstoneSlab, 7);
                    Launched.rightClick(at[0] + 2, at[1], at[2], 1);
                    cpw.mods.fml.common.Loader.instance().tick();
                    placed = Joined.slab(world, at[0] + 2, at[1] + 1, at[2]) + " " + Joined.slab(mc.field_71441_e, at[0] + 2, at[1] + 1, at[2]);
                }
                world.func_147465_d(at[0] + 2, at[1] + 1, at[2], above, 0, 3);
                world.func_147465_d(at[0] + 2, at[1], at[2], below, 0, 3);
                return placed;
            } finally {
                mc.field_71439_g.field_71071_by.field_70461_c = player.field_71071_by.field_70461_c = 0;
                mc.field_71439_g.field_70125_A = pitch;
                for (int i = 0; i < 9; i++) player.field_71071_by.field_70462_a[i] = null;
                world.func_147465_d(at[0], at[1], at[2], was, meta, 3);
                cpw.mods.fml.common.Loader.instance().tick();
            }
        }

        private static String name(ItemStack stack) {
            return stack == null ? "-" : Item.field_150901_e.func_148750_c(stack.func_77973_b());
        }
    }

    @Test
    void aCraftedSpruceDoorStandsWholeAndBreaksIntoOneDoorItem() throws Exception {
        assertEquals("3 true | true 8 | upper: lower:Minecraft_1.20.2:spruce_door_item", Launched.call(true, "default", Door.class), Launched.log());
    }

    /**
     * In the default world's client start the player crafts spruce doors, then, holding one, right clicks the top of a stone
     * block at y 79, then breaks the door's upper half and its lower one: the crafted count and whether it is the door's
     * item; whether the door stands at y 80 and the metadata at y 81 ("-" for no door); what each half drops.
     */
    public static class Door implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            Block door = BountifulContent.woodDoors[0];
            ItemStack p = new ItemStack(Blocks.field_150344_f, 1, 1), crafted = craft(p, p, null, p, p, null, p, p);
            String out = crafted.field_77994_a + " " + (crafted.func_77973_b() == item("spruce_door_item"));
            return Launched.besideSpotsAtY80(at -> {
                int x = at[0], y = at[1], z = at[2];
                world.func_147465_d(x, y - 1, z, Blocks.field_150348_b, 0, 3);
                for (int dy = 0; dy < 2; dy++) world.func_147465_d(x, y + dy, z, Blocks.field_150350_a, 0, 3);
                player.field_71071_by.field_70462_a[at[3]] = crafted;
                Launched.rightClick(x, y - 1, z, 1);
                cpw.mods.fml.common.Loader.instance().tick();
                String placed = out + " | " + (world.func_147439_a(x, y, z) == door) + " " + (world.func_147439_a(x, y + 1, z) == door ? world.func_72805_g(x, y + 1, z) : "-") + " |";
                for (int dy : new int[] {1, 0}) {
                    placed += dy == 1 ? " upper:" : " lower:";
                    if (world.func_147439_a(x, y + dy, z) == door) player.field_71134_c.func_73084_b(x, y + dy, z);
                    for (Object o : world.func_72872_a(EntityItem.class, AxisAlignedBB.func_72330_a(x - 1, y - 1, z - 1, x + 2, y + 3, z + 2))) {
                        placed += Item.field_150901_e.func_148750_c(((EntityItem) o).func_92059_d().func_77973_b());
                        ((Entity) o).func_70106_y();
                    }
                }
                return placed;
            });
        }
    }

    @Test
    void aGuardianMaySpawnInDarkWaterButNotInAir() throws Exception {
        assertEquals("water true, air false", Launched.call(Spawn.class), Launched.log());
    }

    /** In a server start, a guardian at the middle of a 3 by 3 room under a stone roof at y 20, asked whether it may spawn there: with the room in water, and with it air. */
    public static class Spawn implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            return Launched.underARoof(world, 591, 20, 560, 3, 3, () -> {
                EntityBountifulGuardian guardian = new EntityBountifulGuardian(world);
                guardian.func_70012_b(592.5D, 20, 561.5D, 0.0F, 0.0F);
                boolean air = guardian.func_70601_bi();
                for (int i = 0; i < 18; i++) world.func_147465_d(591 + i % 3, 20 + i / 9, 560 + i / 3 % 3, Blocks.field_150355_j, 0, 2);
                return "water " + guardian.func_70601_bi() + ", air " + air;
            });
        }
    }

    @Test
    void aGuardianTargetsANearbyPlayerAndItsBeamHurtsHim() throws Exception {
        assertEquals("targeted true, hurt true", Launched.call(Beam.class), Launched.log());
    }

    /** In a server start, a guardian and a survival player a block apart in a room under a stone roof at y 20, 90 ticks: whether the player is the guardian's target, and whether he was hurt. */
    public static class Beam implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            return Launched.underARoof(world, 601, 20, 560, 3, 1, () -> {
                EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "swimmer"), new ItemInWorldManager());
                player.func_71033_a(WorldSettings.GameType.SURVIVAL);
                player.func_70107_b(602.5D, 20, 560.5D);
                EntityBountifulGuardian guardian = new EntityBountifulGuardian(world);
                guardian.func_70012_b(601.5D, 20, 560.5D, 0.0F, 0.0F);
                world.func_72838_d(player);
                world.func_72838_d(guardian);
                try {
                    for (int i = 0; i < 90; i++) cpw.mods.fml.common.Loader.instance().tick();
                    return "targeted " + (guardian.func_70638_az() == player) + ", hurt " + (player.func_110143_aJ() < player.func_110138_aP());
                } finally {
                    world.func_72900_e(player);
                    guardian.func_70106_y();
                    cpw.mods.fml.common.Loader.instance().tick();
                }
            });
        }
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(BountifulContent.sponge, block("bountiful_sponge"));
            assertSame(BountifulContent.prismarine, block("prismarine"));
            assertSame(BountifulContent.woodFences[0], block("spruce_fence"));
            assertSame(BountifulContent.standingBanner, block("standing_banner"));
            assertSame(BountifulContent.prismarineShard, item("prismarine_shard"));
            assertSame(TileEntityBountifulBanner.class, GameRegistry.getTileEntity("htgt6:BountifulBanner"));
            Item s = BountifulContent.prismarineShard;
            assertSame(Item.func_150898_a(BountifulContent.prismarine), craft(s, s, null, s, s).func_77973_b());
        }
    }
}
