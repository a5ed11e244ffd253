// Stand-in for appeng (appeng.api.storage.data): only what this project calls.
package appeng.api.storage.data;

public class IAEItemStack {
    public Object getStackSize() { return null; }
    public Object getItemStack() { return null; }
    public java.util.List copy() { return null; }
    public void setStackSize(int a0) { }
}
