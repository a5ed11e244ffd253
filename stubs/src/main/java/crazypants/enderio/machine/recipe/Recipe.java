// Stand-in for crazypants (crazypants.enderio.machine.recipe): only what this project calls.
package crazypants.enderio.machine.recipe;

public class Recipe {
}
