// Stand-in for EnderIO (crazypants.enderio.machine.recipe): only what this project calls.
package crazypants.enderio.machine.recipe;

public enum RecipeBonusType { NONE }
