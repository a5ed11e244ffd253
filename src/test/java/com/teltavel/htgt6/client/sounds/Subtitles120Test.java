/*
 * Each test here starts a client through Launched and runs a nested class inside that start.
 * Subtitles are switched on by writing enabled=true into the temporary home's config file before
 * the start. The nested class then plays sounds or clicks a button. It reads results from
 * Subtitles120 by reflection: the private static INSTANCE is read first, then its queue or enabled
 * flag. A Callable's string comes back from Launched and is compared with the expected one, and
 * Launched.log() serves as the failure message.
 */
package com.teltavel.htgt6.client.sounds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.mojang.authlib.GameProfile;
import cpw.mods.fml.relauncher.ReflectionHelper;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.util.ResourceLocation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** With subtitles switched on in their settings, a sound of a shipped sounds.json played within range is queued under its label; unknown or distant ones are not. */
class Subtitles120Test {
    /**
     * JUnit gives each test a fresh directory, so the settings file written by one test never
     * reaches another.
     */
    @TempDir
    Path home;

    @Test
    void aPlayedSoundIsQueuedUnderItsLabel() throws Throwable {
        Files.createDirectories(home.resolve("config"));
        // The file must exist before Launched.alone is called with home; without enabled=true
        // nothing is expected to reach the queue.
        Files.writeString(home.resolve("config/htgt6-subtitles.properties"), "enabled=true\n");
        Launched.alone(true, home, Inside.class);
    }

    static final class Inside implements Runnable {
        @Override
        public void run() {
            Minecraft mc = Minecraft.func_71410_x();
            // The world client is set before the player, because the player's constructor takes
            // it.
            mc.field_71441_e = new WorldClient();
            mc.field_71439_g = new EntityClientPlayerMP(mc.field_71441_e, new GameProfile(UUID.randomUUID(), "listener"));
            // The start's resource load registered the sounds of the minecraft sounds.json shipped with the stand-ins.
            SoundHandler sounds = mc.func_147118_V();
            // Only x varies between these sounds, and y and z stay 0. Click at x 3 is in range and
            // listed, so it is queued. Fizz at x 100 is too far. The unlisted name is unknown. The
            // iron golem hit is in range, so the queue should hold exactly two entries, in play
            // order.
            sounds.func_147682_a(sound("minecraft:random.click", 3));
            sounds.func_147682_a(sound("minecraft:random.fizz", 100));
            sounds.func_147682_a(sound("minecraft:random.unlisted", 3));
            sounds.func_147682_a(sound("minecraft:mob.irongolem.hit", 3));
            // INSTANCE is static, so the instance passed to getPrivateValue is null; its result is
            // then the owner for reading the private queue.
            Object subtitles = ReflectionHelper.getPrivateValue(Subtitles120.class, null, "INSTANCE");
            SubtitleQueue120 queue = ReflectionHelper.getPrivateValue(Subtitles120.class, (Subtitles120) subtitles, "queue");
            List<String> labels = new ArrayList<>();
            // The snapshot is taken at the current time in milliseconds, derived from nanoTime
            // divided by 1,000,000. The label of each entry is its key.
            for (SubtitleQueue120.Entry entry : queue.snapshot(System.nanoTime() / 1000000L)) labels.add(entry.key);
            // The expected order, Click then Iron Golem hurts, follows the order of the two
            // accepted plays.
            assertEquals(List.of("Click", "Iron Golem hurts"), labels);
        }

        private static ISound sound(String name, float x) {
            return sound(name, x, 0F, 0F);
        }

        /**
         * This is package-private so Played can place its sound at the player's exact coordinates.
         * The anonymous sound reports the given name, volume 1, LINEAR attenuation and the given
         * position.
         */
        static ISound sound(String name, float x, float y, float z) {
            return new ISound() {
                @Override public ResourceLocation func_147650_b() { return new ResourceLocation(name); }
                @Override public float func_147653_e() { return 1F; }
                @Override public AttenuationType func_147656_j() { return AttenuationType.LINEAR; }
                @Override public float func_147649_g() { return x; }
                @Override public float func_147654_h() { return y; }
                @Override public float func_147651_i() { return z; }
            };
        }
    }

    /** After the client start's resource load, a sound the project plays is in the registry, and played at the player it queues its subtitle. */
    @Test
    void aSoundOfTheProjectIsLoadedAndQueuesItsSubtitle() throws Throwable {
        Files.createDirectories(home.resolve("config"));
        Files.writeString(home.resolve("config/htgt6-subtitles.properties"), "enabled=true\n");
        // Launched.alone hands back what Played.call returned: the registry check, a space, then
        // the label list in List.toString form.
        assertEquals("true [Flint and Steel click]", Launched.alone(true, home, Played.class), Launched.log());
    }

    static final class Played implements java.util.concurrent.Callable<String> {
        @Override
        public String call() {
            Minecraft mc = Minecraft.func_71410_x();
            // A lookup that returns non-null shows the project's sound was registered by the
            // start's resource load.
            boolean registered = mc.func_147118_V().func_147680_a(new ResourceLocation("htgt6:item.flintandsteel.use")) != null;
            // The player's double coordinates are cast to float, so the sound plays where the
            // listener stands and distance cannot exclude it.
            mc.func_147118_V().func_147682_a(Inside.sound("htgt6:item.flintandsteel.use", (float) mc.field_71439_g.field_70165_t, (float) mc.field_71439_g.field_70163_u, (float) mc.field_71439_g.field_70161_v));
            Object subtitles = ReflectionHelper.getPrivateValue(Subtitles120.class, null, "INSTANCE");
            SubtitleQueue120 queue = ReflectionHelper.getPrivateValue(Subtitles120.class, (Subtitles120) subtitles, "queue");
            List<String> labels = new ArrayList<>();
            for (SubtitleQueue120.Entry entry : queue.snapshot(System.nanoTime() / 1000000L)) labels.add(entry.key);
            return registered + " " + labels;
        }
    }

    /** Opening the sound options adds the subtitles button; clicking it switches subtitles. */
    @Test
    void theSoundOptionsScreenGetsASubtitlesSwitch() throws Exception {
        assertEquals("true true", Launched.call(true, "default", Screen.class), Launched.log());
    }

    /**
     * The class extends the sound options screen and shows itself, so the screen's own setup is
     * what adds the button.
     */
    static final class Screen extends net.minecraft.client.gui.GuiScreenOptionsSounds implements java.util.concurrent.Callable<String> {
        private static boolean enabled() {
            // The type arguments are explicit because the inner getPrivateValue result is passed
            // straight on as the owner and the outer Boolean result is returned.
            return ReflectionHelper.<Boolean, Subtitles120>getPrivateValue(Subtitles120.class, ReflectionHelper.getPrivateValue(Subtitles120.class, null, "INSTANCE"), "enabled");
        }

        @Override
        public String call() {
            Minecraft.func_71410_x().func_147108_a(this);
            // The switch is recognised by its button id 19202, and the flag is read before any
            // click.
            boolean before = enabled(), added = field_146292_n.stream().anyMatch(b -> b.field_146127_k == 19202);
            // Mouse button 0 clicks at half the width and one sixth of the height plus 150, where
            // the switch is expected to sit.
            func_73864_a(field_146294_l / 2, field_146295_m / 6 + 150, 0);
            boolean switched = enabled() != before;
            // A second click at the same point flips the flag back, so later starts see the
            // setting unchanged.
            func_73864_a(field_146294_l / 2, field_146295_m / 6 + 150, 0);
            Minecraft.func_71410_x().func_147108_a(null);
            return added + " " + switched;
        }
    }
}
