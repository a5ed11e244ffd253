// Stand-in for ua (ua.serstarstory.api): only what this project calls.
package ua.serstarstory.api;

public interface IPostUpdateListener {
    void postUpdate(java.util.List<appeng.api.storage.data.IAEItemStack> list);
}
