// Stand-in for Applied Energistics 2 (appeng.api.storage): only what this project calls.
package appeng.api.storage;

public enum StorageChannel {
    ITEMS, FLUIDS;
    public appeng.api.storage.data.IItemList createList() {
        return this == ITEMS ? appeng.api.AEApi.instance().storage().createItemList() : appeng.api.AEApi.instance().storage().createFluidList();
    }
}
