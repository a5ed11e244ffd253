// Stand-in for GregTech 6's API (gregapi.data): only what this project calls.
package gregapi.data;

import gregapi.code.TagData;

public class TD {
    public static class Prefix {
        public static final TagData ORE = new TagData("ORE"), ORE_PROCESSING_BASED = new TagData("ORE_PROCESSING_BASED"), DUST_ORE = new TagData("DUST_ORE"),
            UNIFICATABLE = new TagData("UNIFICATABLE"), UNIFICATABLE_RECIPES = new TagData("UNIFICATABLE_RECIPES"), TOOLTIP_ENCHANTS = new TagData("TOOLTIP_ENCHANTS"),
            STANDARD_ORE = new TagData("STANDARD_ORE"), MATERIAL_BASED = new TagData("MATERIAL_BASED"), BLOCK_BASED = new TagData("BLOCK_BASED");
    }
    public static class Energy {
        public static final TagData EU = new TagData("EU");
    }
    public static class ItemGenerator {
        public static final TagData ORES = new TagData("ORES");
    }
}
