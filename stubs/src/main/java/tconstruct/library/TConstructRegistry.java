// Stand-in for Tinkers' Construct (tconstruct.library): only what this project calls.
package tconstruct.library;

public class TConstructRegistry {
    private static final tconstruct.library.crafting.LiquidCasting TABLE = new tconstruct.library.crafting.LiquidCasting();
    private static final tconstruct.library.crafting.LiquidCasting BASIN = new tconstruct.library.crafting.LiquidCasting();
    public static tconstruct.library.crafting.LiquidCasting getTableCasting() { return TABLE; }
    public static tconstruct.library.crafting.LiquidCasting getBasinCasting() { return BASIN; }
}
