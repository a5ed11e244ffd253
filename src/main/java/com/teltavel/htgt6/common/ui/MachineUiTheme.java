package com.teltavel.htgt6.common.ui;

import com.teltavel.htgt6.asm.HTGT6Config;

import java.io.File;
import java.util.Locale;

import net.minecraftforge.common.config.Configuration;

/**
 * A colour theme for the machine terminal UI.
 *
 * <p>The active theme is a client preference stored in the client config.</p>
 *
 * <p>All colours are ARGB values with an opaque alpha component.</p>
 */
public enum MachineUiTheme {

    /**
     * Constructor order is panel, terminal, frame, title, primary, energy, production, label. An
     * opaque ARGB value has its top bit set, so each literal is negative as a Java int.
     */
    TURQUOISE("Turquoise", -14341585, -16051946, -10128773, -1710619,
            -7416065, -6621277, -11143, -4799028),
    RED("Red", -13622490, -15267058, -6728614, -6683,
            -25701, -4655718, -9334, -2967364),
    BLUE("Blue", -14669256, -16183012, -11765592, -1707521,
            -7553025, -6626057, -8054, -4863521),
    AMBER("Amber", -13620448, -15265272, -6653378, -3371,
            -12681, -4196454, -8054, -2766419);

    private static final String CATEGORY = "machine_ui";
    private static final String KEY = "theme";

    private final String displayName;
    private final int panelColor;
    private final int terminalColor;
    private final int frameColor;
    private final int titleColor;
    private final int primaryColor;
    private final int energyColor;
    private final int productionColor;
    private final int labelColor;

    private static Configuration configuration;
    /**
     * Used until load runs, and kept if the stored value cannot be parsed.
     */
    private static MachineUiTheme active = TURQUOISE;

    MachineUiTheme(String displayName, int panelColor, int terminalColor, int frameColor,
                   int titleColor, int primaryColor, int energyColor, int productionColor,
                   int labelColor) {
        this.displayName = displayName;
        this.panelColor = panelColor;
        this.terminalColor = terminalColor;
        this.frameColor = frameColor;
        this.titleColor = titleColor;
        this.primaryColor = primaryColor;
        this.energyColor = energyColor;
        this.productionColor = productionColor;
        this.labelColor = labelColor;
    }

    /** Human-readable theme name. */
    public String getDisplayName() {
        return displayName;
    }

    /** Outer machine panel fill colour. */
    public int getPanelColor() {
        return panelColor;
    }

    /** Inner terminal screen fill colour. */
    public int getTerminalColor() {
        return terminalColor;
    }

    /** Terminal frame colour. */
    public int getFrameColor() {
        return frameColor;
    }

    /** Machine title text colour. */
    public int getTitleColor() {
        return titleColor;
    }

    /** Primary accent text colour. */
    public int getPrimaryColor() {
        return primaryColor;
    }

    /** Colour of the energy value. */
    public int getEnergyColor() {
        return energyColor;
    }

    /** Colour of production values. */
    public int getProductionColor() {
        return productionColor;
    }

    /** Colour of labels. */
    public int getLabelColor() {
        return labelColor;
    }

    /** The theme currently applied to the machine UI. */
    public static MachineUiTheme getActive() {
        return active;
    }

    /**
     * Loads the persisted theme from the client configuration; a missing or
     * damaged value falls back to {@link #TURQUOISE}.
     */
    public static void load(File configDirectory) {
        // This client file is shared with MenuTheme, which keeps its own reference to the same
        // Configuration. It must be loaded before MenuTheme reads from it.
        configuration = new Configuration(
                HTGT6Config.getConfigFile(configDirectory, "HiTech6-client.cfg"));
        configuration.load();
        MenuTheme.load(configuration);
        // getString adds the entry with the default when it is missing, which marks the config
        // changed. The first run therefore writes the key to disk.
        active = fromId(configuration.getString(KEY, CATEGORY, TURQUOISE.name(),
                "Machine terminal colour theme: TURQUOISE, RED, BLUE or AMBER."));
        // Writes the file only when Forge reports a change, so an unchanged file is not rewritten
        // on every start.
        saveIfChanged();
    }

    /** Applies and persists the given theme. */
    public static void setActive(MachineUiTheme theme) {
        if (theme == null) {
            return;
        }
        active = theme;
        // Before load has run there is no configuration, so the theme applies for this session but
        // is not persisted.
        if (configuration != null) {
            configuration.get(CATEGORY, KEY, TURQUOISE.name()).set(theme.name());
            saveIfChanged();
        }
    }

    private static MachineUiTheme fromId(String id) {
        if (id != null) {
            try {
                // Trimming and Locale.ROOT upper-casing let " red " match RED regardless of the
                // JVM locale's case rules.
                return MachineUiTheme.valueOf(id.trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ignored) {
                // Unknown or damaged value: fall back to the default below.
            }
        }
        return TURQUOISE;
    }

    private static void saveIfChanged() {
        if (configuration != null && configuration.hasChanged()) {
            configuration.save();
        }
    }
}
