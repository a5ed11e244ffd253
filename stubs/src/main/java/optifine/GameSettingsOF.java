// Stand-in for OptiFine (optifine): only what this project calls.
package optifine;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The members OptiFine adds to the game's GameSettings (its class transformer puts them there): the chunk loading and
 * update options, Fast Render, Fast Math and the antialiasing level, loaded from and saved to "optionsof.txt" in the game
 * folder as "key:value" lines. They start at zero (no constructor is carried over).
 */
public class GameSettingsOF {
    public int ofChunkLoading;
    public int ofChunkUpdates;
    public boolean ofChunkUpdatesDynamic;
    public boolean ofFastRender;
    public boolean ofFastMath;
    public int ofAaLevel;

    /** Applies the chunk loading option to the chunk renderer, which draws nothing here. */
    public void updateChunkLoading() {
    }

    public void loadOfOptions() {
        File file = ofOptionsFile();
        if (!file.exists()) return;
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] pair = line.split(":", 2);
                if (pair.length < 2) continue;
                String value = pair[1].trim();
                switch (pair[0].trim()) {
                    case "ofChunkLoading" -> ofChunkLoading = Integer.parseInt(value);
                    case "ofChunkUpdates" -> ofChunkUpdates = Integer.parseInt(value);
                    case "ofChunkUpdatesDynamic" -> ofChunkUpdatesDynamic = Boolean.parseBoolean(value);
                    case "ofFastRender" -> ofFastRender = Boolean.parseBoolean(value);
                    case "ofFastMath" -> ofFastMath = Boolean.parseBoolean(value);
                    case "ofAaLevel" -> ofAaLevel = Integer.parseInt(value);
                    default -> { }
                }
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Writes these options into the file, keeping its other lines. */
    public void saveOfOptions() {
        File file = ofOptionsFile();
        Map<String, String> options = new LinkedHashMap<>();
        try {
            if (file.exists()) for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] pair = line.split(":", 2);
                options.put(pair[0], pair.length < 2 ? "" : pair[1]);
            }
            options.put("ofChunkLoading", String.valueOf(ofChunkLoading));
            options.put("ofChunkUpdates", String.valueOf(ofChunkUpdates));
            options.put("ofChunkUpdatesDynamic", String.valueOf(ofChunkUpdatesDynamic));
            options.put("ofFastRender", String.valueOf(ofFastRender));
            options.put("ofFastMath", String.valueOf(ofFastMath));
            options.put("ofAaLevel", String.valueOf(ofAaLevel));
            List<String> lines = new ArrayList<>();
            for (Map.Entry<String, String> option : options.entrySet()) lines.add(option.getKey() + ":" + option.getValue());
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private File ofOptionsFile() {
        return new File(net.minecraft.client.Minecraft.func_71410_x().field_71412_D, "optionsof.txt");
    }
}
