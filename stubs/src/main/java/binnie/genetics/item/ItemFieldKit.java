// Stand-in for Binnie's Mods (binnie.genetics.item): only what this project calls.
package binnie.genetics.item;

/** The field kit, whose use opens the field laboratory window. */
public class ItemFieldKit extends net.minecraft.item.Item {
}
