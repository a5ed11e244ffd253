// Stand-in for FML (cpw.mods.fml.common.gameevent): only what this project calls.
package cpw.mods.fml.common.gameevent;

public class TickEvent extends cpw.mods.fml.common.eventhandler.Event {
    public enum Phase { START, END }
    public enum Type { WORLD, PLAYER, CLIENT, SERVER, RENDER }
    public final Type type;
    public final cpw.mods.fml.relauncher.Side side;
    public final Phase phase;
    public TickEvent(Type type, cpw.mods.fml.relauncher.Side side, Phase phase) { this.type = type; this.side = side; this.phase = phase; }
    public static class PlayerTickEvent extends TickEvent {
        public final net.minecraft.entity.player.EntityPlayer player;
        /**
         * The side comes from the world's client flag (SERVER when the world is null); FML picks
         * SERVER only for an EntityPlayerMP.
         */
        public PlayerTickEvent(Phase phase, net.minecraft.entity.player.EntityPlayer player) { super(Type.PLAYER, player.field_70170_p != null && player.field_70170_p.field_72995_K ? cpw.mods.fml.relauncher.Side.CLIENT : cpw.mods.fml.relauncher.Side.SERVER, phase); this.player = player; }
    }
    public static class ServerTickEvent extends TickEvent {
        public ServerTickEvent(Phase phase) { super(Type.SERVER, cpw.mods.fml.relauncher.Side.SERVER, phase); }
    }
    public static class WorldTickEvent extends TickEvent {
        public final net.minecraft.world.World world;
        public WorldTickEvent(cpw.mods.fml.relauncher.Side side, Phase phase, net.minecraft.world.World world) { super(Type.WORLD, side, phase); this.world = world; }
    }
    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) { super(Type.CLIENT, cpw.mods.fml.relauncher.Side.CLIENT, phase); }
    }
    public static class RenderTickEvent extends TickEvent {
        public final float renderTickTime;
        public RenderTickEvent(Phase phase, float renderTickTime) { super(Type.RENDER, cpw.mods.fml.relauncher.Side.CLIENT, phase); this.renderTickTime = renderTickTime; }
    }
}
