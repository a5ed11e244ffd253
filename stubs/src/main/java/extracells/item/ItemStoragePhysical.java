// Stand-in for extracells (extracells.item): only what this project calls.
package extracells.item;

public class ItemStoragePhysical {
}
