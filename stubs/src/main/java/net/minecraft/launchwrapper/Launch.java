// Stand-in for launchwrapper (net.minecraft.launchwrapper): only what this project calls.
package net.minecraft.launchwrapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;

/**
 * The host's start: sets up the class loader (over the jars in the game folder's mods folder and the class path),
 * loads the coremod named by each manifest's FMLCorePlugin attribute and registers its transformers, then hands over to the loader (inside the class loader)
 * which starts the mods and runs the server console on standard input.
 * Usage: Launch [--client] [--gameDir DIR] [--level-type NAME]
 */
public class Launch {
    public static File minecraftHome;
    public static LaunchClassLoader classLoader;
    public static Map<String, Object> blackboard;

    public static void main(String[] args) throws Exception {
        boolean client = false;
        String levelType = "default";
        File home = new File("run");
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--client" -> client = true;
                case "--gameDir" -> home = new File(args[++i]);
                case "--level-type" -> levelType = args[++i];
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }
        int code = run(client, home, levelType, System.in);
        if (code != 0) System.exit(code);
    }

    /** Starts everything and runs the console until the input ends; returns the exit code. */
    public static int run(boolean client, File home, String levelType, InputStream console) throws Exception {
        minecraftHome = home.getAbsoluteFile();
        minecraftHome.mkdirs();
        blackboard = new HashMap<>();
        blackboard.put("fml.deobfuscatedEnvironment", Boolean.FALSE);
        cpw.mods.fml.relauncher.FMLLaunchHandler.setSide(client ? cpw.mods.fml.relauncher.Side.CLIENT : cpw.mods.fml.relauncher.Side.SERVER);
        URL[] sources = sources(minecraftHome);
        classLoader = new LaunchClassLoader(sources);
        Thread.currentThread().setContextClassLoader(classLoader);
        for (String plugin : corePlugins()) loadCoreMod(plugin);
        Class<?> loader = Class.forName("cpw.mods.fml.common.Loader", true, classLoader);
        Object instance = loader.getMethod("instance").invoke(null);
        loader.getMethod("launch", URL[].class, boolean.class, File.class, String.class, InputStream.class)
            .invoke(instance, sources, client, minecraftHome, levelType, console);
        return 0;
    }

    private static void loadCoreMod(String name) throws Exception {
        Object plugin;
        try {
            plugin = classLoader.loadClass(name).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException | LinkageError e) {
            System.out.println("[Launch] coremod " + name + " cannot be loaded: " + e);
            return;
        }
        Class<?> type = plugin.getClass();
        Map<String, Object> data = new HashMap<>();
        data.put("mcLocation", minecraftHome);
        data.put("coremodLocation", null);
        data.put("runtimeDeobfuscationEnabled", Boolean.FALSE);
        type.getMethod("injectData", Map.class).invoke(plugin, data);
        String[] transformers = (String[]) type.getMethod("getASMTransformerClass").invoke(plugin);
        if (transformers != null) for (String t : transformers) classLoader.registerTransformer(t);
        System.out.println("[Launch] coremod " + name + ": " + (transformers == null ? 0 : transformers.length) + " transformers");
    }

    private static List<String> corePlugins() throws IOException {
        List<String> out = new ArrayList<>();
        Enumeration<URL> manifests = classLoader.findResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            try (InputStream in = manifests.nextElement().openStream()) {
                String plugin = new Manifest(in).getMainAttributes().getValue("FMLCorePlugin");
                if (plugin != null && !out.contains(plugin.trim())) out.add(plugin.trim());
            }
        }
        return out;
    }

    /** The jars of the game folder's mods (and mods/1.7.10) ahead of the class path: their coremods load first, so their transformers run before the others. */
    private static URL[] sources(File home) throws IOException {
        List<URL> urls = new ArrayList<>();
        for (File dir : new File[] {new File(home, "mods"), new File(home, "mods/1.7.10")}) {
            File[] jars = dir.listFiles((d, n) -> n.endsWith(".jar"));
            if (jars != null) { java.util.Arrays.sort(jars); for (File jar : jars) urls.add(jar.toURI().toURL()); }
        }
        urls.addAll(java.util.Arrays.asList(classPath()));
        return urls.toArray(new URL[0]);
    }

    private static URL[] classPath() throws IOException {
        if (Launch.class.getClassLoader() instanceof URLClassLoader loader) return loader.getURLs();
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
            urls.add(new File(entry).toURI().toURL());
        return urls.toArray(new URL[0]);
    }
}
