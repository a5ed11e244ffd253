// Stand-in for ExtraCells (extracells.registries): only what this project calls.
package extracells.registries;

public enum ItemEnum {
    STORAGECASING;
    public net.minecraft.item.Item item;
    public net.minecraft.item.ItemStack getDamagedStack(int damage) { return item == null ? null : new net.minecraft.item.ItemStack(item, 1, damage); }
}
