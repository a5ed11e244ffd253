/*
 * Animates command block face sprites by blending, after the normal frame advance, each pixel of
 * the current frame toward the next one and uploading the result, so frames fade into each other
 * instead of switching. The loading override keeps the animation metadata that the per-tick
 * override reads. The nested Registration handler places twelve of these sprites into the texture
 * map during stitching.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.FrameBlend120;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.awt.image.BufferedImage;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.texture.TextureUtil;
import net.minecraft.client.resources.data.AnimationMetadataSection;
import net.minecraftforge.client.event.TextureStitchEvent;

/**
 * Command-block sprite that blends between the current and the next
 * animation frame on every tick.
 */
@SideOnly(Side.CLIENT)
public final class CommandSprite120 extends TextureAtlasSprite {

    /**
     * Kept from loading. Null means there is no animation data, which turns blending off.
     */
    private AnimationMetadataSection metadata;
    /**
     * Per-mip-level pixel buffer, reused across ticks and reallocated only when the level count or
     * a level's length changes.
     */
    private int[][] interpolated;

    public CommandSprite120(String name) {
        super(name);
    }

    public static void register(TextureMap map, String name) {
        map.setTextureEntry(name, new CommandSprite120(name));
    }

    @Override
    public void func_147964_a(
        BufferedImage[] images,
        AnimationMetadataSection animation,
        boolean anisotropic
    ) {
        super.func_147964_a(images, animation, anisotropic);
        this.metadata = animation;
        // Cleared on every load so a buffer sized for the old images is not reused.
        this.interpolated = null;
    }

    @Override
    public void func_94219_l() {
        super.func_94219_l();
        // Blending needs metadata, a nonzero field_110983_h and at least two images. Otherwise
        // only the superclass update applies.
        if (
            metadata == null
                || field_110983_h == 0
                || field_110976_a.size() < 2
        ) {
            return;
        }
        // When func_110473_c() is 0, the number of images is the frame count, the position is used
        // directly as the image index, and func_110469_d() gives the frame length. Otherwise the
        // count, the indices and the per-frame length all come through the metadata. The next
        // position wraps, so position 3 of 4 goes to 0.
        int count = metadata.func_110473_c() == 0
            ? field_110976_a.size()
            : metadata.func_110473_c();
        int nextIndex = (field_110973_g + 1) % count;
        int frame = metadata.func_110473_c() == 0
            ? field_110973_g
            : metadata.func_110468_c(field_110973_g);
        int next = metadata.func_110473_c() == 0
            ? nextIndex
            : metadata.func_110468_c(nextIndex);
        int ticks = metadata.func_110473_c() == 0
            ? metadata.func_110469_d()
            : metadata.func_110472_a(field_110973_g);
        // A repeated frame, any index outside the loaded images, or a non-positive frame length
        // leaves the plain frame showing.
        if (
            frame == next
                || frame < 0
                || next < 0
                || frame >= field_110976_a.size()
                || next >= field_110976_a.size()
                || ticks <= 0
        ) {
            return;
        }
        int[][] firstFrame = func_147965_a(frame);
        int[][] secondFrame = func_147965_a(next);
        if (
            interpolated == null
                || interpolated.length != firstFrame.length
        ) {
            interpolated = new int[firstFrame.length][];
        }
        // The weight is field_110983_h divided by the frame length, applied to every sample of
        // every mip level. For example, 3 of 10 ticks blends 30 percent toward the next frame.
        for (int mip = 0; mip < firstFrame.length; mip++) {
            if (
                firstFrame[mip] == null
                    || mip >= secondFrame.length
                    || secondFrame[mip] == null
                    || firstFrame[mip].length != secondFrame[mip].length
            ) {
                // If a level is missing or sized differently in the two frames, the method returns
                // before the upload, so nothing is written to the texture this tick.
                return;
            }
            if (
                interpolated[mip] == null
                    || interpolated[mip].length != firstFrame[mip].length
            ) {
                interpolated[mip] = new int[firstFrame[mip].length];
            }
            for (int sample = 0; sample < firstFrame[mip].length; sample++) {
                interpolated[mip][sample] = FrameBlend120.blend(
                    firstFrame[mip][sample],
                    secondFrame[mip][sample],
                    (double) field_110983_h / ticks
                );
            }
        }
        // Writes the blended levels into the texture at this sprite's stored position and size.
        TextureUtil.func_147955_a(
            interpolated, field_130223_c, field_130224_d,
            field_110975_c, field_110974_d, false, false
        );
    }

    public static final class Registration {

        /**
         * Runs at HIGHEST priority and fills only the map whose func_130086_a() returns 0.
         */
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public void stitch(TextureStitchEvent.Pre event) {
            if (event.map.func_130086_a() != 0) {
                return;
            }
            // Three bases times four faces give twelve names, such as
            // htgt6:combat_update/repeating_command_block_conditional. These are the same names
            // CombatUpdateClient's texture mapper produces.
            for (String base : new String[] {
                "command_block", "chain_command_block", "repeating_command_block"
            }) {
                for (String face : new String[] {
                    "front", "back", "side", "conditional"
                }) {
                    register(event.map, "htgt6:combat_update/" + base + "_" + face);
                }
            }
        }
    }
}
