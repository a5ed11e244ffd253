package com.teltavel.htgt6.common.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.HTGT6;
import cpw.mods.fml.common.network.IGuiHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.registry.GameRegistry;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** HTGT6's registered GUI handler opens each machine's container for its id once the machine's block stands in the world. */
class GuiHandlerStartTest {
    @TempDir
    Path home;

    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            EntityPlayerMP player = new EntityPlayerMP(null, null, new GameProfile(UUID.randomUUID(), "engineer"), null);
            IGuiHandler handler = NetworkRegistry.INSTANCE.getGuiHandler(HTGT6.instance);
            Object[][] cases = {{"assembler", 0, 14}, {"BlockSolidifier", 0, 8}, {"blockMachine", 1, 11}, {"blockMachine", 1, 1},
                {"blockMachine", 2, 12}, {"rocket_design_desk", 0, 30}};
            StringBuilder out = new StringBuilder();
            int x = 0;
            for (Object[] c : cases) {
                x += 2;
                world.func_147465_d(x, 80, 0, GameRegistry.findBlock("HTGT6", (String) c[0]), (Integer) c[1], 3);
                Object container = handler.getServerGuiElement((Integer) c[2], player, world, x, 80, 0);
                Object wrongId = handler.getServerGuiElement(99, player, world, x, 80, 0);
                out.append(container == null ? "null" : container.getClass().getSimpleName()).append(wrongId == null ? "" : "!").append(' ');
            }
            return out.toString().trim();
        }
    }

    @Test
    void opensEachMachinesContainerForItsId() throws Exception {
        PrintStream old = System.out;
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        try {
            Launch.run(false, home.toFile(), "default", new ByteArrayInputStream(new byte[0]));
        } finally {
            System.setOut(old);
        }
        Object probe = Class.forName(Probe.class.getName(), true, Launch.classLoader).getDeclaredConstructor().newInstance();
        assertEquals("ContainerAssembler ContainerFluidSolidifier ContainerElectromagneticProcessor ContainerElectromagneticProcessor"
                + " ContainerMetalFormer ContainerRocketResearch", ((Callable<?>) probe).call());
    }
}
