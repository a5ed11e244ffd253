package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Checks at client setup that an entity texture of the htgt6 assets has the size its model's UV
 * layout was made for. A wrong size is an error; a texture that is not packed is only reported.
 */
public final class EntityBackportValidator {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6 textures");

    private EntityBackportValidator() {}

    public static void texture(String path, int width, int height) {
        String resource = "/assets/htgt6/" + path;
        try (InputStream in = EntityBackportValidator.class.getResourceAsStream(resource)) {
            if (in == null) {
                LOGGER.warn("Entity texture {} is missing; its entity renders untextured", resource);
                return;
            }
            BufferedImage image = ImageIO.read(in);
            if (image == null || image.getWidth() != width || image.getHeight() != height) {
                throw new IllegalStateException("Entity texture " + resource + " must be " + width + "x" + height
                        + (image == null ? ", but is not a readable image" : ", but is " + image.getWidth() + "x" + image.getHeight()));
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Entity texture " + resource + " cannot be read", exception);
        }
    }
}
