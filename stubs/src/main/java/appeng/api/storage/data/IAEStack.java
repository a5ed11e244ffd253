// Stand-in for Applied Energistics 2 (appeng.api.storage.data): only what this project calls.
package appeng.api.storage.data;

public interface IAEStack<T extends IAEStack<T>> {
    long getStackSize();
    T setStackSize(long size);
    T copy();
    boolean isSameType(Object other);
}
