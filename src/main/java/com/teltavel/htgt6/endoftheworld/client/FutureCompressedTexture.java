/*
 * Loads fixed-size DXT5 DDS images into OpenGL textures, either as an object registered with the
 * game's texture manager under a resource location or as a raw texture id read from a stream. Both
 * paths parse through FutureDdsTexture.read and then share uploadTo. uploadTo sends the compressed
 * blocks unchanged when the context has OpenGL 1.3 and the S3TC extension, and otherwise uploads
 * RGBA decoded on the CPU. If the upload throws, each path releases its GL texture before
 * rethrowing.
 */
package com.teltavel.htgt6.endoftheworld.client;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.EXTTextureCompressionS3TC;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GLContext;

public final class FutureCompressedTexture extends AbstractTexture {
    private final ResourceLocation location;
    private final int width;
    private final int height;

    private FutureCompressedTexture(ResourceLocation location, int width, int height) {
        this.location = location;
        this.width = width;
        this.height = height;
    }

    /**
     * A new instance is passed to func_110579_a only when func_110581_b yields null for the
     * location; otherwise the existing entry and its dimensions are kept, even if the width or
     * height given here differ.
     */
    public static ResourceLocation ensure(ResourceLocation location, int width, int height) {
        TextureManager manager = Minecraft.func_71410_x().func_110434_K();
        if (manager.func_110581_b(location) == null) {
            manager.func_110579_a(location, new FutureCompressedTexture(location, width, height));
        }
        return location;
    }

    public void func_110551_a(IResourceManager manager) throws IOException {
        // func_147631_c runs before reading and again if the upload throws; IOExceptions from
        // reading are not caught here.
        func_147631_c();
        FutureDdsTexture texture;
        // try-with-resources closes the resource stream even when parsing throws.
        try (InputStream stream = manager.func_110536_a(location).func_110527_b()) {
            texture = FutureDdsTexture.read(stream, width, height);
        }
        try {
            uploadTo(func_110552_b(), texture, supportsBc3());
        } catch (RuntimeException e) {
            func_147631_c();
            throw e;
        }
    }

    /**
     * Parsing runs before glGenTextures, so malformed input throws IOException without allocating
     * an id; on success the caller owns the returned id and must close source itself.
     */
    public static int upload(InputStream source, int width, int height) throws IOException {
        FutureDdsTexture texture = FutureDdsTexture.read(source, width, height);
        int id = GL11.glGenTextures();
        try {
            uploadTo(id, texture, supportsBc3());
            return id;
        } catch (RuntimeException e) {
            GL11.glDeleteTextures(id);
            throw e;
        }
    }

    /**
     * Capabilities are queried on each call, so a GL context must be current on the calling
     * thread.
     */
    private static boolean supportsBc3() {
        return GLContext.getCapabilities().OpenGL13
                && GLContext.getCapabilities().GL_EXT_texture_compression_s3tc;
    }

    // Uploads DXT5 blocks directly when supported, otherwise decodes them to RGBA on the CPU.
    private static void uploadTo(int id, FutureDdsTexture texture, boolean compressed) {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        // Only level 0 is uploaded with nearest filtering and no mipmaps, which matches the single
        // surface the DDS reader accepts.
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        if (compressed) {
            // LWJGL's GL calls take direct buffers, so the block array is copied into one; flip
            // rewinds the buffer so GL reads from position zero.
            ByteBuffer data = BufferUtils.createByteBuffer(texture.getBlocks().length);
            data.put(texture.getBlocks()).flip();
            GL13.glCompressedTexImage2D(GL11.GL_TEXTURE_2D, 0,
                    EXTTextureCompressionS3TC.GL_COMPRESSED_RGBA_S3TC_DXT5_EXT, texture.getWidth(), texture.getHeight(), 0, data);
        } else {
            // Four bytes per pixel, e.g. 64x64 gives 16384 bytes, exactly the length decodeRGBA
            // returns.
            ByteBuffer data = BufferUtils.createByteBuffer(texture.getWidth() * texture.getHeight() * 4);
            data.put(texture.decodeRGBA()).flip();
            GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, texture.getWidth(), texture.getHeight(), 0,
                    GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, data);
        }
    }
}
