// Stand-in for appeng (appeng.tile.crafting): only what this project calls.
package appeng.tile.crafting;

public class TileCraftingTile {
    public net.minecraft.world.World field_145850_b;
    public Object field_145851_c;
    public Object field_145848_d;
    public Object field_145849_e;
    public boolean notLoaded() { return false; }
}
