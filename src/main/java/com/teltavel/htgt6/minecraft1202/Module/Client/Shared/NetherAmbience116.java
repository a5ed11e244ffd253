/*
 * Plays Nether ambience on the client from two phases of each client tick. The start phase adjusts
 * the vanilla music ticker. The later phase reads the biome kind under the camera, cross-fades
 * looping Loop sounds when that kind changes, plays occasional additions and mood sounds, and
 * feeds ambient particles. Per-biome music works by swapping the registry entry for
 * music.game.nether with a wrapper around the biome's track, and restoreMusic puts the saved entry
 * back on each biome change or on leaving the dimension. All state belongs to the one listener
 * instance that register creates.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import com.teltavel.htgt6.client.sounds.OfficialSoundsClient;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.NetherAmbientSampling116;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.NetherBiomes116;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.WorldProviderNether116;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.ReflectionHelper;

import java.lang.reflect.Field;

import net.minecraft.block.Block;
import net.minecraft.block.BlockStairs;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.MovingSound;
import net.minecraft.client.audio.MusicTicker;
import net.minecraft.client.audio.SoundCategory;
import net.minecraft.client.audio.SoundEventAccessorComposite;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.audio.SoundRegistry;
import net.minecraft.entity.Entity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.client.event.sound.SoundLoadEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Client-side Nether ambience: per-biome ambient loops that fade in and out,
 * random additions, mood sounds in dark places and per-biome music.
 */
public final class NetherAmbience116 {
    private static final ResourceLocation MUSIC =
        new ResourceLocation("minecraft", "music.game.nether");

    private final Minecraft mc = Minecraft.func_71410_x();
    /**
     * loop is the sound for the current biome; fading is the previous one still fading out, kept
     * so it can be cut off if the biome changes again before it finishes.
     */
    private Loop loop, fading;
    private World lastWorld;
    /**
     * biome -1 means no kind has been seen, which forces the change branch on the next tick; retry
     * counts ticks down to the next music and loop check.
     */
    private int biome = -1, retry;
    private float mood;
    /**
     * The ticker's sound as seen in the previous start phase, used to notice when the ticker has
     * cleared a finished Nether track by itself.
     */
    private ISound observedMusic;
    private static final java.lang.reflect.Field TICKER = ReflectionHelper.findField(Minecraft.class,
        "mcMusicTicker", "field_147126_aw");
    private static final java.lang.reflect.Field PLAYING = ReflectionHelper.findField(
        MusicTicker.class, "field_147678_c");
    private static final java.lang.reflect.Field DELAY = ReflectionHelper.findField(
        MusicTicker.class, "field_147676_d");

    /**
     * Repeating sound with no distance falloff whose level fades between 0 and 1.
     */
    private static final class Loop extends MovingSound {
        private final World world;
        private boolean stopping;

        Loop(World world, int biome) {
            super(new ResourceLocation("htgt6", "ambient." + NetherBiomes116.KEYS[biome] + ".loop"));
            this.world = world;
            field_147659_g = true;
            // Starts silent so the first updates fade it in instead of cutting in at full level.
            field_147662_b = 0.0F;
            field_147666_i = ISound.AttenuationType.NONE;
        }

        void stop() { stopping = true; }

        @Override public void func_73660_a() {
            // Leaving the world it was made for starts the fade-out, so a loop never outlives its
            // world.
            if (Minecraft.func_71410_x().field_71441_e != this.world) stopping = true;
            // Moves the level by 0.025 per update, clamped to 0..1, so a full fade in or out takes
            // 40 updates.
            field_147662_b = Math.max(0.0F, Math.min(1.0F, field_147662_b + (stopping ? -0.025F : 0.025F)));
            // The sound is flagged as done only once a fade-out reaches 0.
            if (stopping && field_147662_b == 0.0F) field_147668_j = true;
        }
    }

    public static void register() {
        NetherAmbience116 listener = new NetherAmbience116();
        FMLCommonHandler.instance().bus().register(listener);
        MinecraftForge.EVENT_BUS.register(listener);
        MinecraftForge.EVENT_BUS.register(new NetherParticles116());
    }

    @SubscribeEvent public void reload(SoundLoadEvent event) {
        // A sound reload drops the registry swap and both loop references, and biome -1 makes the
        // next tick rebuild music and loop from scratch.
        ourMusic = null; previousMusic = null; fading = null; loop = null; biome = -1;
    }

    @SubscribeEvent public void tick(TickEvent.ClientTickEvent event) {
        // The start phase only adjusts the music ticker; every other phase runs the ambience
        // below.
        if (event.phase == TickEvent.Phase.START) { modernMusicDelay(); return; }
        World world = mc.field_71441_e;
        Entity camera = mc.field_71451_h;
        // With no world or camera, or outside the custom Nether provider, both loops stop at once,
        // music is restored and state is reset, so re-entering counts as a biome change.
        if (world == null || camera == null || !(world.field_73011_w instanceof WorldProviderNether116)) {
            if (loop != null) mc.func_147118_V().func_147683_b(loop);
            if (fading != null) mc.func_147118_V().func_147683_b(fading);
            fading = null; loop = null; restoreMusic();
            lastWorld = null; biome = -1; mood = 0;
            return;
        }
        if (mc.func_147113_T()) return;
        // Math.floor before the cast maps -0.5 to -1 rather than 0, so negative coordinates pick
        // the right column.
        int x = (int) Math.floor(camera.field_70165_t), z = (int) Math.floor(camera.field_70161_v);
        int current = NetherBiomes116.kindAt(world, x, z);
        // A change of kind or world hands the current loop to fading so it fades out while the new
        // one starts; an older fading loop is cut at once because only one is tracked.
        if (current != biome || lastWorld != world) {
            if (fading != null) mc.func_147118_V().func_147683_b(fading);
            fading = loop;
            if (fading != null) fading.stop();
            loop = null;
            restoreMusic();
            // With retry at 0, --retry yields -1, so the check below runs on this same tick.
            biome = current; lastWorld = world; retry = 0; mood = 0;
            if (current >= 0) music(current);
        }
        if (current < 0) { particles(world, camera); return; }
        // Every 100 ticks this retries music if the last attempt returned early, and restarts the
        // loop when none is playing and the biome's ambience file is ready.
        if (--retry <= 0) {
            retry = 100;
            if (ourMusic == null) music(current);
            if ((loop == null || !mc.func_147118_V().func_147692_c(loop))
                && OfficialSoundsClient.isResourceReady("assets/htgt6/sounds/ambient/nether/"
                + NetherBiomes116.KEYS[current] + "/ambience.ogg")) {
                loop = new Loop(world, current);
                mc.func_147118_V().func_147682_a(loop);
            }
        }
        // About a 1.1% chance per tick, roughly one addition every 90 ticks, and only while a loop
        // exists.
        if (loop != null && world.field_73012_v.nextDouble() < 0.0111)
            world.func_72980_b(camera.field_70165_t, camera.field_70163_u, camera.field_70161_v,
                "htgt6:ambient." + NetherBiomes116.KEYS[current] + ".additions", 1.0F, 1.0F, false);
        // Picks a random block within -8..8 on each axis around the camera.
        int sx = x + world.field_73012_v.nextInt(17) - 8, sy = (int) camera.field_70163_u + world.field_73012_v.nextInt(17) - 8, sz = z + world.field_73012_v.nextInt(17) - 8;
        if (world.func_72899_e(sx, sy, sz)) {
            // A sample value of 0 adds 1/6000, 1 leaves mood unchanged and higher values drain it,
            // floored at 0, so 6000 samples of 0 with nothing higher in between reach 1.
            mood = Math.max(0, mood - (world.func_72957_l(sx, sy, sz) - 1) / 6000.0F);
            if (mood >= 1) {
                double dx = sx + 0.5 - camera.field_70165_t, dy = sy + 0.5 - camera.field_70163_u, dz = sz + 0.5 - camera.field_70161_v;
                double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // Places the sound 2 blocks beyond the sample along the line from the camera: a
                // block 4 away is scaled by 6/4 and sounds 6 away; d of 0 gives no direction, so
                // it is skipped.
                if (d > 0 && loop != null)
                    world.func_72980_b(camera.field_70165_t + dx * (d + 2) / d,
                        camera.field_70163_u + dy * (d + 2) / d,
                        camera.field_70161_v + dz * (d + 2) / d,
                        "htgt6:ambient." + NetherBiomes116.KEYS[current] + ".mood",
                        1.0F, 1.0F, false);
                // Reset even when nothing played, so accumulation starts over.
                mood = 0;
            }
        }
        particles(world, camera);
    }

    private void particles(final World world, Entity camera) {
        NetherAmbientSampling116.tick(world.field_73012_v, mc.field_71474_y.field_74362_aa,
            camera.field_70165_t, camera.field_70163_u, camera.field_70161_v,
            new NetherAmbientSampling116.Target() {
                public int kind(int x, int y, int z) {
                    // Positions where func_72899_e is false report -1, the same "no kind" value as
                    // a negative biome.
                    return world.func_72899_e(x, y, z) ? NetherBiomes116.kindAt(world, x, z) : -1;
                }
                public boolean open(int x, int y, int z) {
                    Block block = world.func_147439_a(x, y, z);
                    // Stairs always count as open; for other blocks a missing collision box, or
                    // any box short of the full cube (such as one ending at y + 0.5), counts as
                    // open.
                    if (block instanceof BlockStairs) return true;
                    AxisAlignedBB box = block.func_149668_a(world, x, y, z);
                    return box == null || box.field_72340_a > x || box.field_72338_b > y
                        || box.field_72339_c > z || box.field_72336_d < x + 1
                        || box.field_72337_e < y + 1 || box.field_72334_f < z + 1;
                }
                public void spawn(double x, double y, double z, int kind) {
                    NetherParticles116.ambient(world, x, y, z, kind);
                }
            });
    }

    /** Clears finished Nether music from the ticker and keeps the next delay within 12000-24000 ticks. */
    private void modernMusicDelay() {
        if (mc.field_71441_e == null || !(mc.field_71441_e.field_73011_w instanceof WorldProviderNether116)) {
            // Forgetting the observed sound outside the dimension keeps a stale track from setting
            // a delay after returning.
            observedMusic = null; return;
        }
        if (mc.func_147113_T()) return;
        try {
            MusicTicker ticker = (MusicTicker) TICKER.get(mc);
            if (ticker == null) return;
            ISound sound = (ISound) PLAYING.get(ticker);
            // The ticker still holds a Nether track that has stopped: clearing it lets the ticker
            // schedule the next one, with the delay capped at a random 12000..24000
            // (nextInt(12001) gives 0..12000) while a shorter existing delay is kept.
            if (sound != null && MUSIC.equals(sound.func_147650_b()) && !mc.func_147118_V().func_147692_c(sound)) {
                PLAYING.set(ticker, null);
                DELAY.setInt(ticker, Math.min(DELAY.getInt(ticker),
                    12000 + mc.field_71441_e.field_73012_v.nextInt(12001)));
                observedMusic = null;
            } else {
                // The ticker cleared a Nether track on its own since the last phase, so its delay
                // is replaced by a fresh 12000..24000 value.
                if (sound == null && observedMusic != null && MUSIC.equals(observedMusic.func_147650_b()))
                    DELAY.setInt(ticker, 12000 + mc.field_71441_e.field_73012_v.nextInt(12001));
                observedMusic = sound;
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot adapt Nether music scheduler", e);
        }
    }

    /**
     * previousMusic is the entry that music.game.nether held before the swap; ourMusic is the
     * wrapper installed now, or null when none is.
     */
    private SoundEventAccessorComposite previousMusic, ourMusic;
    private void music(int biome) {
        // Every kind except 3 needs its own track and the shared nether1-4 files to be present.
        String track = biome == 2 ? "crimson_forest/chrysopoeia" :
            biome == 0 ? "nether_wastes/rubedo" : "soulsand_valley/so_below";
        if (biome != 3) {
            if (!OfficialSoundsClient.isResourceReady(
                "assets/htgt6/sounds/music/game/nether/" + track + ".ogg")) return;
            for (int i = 1; i <= 4; i++) {
                if (!OfficialSoundsClient.isResourceReady(
                    "assets/htgt6/sounds/music/game/nether/nether" + i + ".ogg")) return;
            }
        }
        SoundEventAccessorComposite selected = mc.func_147118_V().func_147680_a(
            new ResourceLocation("htgt6", "music.nether." + NetherBiomes116.KEYS[biome]));
        if (selected == null) return;
        SoundEventAccessorComposite current = mc.func_147118_V().func_147680_a(MUSIC);
        // The current entry is saved only when it isn't our wrapper, so repeated calls within one
        // stay keep the original for restoreMusic.
        if (ourMusic == null || current != ourMusic) previousMusic = current;
        // The wrapper keeps the music.game.nether name and music category so the vanilla ticker
        // plays it, with the biome's event as its only child.
        ourMusic = new SoundEventAccessorComposite(MUSIC, 1.0D, 1.0D, SoundCategory.MUSIC);
        ourMusic.func_148727_a(selected);
        registry().func_82595_a(MUSIC, ourMusic);
    }

    private SoundRegistry registry() {
        return (SoundRegistry) ReflectionHelper.getPrivateValue(SoundHandler.class,
            mc.func_147118_V(), "sndRegistry", "field_147697_e");
    }

    private void restoreMusic() {
        // The entry is put back only while the registry still holds our wrapper, so a later
        // replacement by other code is not overwritten; the fields clear either way.
        if (ourMusic != null && previousMusic != null && mc.func_147118_V().func_147680_a(MUSIC) == ourMusic)
            registry().func_82595_a(MUSIC, previousMusic);
        ourMusic = null; previousMusic = null;
    }
}
