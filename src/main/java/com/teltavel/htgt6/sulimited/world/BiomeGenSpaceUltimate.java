/*
 * Defines one biome class for the airless bodies and a set of static fields, one per body, each
 * filled by an init method from an id the caller passes. The world providers' ChunkManager classes
 * return these fields, so the matching init method has to run first; until then a field is null.
 * Each init call builds fresh objects and overwrites the fields it covers.
 */
package com.teltavel.htgt6.sulimited.world;

import net.minecraft.world.biome.BiomeGenBase;

/** The airless biomes of SU-Limited's bodies: nothing spawns, nothing rains. One biome per body, ids from config. */
public class BiomeGenSpaceUltimate extends BiomeGenBase {
    public static BiomeGenBase spaceUltimate, glieseC;
    public static BiomeGenBase raHorus, raNeper, raMaahes, raSeth, raAnubis;
    public static BiomeGenBase charon, proteus, neptune;
    public static BiomeGenBase mimas, tethys, dione, rhea, iapetus;
    public static BiomeGenBase phobos, deimos;
    public static BiomeGenBase umbriel, titania, oberon;
    public static BiomeGenBase ariel, haumea, makemake, eris, deeDee;

    /**
     * The name stored here is what a biome lookup's field_76791_y gives back; the tests'
     * Launched.nearest matches biome names against it.
     */
    public BiomeGenSpaceUltimate(int id, String name) {
        super(id);
        this.field_76791_y = name;
        // Empties each of the four lists this instance inherits from BiomeGenBase, so every body's
        // biome starts with them empty.
        this.field_76761_J.clear();
        this.field_76762_K.clear();
        this.field_76755_L.clear();
        this.field_82914_M.clear();
    }

    @Override public boolean func_76738_d() { return false; }

    public static void init(int id) { spaceUltimate = new BiomeGenSpaceUltimate(id, "Space Ultimate"); }
    public static void initGlieseC(int id) { glieseC = new BiomeGenSpaceUltimate(id, "Gliese 792 c"); }
    /**
     * Ids are positional: swapping two arguments, say horus 40 and neper 41, gives Horus id 41 and
     * Neper id 40.
     */
    public static void initRaBiomes(int horus, int neper, int maahes, int seth, int anubis) {
        raHorus = new BiomeGenSpaceUltimate(horus, "Horus");
        raNeper = new BiomeGenSpaceUltimate(neper, "Neper");
        raMaahes = new BiomeGenSpaceUltimate(maahes, "Maahes");
        raSeth = new BiomeGenSpaceUltimate(seth, "Seth");
        raAnubis = new BiomeGenSpaceUltimate(anubis, "Anubis");
    }
    public static void initCharon(int id) { charon = new BiomeGenSpaceUltimate(id, "Charon"); }
    public static void initProteus(int id) { proteus = new BiomeGenSpaceUltimate(id, "Proteus"); }
    public static void initNeptune(int id) { neptune = new BiomeGenSpaceUltimate(id, "Neptune"); }
    /**
     * Fills mimas to iapetus in parameter order; WorldProviderTethys's ChunkManager returns the
     * tethys field.
     */
    public static void initSaturnMoons(int mimasId, int tethysId, int dioneId, int rheaId, int iapetusId) {
        mimas = new BiomeGenSpaceUltimate(mimasId, "Mimas");
        tethys = new BiomeGenSpaceUltimate(tethysId, "Tethys");
        dione = new BiomeGenSpaceUltimate(dioneId, "Dione");
        rhea = new BiomeGenSpaceUltimate(rheaId, "Rhea");
        iapetus = new BiomeGenSpaceUltimate(iapetusId, "Iapetus");
    }
    public static void initMarsMoons(int phobosId, int deimosId) {
        phobos = new BiomeGenSpaceUltimate(phobosId, "Phobos");
        deimos = new BiomeGenSpaceUltimate(deimosId, "Deimos");
    }
    /**
     * Sets the three fields that the Umbriel, Titania and Oberon ChunkManager classes return.
     */
    public static void initUranusMoons(int umbrielId, int titaniaId, int oberonId) {
        umbriel = new BiomeGenSpaceUltimate(umbrielId, "Umbriel");
        titania = new BiomeGenSpaceUltimate(titaniaId, "Titania");
        oberon = new BiomeGenSpaceUltimate(oberonId, "Oberon");
    }
    public static void initOuterSolWorlds(int arielId, int haumeaId, int makemakeId, int erisId, int deeDeeId) {
        ariel = new BiomeGenSpaceUltimate(arielId, "Ariel");
        haumea = new BiomeGenSpaceUltimate(haumeaId, "Haumea");
        makemake = new BiomeGenSpaceUltimate(makemakeId, "Makemake");
        eris = new BiomeGenSpaceUltimate(erisId, "Eris");
        deeDee = new BiomeGenSpaceUltimate(deeDeeId, "DeeDee");
    }
}
