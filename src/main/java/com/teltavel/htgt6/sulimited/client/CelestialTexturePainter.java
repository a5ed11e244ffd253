/*
 * Recolours greyscale index images from the htgt6 resources with three-colour palettes, uploads
 * the results as dynamic textures and assigns them as celestial body icons. Palettes come from
 * fixed colour triples for the Gliese 792, Sirius and outer Sol bodies, from star data for
 * catalogued stars, or from brightness bands sampled out of the amunra icons. Uploaded locations
 * are cached by name, and per-body frame arrays plus last-frame indexes let the tick-driven update
 * methods change an icon only when its frame index moves. The apply methods must run before the
 * update methods change any icon or the getters return anything but null, and the reload listener
 * reruns them all after a resource reload.
 */
package com.teltavel.htgt6.sulimited.client;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceStarData;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechExpandedRegistry;
import com.teltavel.htgt6.sulimited.galacticraft.CataloguedStarRegistry;
import com.teltavel.htgt6.sulimited.galacticraft.Glise792.sysGliese792;
import com.teltavel.htgt6.sulimited.galacticraft.Sirius.SiriusSystem;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.minor.MinorWorlds;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.Moon;
import micdoodle8.mods.galacticraft.api.galaxies.Planet;
import micdoodle8.mods.galacticraft.api.galaxies.SolarSystem;
import micdoodle8.mods.galacticraft.api.galaxies.Star;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IReloadableResourceManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourceManagerReloadListener;
import net.minecraft.util.ResourceLocation;

/**
 * Dynamically tints index textures into unique planet/star textures and builds their map discs and sky frames.
 */
public final class CelestialTexturePainter {

    /**
     * Maps each upload name to its texture location, so one name keeps one location across
     * repeated uploads and reloads.
     */
    private static final Map<String, ResourceLocation> uploadedTextures = new HashMap<String, ResourceLocation>();
    /**
     * Set only after a reloadable resource manager has accepted the listener.
     */
    private static boolean reloadHandlerInstalled;

    private static final String INDEX_PATH = "textures/gui/celestialbodies/index/";
    private static final int ROTATION_FRAMES = 12;
    private static final int MAP_TEXTURE_SIZE = 64;
    private static final int SKY_TEXTURE_SIZE = 256;
    private static final String AMUNRA_ICON_PATH = "textures/gui/celestialbodies/";

    /**
     * These arrays start empty, so getFrame returns null and setFrame leaves icons untouched until
     * the matching apply method has run.
     */
    private static ResourceLocation[] starRotationFrames = new ResourceLocation[0];
    private static ResourceLocation[] planetBRotationFrames = new ResourceLocation[0];
    private static ResourceLocation[] planetCRotationFrames = new ResourceLocation[0];
    private static ResourceLocation[] starSkyFrames = new ResourceLocation[0];
    private static ResourceLocation[] planetBSkyFrames = new ResourceLocation[0];
    private static ResourceLocation[] planetCSkyFrames = new ResourceLocation[0];
    private static ResourceLocation[] atmosphereGlowFrames = new ResourceLocation[0];
    private static ResourceLocation[] siriusARotationFrames = new ResourceLocation[0];
    private static ResourceLocation[] siriusBRotationFrames = new ResourceLocation[0];
    /**
     * Last frame index assigned per body; -1 means none yet, which forces the next setFrame with a
     * valid body to assign an icon.
     */
    private static int lastStarFrame = -1;
    private static int lastPlanetBFrame = -1;
    private static int lastPlanetCFrame = -1;
    private static int lastSiriusAFrame = -1;
    private static int lastSiriusBFrame = -1;

    /**
     * These maps are keyed by the lowercase body name from RA_TEXTURES, filled by applyRaPalette
     * and cleared at its start.
     */
    private static final Map<String, ResourceLocation[]> raRotationFrames = new HashMap<String, ResourceLocation[]>();
    private static final Map<String, ResourceLocation[]> raSkyFrames = new HashMap<String, ResourceLocation[]>();
    private static final Map<String, Integer> raLastFrames = new HashMap<String, Integer>();
    /**
     * Tick divisor per body, shared by the map icon update, the sky frame getter and
     * getMapRotationPeriod.
     */
    private static final Map<String, Integer> raFrameRates = new HashMap<String, Integer>();

    /**
     * Each entry holds the body name to look up, the icon read from the amunra namespace for its
     * palette, the index image to recolour, the tick divisor, and whether sky frames pulse like a
     * star instead of spinning.
     */
    private static final RaTexture[] RA_TEXTURES = new RaTexture[]{
        new RaTexture("starRa", "sun-red2.png", "StarIndex.png", 2, true),
        new RaTexture("starAmun", "sun-blue.png", "StarIndex.png", 3, true),
        new RaTexture("osiris", "planet-mercury.png", "RockyPlanetIndex.png", 4, false),
        new RaTexture("horus", "planet-horus.png", "RockyPlanetIndex.png", 4, false),
        new RaTexture("baal", "planet-gas03.png", "GasGiantIndex.png", 6, false),
        new RaTexture("baalRings", "micromoon.png", "RockyPlanetIndex.png", 3, false),
        new RaTexture("khonsu", "moon.png", "RockyPlanetIndex.png", 4, false),
        new RaTexture("neper", "planet-life-o2.png", "OceanPlanetIndex.png", 5, false),
        new RaTexture("iah", "moon.png", "RockyPlanetIndex.png", 5, false),
        new RaTexture("asteroidBeltMehen", "micromoon.png", "RockyPlanetIndex.png", 3, false),
        new RaTexture("sekhmet", "planet-gas02.png", "GasGiantIndex.png", 7, false),
        new RaTexture("bast", "moon.png", "RockyPlanetIndex.png", 4, false),
        new RaTexture("maahes", "planet-life-ch4.png", "OceanPlanetIndex.png", 5, false),
        new RaTexture("thoth", "moon.png", "RockyPlanetIndex.png", 5, false),
        new RaTexture("seth", "planet-ice2.png", "OceanPlanetIndex.png", 6, false),
        new RaTexture("anubis", "moon.png", "RockyPlanetIndex.png", 5, false),
        new RaTexture("kebe", "moon.png", "RockyPlanetIndex.png", 6, false)
    };

    private CelestialTexturePainter() {
    }

    public static void applyGliesePalette() {
        // If any of the three bodies is absent, nothing is built and every Gliese frame array
        // keeps its previous contents.
        if (sysGliese792.starGliese792 == null || sysGliese792.planetGlieseB == null
                || sysGliese792.planetGlieseC == null) return;

        BufferedImage starIndex = loadIndex("StarIndex.png");
        BufferedImage planetIndex = loadIndex("RockyPlanetIndex.png");
        BufferedImage oceanIndex = loadIndex("OceanPlanetIndex.png");

        // Each triple is the shadow, midtone and highlight colour passed to colourIndex.
        BufferedImage starBase = colourIndex(starIndex, 0x4A0000, 0xC51D14, 0xFFAA62);
        BufferedImage planetBBase = colourIndex(planetIndex, 0x220706, 0xA82A12, 0xFFC04A);
        BufferedImage planetCBase = colourIndex(oceanIndex, 0x061A35, 0x08788F, 0x77E6D4);

        starRotationFrames = singleDisc("gliese_792_red_dwarf", starBase);
        planetBRotationFrames = singleDisc("gliese_792_b_magma", planetBBase);
        planetCRotationFrames = singleDisc("gliese_792_c_ocean", planetCBase);
        // The sky getters read the same one-disc arrays that the map icons use.
        starSkyFrames = starRotationFrames;
        planetBSkyFrames = planetBRotationFrames;
        planetCSkyFrames = planetCRotationFrames;
        atmosphereGlowFrames = createAtmosphereGlowFrames();

        // Tick 0 assigns frame 0 to each body whose last frame differs, so the new discs become
        // icons at once.
        updateGlieseRotation(0L);
    }

    public static void applyOuterSolPalettes() {
        // Null bodies are skipped by setPlanetPalette; each body gets one 64-pixel texture rather
        // than a frame array, so the rotation updates never touch these icons.
        setPlanetPalette(MinorWorlds.ariel, "sol_ariel", 0x56666D, 0xB9CACD, 0xF3FAF8);
        setPlanetPalette(MinorWorlds.haumea, "sol_haumea", 0x4C4844, 0xB8B0A2, 0xFFF9E8);
        setPlanetPalette(MinorWorlds.makemake, "sol_makemake", 0x3B1912, 0x9B4D35, 0xDEA27A);
        setPlanetPalette(MinorWorlds.eris, "sol_eris", 0x4C5058, 0xAAA9A2, 0xF0EBDD);
        setPlanetPalette(MinorWorlds.deeDee, "sol_deedee", 0x292725, 0x776B60, 0xC4B5A4);
    }

    private static void setPlanetPalette(CelestialBody body, String name, int shadow, int midtone, int highlight) {
        if (body != null) { body.setBodyIcon(createTexture("RockyPlanetIndex.png", name, shadow, midtone, highlight)); }
    }

    public static void applyRaPalette() {
        // Clearing first drops entries for bodies that are no longer found, so their getters
        // return null after a reload.
        raRotationFrames.clear();
        raSkyFrames.clear();
        raLastFrames.clear();
        raFrameRates.clear();
        for (RaTexture texture : RA_TEXTURES) {
            CelestialBody body = findBody(texture.bodyName);
            if (body == null) continue;
            // The amunra icon is only sampled for colours; the disc shape comes from the htgt6
            // index image.
            int[] palette = extractPalette(texture.originalTexture);
            BufferedImage base = colourIndex(loadIndex(texture.indexTexture), palette[0], palette[1], palette[2]);
            String dynamicName = "ra_" + texture.bodyName.toLowerCase(Locale.ROOT);
            ResourceLocation[] mapFrames = singleDisc(dynamicName, base);
            ResourceLocation[] skyFrames = texture.star
                    ? createStarPulseFrames(dynamicName, base)
                    : createSkyRotationFrames(dynamicName, base);
            raRotationFrames.put(normalize(texture.bodyName), mapFrames);
            raSkyFrames.put(normalize(texture.bodyName), skyFrames);
            raFrameRates.put(normalize(texture.bodyName), texture.frameRate);
            // The icon is set here directly; updateRaRotation then changes it only when the frame
            // index moves.
            body.setBodyIcon(mapFrames[0]);
        }
        updateRaRotation(0L);
    }

    public static void updateGlieseRotation(long worldTicks) {
        // Each divisor is the number of ticks per frame step; with one-frame arrays the index is
        // always 0, so these calls assign nothing more until a last frame is reset to -1.
        lastStarFrame = setFrame(sysGliese792.starGliese792, starRotationFrames, worldTicks / 2L, lastStarFrame);
        lastPlanetBFrame = setFrame(sysGliese792.planetGlieseB, planetBRotationFrames, worldTicks / 3L, lastPlanetBFrame);
        lastPlanetCFrame = setFrame(sysGliese792.planetGlieseC, planetCRotationFrames, worldTicks / 4L, lastPlanetCFrame);
        lastSiriusAFrame = setFrame(SiriusSystem.starSiriusA, siriusARotationFrames, worldTicks / 3L, lastSiriusAFrame);
        lastSiriusBFrame = setFrame(SiriusSystem.starSiriusB, siriusBRotationFrames, worldTicks / 5L, lastSiriusBFrame);
        updateRaRotation(worldTicks);
    }

    private static void updateRaRotation(long worldTicks) {
        // findBody scans the registries again for every entry on every call.
        for (RaTexture texture : RA_TEXTURES) {
            String key = normalize(texture.bodyName);
            ResourceLocation[] frames = raRotationFrames.get(key);
            CelestialBody body = findBody(texture.bodyName);
            if (frames == null || body == null) continue;
            // A missing entry counts as -1, so the first update for a body always assigns its
            // icon.
            int previous = raLastFrames.containsKey(key) ? raLastFrames.get(key) : -1;
            raLastFrames.put(key, setFrame(body, frames, worldTicks / texture.frameRate, previous));
        }
    }

    public static ResourceLocation getRaSkyFrame(CelestialBody body, long worldTicks) {
        // Returns null for a null body, a body not in RA_TEXTURES, or one skipped by
        // applyRaPalette. For example, rate 4 at tick 100 gives index 25, and with 12 sky frames
        // floorMod picks frame 1.
        if (body == null) return null;
        String key = normalize(body.getName());
        ResourceLocation[] frames = raSkyFrames.get(key);
        Integer rate = raFrameRates.get(key);
        return frames == null || rate == null ? null : getFrame(frames, worldTicks / rate);
    }

    /**
     * Steps every 10 ticks through the Gliese star array and returns null before
     * applyGliesePalette has filled it.
     */
    public static ResourceLocation getSkyStarFrame(long worldTicks) { return getFrame(starSkyFrames, worldTicks / 10L); }

    public static ResourceLocation getSkyPlanetFrame(boolean oceanWorld, long worldTicks) {
        // The flag picks one of the two Gliese planet arrays together with its step length: 20
        // ticks per step when true and 35 when false.
        return getFrame(oceanWorld ? planetBSkyFrames : planetCSkyFrames, worldTicks / (oceanWorld ? 20L : 35L));
    }

    public static ResourceLocation getAtmosphereGlowFrame(long worldTicks) {
        // The glow array holds one frame, so once built this returns the same location for every
        // tick.
        return getFrame(atmosphereGlowFrames, worldTicks / 18L);
    }

    private static ResourceLocation getFrame(ResourceLocation[] frames, long index) {
        // floorMod keeps the index in range for negative values too: index -1 over 12 frames gives
        // frame 11.
        return frames.length == 0 ? null : frames[(int) Math.floorMod(index, frames.length)];
    }

    private static int setFrame(CelestialBody body, ResourceLocation[] frames, long index, int previous) {
        // Returning previous unchanged keeps the cached index valid while the body or its frames
        // are missing.
        if (body == null || frames.length == 0) return previous;
        int frame = (int) Math.floorMod(index, frames.length);
        // Skipping an unchanged frame avoids calling setBodyIcon on every tick.
        if (frame != previous) body.setBodyIcon(frames[frame]);
        return frame;
    }

    private static ResourceLocation createTexture(String indexName, String dynamicName, int shadow, int midtone, int highlight) {
        BufferedImage base = colourIndex(loadIndex(indexName), shadow, midtone, highlight);
        // Index images that are already 64 by 64 are uploaded as they are; any other size is
        // redrawn bilinearly at 64 by 64.
        if (base.getWidth() == MAP_TEXTURE_SIZE && base.getHeight() == MAP_TEXTURE_SIZE) return upload(dynamicName, base);
        BufferedImage resized = new BufferedImage(MAP_TEXTURE_SIZE, MAP_TEXTURE_SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = resized.createGraphics();
        try {
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            graphics.drawImage(base, 0, 0, MAP_TEXTURE_SIZE, MAP_TEXTURE_SIZE, null);
        } finally {
            // Disposing in finally releases the graphics context even if drawing throws.
            graphics.dispose();
        }
        return upload(dynamicName, resized);
    }

    public static void applyCataloguedStarPalettes() {
        for (Star star : CataloguedStarRegistry.getStars()) {
            SpaceStarData data = SpaceTechExpandedRegistry.getStarData(star.getName());
            SpaceStarPalette palette = SpaceStarPalette.forData(data);
            // Pulsars are recoloured from a separate index image; stars with no data fall back to
            // the normal star index.
            String indexName = data != null && data.isPulsar() ? "PulsarIndex.png" : "StarIndex.png";
            // The star's name is part of the upload name, so each catalogued star gets its own
            // cached location.
            star.setBodyIcon(createTexture(indexName, "catalogued_" + star.getName(), palette.shadow,
                    palette.midtone, palette.highlight));
        }
        siriusARotationFrames = singleDisc("sirius_a",
            colourIndex(loadIndex("StarIndex.png"), 0x506F9B, 0xBCD9FF, 0xF4FCFF));
        siriusBRotationFrames = singleDisc("sirius_b",
            colourIndex(loadIndex("StarIndex.png"), 0x254B99, 0x79B8FA, 0xE8F5FF));
        // Resetting to -1 and passing -1 forces both Sirius icons to be set now; the fields stay
        // -1, so the next updateGlieseRotation sets them once more and records frame 0.
        lastSiriusAFrame = lastSiriusBFrame = -1;
        setFrame(SiriusSystem.starSiriusA, siriusARotationFrames, 0L, -1);
        setFrame(SiriusSystem.starSiriusB, siriusBRotationFrames, 0L, -1);
    }

    private static ResourceLocation[] singleDisc(String name, BufferedImage base) {
        // The result of scaleDisc is uploaded under the name plus "_intact_disc"; the one-element
        // array lets setFrame and getFrame treat it as a single-frame animation.
        BufferedImage disc = GlieseDiscAnimation.scaleDisc(base, MAP_TEXTURE_SIZE);
        return new ResourceLocation[]{upload(name + "_intact_disc", disc)};
    }

    private static ResourceLocation[] createSkyRotationFrames(String dynamicName, BufferedImage base) {
        return createSkyRotationFrames(dynamicName, base, SKY_TEXTURE_SIZE, ROTATION_FRAMES);
    }

    private static ResourceLocation[] createSkyRotationFrames(String dynamicName, BufferedImage base, int size, int frameCount) {
        // The base is first stretched to size by size, so every frame samples the same square.
        BufferedImage scaled = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D scaler = scaled.createGraphics();
        scaler.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        scaler.drawImage(base, 0, 0, size, size, null);
        scaler.dispose();
        ResourceLocation[] output = new ResourceLocation[frameCount];
        for (int frame = 0; frame < frameCount; ++frame) {
            BufferedImage view = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            // Each frame shifts the source horizontally by an equal share of the width: with 256
            // pixels and 12 frames, frame 1 shifts by 21 pixels and frame 11 by 234.
            int longitudeOffset = frame * size / frameCount;
            for (int y = 0; y < size; ++y) {
                for (int x = 0; x < size; ++x) {
                    double dx = x - size / 2.0D;
                    double dy = y - size / 2.0D;
                    double distance = Math.sqrt(dx * dx + dy * dy) / (size / 2.0D);
                    // Pixels outside the unit circle are never written and stay fully transparent.
                    if (distance >= 1.0D) continue;
                    // Wraps horizontally; assumes size is a power of two
                    int sourceX = (x + longitudeOffset) & (size - 1);
                    int colour = scaled.getRGB(sourceX, y);
                    // Alpha stays 255 out to 0.88 of the radius, then falls linearly to 0 at the
                    // rim; at 0.94 it is 127.
                    int alpha = (int) ((1.0D - Math.max(0.0D, distance - 0.88D) / 0.12D) * 255.0D);
                    // The brightness scale runs from 255 at the centre down toward 90 at the rim,
                    // which darkens the limb.
                    int shade = (int) (90.0D + 165.0D * Math.max(0.0D, 1.0D - distance * distance));
                    int red = ((colour >>> 16) & 0xFF) * shade / 255;
                    int green = ((colour >>> 8) & 0xFF) * shade / 255;
                    int blue = (colour & 0xFF) * shade / 255;
                    view.setRGB(x, y, (alpha << 24) | (red << 16) | (green << 8) | blue);
                }
            }
            output[frame] = upload(dynamicName + "_sky_spin_" + frame, view);
        }
        return output;
    }

    private static ResourceLocation[] createStarPulseFrames(String dynamicName, BufferedImage base) {
        return createStarPulseFrames(dynamicName, base, SKY_TEXTURE_SIZE, ROTATION_FRAMES);
    }

    private static ResourceLocation[] createStarPulseFrames(String dynamicName, BufferedImage base, int size, int frameCount) {
        BufferedImage scaled = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D scaler = scaled.createGraphics();
        scaler.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        scaler.drawImage(base, 0, 0, size, size, null);
        scaler.dispose();
        ResourceLocation[] output = new ResourceLocation[frameCount];
        for (int frame = 0; frame < frameCount; ++frame) {
            // pulse follows one sine cycle across the frames: with 12 frames it is 0.5 at frame 0,
            // 1.0 at frame 3 and 0.0 at frame 9.
            double pulse = 0.5D + 0.5D * Math.sin(Math.PI * 2.0D * frame / frameCount);
            BufferedImage view = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < size; ++y) {
                for (int x = 0; x < size; ++x) {
                    int colour = scaled.getRGB(x, y);
                    // The source alpha is kept, and only the colour channels are scaled.
                    int alpha = colour >>> 24;
                    // Across the cycle the multipliers run 0.90 to 1.08 for red, 0.76 to 1.16 for
                    // green and 0.70 to 0.95 for blue, each clamped at 255.
                    int red = Math.min(255, (int) (((colour >>> 16) & 0xFF) * (0.90D + pulse * 0.18D)));
                    int green = Math.min(255, (int) (((colour >>> 8) & 0xFF) * (0.76D + pulse * 0.40D)));
                    int blue = Math.min(255, (int) ((colour & 0xFF) * (0.70D + pulse * 0.25D)));
                    view.setRGB(x, y, (alpha << 24) | (red << 16) | (green << 8) | blue);
                }
            }
            output[frame] = upload(dynamicName + "_heat_pulse_" + frame, view);
        }
        return output;
    }

    private static ResourceLocation[] createAtmosphereGlowFrames() {
        final int size = 128;
        // With one frame the sine term is zero, so pulse is always 0.5.
        final int frames = 1;
        ResourceLocation[] output = new ResourceLocation[frames];
        for (int frame = 0; frame < frames; ++frame) {
            double pulse = 0.5D + 0.5D * Math.sin(Math.PI * 2.0D * frame / frames);
            BufferedImage view = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < size; ++y) {
                for (int x = 0; x < size; ++x) {
                    double dx = x - size / 2.0D;
                    double dy = y - size / 2.0D;
                    double distance = Math.sqrt(dx * dx + dy * dy) / (size / 2.0D);
                    if (distance >= 1.0D) continue;
                    // Alpha falls off as (1 - distance) to the power 2.3; with pulse 0.5 the
                    // centre gets 109 and the edge tends to 0, while the colour stays fixed at red
                    // 207, green 98 and blue 53.
                    int alpha = (int) (Math.pow(1.0D - distance, 2.3D) * (88.0D + pulse * 42.0D));
                    int red = 185 + (int) (pulse * 45.0D);
                    int green = 74 + (int) (pulse * 48.0D);
                    int blue = 38 + (int) (pulse * 30.0D);
                    view.setRGB(x, y, (alpha << 24) | (red << 16) | (green << 8) | blue);
                }
            }
            output[frame] = upload("gliese_792_atmosphere_glow_" + frame, view);
        }
        return output;
    }

    // Maps each pixel's luminance onto a shadow -> midtone -> highlight gradient, keeping its alpha
    public static BufferedImage colourIndex(BufferedImage index, int shadow, int midtone, int highlight) {
        // The output starts fully transparent, so pixels skipped for zero alpha remain
        // transparent.
        BufferedImage output = new BufferedImage(index.getWidth(), index.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < index.getHeight(); ++y) {
            for (int x = 0; x < index.getWidth(); ++x) {
                int colour = index.getRGB(x, y);
                int alpha = colour >>> 24;
                if (alpha == 0) continue;
                int red = (colour >>> 16) & 0xFF;
                int green = (colour >>> 8) & 0xFF;
                int blue = colour & 0xFF;
                // The 0.2126, 0.7152 and 0.0722 weights make green dominate the perceived
                // brightness, which ranges from 0 to 1.
                float brightness = (red * 0.2126F + green * 0.7152F + blue * 0.0722F) / 255.0F;
                // Brightness 0.25 gives progress 0.5 between shadow and midtone, 0.75 gives
                // progress 0.5 between midtone and highlight, and exactly 0.5 yields the midtone.
                int mapped = brightness < 0.5F
                        ? interpolate(shadow, midtone, brightness * 2.0F)
                        : interpolate(midtone, highlight, (brightness - 0.5F) * 2.0F);
                output.setRGB(x, y, (alpha << 24) | mapped);
            }
        }
        return output;
    }

    static BufferedImage loadIndex(String name) {
        ResourceLocation location = new ResourceLocation("htgt6", INDEX_PATH + name);
        // Reads from the htgt6 namespace under INDEX_PATH, and try-with-resources closes the
        // stream after decoding.
        try (InputStream input = Minecraft.func_71410_x().func_110442_L().func_110536_a(location).func_110527_b()) {
            return ImageIO.read(input);
        } catch (IOException exception) { throw new IllegalStateException("Unable to load celestial index texture " + location, exception); }
    }

    static ResourceLocation upload(String name, BufferedImage image) {
        ResourceLocation previous = uploadedTextures.get(name);
        TextureManager manager = Minecraft.func_71410_x().func_110434_K();
        ResourceLocation location = previous;
        // The first upload of a name creates a lowercase location under dynamic/celestial and
        // caches it; later uploads pass the cached location to the texture manager before
        // registering the new DynamicTexture under it.
        if (location == null) {
            location = new ResourceLocation("htgt6", "dynamic/celestial/" + name.toLowerCase(Locale.ROOT));
            uploadedTextures.put(name, location);
        } else {
            manager.func_147645_c(location);
        }
        manager.func_110579_a(location, new DynamicTexture(image));
        return location;
    }

    public static void installReloadHandler() {
        if (reloadHandlerInstalled) return;
        IResourceManager manager = Minecraft.func_71410_x().func_110442_L();
        if (manager instanceof IReloadableResourceManager) {
            // The flag is set only when the listener is actually registered, so a call made while
            // the manager is not reloadable can be repeated later.
            reloadHandlerInstalled = true;
            ((IReloadableResourceManager) manager).func_110542_a(new IResourceManagerReloadListener() {
                @Override
                public void func_110549_a(IResourceManager resourceManager) {
                    // Resetting the Gliese last frames makes the tick-0 update inside
                    // applyGliesePalette assign the rebuilt icons.
                    lastStarFrame = lastPlanetBFrame = lastPlanetCFrame = -1;
                    applyGliesePalette();
                    applyOuterSolPalettes();
                    // This step also rebuilds the Sirius frames; applyRaPalette runs next and
                    // clears its own maps before refilling them.
                    applyCataloguedStarPalettes();
                    applyRaPalette();
                    SpaceMapTextureAnimation.reload(resourceManager);
                }
            });
        }
    }


    public static int getMapRotationPeriod(CelestialBody body) {
        // Returns 0 for null or any body without a known period. For RA bodies the rate times 240
        // has a floor of 600: rate 2 gives 480, raised to 600, and rate 7 gives 1680.
        if (body == null) {
            return 0;
        }
        if (body == SiriusSystem.starSiriusA) {
            return 2400;
        }
        if (body == SiriusSystem.starSiriusB) {
            return 1800;
        }
        Integer amunRaFrameRate = raFrameRates.get(normalize(body.getName()));
        if (amunRaFrameRate != null) {
            return Math.max(600, amunRaFrameRate * 240);
        }
        SpaceStarData starData = SpaceTechExpandedRegistry.getStarData(body.getName());
        // The identity check limits the 3600 period to the exact catalogued Star instance of a
        // non-pulsar star with data.
        if (starData != null && !starData.isPulsar() && CataloguedStarRegistry.getStar(body.getName()) == body) {
            return 3600;
        }
        return 0;
    }
    private static int[] extractPalette(String original) {
        // Every opaque pixel becomes a sample; sorting by brightness and averaging three bands
        // yields the shadow, midtone and highlight colours.
        ResourceLocation location = new ResourceLocation("amunra", AMUNRA_ICON_PATH + original);
        try (InputStream input = Minecraft.func_71410_x().func_110442_L().func_110536_a(location).func_110527_b()) {
            BufferedImage image = ImageIO.read(input);
            List<ColourSample> samples = new ArrayList<ColourSample>();
            for (int y = 0; y < image.getHeight(); ++y)
                for (int x = 0; x < image.getWidth(); ++x) {
                    int colour = image.getRGB(x, y);
                    // Any nonzero alpha counts, and the sample keeps only the RGB bits.
                    if ((colour >>> 24) != 0) samples.add(new ColourSample(colour & 0xFFFFFF));
                }
            // A fully transparent icon falls back to a fixed grey ramp.
            if (samples.isEmpty()) return new int[]{0x202020, 0x909090, 0xFFFFFF};
            Collections.sort(samples, new Comparator<ColourSample>() {
                @Override
                public int compare(ColourSample first, ColourSample second) {
                    return Integer.compare(first.brightness, second.brightness);
                }
            });
            // The bands are fractions of the sorted list: with 100 samples, the shadow averages
            // indices 5 to 29, the midtone 37 to 61 and the highlight 70 to 94.
            return new int[]{
                average(samples, 0.05F, 0.30F),
                average(samples, 0.375F, 0.625F),
                average(samples, 0.70F, 0.95F)
            };
        } catch (IOException exception) {
            throw new IllegalStateException("Unable to extract AmunRa palette from " + location, exception);
        }
    }

    private static int average(List<ColourSample> samples, float from, float to) {
        // start is clamped to the last sample and end is at least start + 1, so the range is never
        // empty: with one sample, start is 0 and end is 1.
        int start = Math.min(samples.size() - 1, (int) (samples.size() * from));
        int end = Math.max(start + 1, Math.min(samples.size(), (int) (samples.size() * to)));
        long red = 0L;
        long green = 0L;
        long blue = 0L;
        for (int index = start; index < end; ++index) {
            int colour = samples.get(index).colour;
            red += (colour >>> 16) & 0xFF;
            green += (colour >>> 8) & 0xFF;
            blue += colour & 0xFF;
        }
        int count = end - start;
        // Integer division truncates each channel mean.
        return ((int) (red / count) << 16) | ((int) (green / count) << 8) | (int) (blue / count);
    }

    private static CelestialBody findBody(String name) {
        // Names are checked case-insensitively against secondary stars, then each system's main
        // star, then planets, then moons, and the first match wins.
        Star secondaryStar = SpaceTechExpandedRegistry.getSecondaryStar(name);
        if (secondaryStar != null) return secondaryStar;
        for (SolarSystem system : GalaxyRegistry.getRegisteredSolarSystems().values()) {
            if (system.getMainStar() != null && name.equalsIgnoreCase(system.getMainStar().getName())) return system.getMainStar();
        }
        for (Planet planet : GalaxyRegistry.getRegisteredPlanets().values()) {
            if (name.equalsIgnoreCase(planet.getName())) return planet;
        }
        for (Moon moon : GalaxyRegistry.getRegisteredMoons().values()) {
            if (name.equalsIgnoreCase(moon.getName())) return moon;
        }
        return null;
    }

    /**
     * Locale.ROOT keeps the map keys the same whatever the default locale is.
     */
    private static String normalize(String value) { return value.toLowerCase(Locale.ROOT); }

    private static final class RaTexture {
        private final String bodyName;
        private final String originalTexture;
        private final String indexTexture;
        /**
         * Ticks per frame step; getMapRotationPeriod also scales it into a map rotation period.
         */
        private final int frameRate;
        private final boolean star;

        private RaTexture(String bodyName, String originalTexture, String indexTexture, int frameRate, boolean star) {
            this.bodyName = bodyName;
            this.originalTexture = originalTexture;
            this.indexTexture = indexTexture;
            this.frameRate = frameRate;
            this.star = star;
        }
    }

    private static final class ColourSample {
        private final int colour;
        private final int brightness;

        private ColourSample(int colour) {
            this.colour = colour;
            int red = (colour >>> 16) & 0xFF;
            int green = (colour >>> 8) & 0xFF;
            int blue = colour & 0xFF;
            // The integer weights 54, 183 and 19 sum to 256, so pure white gives 255, and they
            // rank colours close to the luminance used in colourIndex.
            this.brightness = (red * 54 + green * 183 + blue * 19) / 256;
        }
    }

    private static int interpolate(int first, int second, float progress) {
        // progress is clamped to 0..1; for example, 0x000000 to 0xFF0000 at 0.5 gives red 127,
        // because 127.5 is truncated.
        progress = Math.max(0.0F, Math.min(1.0F, progress));
        int red = (int) (((first >>> 16) & 0xFF) * (1.0F - progress) + ((second >>> 16) & 0xFF) * progress);
        int green = (int) (((first >>> 8) & 0xFF) * (1.0F - progress) + ((second >>> 8) & 0xFF) * progress);
        int blue = (int) ((first & 0xFF) * (1.0F - progress) + (second & 0xFF) * progress);
        // The alpha bits are zero here, and colourIndex ORs the source alpha on top.
        return (red << 16) | (green << 8) | blue;
    }
}
