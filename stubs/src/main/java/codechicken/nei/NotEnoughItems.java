// Stand-in for NotEnoughItems (codechicken.nei): only what this project calls.
package codechicken.nei;

import codechicken.nei.api.IConfigureNEI;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.ModContainer;
import cpw.mods.fml.common.event.FMLLoadCompleteEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * NEI's start: on the client, once every mod has loaded, each class named NEI...Config in a mod's
 * source that implements IConfigureNEI is constructed and its loadConfig() called.
 */
@Mod(modid = "NotEnoughItems", name = "NotEnoughItems")
public class NotEnoughItems {
    public static final List<IConfigureNEI> configs = new ArrayList<>();

    @Mod.EventHandler
    public void loadComplete(FMLLoadCompleteEvent event) throws IOException {
        if (!FMLCommonHandler.instance().getSide().isClient()) return;
        Set<File> sources = new LinkedHashSet<>();
        for (ModContainer mod : Loader.instance().getActiveModList()) if (mod.getSource() != null) sources.add(mod.getSource());
        for (File source : sources) {
            for (String name : configClasses(source)) {
                try {
                    Class<?> type = Class.forName(name, true, getClass().getClassLoader());
                    if (!IConfigureNEI.class.isAssignableFrom(type) || Modifier.isAbstract(type.getModifiers())) continue;
                    IConfigureNEI config = (IConfigureNEI) type.getDeclaredConstructor().newInstance();
                    config.loadConfig();
                    configs.add(config);
                    System.out.println("[NEI] loaded config " + config.getName());
                } catch (Exception | LinkageError e) {
                    System.out.println("[NEI] config " + name + " failed: " + e);
                }
            }
        }
    }

    private static List<String> configClasses(File source) throws IOException {
        List<String> names = new ArrayList<>();
        if (source.isDirectory()) {
            Path root = source.toPath();
            try (Stream<Path> files = Files.walk(root)) {
                files.forEach(p -> names.add(root.relativize(p).toString().replace(File.separatorChar, '/')));
            }
        } else if (source.isFile()) {
            try (ZipFile zip = new ZipFile(source)) {
                for (ZipEntry e : Collections.list(zip.entries())) names.add(e.getName());
            }
        }
        List<String> out = new ArrayList<>();
        for (String n : names) {
            String simple = n.substring(n.lastIndexOf('/') + 1);
            if (simple.startsWith("NEI") && simple.endsWith("Config.class")) out.add(n.substring(0, n.length() - 6).replace('/', '.'));
        }
        return out;
    }
}
