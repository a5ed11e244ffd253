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
        Block.field_149771_c.func_82595_a("htgt6:wrenchTestTrim", trim);
        MachineWrenchHarvest.install();
        assertEquals("wrench", trim.getHarvestTool(0));

        EntityPlayer player = new EntityPlayer(null, new GameProfile(null, "bare"));
        PlayerEvent.BreakSpeed bare = new PlayerEvent.BreakSpeed(player, trim, 0, 3F, 0, 64, 0);
        MinecraftForge.EVENT_BUS.post(bare);
        assertEquals(0F, bare.newSpeed);
        PlayerEvent.HarvestCheck check = new PlayerEvent.HarvestCheck(player, trim, true);
        MinecraftForge.EVENT_BUS.post(check);
        assertFalse(check.success);

        player.field_71075_bZ.field_75098_d = true;
        PlayerEvent.BreakSpeed creative = new PlayerEvent.BreakSpeed(player, trim, 0, 3F, 0, 64, 0);
        MinecraftForge.EVENT_BUS.post(creative);
        assertEquals(3F, creative.newSpeed);
    }
}
