// Stand-in for gregapi (gregapi.data): only what this project calls.
package gregapi.data;

public class RM {
    public static final gregapi.recipes.Recipe.RecipeMap Crusher = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.crusher");
    public static final gregapi.recipes.Recipe.RecipeMap Cutter = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.cutter");
    public static final gregapi.recipes.Recipe.RecipeMap Mixer = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.mixer");
    public static final gregapi.recipes.Recipe.RecipeMap Shredder = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.shredder");
    public static final gregapi.recipes.Recipe.RecipeMap Centrifuge = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.centrifuge");
    public static final gregapi.recipes.Recipe.RecipeMap Sifting = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.sifting");
    public static final gregapi.recipes.Recipe.RecipeMap Press = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.press");
    public static final gregapi.recipes.Recipe.RecipeMap LaserEngraver = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.laserengraver");
    public static final gregapi.recipes.Recipe.RecipeMap DistillationTower = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.distillationtower");
    public static final gregapi.recipes.Recipe.RecipeMap Compressor = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.compressor");
    public static final gregapi.recipes.Recipe.RecipeMap LaserCutter = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.lasercutter");
    public static final gregapi.recipes.Recipe.RecipeMap Bath = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.bath");
    public static final gregapi.recipes.Recipe.RecipeMap HeatMixer = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.heatmixer");
    public static final gregapi.recipes.Recipe.RecipeMap Fusion = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.fusion");
    public static final gregapi.recipes.Recipe.RecipeMap Drying = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.drying");
    public static final gregapi.recipes.Recipe.RecipeMap Roasting = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.roasting");
    public static final gregapi.recipes.Recipe.RecipeMap OilCleaner = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.oilcleaner");
    public static final gregapi.recipes.Recipe.RecipeMap Autoclave = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.autoclave");
    public static final gregapi.recipes.Recipe.RecipeMap Smelter = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.smelter");
    public static final gregapi.recipes.Recipe.RecipeMap ScannerVisuals = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.scannervisuals");
    public static final gregapi.recipes.Recipe.RecipeMap RollBender = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.rollbender");
    public static final gregapi.recipes.Recipe.RecipeMap Printer = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.printer");
    public static final gregapi.recipes.Recipe.RecipeMap Mortar = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.mortar");
    public static final gregapi.recipes.Recipe.RecipeMap MaskAligner = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.maskaligner");
    public static final gregapi.recipes.Recipe.RecipeMap MagneticSeparator = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.magneticseparator");
    public static final gregapi.recipes.Recipe.RecipeMap Electrolyzer = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.electrolyzer");
    public static final gregapi.recipes.Recipe.RecipeMap Distillery = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.distillery");
    public static final gregapi.recipes.Recipe.RecipeMap CryoDistillationTower = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.cryodistillationtower");
    public static final gregapi.recipes.Recipe.RecipeMap BurnMixer = new gregapi.recipes.Recipe.RecipeMap("gt.recipe.burnmixer");
}
