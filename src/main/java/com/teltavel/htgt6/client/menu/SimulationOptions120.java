/*
 * Keeps SimulationDistance120.clientDistance as decimal text in a file under the game directory
 * that Minecraft reports. load changes the value only when the file exists and parses, passing it
 * through clamp first; save creates the folders and overwrites the file with the current value.
 */
package com.teltavel.htgt6.client.menu;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.SimulationDistance120;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;

import org.apache.logging.log4j.LogManager;

/** Keeps the client's simulation distance between launches, in config/htgt6/simulation_distance.txt. */
public final class SimulationOptions120 {
    private SimulationOptions120() {}

    private static File file() {
        return new File(Minecraft.func_71410_x().field_71412_D, "config/htgt6/simulation_distance.txt");
    }

    public static void load() {
        File file = file();
        if (!file.isFile()) return;
        try {
            // Trimming lets spaces or a trailing newline from hand editing pass, so 12 followed by
            // a newline still parses as 12.
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            SimulationDistance120.clientDistance = SimulationDistance120.clamp(Integer.parseInt(text));
        } catch (IOException | NumberFormatException e) {
            LogManager.getLogger("HTGT6").warn("Unreadable simulation distance setting {}", file, e);
        }
    }

    public static void save() {
        File file = file();
        try {
            // Files.write does not create missing folders, so without this the first save on a new
            // install would throw and only log.
            Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), Integer.toString(SimulationDistance120.clientDistance).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogManager.getLogger("HTGT6").warn("Cannot save simulation distance to {}", file, e);
        }
    }
}
