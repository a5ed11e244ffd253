package com.teltavel.htgt6.minecraft1202.Module.Registry.Shared;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import net.minecraft.launchwrapper.Launch;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** From the program's start, each backport category registers its blocks under the 1.20.2 mod id. */
class BackportCategoryStartTest {
    @TempDir
    Path home;

    @Test
    void categoriesRegisterTheirBlocksFromTheStart() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            Launch.run(false, home.toFile(), "default", new ByteArrayInputStream(new byte[0]));
        } finally {
            System.setOut(old);
        }
        Class<?> registry = Class.forName("cpw.mods.fml.common.registry.GameRegistry", true, Launch.classLoader);
        Method findBlock = registry.getMethod("findBlock", String.class, String.class);
        for (String name : new String[] {"slime", "red_sandstone", "purpur_block", "purpur_stairs", "backport_1_20_frogspawn", "backport_1_20_cave_vines"}) {
            assertNotNull(findBlock.invoke(null, "Minecraft_1.20.2", name), name + " registered\n" + out);
        }
        Class<?> blockClass = Class.forName("net.minecraft.block.Block", false, Launch.classLoader);
        assertTrue(blockClass.isInstance(findBlock.invoke(null, "Minecraft_1.20.2", "purpur_pillar")));
    }
}
