// Stand-in for ExtraCells (extracells.item): only what this project calls.
package extracells.item;

public class ItemStoragePhysical {
}
