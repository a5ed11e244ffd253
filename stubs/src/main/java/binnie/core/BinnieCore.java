// Stand-in for Binnie's Mods (binnie.core): only what this project calls.
package binnie.core;

/** Binnie's core mod: its items. */
public class BinnieCore {
    public static binnie.genetics.item.ItemFieldKit fieldKit;
}
