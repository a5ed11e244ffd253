/*
 * Checks MachineWrenchHarvest in two ways. The first test installs the handler and posts Forge
 * BreakSpeed and HarvestCheck events directly for a BlockMultiblockTrim: the tool must be
 * "wrench", a bare survival player gets speed 0 and fails the harvest check, and a creative player
 * keeps the original speed. The other tests run Dig and WrenchDig in the started server through
 * Launched. Dig digs an IndustrialMixerContent casing bare-handed in survival and then clicks it
 * in creative. WrenchDig digs with the GT6 tool in hand and counts the casings picked up.
 */
package com.teltavel.htgt6.common.harvest;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.common.multiblock.BlockMultiblockTrim;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

class MachineWrenchHarvestTest {
    @Test
    void machinePartsNeedAWrenchUnlessCreative() {
        Block trim = new BlockMultiblockTrim("wrenchTestTrim", "trim");
        // The trim is in the block registry before install() runs, and the harvest-tool check
        // right after relies on install having acted on it.
        Block.field_149771_c.func_82595_a("htgt6:wrenchTestTrim", trim);
        MachineWrenchHarvest.install();
        assertEquals("wrench", trim.getHarvestTool(0));

        EntityPlayer player = new EntityPlayer(null, new GameProfile(null, "bare"));
        // The event starts from an original speed of 3F; for the bare player the handler must
        // bring newSpeed down to 0.
        PlayerEvent.BreakSpeed bare = new PlayerEvent.BreakSpeed(player, trim, 0, 3F, 0, 64, 0);
        MinecraftForge.EVENT_BUS.post(bare);
        assertEquals(0F, bare.newSpeed);
        PlayerEvent.HarvestCheck check = new PlayerEvent.HarvestCheck(player, trim, true);
        MinecraftForge.EVENT_BUS.post(check);
        assertFalse(check.success);

        // Setting the player's creative capability flag alone makes the same event keep 3F.
        player.field_71075_bZ.field_75098_d = true;
        PlayerEvent.BreakSpeed creative = new PlayerEvent.BreakSpeed(player, trim, 0, 3F, 0, 64, 0);
        MinecraftForge.EVENT_BUS.post(creative);
        assertEquals(3F, creative.newSpeed);
    }

    /** In a started world, a survival player digging a machine casing bare-handed never breaks it; a creative player's click does. */
    @Test
    void onlyACreativePlayerDigsACasingWithoutAWrench() throws Exception {
        // "true false" means the casing still stood after the survival dig and was gone after the
        // creative click.
        assertEquals("true false", com.teltavel.htgt6.Launched.call(Dig.class), com.teltavel.htgt6.Launched.log());
    }

    /** In a started world, a survival player digging a casing with GT6's wrench breaks it as the ticks pass, and picks the casing up. */
    @Test
    void aSurvivalPlayerWithTheWrenchTakesACasingApart() throws Exception {
        assertEquals("true 1", com.teltavel.htgt6.Launched.call(WrenchDig.class), com.teltavel.htgt6.Launched.log());
    }

    public static class WrenchDig implements java.util.concurrent.Callable<String> {
        @Override
        public String call() {
            net.minecraft.world.WorldServer world = net.minecraftforge.common.DimensionManager.getWorld(0);
            Block casing = com.teltavel.htgt6.common.mixer.IndustrialMixerContent.casing;
            world.func_147465_d(520, 64, 520, casing, 0, 3);
            net.minecraft.entity.player.EntityPlayerMP player = new net.minecraft.entity.player.EntityPlayerMP(net.minecraft.server.MinecraftServer.func_71276_C(), world,
                    new GameProfile(java.util.UUID.randomUUID(), "wrencher"), new net.minecraft.server.management.ItemInWorldManager());
            player.func_71033_a(net.minecraft.world.WorldSettings.GameType.SURVIVAL);
            // The player stands half a block off the casing's centre on x and one block short on
            // z, at the same height, within reach.
            player.func_70107_b(520.5, 64, 519.5);
            player.field_70122_E = true;
            player.field_71071_by.field_70462_a[0] = new net.minecraft.item.ItemStack(cpw.mods.fml.common.registry.GameRegistry.findItem("gregtech", "gt.tools"), 1, 0);
            // The player joins the shared world here and is removed in the finally block, so a
            // failed check does not leave it behind for other tests.
            world.func_72838_d(player);
            try {
                player.field_71134_c.func_73074_a(520, 64, 520, 2);
                // Forty loader ticks pass between starting and finishing the dig, so the wrench
                // has time to break the casing.
                for (int i = 0; i < 40; i++) cpw.mods.fml.common.Loader.instance().tick();
                player.field_71134_c.func_73082_a(520, 64, 520);
                // Five more ticks let the dropped casing reach the player's inventory before it is
                // counted.
                for (int i = 0; i < 5; i++) cpw.mods.fml.common.Loader.instance().tick();
                int casings = 0;
                // Casings are summed over the whole main inventory by the casing block's item
                // form.
                for (net.minecraft.item.ItemStack stack : player.field_71071_by.field_70462_a)
                    if (stack != null && stack.func_77973_b() == net.minecraft.item.Item.func_150898_a(casing)) casings += stack.field_77994_a;
                // Expects "true 1": the place is empty and exactly one casing was picked up.
                return world.func_147437_c(520, 64, 520) + " " + casings;
            } finally {
                world.func_72900_e(player);
            }
        }
    }

    public static class Dig implements java.util.concurrent.Callable<String> {
        @Override
        public String call() {
            net.minecraft.world.WorldServer world = net.minecraftforge.common.DimensionManager.getWorld(0);
            world.func_147465_d(480, 64, 480, com.teltavel.htgt6.common.mixer.IndustrialMixerContent.casing, 0, 3);
            net.minecraft.entity.player.EntityPlayerMP player = new net.minecraft.entity.player.EntityPlayerMP(net.minecraft.server.MinecraftServer.func_71276_C(), world,
                    new GameProfile(java.util.UUID.randomUUID(), "digger"), new net.minecraft.server.management.ItemInWorldManager());
            player.func_71033_a(net.minecraft.world.WorldSettings.GameType.SURVIVAL);
            // This player stands one block above the casing and one and a half blocks off on z.
            player.func_70107_b(480.5, 65, 478.5);
            player.field_70122_E = true;
            player.field_71134_c.func_73074_a(480, 64, 480, 1);
            // The world's tick count is moved 1000 ahead between start and finish, so a long dig
            // has passed without ticking; the bare-handed casing must still stand.
            world.field_72986_A.func_82572_b(world.func_82737_E() + 1000);
            player.field_71134_c.func_73082_a(480, 64, 480);
            // The survival result is taken before the game mode changes, because the creative
            // click below reuses the same place.
            boolean survived = world.func_147439_a(480, 64, 480) == com.teltavel.htgt6.common.mixer.IndustrialMixerContent.casing;
            player.func_71033_a(net.minecraft.world.WorldSettings.GameType.CREATIVE);
            // In creative a single start-dig click is enough, so the comparison that follows is
            // false once the casing is gone.
            player.field_71134_c.func_73074_a(480, 64, 480, 1);
            return survived + " " + (world.func_147439_a(480, 64, 480) == com.teltavel.htgt6.common.mixer.IndustrialMixerContent.casing);
        }
    }
}
