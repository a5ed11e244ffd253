// Stand-in for GregTech 6's API (gregapi.data): only what this project calls.
package gregapi.data;

import gregapi.code.TagData;
import gregapi.oredict.OreDictPrefix;

/**
 * Every prefix here holds one unit of material and carries at most one tag. GT6 gives each prefix
 * its own amount, such as a ninth of a unit for a nugget or nine units for a block, and also gives
 * its prefixes further tags.
 */
public class OP {
    private static final long U = gregapi.oredict.OreDictMaterial.U;
    /** The project states no amount per prefix, so each holds one unit. */
    private static OreDictPrefix p(String aName, TagData... aTags) { return OreDictPrefix.createPrefix(aName).setMaterialStats(U).add(aTags); }
    public static final OreDictPrefix ore = p("ore", TD.Prefix.ORE);
    public static final OreDictPrefix oreSmall = p("oreSmall", TD.Prefix.ORE);
    public static final OreDictPrefix dust = p("dust");
    public static final OreDictPrefix dustSmall = p("dustSmall");
    public static final OreDictPrefix plate = p("plate");
    public static final OreDictPrefix bolt = p("bolt");
    public static final OreDictPrefix foil = p("foil");
    public static final OreDictPrefix cableGt02 = p("cableGt02");
    public static final OreDictPrefix lens = p("lens");
    public static final OreDictPrefix frameGt = p("frameGt");
    public static final OreDictPrefix gearGt = p("gearGt");
    public static final OreDictPrefix casingSmall = p("casingSmall");
    public static final OreDictPrefix wireGt02 = p("wireGt02");
    public static final OreDictPrefix screw = p("screw");
    public static final OreDictPrefix stick = p("stick");
    public static final OreDictPrefix cableGt01 = p("cableGt01");
    public static final OreDictPrefix stickLong = p("stickLong");
    public static final OreDictPrefix ingot = p("ingot");
    public static final OreDictPrefix crushed = p("crushed", TD.Prefix.ORE_PROCESSING_BASED);
    public static final OreDictPrefix crushedTiny = p("crushedTiny", TD.Prefix.ORE_PROCESSING_BASED);
    public static final OreDictPrefix crushedPurified = p("crushedPurified", TD.Prefix.ORE_PROCESSING_BASED);
    public static final OreDictPrefix crushedPurifiedTiny = p("crushedPurifiedTiny", TD.Prefix.ORE_PROCESSING_BASED);
    public static final OreDictPrefix crushedCentrifuged = p("crushedCentrifuged", TD.Prefix.ORE_PROCESSING_BASED);
    public static final OreDictPrefix crushedCentrifugedTiny = p("crushedCentrifugedTiny", TD.Prefix.ORE_PROCESSING_BASED);
    public static final OreDictPrefix dustImpure = p("dustImpure", TD.Prefix.ORE_PROCESSING_BASED);
    public static final OreDictPrefix dustPure = p("dustPure", TD.Prefix.ORE_PROCESSING_BASED);
    public static final OreDictPrefix dustTiny = p("dustTiny");
    public static final OreDictPrefix rotor = p("rotor");
    public static final OreDictPrefix gem = p("gem");
    public static final OreDictPrefix plateDouble = p("plateDouble");
    public static final OreDictPrefix plateDense = p("plateDense");
    public static final OreDictPrefix plateQuintuple = p("plateQuintuple");
    public static final OreDictPrefix wireFine = p("wireFine");
    public static final OreDictPrefix wireGt01 = p("wireGt01");
    public static final OreDictPrefix wireGt04 = p("wireGt04");
    public static final OreDictPrefix wireGt08 = p("wireGt08");
    public static final OreDictPrefix wireGt16 = p("wireGt16");
    public static final OreDictPrefix compressed = p("compressed");
    public static final OreDictPrefix oreBedrock = p("oreBedrock", TD.Prefix.ORE);
    public static final OreDictPrefix plateTriple = p("plateTriple");
    public static final OreDictPrefix plateGem = p("plateGem");
    public static final OreDictPrefix plateQuadruple = p("plateQuadruple");
    public static final OreDictPrefix dustDiv72 = p("dustDiv72");
    public static final OreDictPrefix nugget = p("nugget");
    public static final OreDictPrefix blockIngot = p("blockIngot");
    public static final OreDictPrefix blockDust = p("blockDust");
    public static final OreDictPrefix plateCurved = p("plateCurved");
    public static final OreDictPrefix ring = p("ring");
    public static final OreDictPrefix gearGtSmall = p("gearGtSmall");
    public static final OreDictPrefix plateTiny = p("plateTiny");
    public static final OreDictPrefix block = p("block");
    public static final OreDictPrefix pipeTiny = p("pipeTiny");
    public static final OreDictPrefix pipeSmall = p("pipeSmall");
    public static final OreDictPrefix pipeMedium = p("pipeMedium");
    public static final OreDictPrefix pipeLarge = p("pipeLarge");
    public static final OreDictPrefix pipeHuge = p("pipeHuge");
    public static final OreDictPrefix gemChipped = p("gemChipped");
    public static final OreDictPrefix gemFlawed = p("gemFlawed");
    public static final OreDictPrefix gemFlawless = p("gemFlawless");
    public static final OreDictPrefix gemExquisite = p("gemExquisite");
    public static final OreDictPrefix gemLegendary = p("gemLegendary");
    public static final OreDictPrefix plateGemTiny = p("plateGemTiny");
    public static final OreDictPrefix bouleGt = p("bouleGt");
    public static final OreDictPrefix cableGt08 = p("cableGt08");
    public static final OreDictPrefix toolHeadBuzzSaw = p("toolHeadBuzzSaw");
    public static final OreDictPrefix spring = p("spring");
    public static final OreDictPrefix casingMachine = p("casingMachine");
    public static final OreDictPrefix rockGt = p("rockGt");
}
