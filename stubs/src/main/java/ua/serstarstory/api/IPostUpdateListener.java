// Stand-in for a GuiBridge extension library (ua.serstarstory.api): only what this project calls.
package ua.serstarstory.api;

public interface IPostUpdateListener {
    void postUpdate(java.util.List<appeng.api.storage.data.IAEItemStack> list);
}
