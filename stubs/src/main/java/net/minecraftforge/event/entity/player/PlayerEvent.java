// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

public class PlayerEvent {
    public static class StartTracking {
    }
    public static class Clone {
    }
    public static class BreakSpeed {
    }
    public static class HarvestCheck {
    }
}
