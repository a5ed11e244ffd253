// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class WorldSettings {
    private final long seed;
    private final GameType gameType;
    private final boolean mapFeatures, hardcore;
    private final WorldType terrainType;
    private boolean commandsAllowed, bonusChest;
    private String generatorOptions = "";
    public WorldSettings(long seed, GameType mode, boolean structures, boolean hardcore, WorldType type) { this.seed = seed; gameType = mode; mapFeatures = structures; this.hardcore = hardcore; terrainType = type; }
    public WorldSettings(net.minecraft.world.storage.WorldInfo a0) {
        this(a0.func_76063_b(), a0.func_76077_q(), a0.func_76089_r(), a0.func_76093_s(), a0.func_76067_t());
        // This stub also copies the saved generator options and the commands-allowed flag from the
        // WorldInfo; Minecraft's own constructor passes only the seed, game type, structures,
        // hardcore flag and world type, so those two stay at their defaults.
        generatorOptions = a0.func_82571_y(); commandsAllowed = a0.func_76086_u();
    }
    public WorldSettings func_77159_a() { bonusChest = true; return this; }
    public WorldSettings func_77166_b() { commandsAllowed = true; return this; }
    public WorldSettings func_82750_a(String a0) { generatorOptions = a0; return this; }
    public long func_77160_d() { return seed; }
    public GameType func_77162_e() { return gameType; }
    public boolean func_77164_g() { return mapFeatures; }
    public boolean func_77158_f() { return hardcore; }
    public WorldType func_77165_h() { return terrainType; }
    public String func_82749_j() { return generatorOptions; }
    public boolean func_77163_i() { return commandsAllowed; }
    public enum GameType {
        NOT_SET(-1, ""), SURVIVAL(0, "survival"), CREATIVE(1, "creative"), ADVENTURE(2, "adventure");
        private final int id;
        private final String name;
        GameType(int id, String name) { this.id = id; this.name = name; }
        public int func_77148_a() { return id; }
        public String func_77149_b() { return name; }
        /** Sets the abilities this game mode gives. */
        public void func_77147_a(net.minecraft.entity.player.PlayerCapabilities a0) {
            a0.field_75101_c = a0.field_75102_a = a0.field_75098_d = this == CREATIVE;
            if (this != CREATIVE) a0.field_75100_b = false;
            a0.field_75099_e = this != ADVENTURE;
        }
        public static GameType func_77146_a(int id) {
            for (GameType mode : values()) if (mode.id == id) return mode;
            return SURVIVAL;
        }
    }
}
