// Stand-in for Minecraft (net.minecraft.world.storage): only what this project calls.
package net.minecraft.world.storage;

import net.minecraft.world.WorldSettings;
import net.minecraft.world.WorldType;

/** A world's name, seed, type, clock, weather, spawn and rules. */
public class WorldInfo {
    private String name = "world";
    private long seed;
    private WorldType terrainType = WorldType.field_77137_b;
    private String generatorOptions = "";
    private WorldSettings.GameType gameType = WorldSettings.GameType.SURVIVAL;
    private boolean mapFeatures = true, hardcore, commandsAllowed;
    private long totalTime, worldTime;
    private boolean raining, thundering;
    private int rainTime, thunderTime;
    private int spawnX, spawnY = 64, spawnZ;
    private final net.minecraft.world.GameRules rules = new net.minecraft.world.GameRules();

    /**
     * Reads only seed, name, times, game type, hardcore and commands; unlike the game, terrain
     * type, generator options, map features, spawn, weather and game rules keep their defaults.
     */
    public WorldInfo(net.minecraft.nbt.NBTTagCompound a0) {
        seed = a0.func_74763_f("RandomSeed");
        name = a0.func_74764_b("LevelName") ? a0.func_74779_i("LevelName") : name;
        totalTime = a0.func_74763_f("Time");
        worldTime = a0.func_74764_b("DayTime") ? a0.func_74763_f("DayTime") : totalTime;
        gameType = WorldSettings.GameType.func_77146_a(a0.func_74762_e("GameType"));
        hardcore = a0.func_74767_n("hardcore");
        commandsAllowed = a0.func_74767_n("allowCommands");
    }
    public WorldInfo(WorldSettings a0, String a1) {
        name = a1;
        if (a0 != null) {
            seed = a0.func_77160_d(); gameType = a0.func_77162_e(); mapFeatures = a0.func_77164_g(); hardcore = a0.func_77158_f();
            terrainType = a0.func_77165_h(); generatorOptions = a0.func_82749_j(); commandsAllowed = a0.func_77163_i();
        }
    }
    public String func_76065_j() { return name; }
    public long func_76063_b() { return seed; }
    public WorldType func_76067_t() { return terrainType; }
    public void func_76085_a(WorldType a0) { terrainType = a0; }
    public String func_82571_y() { return generatorOptions; }
    public WorldSettings.GameType func_76077_q() { return gameType; }
    public boolean func_76089_r() { return mapFeatures; }
    public boolean func_76093_s() { return hardcore; }
    public boolean func_76086_u() { return commandsAllowed; }
    public long func_82573_f() { return totalTime; }
    public void func_82572_b(long a0) { totalTime = a0; }
    public long func_76073_f() { return worldTime; }
    public void func_76068_b(long a0) { worldTime = a0; }
    public boolean func_76059_o() { return raining; }
    public void func_76084_b(boolean a0) { raining = a0; }
    public boolean func_76061_m() { return thundering; }
    public void func_76069_a(boolean a0) { thundering = a0; }
    public void func_76080_g(int a0) { rainTime = a0; }
    public int func_76083_p() { return rainTime; }
    public int func_76071_n() { return thunderTime; }
    public void func_76090_f(int a0) { thunderTime = a0; }
    public int func_76079_c() { return spawnX; }
    public int func_76075_d() { return spawnY; }
    public int func_76074_e() { return spawnZ; }
    public net.minecraft.world.GameRules func_82574_x() { return rules; }
}
