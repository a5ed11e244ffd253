// Stand-in for NotEnoughItems (codechicken.nei.api): only what this project calls.
package codechicken.nei.api;

public class GuiInfo {
    public static final java.util.List<Class<?>> customSlotGuis = new java.util.ArrayList<>();
}
