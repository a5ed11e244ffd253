/*
 * Holds the biome and dimension ids of SU-Limited's bodies as static fields with built-in
 * defaults. load overwrites these fields from a Forge Configuration at HTGT6/SULimited.cfg under
 * the given directory. Biome ids are read from category "biomes" under keys "<body>BiomeId", and
 * dimension ids from category "dimensions" under keys "<body>DimensionId". Code that reads the
 * fields before load runs sees the defaults.
 */
package com.teltavel.htgt6.sulimited.config;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/** Biome and dimension ids of SU-Limited's bodies, read from config/HTGT6/SULimited.cfg. */
public final class SULimitedConfig {
    /**
     * The default biome ids run from 180 to 204, one per body. Biome ids exist for spaceUltimate
     * and the five ra bodies, but not dimension ids.
     */
    public static int spaceUltimateBiomeId = 180, gliese792CBiomeId = 181;
    public static int raHorusBiomeId = 182, raNeperBiomeId = 183, raMaahesBiomeId = 184, raSethBiomeId = 185, raAnubisBiomeId = 186;
    public static int charonBiomeId = 187, proteusBiomeId = 188, neptuneBiomeId = 189;
    public static int mimasBiomeId = 190, tethysBiomeId = 191, dioneBiomeId = 192, rheaBiomeId = 193, iapetusBiomeId = 194;
    public static int phobosBiomeId = 195, deimosBiomeId = 196;
    public static int umbrielBiomeId = 197, titaniaBiomeId = 198, oberonBiomeId = 199;
    public static int arielBiomeId = 200, haumeaBiomeId = 201, makemakeBiomeId = 202, erisBiomeId = 203, deeDeeBiomeId = 204;

    /**
     * The default dimension ids run from -1450 down to -1470. siriusB and gliese792B have
     * dimension ids but no biome ids.
     */
    public static int charonDimensionId = -1450, proteusDimensionId = -1451, neptuneDimensionId = -1452;
    public static int phobosDimensionId = -1453, deimosDimensionId = -1454;
    public static int mimasDimensionId = -1455, tethysDimensionId = -1456, dioneDimensionId = -1457, rheaDimensionId = -1458, iapetusDimensionId = -1459;
    public static int umbrielDimensionId = -1460, titaniaDimensionId = -1461, oberonDimensionId = -1462;
    public static int arielDimensionId = -1463, haumeaDimensionId = -1464, makemakeDimensionId = -1465, erisDimensionId = -1466, deeDeeDimensionId = -1467;
    public static int siriusBDimensionId = -1468, gliese792BDimensionId = -1469, gliese792CDimensionId = -1470;

    private SULimitedConfig() {}

    public static void load(File configDirectory) {
        Configuration cfg = new Configuration(new File(configDirectory, "HTGT6/SULimited.cfg"));
        cfg.load();
        // Each call passes the field's current value as the default. The body string forms the
        // key, so renaming it makes an existing file entry under the old key go unread.
        spaceUltimateBiomeId = biome(cfg, "spaceUltimate", spaceUltimateBiomeId);
        gliese792CBiomeId = biome(cfg, "gliese792C", gliese792CBiomeId);
        raHorusBiomeId = biome(cfg, "raHorus", raHorusBiomeId);
        raNeperBiomeId = biome(cfg, "raNeper", raNeperBiomeId);
        raMaahesBiomeId = biome(cfg, "raMaahes", raMaahesBiomeId);
        raSethBiomeId = biome(cfg, "raSeth", raSethBiomeId);
        raAnubisBiomeId = biome(cfg, "raAnubis", raAnubisBiomeId);
        charonBiomeId = biome(cfg, "charon", charonBiomeId);
        proteusBiomeId = biome(cfg, "proteus", proteusBiomeId);
        neptuneBiomeId = biome(cfg, "neptune", neptuneBiomeId);
        mimasBiomeId = biome(cfg, "mimas", mimasBiomeId);
        tethysBiomeId = biome(cfg, "tethys", tethysBiomeId);
        dioneBiomeId = biome(cfg, "dione", dioneBiomeId);
        rheaBiomeId = biome(cfg, "rhea", rheaBiomeId);
        iapetusBiomeId = biome(cfg, "iapetus", iapetusBiomeId);
        phobosBiomeId = biome(cfg, "phobos", phobosBiomeId);
        deimosBiomeId = biome(cfg, "deimos", deimosBiomeId);
        umbrielBiomeId = biome(cfg, "umbriel", umbrielBiomeId);
        titaniaBiomeId = biome(cfg, "titania", titaniaBiomeId);
        oberonBiomeId = biome(cfg, "oberon", oberonBiomeId);
        arielBiomeId = biome(cfg, "ariel", arielBiomeId);
        haumeaBiomeId = biome(cfg, "haumea", haumeaBiomeId);
        makemakeBiomeId = biome(cfg, "makemake", makemakeBiomeId);
        erisBiomeId = biome(cfg, "eris", erisBiomeId);
        deeDeeBiomeId = biome(cfg, "deeDee", deeDeeBiomeId);
        // The same body names are reused here, but under a different suffix and category, so the
        // keys never collide with the biome keys.
        charonDimensionId = dimension(cfg, "charon", charonDimensionId);
        proteusDimensionId = dimension(cfg, "proteus", proteusDimensionId);
        neptuneDimensionId = dimension(cfg, "neptune", neptuneDimensionId);
        phobosDimensionId = dimension(cfg, "phobos", phobosDimensionId);
        deimosDimensionId = dimension(cfg, "deimos", deimosDimensionId);
        mimasDimensionId = dimension(cfg, "mimas", mimasDimensionId);
        tethysDimensionId = dimension(cfg, "tethys", tethysDimensionId);
        dioneDimensionId = dimension(cfg, "dione", dioneDimensionId);
        rheaDimensionId = dimension(cfg, "rhea", rheaDimensionId);
        iapetusDimensionId = dimension(cfg, "iapetus", iapetusDimensionId);
        umbrielDimensionId = dimension(cfg, "umbriel", umbrielDimensionId);
        titaniaDimensionId = dimension(cfg, "titania", titaniaDimensionId);
        oberonDimensionId = dimension(cfg, "oberon", oberonDimensionId);
        arielDimensionId = dimension(cfg, "ariel", arielDimensionId);
        haumeaDimensionId = dimension(cfg, "haumea", haumeaDimensionId);
        makemakeDimensionId = dimension(cfg, "makemake", makemakeDimensionId);
        erisDimensionId = dimension(cfg, "eris", erisDimensionId);
        deeDeeDimensionId = dimension(cfg, "deeDee", deeDeeDimensionId);
        siriusBDimensionId = dimension(cfg, "siriusB", siriusBDimensionId);
        gliese792BDimensionId = dimension(cfg, "gliese792B", gliese792BDimensionId);
        gliese792CDimensionId = dimension(cfg, "gliese792C", gliese792CDimensionId);
        // Writes the file only when the Configuration reports a change, so an unchanged file is
        // not rewritten.
        if (cfg.hasChanged()) cfg.save();
    }

    private static int biome(Configuration cfg, String body, int def) {
        // The range 0 to 255 is passed to Forge along with the default and a comment naming the
        // body.
        return cfg.getInt(body + "BiomeId", "biomes", def, 0, 255, "Biome id of " + body);
    }

    private static int dimension(Configuration cfg, String body, int def) {
        // Any int is accepted as a dimension id, negative values included.
        return cfg.getInt(body + "DimensionId", "dimensions", def, Integer.MIN_VALUE, Integer.MAX_VALUE, "Dimension id of " + body);
    }
}
