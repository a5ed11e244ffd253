// Stand-in for GregTech 6's API (gregapi.data): only what this project calls.
package gregapi.data;

import java.util.*;
import gregapi.block.IBlockPlacable;
import gregapi.block.prefixblock.PrefixBlock;
import gregapi.code.ItemStackContainer;
import gregapi.worldgen.WorldgenObject;
import net.minecraft.block.Block;
import net.minecraftforge.fluids.FluidStack;

public class CS {
    public static final FluidStack NF = null;
    public static final Block NB = null;
    /** The wildcard meta: any damage value. */
    public static final short W = 32767;
    public static boolean GENERATE_STONE = true;
    public static final byte[] ALL_SIDES_BUT_BOTTOM = {1, 2, 3, 4, 5}, OFFSETS_X = {0, 0, 0, 0, -1, 1}, OFFSETS_Y = {-1, 1, 0, 0, 0, 0}, OFFSETS_Z = {0, 0, -1, 1, 0, 0};
    /** Generator lists per world kind: GEN_ for normal generators, ORE_ for large veins. */
    public static final List<WorldgenObject> GEN_GT = new ArrayList<>(), GEN_OVERWORLD = new ArrayList<>(), ORE_OVERWORLD = new ArrayList<>(),
        GEN_NETHER = new ArrayList<>(), ORE_NETHER = new ArrayList<>(), GEN_END = new ArrayList<>(), ORE_END = new ArrayList<>(),
        GEN_TFC = new ArrayList<>(), ORE_TFC = new ArrayList<>(), GEN_PFAA = new ArrayList<>(), ORE_PFAA = new ArrayList<>(),
        GEN_ATUM = new ArrayList<>(), ORE_ATUM = new ArrayList<>(), GEN_MOON = new ArrayList<>(), ORE_MOON = new ArrayList<>(),
        GEN_MARS = new ArrayList<>(), ORE_MARS = new ArrayList<>(), GEN_ASTEROIDS = new ArrayList<>(), ORE_ASTEROIDS = new ArrayList<>(),
        GEN_PLANETS = new ArrayList<>(), ORE_PLANETS = new ArrayList<>(),
        GEN_TWILIGHT = new ArrayList<>(), ORE_TWILIGHT = new ArrayList<>(), GEN_AETHER = new ArrayList<>(), ORE_AETHER = new ArrayList<>(),
        GEN_EREBUS = new ArrayList<>(), ORE_EREBUS = new ArrayList<>(), GEN_BETWEENLANDS = new ArrayList<>(), ORE_BETWEENLANDS = new ArrayList<>(),
        GEN_ALFHEIM = new ArrayList<>(), ORE_ALFHEIM = new ArrayList<>(), GEN_DEEPDARK = new ArrayList<>(), ORE_DEEPDARK = new ArrayList<>(),
        GEN_ENVM = new ArrayList<>(), ORE_ENVM = new ArrayList<>(), GEN_TROPICS = new ArrayList<>(), ORE_TROPICS = new ArrayList<>(),
        GEN_CANDY = new ArrayList<>(), ORE_CANDY = new ArrayList<>();
    /** Biome names per world kind. */
    public static final Set<String> BIOMES_MOON = new HashSet<>(), BIOMES_MARS = new HashSet<>(), BIOMES_ASTEROIDS = new HashSet<>(),
        BIOMES_SPACE = new HashSet<>(), BIOMES_VOID = new HashSet<>(), BIOMES_EREBUS = new HashSet<>();

    public static class BlocksGT {
        /**
         * Nothing in this stub assigns these fields, so they stay null, whereas GregTech 6 fills
         * them with its own ore and stone blocks while it loads.
         */
        public static PrefixBlock ore, oreSmall, oreBedrock;
        public static Block Ocean, River, Swamp;
        public static gregapi.block.BlockBase[] stones;
        /** Ore blocks per host stone (item and meta). */
        public static final Map<ItemStackContainer, IBlockPlacable> stoneToNormalOres = new HashMap<>(), stoneToBrokenOres = new HashMap<>(), stoneToSmallOres = new HashMap<>();
        public static final Set<Block> stoneOverridable = new HashSet<>();
    }
    public static class ConfigsGT {
        public static final Config WORLDGEN = new Config(new java.io.File(cpw.mods.fml.common.Loader.instance().getConfigDir(), "GregTech/WorldGeneration.cfg"));
        public static class Config {
            public final net.minecraftforge.common.config.Configuration mConfig;
            public Config(java.io.File aFile) { mConfig = new net.minecraftforge.common.config.Configuration(aFile); }
        }
    }
    /** Block and meta pairs. */
    public static class BlockMetaSet extends HashSet<ItemStackContainer> {
        public boolean add(Block aBlock, long aMeta) { return add(new ItemStackContainer(aBlock, 1, aMeta)); }
    }
    public static class GarbageGT { public static final BlockMetaSet BLACKLIST = new BlockMetaSet(); }
    public static class ItemsGT { public static final BlockMetaSet ILLEGAL_DROPS = new BlockMetaSet(); }
    public static class FluidsGT { public static final Set<String> LIQUID = new HashSet<>(); }
}
