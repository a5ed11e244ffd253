/*
 * Probe walks the compiled classes under the Module/Entity resource directory. It loads each one
 * without initializing it and lists the simple names of concrete Entity subclasses that have no
 * mod spawn registration. For each class in MOBS it builds two instances in world 0, writes the
 * first to NBT, reads that tag into the second and writes it again. It appends the entity's list
 * name, whether spawning added it to the world, and whether the two tags are equal and non-empty.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.registry.EntityRegistry;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** From the start, every entity class of Module/Entity is registered, and one mob of each category spawns and keeps its NBT. */
class BackportCategoryEntitiesTest {
    public static class Probe implements Callable<String> {
        /**
         * A slash path, so it can be used as a resource lookup and also turned into a package
         * prefix by replacing slashes with dots.
         */
        private static final String ROOT = "com/teltavel/htgt6/minecraft1202/Module/Entity/";
        private static final String[] MOBS = {"Aquatic.EntityDrowned", "Bountiful.EntityBountifulRabbit", "Combat.EntityCombatShulker",
                "Exploration.EntityLlama112", "Frostburn.EntityFrostburnHusk", "Modern.EntityGoat120", "VillageAndPillage.EntityPillager"};

        @Override
        public String call() throws Exception {
            ClassLoader loader = getClass().getClassLoader();
            // Paths.get on the resource URI only works while the classes sit in a directory; a jar
            // URI would need its zip file system to be open.
            Path root = Paths.get(loader.getResource(ROOT).toURI());
            List<String> unregistered = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                // The cast turns the stream into an Iterable so it can drive a for-each loop. The
                // try-with-resources closes the directory walk.
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    // For example, Modern/EntityGoat120.class becomes
                    // com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityGoat120. Nested
                    // classes keep their $ and still load.
                    String name = (ROOT + root.relativize(file)).replace('/', '.').replace(".class", "");
                    // With initialize false, static initializers do not run just because a class
                    // was scanned.
                    Class<?> type = Class.forName(name, false, loader);
                    if (Entity.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers())
                            && EntityRegistry.instance().lookupModSpawn(type, false) == null) unregistered.add(type.getSimpleName());
                }
            }
            // The list's toString gives "[]" when every concrete entity class is registered, which
            // is how the expected string starts.
            StringBuilder out = new StringBuilder(unregistered.toString());
            World world = DimensionManager.getWorld(0);
            for (String mob : MOBS) {
                Class<?> type = Class.forName(ROOT.replace('/', '.') + mob, true, loader);
                // getConstructor only finds a public constructor taking a World, so each mob in
                // MOBS needs one.
                Entity entity = (Entity) type.getConstructor(World.class).newInstance(world);
                entity.func_70012_b(8.5D, 70D, 8.5D, 0F, 0F);
                NBTTagCompound saved = new NBTTagCompound();
                entity.func_70109_d(saved);
                Entity loaded = (Entity) type.getConstructor(World.class).newInstance(world);
                loaded.func_70020_e(saved);
                NBTTagCompound again = new NBTTagCompound();
                loaded.func_70109_d(again);
                // The name is taken before spawning. Spawning must both succeed and put the entity
                // in the world's loaded list. The NBT check fails on an empty tag even if the two
                // tags match.
                out.append(' ').append(EntityList.func_75621_b(entity)).append(world.func_72838_d(entity) && world.field_72996_f.contains(entity))
                        .append(saved.equals(again) && !saved.func_82582_d());
            }
            return out.toString();
        }
    }

    @Test
    void everyEntityIsRegisteredAndOneOfEachCategoryKeepsItsNbt() throws Exception {
        assertEquals("[] Minecraft_1.20.2.Drownedtruetrue Minecraft_1.20.2.Rabbittruetrue Minecraft_1.20.2.CombatShulkertruetrue"
                + " Minecraft_1.20.2.llamatruetrue Minecraft_1.20.2.Husktruetrue Minecraft_1.20.2.Goattruetrue"
                + " Minecraft_1.20.2.Pillagertruetrue", Launched.call(Probe.class), Launched.log());
    }
}
