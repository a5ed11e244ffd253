package com.teltavel.htgt6.common.handler;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.common.quantum.QuantumBlock;
import com.teltavel.htgt6.common.quantum.QuantumContainer;
import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

class GuiHandlerTest {
    @Test
    void opensTheContainerOnlyForItsIdAndTile() {
        QuantumBlock.register();
        World world = new World();
        world.func_147465_d(1, 64, 1, GameRegistry.findBlock(GameRegistry.activeModId, "quantumTank"), 2, 3);
        EntityPlayer player = new EntityPlayer(world, new GameProfile(null, "tester"));
        GuiHandler handler = new GuiHandler();
        assertInstanceOf(QuantumContainer.class, handler.getServerGuiElement(45, player, world, 1, 64, 1));
        assertNull(handler.getServerGuiElement(30, player, world, 1, 64, 1));
        assertNull(handler.getServerGuiElement(45, player, world, 9, 64, 9));
    }
}
