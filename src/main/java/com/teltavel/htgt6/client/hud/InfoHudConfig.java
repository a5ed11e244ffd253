/*
 * Holds the info HUD settings, which Gson reads from and writes to a JSON file, and turns HUD line
 * templates into display text. load reads the file and runs validate. It then rewrites some fixed
 * label text into icon tokens and runs validate again. The rewrite loops need the first validate,
 * which guarantees that lines and each of its entries are non-null. The second validate is needed
 * because the inserted tokens can push a line past the length limit. save validates before
 * writing. format is separate: it expands color codes and {token} placeholders from a
 * caller-supplied map.
 */
package com.teltavel.htgt6.client.hud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InfoHudConfig {
    public boolean enabled = true;
    public boolean showInGui = false;
    public boolean hideWithDebug = true;
    public String anchor = "topleft";
    /**
     * validate enforces the ranges of these public fields only when it runs, so a caller can hold
     * out-of-range values until then.
     */
    public int x = 6, y = 6, backgroundAlpha = 0, refreshTicks = 10, maxWidth = 340;
    public int padding = 6, lineSpacing = 3;
    public float scale = 1.0F;
    public String title = "HiTech6 | Информация";
    public String[] lines = {
        "&6{username} &7| &fFPS: {fps} &7| &f{pingicon} {ping}",
        "&7{planeticon} &f{world} &7| &f{dimension}",
        "&7{biomeicon} &f{biome} &7| &f{weathericon} {weather}",
        "&7{compassicon} &f{x} / {y} / {z} &7| &f{direction}",
        "&7{clockicon} День: &f{day} &7| Время мира: &f{time} &7| TPS: &f{tps}"
    };

    /**
     * Space-separated list that validate splits into the set of allowed token names; format does
     * not consult it and substitutes any matched name.
     */
    public static final String TOKENS = "username fps ping world dimension dimensionid biome weather x y z direction chunkx chunkz light blocklight day time health maxhealth food air mode level memory usedentities held helmet chestplate leggings boots effects tps mspt pingicon planeticon compassicon biomeicon weathericon clockicon";
    /**
     * Matches only lowercase letters inside braces, so text such as {X} or {chunk_x} is neither
     * checked by validate nor replaced by format.
     */
    private static final Pattern TOKEN = Pattern.compile("\\{([a-z]+)\\}");
    /**
     * HTML escaping is disabled so that characters such as & in the color codes are written
     * literally to the file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Anchor, scale, title and lines are rejected with IllegalArgumentException; the numeric
     * fields are instead clamped in place, so scale 3.0 becomes 2.0 and refreshTicks 0 becomes 1.
     * An empty lines array passes.
     */
    public void validate() {
        if (!Arrays.asList("topleft", "topright", "bottomleft", "bottomright").contains(anchor)) throw new IllegalArgumentException("anchor: topleft, topright, bottomleft or bottomright");
        // This check is needed because Math.max and Math.min return NaN for a NaN argument, so the
        // clamp below would let NaN through.
        if (Float.isNaN(scale) || Float.isInfinite(scale)) throw new IllegalArgumentException("Invalid scale");
        scale = Math.max(0.5f, Math.min(2f, scale)); x = Math.max(0, Math.min(4096, x)); y = Math.max(0, Math.min(4096, y));
        backgroundAlpha = Math.max(0, Math.min(255, backgroundAlpha)); refreshTicks = Math.max(1, Math.min(100, refreshTicks));
        maxWidth = Math.max(120, Math.min(1200, maxWidth)); padding = Math.max(3, Math.min(16, padding));
        lineSpacing = Math.max(0, Math.min(8, lineSpacing));
        if (title == null || title.length() > 128 || title.contains("\n") || title.contains("\r")) throw new IllegalArgumentException("Invalid HUD title");
        if (lines == null || lines.length > 24) throw new IllegalArgumentException("Maximum 24 HUD lines");
        Set<String> allowed = new HashSet<String>(Arrays.asList(TOKENS.split(" ")));
        for (String line : lines) {
            if (line == null || line.length() > 512 || line.contains("\n") || line.contains("\r")) throw new IllegalArgumentException("Invalid HUD line (maximum 512 characters)");
            // Each {name} found must be an allowed token, so "{foo}" throws with the full match in
            // the message.
            Matcher m = TOKEN.matcher(line); while (m.find()) if (!allowed.contains(m.group(1))) throw new IllegalArgumentException("Unknown HUD token: " + m.group());
        }
    }

    /**
     * If the file is missing, the defaults are written and returned. Files over 65536 bytes are
     * refused before parsing. JSON fields that are absent keep their initializer values because
     * Gson builds the object through the no-arg constructor.
     */
    public static InfoHudConfig load(File f) throws IOException {
        if (!f.exists()) { InfoHudConfig c = new InfoHudConfig(); c.save(f); return c; }
        if (f.length() > 65536L) throw new IOException("InfoHud.json exceeds 64 KiB");
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) { InfoHudConfig c = GSON.fromJson(r, InfoHudConfig.class); if (c == null) throw new IllegalArgumentException("Empty HUD configuration"); c.validate();
            for (int i = 0; i < c.lines.length; i++) c.lines[i] = c.lines[i].replace("Пинг: {ping}", "{pingicon} {ping}").replace("Мир: ", "{planeticon} ").replace(" ({dimensionid})", "").replace("XYZ: ", "{compassicon} ");
            // Icons are added only when a line lacks them, so loading text that already has them
            // changes nothing. For example, "Time {time}" becomes "{clockicon} Time {time}".
            for (int i = 0; i < c.lines.length; i++) { String line = c.lines[i]; if (line.contains("{biome}") && !line.contains("{biomeicon}")) line = line.replace("Биом: ", "").replace("{biome}", "{biomeicon} {biome}"); if (line.contains("{weather}") && !line.contains("{weathericon}")) line = line.replace("{weather}", "{weathericon} {weather}"); if ((line.contains("{day}") || line.contains("{time}")) && !line.contains("{clockicon}")) line = "{clockicon} " + line; c.lines[i] = line; }
            c.validate(); return c; }
    }

    /**
     * The JSON is written to a temp file in the target directory and then moved over the target.
     * The finally block removes the temp file when the write or the move throws; after a
     * successful move it has nothing to delete.
     */
    public void save(File f) throws IOException {
        validate();
        // getAbsoluteFile makes sure a bare relative name still has a parent directory.
        File parent = f.getAbsoluteFile().getParentFile(); Files.createDirectories(parent.toPath());
        Path tmp = Files.createTempFile(parent.toPath(), "infohud-", ".tmp");
        try {
            try (Writer w = new OutputStreamWriter(Files.newOutputStream(tmp), StandardCharsets.UTF_8)) { GSON.toJson(this, w); }
            Files.move(tmp, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally { Files.deleteIfExists(tmp); }
    }

    /**
     * Each & followed by a color or format character becomes §, and then each {name} is replaced
     * from v. A missing or null value becomes "—". Values lose line breaks, tabs and § codes so
     * they cannot inject formatting. quoteReplacement keeps $ and \ literal. For example,
     * "&6{username}" with username "Steve" gives "§6Steve".
     */
    public static String format(String line, Map<String, String> v) {
        String s = line.replaceAll("&([0-9a-fk-or])", "§$1"); Matcher m = TOKEN.matcher(s); StringBuffer b = new StringBuffer();
        while (m.find()) { String k = m.group(1); String value = v.containsKey(k) ? v.get(k) : "—"; if (value == null) value = "—"; value = value.replaceAll("[\\r\\n\\t]", " ").replaceAll("§.", ""); m.appendReplacement(b, Matcher.quoteReplacement(value)); }
        m.appendTail(b); return b.toString();
    }
}
