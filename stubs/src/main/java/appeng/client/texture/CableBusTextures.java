// Stand-in for Applied Energistics 2 (appeng.client.texture): only what this project calls.
package appeng.client.texture;

public enum CableBusTextures {
    PartTerminal_Bright, PartTerminal_Dark, PartTerminal_Colored,
    PartCraftingTerm_Bright, PartCraftingTerm_Dark, PartCraftingTerm_Colored,
    PartPatternTerm_Bright, PartPatternTerm_Dark, PartPatternTerm_Colored
}
