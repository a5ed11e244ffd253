package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.common.quantum.QuantumChest;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.SpawnRules118Test;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.GT6DeepslateOreIntegration;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.registry.GameRegistry;
import gregapi.data.MT;
import gregapi.oredict.OreDictItemData;
import gregapi.util.OM;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.tileentity.TileEntityHopper;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/**
 * In a Futura world a player places a quantum chest at y 300 and a hopper puts 10 dirt in; the chest still holds them
 * after the server stops and starts again. A deepslate iron ore at y 300 mines into an item that reads back as iron.
 * In the client start, a lantern that the creative player puts at y 301 lights the blocks along a roofed floor one less per
 * block, on the server and on the client, until the player breaks it; no zombie may spawn on a roofed floor at y 300 lit
 * by a lantern, while every spot of a dark one takes one.
 */
class FuturaTilesAboveY255Test {
    /** The first start: the chest placed and filled, the ore mined; then the server stops. */
    public static class Fill implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            int x = world.func_72861_E().field_71574_a, z = world.func_72861_E().field_71573_c;
            world.func_147465_d(x, 299, z, Blocks.field_150348_b, 0, 3);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "builder"), new ItemInWorldManager());
            player.func_70107_b(x + 0.5, 300, z - 1.5);
            ItemStack chest = new ItemStack(GameRegistry.findBlock("HTGT6", "quantumChest"));
            player.field_71071_by.field_70462_a[0] = chest;
            player.field_71134_c.func_73078_a(player, world, chest, x, 299, z, 1, 0.5F, 1.0F, 0.5F);
            TileEntityHopper.func_145889_a((QuantumChest) world.func_147438_o(x, 300, z), new ItemStack(Blocks.field_150346_d, 10), 1);
            Loader.instance().tick();
            StringBuilder out = new StringBuilder(((QuantumChest) world.func_147438_o(x, 300, z)).amount() + " |");
            GT6DeepslateOreIntegration.normal.placeBlock(world, x + 3, 300, z, (byte) 1, MT.Fe.mID, null, true, false);
            for (ItemStack stack : Launched.dig(x + 3, 300, z, new ItemStack(Items.field_151035_b), 120)) {
                OreDictItemData data = OM.anydata(stack);
                out.append(' ').append(data == null ? "?" : data.mPrefix + " " + data.mMaterial.mMaterial.mNameInternal);
            }
            new Launched.Stop().run();
            return out.toString();
        }
    }

    /** The second start: what the chest at y 300 holds. */
    public static class Held implements Callable<Integer> {
        @Override
        public Integer call() {
            WorldServer world = DimensionManager.getWorld(0);
            return ((QuantumChest) world.func_147438_o(world.func_72861_E().field_71574_a, 300, world.func_72861_E().field_71573_c)).amount();
        }
    }

    /** The lantern's light at y 301 along the floor, then the zombies' spawn checks on a lit and a dark floor at y 300. */
    public static class Lit implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            WorldServer world = (WorldServer) player.field_70170_p;
            net.minecraft.world.World client = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
            double px = player.field_70165_t, py = player.field_70163_u, pz = player.field_70161_v;
            player.func_70634_a(px, 301.0D, pz);
            try {
                int[] at = Launched.besidePlayer(2, 0, 0);
                int x = at[0], y = at[1], z = at[2];
                String lantern = Launched.underARoof(world, x, y, z - 1, 8, 3, () -> {
                    player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(VillagePillageContent.lantern);
                    Launched.rightClick(x, y - 1, z, 1);
                    for (int i = 0; i < 3; i++) Loader.instance().tick();
                    String placed = light(world, x + 1, y, z) + " " + light(world, x + 5, y, z) + " " + light(client, x + 1, y, z) + " " + light(client, x + 5, y, z);
                    player.field_71134_c.func_73074_a(x, y, z, 1);
                    for (int i = 0; i < 3; i++) Loader.instance().tick();
                    player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = null;
                    return placed + " | " + light(world, x + 1, y, z) + " " + light(world, x + 5, y, z) + " " + light(client, x + 1, y, z) + " " + light(client, x + 5, y, z);
                });
                return lantern + " | " + SpawnRules118Test.Floors.floor(world, x, 300, z + 4, true) + " " + SpawnRules118Test.Floors.floor(world, x, 300, z + 28, false);
            } finally {
                player.func_70634_a(px, py, pz);
            }
        }

        private static int light(net.minecraft.world.World world, int x, int y, int z) {
            return world.func_72972_b(net.minecraft.world.EnumSkyBlock.Block, x, y, z);
        }
    }

    @Test
    void aLanternAboveY255LightsTheFloorAndKeepsMonstersOff() throws Exception {
        Launched.console(true, "futura", "gamemode 1");
        try {
            assertEquals("14 10 14 10 | 0 0 0 0 | 0 49", Launched.call(true, "futura", Lit.class), Launched.log());
        } finally {
            Launched.console(true, "futura", "gamemode 0");
        }
    }

    @Test
    void aChestAndAnOreAboveY255KeepWhatTheyHold() throws Exception {
        Path home = Files.createTempDirectory("futura-tiles");
        assertEquals("10 | oreDeepslate Iron", Launched.alone(false, "futura", home, Fill.class), Launched.log());
        assertEquals(10, Launched.alone(false, "futura", home, Held.class), Launched.log());
    }
}
