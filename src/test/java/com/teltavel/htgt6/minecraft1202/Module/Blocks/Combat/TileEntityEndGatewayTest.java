package com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.EndMechanics;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import cpw.mods.fml.common.Loader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/**
 * From the client start, the player goes to the End and strikes down twenty dragons; stepping into each gateway their
 * deaths built, the player stands on land 1024 blocks or more out in that gateway's direction, and stepping into the gateway
 * beside where it landed brings it back onto the first gateway's top, on the server and its client.
 */
class TileEntityEndGatewayTest {
    /** In a probe, with the player in the End: that many dragons struck down by the player; the places (x, z) of the gateways their deaths built, open at y 75. */
    static List<int[]> gatewaysOfDragonsStruckDown(int count) {
        EntityPlayerMP player = Launched.player();
        WorldServer end = DimensionManager.getWorld(1);
        List<EntityDragon> dragons = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            EntityDragon dragon = new EntityDragon(end);
            dragon.func_70012_b(0.0D, 128.0D, 0.0D, 0.0F, 0.0F);
            end.func_72838_d(dragon);
            dragons.add(dragon);
        }
        // Each dragon has 200 health: the player strikes with a fresh diamond sword each tick until all are down.
        int slot = player.field_71071_by.field_70461_c;
        ItemStack held = player.field_71071_by.field_70462_a[slot];
        for (int hit = 0; hit < 400 && dragons.stream().anyMatch(dragon -> dragon.func_110143_aJ() > 0.0F); hit++) {
            player.field_71071_by.field_70462_a[slot] = new ItemStack(Items.field_151048_u);
            for (EntityDragon dragon : dragons) player.func_71059_n(dragon);
            Loader.instance().tick();
        }
        player.field_71071_by.field_70462_a[slot] = held;
        for (int i = 0; i < 260; i++) Loader.instance().tick(); // the dragons' 200 death ticks; each death builds a gateway
        return Launched.gateways(end);
    }

    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            WorldServer end = Launched.toTheEnd();
            List<int[]> gateways = gatewaysOfDragonsStruckDown(20);
            StringBuilder wrong = new StringBuilder();
            for (int[] gateway : gateways) {
                int gx = gateway[0], gz = gateway[1];
                player.func_70634_a(gx + 0.5D, 75.0D, gz + 0.5D);
                for (int i = 0; i < 3; i++) Loader.instance().tick();
                net.minecraft.client.entity.EntityClientPlayerMP client = Minecraft.func_71410_x().field_71439_g;
                int x = (int) Math.floor(player.field_70165_t), y = (int) Math.floor(player.field_70163_u), z = (int) Math.floor(player.field_70161_v);
                double along = (x * (double) gx + z * (double) gz) / Math.sqrt((double) x * x + (double) z * z) / Math.sqrt(gx * gx + gz * gz);
                boolean land = y == player.field_70163_u && end.func_147439_a(x, y - 1, z).func_149688_o().func_76220_a() && end.func_147437_c(x, y, z);
                boolean clientLand = client.field_70170_p == Minecraft.func_71410_x().field_71441_e && client.field_71093_bK == 1
                        && client.field_70163_u == y && (int) Math.floor(client.field_70165_t) == x && (int) Math.floor(client.field_70161_v) == z
                        && client.field_70170_p.func_147439_a(x, y - 1, z) == end.func_147439_a(x, y - 1, z);
                // The block stood on is 1024 blocks or more out, as the End's generator measures its columns.
                if (!land || !clientLand || along < 0.9999D || (long) x * x + (long) z * z < 1024L * 1024L)
                    wrong.append(" gateway ").append(gx).append(',').append(gz).append(" -> ").append(x).append(',').append(y).append(',').append(z)
                            .append(" land ").append(land).append(" client ").append(clientLand).append(" along ").append(along);
                // Stepping into the gateway found beside the landing brings the player back onto the first gateway's top.
                for (int bx = x - 3; bx <= x + 3; bx++) for (int by = y - 3; by <= y + 3; by++) for (int bz = z - 3; bz <= z + 3; bz++)
                    if (end.func_147439_a(bx, by, bz) == CombatContent.endGateway) player.func_70634_a(bx + 0.5D, by, bz + 0.5D);
                for (int i = 0; i < 3; i++) Loader.instance().tick();
                boolean back = player.field_70165_t == gx + 0.5D && player.field_70163_u == 78.0D && player.field_70161_v == gz + 0.5D
                        && end.func_147439_a(gx, 77, gz).func_149688_o().func_76220_a() && end.func_147437_c(gx, 78, gz)
                        && client.field_70165_t == gx + 0.5D && client.field_70163_u == 78.0D && client.field_70161_v == gz + 0.5D;
                if (!back) wrong.append(" gateway ").append(gx).append(',').append(gz).append(" back to ").append(player.field_70165_t).append(',')
                        .append(player.field_70163_u).append(',').append(player.field_70161_v).append(" client ").append(client.field_70163_u);
            }
            return gateways.size() + " gateways;" + wrong;
        }
    }

    @Test
    void eachGatewayOfTheDragonsDeathsLeadsOntoLandBeyond1024Blocks() throws Exception {
        assertEquals("20 gateways;", Launched.alone(true, Files.createTempDirectory("gateways"), Probe.class), Launched.log());
    }

    /**
     * From the client start, the player goes to the End and strikes down a dragon; standing in an open corner of the gateway
     * its death built, the player throws an ender pearl into the gateway by a right click: whether the player then stands on
     * land 1024 blocks or more out, on the server and on its client, unhurt (the gateway takes over the pearl's landing).
     */
    public static class Pearl implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            WorldServer end = Launched.toTheEnd();
            for (int[] gateway : gatewaysOfDragonsStruckDown(1)) {
                int gx = gateway[0], gz = gateway[1];
                // In the corner at +x +z of the gateway's open layer, looking from 0.1 below the eyes (where a pearl leaves) at
                // the gateway block 0.1 above its bottom.
                player.func_70634_a(gx + 1.5D, 75.0D, gz + 1.5D);
                player.field_70177_z = 135.0F;
                player.field_70125_A = (float) Math.toDegrees(Math.atan2(player.func_70047_e() - 0.2D, Math.sqrt(2.0D)));
                float health = player.func_110143_aJ();
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(Items.field_151079_bi);
                Launched.rightClickAir(player.func_71045_bC());
                for (int i = 0; i < 5; i++) Loader.instance().tick();
                net.minecraft.client.entity.EntityClientPlayerMP client = Minecraft.func_71410_x().field_71439_g;
                int x = (int) Math.floor(player.field_70165_t), y = (int) Math.floor(player.field_70163_u), z = (int) Math.floor(player.field_70161_v);
                boolean land = y == player.field_70163_u && end.func_147439_a(x, y - 1, z).func_149688_o().func_76220_a() && (long) x * x + (long) z * z >= 1024L * 1024L;
                boolean clientLand = client.field_70163_u == y && (int) Math.floor(client.field_70165_t) == x && (int) Math.floor(client.field_70161_v) == z
                        && client.field_70170_p.func_147439_a(x, y - 1, z) == end.func_147439_a(x, y - 1, z);
                return land + " " + clientLand + " " + (player.func_110143_aJ() == health);
            }
            return "no gateway";
        }
    }

    @Test
    void anEnderPearlThrownIntoAGatewayTakesItsThrowerUnhurtOntoLandBeyond1024Blocks() throws Exception {
        assertEquals("true true true", Launched.alone(true, Files.createTempDirectory("pearl"), Pearl.class), Launched.log());
    }

    /**
     * In a world of air (an End with no land 1024 to 2048 blocks out in the gateway's direction), a pig walks into a gateway
     * built on the ring at 96, 75, 0: where it stands 40 ticks later, whether on the ground, whether on end stone, whether unhurt.
     */
    public static class NoLand implements Callable<String> {
        @Override
        public String call() {
            World world = new World();
            EndMechanics.generateGateway(world, 96, 75, 0, 0, -1, 0, false);
            EntityPig pig = new EntityPig(world);
            pig.func_70107_b(96.5D, 75.0D, 0.5D);
            world.func_72838_d(pig);
            for (int i = 0; i < 40; i++) pig.func_70071_h_();
            int x = (int) Math.floor(pig.field_70165_t), y = (int) Math.floor(pig.field_70163_u), z = (int) Math.floor(pig.field_70161_v);
            return x + "," + pig.field_70163_u + "," + z + " " + pig.field_70122_E + " end stone " + (world.func_147439_a(x, y - 1, z) == Blocks.field_150377_bs) + " unhurt " + (pig.func_110143_aJ() == pig.func_110138_aP());
        }
    }

    @Test
    void aGatewayWithNoLandOutThereLeadsOntoAnIslandMadeForIt() throws Exception {
        assertEquals("1024,76.0,0 true end stone true unhurt true", Launched.call(NoLand.class), Launched.log());
    }
}
