/*
 * Wraps icon registers so that requests under the htgt6 material-icon prefix are rewritten through
 * a properties table loaded from the classpath once, when the class initializes. Item and Block
 * are icon sets whose registerIcons hands the game's register to redirect() with an "items" or
 * "blocks" directory, and hasSprite() applies the same table to test whether a png exists. A
 * missing or unreadable table throws IllegalStateException during class initialization, so nothing
 * in this class can be used without it.
 */
package com.teltavel.htgt6.common.GTHooks.MaterialHooks;

import gregapi.render.TextureSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.util.IIcon;

/** Redirects HTGT6 material icon paths through a bundled alias table. */
final class MaterialIconAliases {
    private static final Properties ALIASES = load();
    private static final String PREFIX = "htgt6:materialicons/";

    private static Properties load() {
        Properties properties = new Properties();
        try (InputStream stream = MaterialIconAliases.class.getResourceAsStream("/assets/htgt6/materialicon-aliases.properties")) {
            if (stream == null) throw new IllegalStateException("Missing material icon aliases");
            properties.load(stream);
            return properties;
        } catch (IOException ex) { throw new IllegalStateException("Cannot load material icon aliases", ex); }
    }

    /**
     * Only names starting with PREFIX are looked up, keyed by directory plus the remainder:
     * "htgt6:materialicons/P/dust" under "items" looks up "items/P/dust", and an alias value "Q"
     * turns the name into "htgt6:materialicons/Q". Unmapped names pass through unchanged.
     */
    private static IIconRegister redirect(IIconRegister delegate, String directory) {
        return new IIconRegister() {
            @Override
            public IIcon func_94245_a(String name) {
                if (name.startsWith(PREFIX)) {
                    String raw = name.substring(PREFIX.length());
                    String mapped = ALIASES.getProperty(directory + "/" + raw);
                    if (mapped != null) name = PREFIX + mapped;
                }
                return delegate.func_94245_a(name);
            }
        };
    }

    /**
     * Uses the path itself when the table has no alias, then checks for the png under the matching
     * texture folder.
     */
    static boolean hasSprite(String textureKind, String path) {
        String mapped = ALIASES.getProperty(textureKind + "/" + path, path);
        return MaterialIconAliases.class.getResource("/assets/htgt6/textures/" + textureKind + "/materialicons/" + mapped + ".png") != null;
    }

    static final class Item extends TextureSet.TextureSetIconItem {
        Item(String path) { super("htgt6", path); }
        @Override public void registerIcons(IIconRegister register) { super.registerIcons(redirect(register, "items")); }
    }

    static final class Block extends TextureSet.TextureSetIconBlock {
        private final boolean singlePass;
        Block(String path) { this(path, false); }
        Block(String path, boolean singlePass) { super("htgt6", path); this.singlePass = singlePass; }
        /**
         * Single-pass blocks report one icon pass; the others keep the pass count of the parent
         * set.
         */
        @Override public int getIconPasses() { return singlePass ? 1 : super.getIconPasses(); }
        @Override public void registerIcons(IIconRegister register) {
            IIconRegister source = register;
            // Single-pass blocks load the base sprite in place of the overlay.
            if (singlePass) source = new IIconRegister() {
                @Override
                public IIcon func_94245_a(String name) {
                    return register.func_94245_a(name.endsWith("_OVERLAY") ? name.substring(0, name.length() - "_OVERLAY".length()) : name);
                }
            };
            // redirect() runs before the overlay stripping, so the alias key still ends in
            // "_OVERLAY" and only the mapped name loses that suffix.
            super.registerIcons(redirect(source, "blocks"));
        }
    }

    private MaterialIconAliases() {}
}
