// Stand-in for Minecraft (net.minecraft.client.settings): only what this project calls.
package net.minecraft.client.settings;

public class GameSettings {
    public int field_151442_I = 4;
    public int field_74335_Z;
    public boolean field_74337_g;
    public KeyBinding field_74351_w = new KeyBinding("key.forward", 17, "key.categories.movement"), field_74370_x = new KeyBinding("key.left", 30, "key.categories.movement"), field_74368_y = new KeyBinding("key.back", 31, "key.categories.movement"), field_74366_z = new KeyBinding("key.right", 32, "key.categories.movement");
    public enum Options {
        GRAPHICS("options.graphics", false), RENDER_DISTANCE("options.renderDistance", true), AMBIENT_OCCLUSION("options.ao", false),
        FRAMERATE_LIMIT("options.framerateLimit", true), GUI_SCALE("options.guiScale", false), RENDER_CLOUDS("options.renderClouds", false),
        GAMMA("options.gamma", true), FOV("options.fov", true), DIFFICULTY("options.difficulty", false), SHOW_CAPE("options.showCape", false);
        private final String key;
        private final boolean slider;
        Options(String key, boolean slider) { this.key = key; this.slider = slider; }
        public boolean func_74380_a() { return slider; }
        public int func_74381_c() { return ordinal(); }
        public String func_74378_d() { return key; }
    }
    private final java.util.Map<Options, Integer> values = new java.util.EnumMap<>(Options.class);
    /** The options file, "options.txt" in the game folder. */
    private java.io.File optionsFile() { return new java.io.File(net.minecraft.client.Minecraft.func_71410_x().field_71412_D, "options.txt"); }
    /** Loads the options file's "key:value" lines, when there is one: the GUI scale and each option's value (by its key). */
    public void func_74300_a() {
        java.io.File file = optionsFile();
        if (file.exists()) try {
            for (String line : java.nio.file.Files.readAllLines(file.toPath(), java.nio.charset.StandardCharsets.UTF_8)) {
                String[] pair = line.split(":", 2);
                if (pair.length < 2) continue;
                if (pair[0].equals("guiScale")) field_74335_Z = Integer.parseInt(pair[1]);
                // An option is matched by its translation key, such as options.gamma, and read as
                // a whole number, unlike Minecraft's file, which uses shorter keys such as gamma.
                for (Options option : Options.values()) if (option.func_74378_d().equals(pair[0])) values.put(option, Integer.parseInt(pair[1]));
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
    /** Saves the GUI scale and the options' values to the options file. */
    public void func_74303_b() {
        java.util.List<String> lines = new java.util.ArrayList<>();
        lines.add("guiScale:" + field_74335_Z);
        for (java.util.Map.Entry<Options, Integer> value : values.entrySet()) lines.add(value.getKey().func_74378_d() + ":" + value.getValue());
        try {
            java.nio.file.Files.write(optionsFile().toPath(), lines, java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
    public boolean field_74319_N;
    public boolean field_74330_P;
    public KeyBinding field_74313_G = new KeyBinding("key.use", -99, "key.categories.gameplay");
    public KeyBinding field_74322_I = new KeyBinding("key.pickItem", -98, "key.categories.gameplay");
    public KeyBinding field_74314_A = new KeyBinding("key.jump", 57, "key.categories.movement");
    public KeyBinding field_74311_E = new KeyBinding("key.sneak", 42, "key.categories.movement");
    public KeyBinding field_151445_Q = new KeyBinding("key.inventory", 18, "key.categories.inventory");
    public KeyBinding field_74310_D = new KeyBinding("key.chat", 20, "key.categories.multiplayer");
    public KeyBinding commandKey = new KeyBinding("key.command", 53, "key.categories.multiplayer");
    public KeyBinding[] field_151456_ac = new KeyBinding[9];
    { for (int i = 0; i < 9; i++) field_151456_ac[i] = new KeyBinding("key.hotbar." + (i + 1), 2 + i, "key.categories.inventory"); }
    /**
     * Holds only the use binding, whereas Minecraft's list holds every key binding.
     */
    public KeyBinding[] field_74324_K = { field_74313_G };
    public net.minecraft.world.EnumDifficulty field_74318_M = net.minecraft.world.EnumDifficulty.NORMAL;
    public boolean field_82881_y;
    public int field_74333_Y;
    public String func_74297_c(Options option) { return option.func_74378_d() + ": " + values.getOrDefault(option, 0); }
    /**
     * Adds the step to the stored value with no wrap-around; Minecraft instead cycles the named
     * setting through its allowed choices.
     */
    public void func_74306_a(Options option, int step) { values.merge(option, step, Integer::sum); }
    /**
     * Always full volume; Minecraft returns the level stored for the category.
     */
    public float func_151438_a(net.minecraft.client.audio.SoundCategory a0) { return 1.0F; }
    public int field_151451_c = 1; // render distance in chunks: the project states no default
    public int field_74362_aa;
    public int field_74320_O;
}
