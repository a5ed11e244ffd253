/*
 * Checks Update Aquatic content across several starts. Probe and Conduit use the shared start to
 * check registry names, mod entity ids and conduit placement. The potion test starts the game
 * twice in separate temporary homes. In the bare home, ids 1028 and 1029 must hold Dolphin's Grace
 * and Conduit Power before any tick. In the second home, a generated mod jar whose preInit makes a
 * potion at 1028 must make the start fail with a fixed message. packTaker builds that jar at
 * runtime from the compiled Taker class with an @Mod annotation added.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Aquatic;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.TileEntityConduit120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityDrowned;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityPhantom120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.PotionMarker;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;
import com.mojang.authlib.GameProfile;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

/** After the start Update Aquatic's kelp, coral, conduit and sea mobs are registered. */
class AquaticUpdateTest {
    @Test
    void registeredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    /** A player right-clicks stone holding the conduit: it is placed, and the block holds the conduit tile. */
    @Test
    void conduitIsPlaced() throws Exception {
        Launched.call(Conduit.class);
    }

    static class Conduit implements Runnable {
        public void run() {
            WorldServer world = DimensionManager.getWorld(0);
            // Stone is set at the clicked position so the conduit has a block to go on, and the
            // placed block is expected one above it, at y 64.
            world.func_147449_b(920, 63, 920, Blocks.field_150348_b);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "diver"), new ItemInWorldManager());
            ItemStack stack = new ItemStack(block("conduit"));
            // Side 1 with the hit point 0.5, 1.0, 0.5 is a click on the top face's centre, which
            // is why the conduit is read at y 64.
            assertTrue(player.field_71134_c.func_73078_a(player, world, stack, 920, 63, 920, 1, 0.5F, 1.0F, 0.5F));
            assertSame(OceanContent.conduit, world.func_147439_a(920, 64, 920));
            assertInstanceOf(TileEntityConduit120.class, world.func_147438_o(920, 64, 920));
        }
    }

    /**
     * JUnit's per-test folder. The two potion starts use its subfolders free and taken, so only
     * the second one has a mods folder.
     */
    @TempDir
    Path game;

    /** Right after the start, before any tick, Dolphin's Grace and Conduit Power hold their ids; another mod's potion at 1028 stops the start. */
    @Test
    void theAquaticPotionsTakeTheirIdsAtTheStart() throws Exception {
        // The table is read before any tick, so ids 1028 and 1029 must already be filled when the
        // start completes.
        assertEquals("potion.dolphinsGrace potion.conduitPower", Launched.alone(false, game.resolve("free"), Table.class), Launched.log());
        packTaker(game.resolve("taken"));
        // Any Exception passes this check, and the message comparison below pins down which
        // failure it was.
        Throwable refused = assertThrows(Exception.class, () -> Launched.alone(false, game.resolve("taken"), Table.class));
        while (refused.getCause() != null) refused = refused.getCause();
        assertEquals("Dolphin's Grace potion ID 1028 is out of range or occupied; choose a free id in the config", refused.getMessage());
    }

    public static class Table implements Callable<String> {
        public String call() {
            // Potion.field_76425_a is indexed directly at 1028 and 1029, and '-' marks an empty
            // entry.
            Potion dolphinsGrace = Potion.field_76425_a[1028], conduitPower = Potion.field_76425_a[1029];
            return (dolphinsGrace == null ? "-" : dolphinsGrace.func_76393_a()) + " " + (conduitPower == null ? "-" : conduitPower.func_76393_a());
        }
    }

    /** Another mod, whose preInit makes a potion of id 1028. */
    public static class Taker {
        /**
         * The handler takes FMLPreInitializationEvent. The expected refusal shows that its potion
         * at 1028 exists by the time the aquatic potions claim their ids.
         */
        @Mod.EventHandler
        public void preInit(FMLPreInitializationEvent event) {
            // Only constructing the PotionMarker matters here; the new object is not stored.
            new PotionMarker(1028, false, 0, "potion.taken");
        }
    }

    /** Taker as a mod jar in the game folder's mods, its class there with the @Mod annotation. */
    private static void packTaker(Path home) throws Exception {
        // The class file path is derived from the binary name, for example
        // ".../Registry/Aquatic/AquaticUpdateTest$Taker.class". The same path serves for the
        // classpath lookup and as the jar entry.
        String entry = Taker.class.getName().replace('.', '/') + ".class";
        // Flags 0 means nothing is recomputed; only an annotation is added and no method code
        // changes.
        ClassWriter mod = new ClassWriter(0);
        try (InputStream in = AquaticUpdateTest.class.getClassLoader().getResourceAsStream(entry)) {
            // The reader copies every element into mod unchanged, and the overridden visit adds
            // the annotation once, just after the class header.
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9, mod) {
                @Override
                public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                    super.visit(version, access, name, signature, superName, interfaces);
                    // true makes the annotation runtime-visible, and modid potiontaker is its only
                    // value.
                    AnnotationVisitor annotation = super.visitAnnotation("Lcpw/mods/fml/common/Mod;", true);
                    annotation.visit("modid", "potiontaker");
                    annotation.visitEnd();
                }
            }, 0);
        }
        // The mods folder is created because a fresh temporary home has none.
        Files.createDirectories(home.resolve("mods"));
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(home.resolve("mods/PotionTaker.jar")), manifest)) {
            // mcmod.info holds an empty JSON array, and the next entry holds the rewritten class
            // bytes at the path computed above.
            jar.putNextEntry(new ZipEntry("mcmod.info"));
            jar.write("[]".getBytes(StandardCharsets.UTF_8));
            jar.putNextEntry(new ZipEntry(entry));
            jar.write(mod.toByteArray());
        }
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(OceanContent.kelp, block("kelp"));
            assertSame(OceanContent.kelpPlant, block("kelp_plant"));
            assertSame(OceanContent.marinePlant, block("marine_plant"));
            assertNotNull(block("tube_coral_wall_fan"));
            assertSame(OceanContent.phantomMembrane, item("phantom_membrane"));
            // The tile entity is looked up by its registry name "htgt6:Conduit120".
            assertSame(TileEntityConduit120.class, GameRegistry.getTileEntity("htgt6:Conduit120"));
            // The drowned must hold AquaticUpdate.FIRST_MOD_ENTITY_ID, and the phantom must hold
            // 38.
            assertEquals(AquaticUpdate.FIRST_MOD_ENTITY_ID, EntityRegistry.instance().lookupModSpawn(EntityDrowned.class, false).modId);
            assertEquals(38, EntityRegistry.instance().lookupModSpawn(EntityPhantom120.class, false).modId);
        }
    }
}
