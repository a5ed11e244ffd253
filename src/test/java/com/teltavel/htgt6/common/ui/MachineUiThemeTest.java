/*
 * Writes a client config with a machine_ui and a menu_ui theme entry into a temporary directory,
 * loads it, and checks which MachineUiTheme and MenuTheme become active. The active themes are
 * shared state, so the test saves them first and restores them in finally.
 */
package com.teltavel.htgt6.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client theme file: any case of a known name is read, unknown names fall back to the defaults, and the menu entry is written back valid. */
class MachineUiThemeTest {
    @TempDir
    Path config;

    /**
     * The file goes to HTGT6/HiTech6-client.cfg under the directory that is passed to load.
     */
    private void load(String machine, String menu) throws Exception {
        Path file = config.resolve("HTGT6/HiTech6-client.cfg");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "\"machine_ui\" {\n    S:\"theme\"=" + machine + "\n}\n\"menu_ui\" {\n    S:\"theme\"=" + menu + "\n}\n",
                StandardCharsets.UTF_8);
        MachineUiTheme.load(config.toFile());
    }

    @Test
    void themeNamesAreParsedLeniently() throws Exception {
        MachineUiTheme machine = MachineUiTheme.getActive();
        MenuTheme menu = MenuTheme.getActive();
        try {
            // Lower-case names select AMBER and MOONLIGHT.
            load("amber", "moonlight");
            assertEquals(MachineUiTheme.AMBER, MachineUiTheme.getActive());
            assertEquals(MenuTheme.MOONLIGHT, MenuTheme.getActive());
            // After load, the menu entry in the file reads MOONLIGHT in upper case.
            assertTrue(Files.readString(config.resolve("HTGT6/HiTech6-client.cfg")).contains("S:\"theme\"=MOONLIGHT"));

            // Neither name is known, so TURQUOISE and INDUSTRIAL come back as the defaults.
            load("purple", "dusk");
            assertEquals(MachineUiTheme.TURQUOISE, MachineUiTheme.getActive());
            assertEquals(MenuTheme.INDUSTRIAL, MenuTheme.getActive());
        } finally {
            MachineUiTheme.setActive(machine);
            MenuTheme.setActive(menu);
        }
    }
}
