// Stand-in for Minecraft (net.minecraft.client.audio): only what this project calls.
package net.minecraft.client.audio;

/** Plays the music of the current kind, one track at a time, with a pause between tracks. */
public class MusicTicker {
    /** The kinds of music, each with the sound event its tracks come from. */
    public enum MusicType {
        MENU("music.menu"), GAME("music.game");
        private final net.minecraft.util.ResourceLocation location;
        MusicType(String path) { location = new net.minecraft.util.ResourceLocation("minecraft", path); }
        public net.minecraft.util.ResourceLocation func_148635_a() { return location; }
    }

    private final java.util.Random rand = new java.util.Random();
    private final net.minecraft.client.Minecraft field_147677_b;
    /** The track playing now, or null during a pause. */
    private ISound field_147678_c;
    /** Ticks until the next track starts. */
    private int field_147676_d;

    public MusicTicker(net.minecraft.client.Minecraft mc) { field_147677_b = mc; }

    /** Each tick: a track of another kind, or one that has ended, is dropped and a pause begins; after the pause the next track starts. */
    public void func_73660_a() {
        MusicType type = field_147677_b.func_147109_W();
        SoundHandler sounds = field_147677_b.func_147118_V();
        if (field_147678_c != null && (!type.func_148635_a().equals(field_147678_c.func_147650_b()) || !sounds.func_147692_c(field_147678_c))) {
            sounds.func_147683_b(field_147678_c);
            field_147678_c = null;
            field_147676_d = 12000 + rand.nextInt(12001); // the pause NetherAmbience116 states
        }
        if (field_147678_c == null && --field_147676_d <= 0) {
            field_147678_c = new Track(type.func_148635_a());
            sounds.func_147682_a(field_147678_c);
        }
    }

    /** A music track: heard everywhere at full volume. */
    private static final class Track implements ISound {
        private final net.minecraft.util.ResourceLocation location;
        Track(net.minecraft.util.ResourceLocation location) { this.location = location; }
        public net.minecraft.util.ResourceLocation func_147650_b() { return location; }
        public float func_147653_e() { return 1.0F; }
        public AttenuationType func_147656_j() { return AttenuationType.NONE; }
        public float func_147649_g() { return 0.0F; }
        public float func_147654_h() { return 0.0F; }
        public float func_147651_i() { return 0.0F; }
    }
}
