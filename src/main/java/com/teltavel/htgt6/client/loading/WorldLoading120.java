/*
 * Draws a custom loading screen while a world is being started. launch marks the screen active,
 * prepares WorldPreparation120, starts the world, and resets both afterwards even when starting
 * throws. While active, render draws a tiled background, a 47 × 47 chunk-state map, a percentage
 * or "preparing" label, and a "joining" label once preparation is finished. Every drawing routine
 * wraps its GL changes in pushGuiState and popGuiState.
 */
package com.teltavel.htgt6.client.loading;

import com.teltavel.htgt6.common.ui.WorldPreparation120;

import cpw.mods.fml.client.FMLClientHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldSettings;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

public final class WorldLoading120
{
    private static final ResourceLocation BACKGROUND = new ResourceLocation("minecraft", "textures/gui/options_background.png");
    /**
     * True only for the duration of launch.
     */
    private static boolean active;

    private WorldLoading120() {}

    public static void launch(String folder, String name, WorldSettings settings)
    {
        active = true;
        WorldPreparation120.prepare();
        try
        {
            Minecraft.func_71410_x().func_71371_a(folder, name, settings);
        }
        finally
        {
            active = false;
            WorldPreparation120.reset();
        }
    }

    public static boolean render(FMLClientHandler fml, ScaledResolution resolution)
    {
        // FML's own loading screen takes priority; true is returned whenever it or this screen
        // drew something.
        if (fml.handleLoadingScreen(resolution)) return true;
        if (!active) return false;
        draw(resolution.func_78326_a(), resolution.func_78328_b());
        return true;
    }

    private static int pushGuiState()
    {
        // The active texture unit is read first and reselected in popGuiState, because the unit
        // switches below change it.
        int texture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_POLYGON_BIT
                | GL11.GL_LIGHTING_BIT | GL11.GL_DEPTH_BUFFER_BIT
                | GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT
                | GL11.GL_TEXTURE_BIT);
        // The pushes here must be matched by popGuiState, which pops them in reverse order.
        GL11.glPushClientAttrib(GL11.GL_CLIENT_VERTEX_ARRAY_BIT);
        // Turn texturing off on the second texture unit and on for the first.
        OpenGlHelper.func_77473_a(GL13.GL_TEXTURE1);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        OpenGlHelper.func_77473_a(GL13.GL_TEXTURE0);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_FOG);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        GL11.glDisable(GL11.GL_STENCIL_TEST);
        GL11.glDisable(GL11.GL_COLOR_LOGIC_OP);
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
        GL11.glDepthMask(false);
        GL11.glColorMask(true, true, true, true);
        GL11.glPolygonMode(GL11.GL_FRONT_AND_BACK, GL11.GL_FILL);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        return texture;
    }

    private static void popGuiState(int texture)
    {
        GL11.glPopClientAttrib();
        GL11.glPopAttrib();
        OpenGlHelper.func_77473_a(texture);
    }

    private static void draw(int width, int height)
    {
        int inheritedTexture = pushGuiState();
        try
        {
            int centerX = width / 2;
            int centerY = height / 2;
            WorldPreparation120.Frame frame = WorldPreparation120.frame();
            Minecraft mc = Minecraft.func_71410_x();
            mc.func_110434_K().func_110577_a(BACKGROUND);
            Tessellator tessellator = Tessellator.field_78398_a;
            tessellator.func_78382_b();
            tessellator.func_78378_d(0x404040);
            // Dividing coordinates by 32 repeats the texture every 32 pixels, and the 0x404040
            // colour darkens it.
            tessellator.func_78374_a(0.0D, (double)height, 0.0D, 0.0D, (double)height / 32.0F);
            tessellator.func_78374_a((double)width, (double)height, 0.0D, (double)width / 32.0F, (double)height / 32.0F);
            tessellator.func_78374_a((double)width, 0.0D, 0.0D, (double)width / 32.0F, 0.0D);
            tessellator.func_78374_a(0.0D, 0.0D, 0.0D, 0.0D, 0.0D);
            tessellator.func_78381_a();
            // drawMap pushes and pops its own state inside the outer push, so texturing is still
            // on afterwards for the text.
            drawMap(frame, centerX, centerY + 30);
            GL11.glEnable(GL11.GL_BLEND);
            // 770 and 771 are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA, which give ordinary alpha
            // blending for the font.
            OpenGlHelper.func_148821_a(770, 771, GL11.GL_ONE, GL11.GL_ZERO);
            int textY = centerY - mc.field_71466_p.field_78288_b / 2 - 30;
            // A negative percent means no number is available yet, so the translated "preparing"
            // text is shown instead.
            centered(frame.percent < 0 ? I18n.func_135052_a("htgt6.world.preparing") : frame.percent + "%",
                    centerX, textY, 0xFFFFFF);
            if (frame.finished)
                centered(I18n.func_135052_a("htgt6.world.joining"), centerX, centerY + 82, 0xA0A0A0);
        }
        finally
        {
            popGuiState(inheritedTexture);
        }
    }

    public static void drawMap(WorldPreparation120.Frame frame, int centerX, int centerY)
    {
        // The frame is a 47 x 47 grid of chunk states, drawn two pixels per cell.
        int size = 47;
        // The frame is checked before any GL state is pushed, so the exception leaves the GL state
        // untouched.
        if (frame == null || frame.states.length != size * size)
            throw new IllegalArgumentException("Invalid world preparation frame");
        int inheritedTexture = pushGuiState();
        try
        {
            // With texturing off, each quad shows only its vertex colour.
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            // The map is 94 pixels square and centred, so it starts 47 pixels left of and above
            // the centre.
            int startX = centerX - size;
            int startZ = centerY - size;
            Tessellator tessellator = Tessellator.field_78398_a;
            tessellator.func_78382_b();
            for (int index = 0; index < size * size; index++)
            {
                // Cells go row by row, so index 50 is column 3 of row 1, drawn at startX + 6,
                // startZ + 2.
                int gridX = index % size;
                int gridZ = index / size;
                int x = startX + gridX * 2;
                int z = startZ + gridZ * 2;
                tessellator.func_78378_d(WorldPreparation120.color(frame.states[index]));
                tessellator.func_78377_a(x, z + 2, 0.0D);
                tessellator.func_78377_a(x + 2, z + 2, 0.0D);
                tessellator.func_78377_a(x + 2, z, 0.0D);
                tessellator.func_78377_a(x, z, 0.0D);
            }
            tessellator.func_78381_a();
        }
        finally
        {
            popGuiState(inheritedTexture);
        }
    }

    private static void centered(String text, int x, int y, int color)
    {
        FontRenderer font = Minecraft.func_71410_x().field_71466_p;
        font.func_78261_a(text, x - font.func_78256_a(text) / 2, y, color);
    }

}
