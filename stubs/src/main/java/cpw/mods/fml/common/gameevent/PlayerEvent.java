// Stand-in for FML (cpw.mods.fml.common.gameevent): only what this project calls.
package cpw.mods.fml.common.gameevent;

public class PlayerEvent {
    public static class PlayerLoggedInEvent {
    }
    public static class PlayerRespawnEvent {
    }
    public static class PlayerLoggedOutEvent {
    }
    public static class PlayerChangedDimensionEvent {
    }
    public static class ItemCraftedEvent {
    }
    public static class ItemSmeltedEvent {
    }
    public static class ItemPickupEvent {
    }
}
