/*
 * Validates and holds one DXT5-compressed DDS image of a caller-given size, and can expand it to
 * RGBA bytes. read checks the requested dimensions and then the 128-byte header field by field. It
 * then reads exactly width*height block bytes and rejects any byte after them. decodeRGBA walks
 * those blocks as row-major 4x4 tiles, using the little-endian helpers le16 and le32 and using
 * rgb565 to expand the endpoint colors.
 */
package com.teltavel.htgt6.endoftheworld.client;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FutureDdsTexture {
    private final int width;
    private final int height;
    /**
     * Raw DXT5 data, 16 bytes per 4x4 tile in row-major tile order; getBlocks returns this array
     * itself.
     */
    private final byte[] blocks;

    private FutureDdsTexture(int width, int height, byte[] blocks) {
        this.width = width;
        this.height = height;
        this.blocks = blocks;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getBlocks() {
        return blocks;
    }

    public static FutureDdsTexture read(InputStream source, int width, int height) throws IOException {
        // Sizes must be powers of two from 4 to 2048; clearing the lowest set bit tests this, e.g.
        // 64 & 63 is 0, but 48 & 47 is 32.
        if (width < 4 || height < 4 || width > 2048 || height > 2048
                || (width & (width - 1)) != 0 || (height & (height - 1)) != 0) {
            throw new IOException("Invalid model texture dimensions");
        }
        DataInputStream input = new DataInputStream(source);
        byte[] header = new byte[128];
        input.readFully(header);
        // DXT5 packs a 4x4 tile into 16 bytes, one byte per pixel, so 64x64 has 256 tiles and 4096
        // bytes.
        int expectedLinearSize = width * height;
        // Accept only a plain "DDS " header with a single DXT5 surface of the expected size.
        if (le32(header, 0) != 0x20534444 || le32(header, 4) != 124
                || (le32(header, 8) & 0x00081007) != 0x00081007
                || (le32(header, 8) & 0xfff5eff8) != 0 || le32(header, 12) != height
                || le32(header, 16) != width || le32(header, 20) != expectedLinearSize
                || le32(header, 24) != 0 || (le32(header, 28) != 0 && le32(header, 28) != 1)
                || le32(header, 76) != 32 || le32(header, 80) != 4
                || le32(header, 84) != 0x35545844 || le32(header, 88) != 0
                || le32(header, 92) != 0 || le32(header, 96) != 0
                || le32(header, 100) != 0 || le32(header, 104) != 0
                || le32(header, 108) != 0x1000 || le32(header, 112) != 0
                || le32(header, 116) != 0 || le32(header, 120) != 0) {
            throw new IOException("Expected a single 2D BC3/DXT5 DDS texture: " + width + "x" + height);
        }
        byte[] blocks = new byte[expectedLinearSize];
        input.readFully(blocks);
        // Any byte left after the blocks, such as a further mip level, fails the load instead of
        // being ignored.
        if (input.read() != -1) {
            throw new IOException("Unexpected DDS mip levels or trailing bytes");
        }
        return new FutureDdsTexture(width, height, blocks);
    }

    // Software DXT5 decoder: each 16-byte block holds 4x4 pixels.
    public byte[] decodeRGBA() {
        byte[] output = new byte[width * height * 4];
        int[] alphas = new int[8];
        int[][] colors = new int[4][3];
        int blockOffset = 0;
        // blockOffset advances 16 per tile along each tile row, matching the order in which read
        // stored the blocks.
        for (int y = 0; y < height; y += 4) {
            for (int x = 0; x < width; x += 4, blockOffset += 16) {
                alphas[0] = blocks[blockOffset] & 0xff;
                alphas[1] = blocks[blockOffset + 1] & 0xff;
                // When the first endpoint is larger, slots 2 to 7 get six interpolated alphas,
                // e.g. endpoints 255 and 0 give slot 2 = 6*255/7 = 218. Otherwise only four are
                // interpolated, and slots 6 and 7 are fixed at 0 and 255.
                if (alphas[0] > alphas[1]) {
                    for (int i = 2; i < 8; i++) {
                        alphas[i] = ((8 - i) * alphas[0] + (i - 1) * alphas[1]) / 7;
                    }
                } else {
                    for (int i = 2; i < 6; i++) {
                        alphas[i] = ((6 - i) * alphas[0] + (i - 1) * alphas[1]) / 5;
                    }
                    alphas[6] = 0;
                    alphas[7] = 255;
                }
                // The six bytes after the two alpha endpoints form a 48-bit little-endian field of
                // 3-bit indices, one per pixel; a long holds the bits above 31.
                long alphaIndices = 0;
                for (int i = 0; i < 6; i++) {
                    alphaIndices |= (long) (blocks[blockOffset + 2 + i] & 0xff) << (i * 8);
                }
                rgb565(le16(blocks, blockOffset + 8), colors[0]);
                rgb565(le16(blocks, blockOffset + 10), colors[1]);
                for (int channel = 0; channel < 3; channel++) {
                    // Colors 2 and 3 lie one third and two thirds of the way between the endpoints
                    // whatever their order, e.g. 255 and 0 give 170 and 85.
                    colors[2][channel] = (2 * colors[0][channel] + colors[1][channel]) / 3;
                    colors[3][channel] = (colors[0][channel] + 2 * colors[1][channel]) / 3;
                }
                int colorIndices = le32(blocks, blockOffset + 12);
                for (int pixel = 0; pixel < 16; pixel++) {
                    int px = x + pixel % 4;
                    int py = y + pixel / 4;
                    int destination = (py * width + px) * 4;
                    // Each pixel takes two bits of the index word, lowest first; pixel 0 is the
                    // tile's top-left and pixel 4 starts its second row.
                    int index = (colorIndices >>> (pixel * 2)) & 3;
                    output[destination] = (byte) colors[index][0];
                    output[destination + 1] = (byte) colors[index][1];
                    output[destination + 2] = (byte) colors[index][2];
                    output[destination + 3] = (byte) alphas[(int) ((alphaIndices >>> (pixel * 3)) & 7)];
                }
            }
        }
        return output;
    }

    private static void rgb565(int value, int[] output) {
        int red = (value >>> 11) & 31;
        int green = (value >>> 5) & 63;
        int blue = value & 31;
        // Repeating the top bits in the low bits maps the extremes to 0 and 255, e.g. red 31 gives
        // 248 | 7 = 255.
        output[0] = (red << 3) | (red >>> 2);
        output[1] = (green << 2) | (green >>> 4);
        output[2] = (blue << 3) | (blue >>> 2);
    }

    private static int le16(byte[] data, int offset) {
        return (data[offset] & 0xff) | ((data[offset + 1] & 0xff) << 8);
    }

    /**
     * The result is negative when bit 31 is set; callers only compare it with constants or shift
     * it with >>>, so the sign has no effect.
     */
    private static int le32(byte[] data, int offset) {
        return le16(data, offset) | (le16(data, offset + 2) << 16);
    }
}
