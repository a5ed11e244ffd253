// Stand-in for Applied Energistics 2 (appeng.api.storage.data): only what this project calls.
package appeng.api.storage.data;

public interface IItemList<T extends IAEStack> extends Iterable<T> {
    void add(T stack);
    T findPrecise(T stack);
    boolean isEmpty();
}
