// Stand-in for GregTech 6's API (gregapi.data): only what this project calls.
package gregapi.data;

public class RM {
    /**
     * Each map here gets only an id and a display name, whereas GregTech 6 also gives each recipe
     * map its item and fluid slot counts and other settings when it is built.
     */
    public static final gregapi.recipes.Recipe.RecipeMap Crusher = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.crusher", "Crusher");
    public static final gregapi.recipes.Recipe.RecipeMap Cutter = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.cutter", "Cutter");
    public static final gregapi.recipes.Recipe.RecipeMap Mixer = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.mixer", "Mixer");
    public static final gregapi.recipes.Recipe.RecipeMap Shredder = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.shredder", "Shredder");
    public static final gregapi.recipes.Recipe.RecipeMap Centrifuge = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.centrifuge", "Centrifuge");
    public static final gregapi.recipes.Recipe.RecipeMap Sifting = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.sifting", "Sifting");
    public static final gregapi.recipes.Recipe.RecipeMap Press = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.press", "Press");
    public static final gregapi.recipes.Recipe.RecipeMap LaserEngraver = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.laserengraver", "Laser Engraver");
    public static final gregapi.recipes.Recipe.RecipeMap DistillationTower = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.distillationtower", "Distillation Tower");
    public static final gregapi.recipes.Recipe.RecipeMap Compressor = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.compressor", "Compressor");
    public static final gregapi.recipes.Recipe.RecipeMap LaserCutter = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.lasercutter", "Laser Cutter");
    public static final gregapi.recipes.Recipe.RecipeMap Bath = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.bath", "Bath");
    public static final gregapi.recipes.Recipe.RecipeMap HeatMixer = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.heatmixer", "Heat Mixer");
    public static final gregapi.recipes.Recipe.RecipeMap Fusion = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.fusion", "Fusion");
    public static final gregapi.recipes.Recipe.RecipeMap Drying = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.drying", "Drying");
    public static final gregapi.recipes.Recipe.RecipeMap Roasting = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.roasting", "Roasting");
    public static final gregapi.recipes.Recipe.RecipeMap OilCleaner = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.oilcleaner", "Oil Cleaner");
    public static final gregapi.recipes.Recipe.RecipeMap Autoclave = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.autoclave", "Autoclave");
    public static final gregapi.recipes.Recipe.RecipeMap Smelter = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.smelter", "Smelter");
    public static final gregapi.recipes.Recipe.RecipeMap ScannerVisuals = new gregapi.recipes.maps.RecipeMapScannerVisuals("gt.recipe.scannervisuals", "Scanner Visuals");
    public static final gregapi.recipes.Recipe.RecipeMap RollBender = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.rollbender", "Roll Bender");
    public static final gregapi.recipes.Recipe.RecipeMap Printer = new gregapi.recipes.maps.RecipeMapPrinter("gt.recipe.printer", "Printer");
    public static final gregapi.recipes.Recipe.RecipeMap Mortar = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.mortar", "Mortar");
    public static final gregapi.recipes.Recipe.RecipeMap MaskAligner = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.maskaligner", "Mask Aligner");
    public static final gregapi.recipes.Recipe.RecipeMap MagneticSeparator = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.magneticseparator", "Magnetic Separator");
    public static final gregapi.recipes.Recipe.RecipeMap Electrolyzer = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.electrolyzer", "Electrolyzer");
    public static final gregapi.recipes.Recipe.RecipeMap Distillery = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.distillery", "Distillery");
    public static final gregapi.recipes.Recipe.RecipeMap CryoDistillationTower = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.cryodistillationtower", "Cryo Distillation Tower");
    public static final gregapi.recipes.Recipe.RecipeMap BurnMixer = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.burnmixer", "Burn Mixer");
}
