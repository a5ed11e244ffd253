/*
 * Client screen for the neutron compressor container. It draws a 178 by 191 panel from the
 * terminal texture, an 18-pixel frame under each container slot, and text lines showing the
 * container's active, recipes and waiting fields.
 */
package com.teltavel.htgt6.energistics.client;

import appeng.client.gui.AEBaseGui;

import com.teltavel.htgt6.energistics.compressor.ContainerNeutronCompressor;
import com.teltavel.htgt6.energistics.compressor.TileAutoNeutronCompressor;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.util.StatCollector;

import org.lwjgl.opengl.GL11;

public final class GuiNeutronCompressor extends AEBaseGui
{
    private final ContainerNeutronCompressor container;

    public GuiNeutronCompressor( final InventoryPlayer inventoryPlayer, final TileAutoNeutronCompressor tile )
    {
        super( new ContainerNeutronCompressor( inventoryPlayer, tile ) );
        // The container given to super is cast back so its status fields can be read in drawFG.
        this.container = (ContainerNeutronCompressor) this.field_147002_h;
        this.field_146999_f = 178;
        this.field_147000_g = 191;
    }

    @Override
    public void drawBG( final int x, final int y, final int mouseX, final int mouseY )
    {
        GL11.glColor4f( 1F, 1F, 1F, 1F );
        this.bindTexture( "guis/terminal.png" );

        // The frame is a 4-pixel top cap, one-pixel rows stretched from y 4 to 186, and a 4-pixel
        // bottom cap at 187, giving 191 rows. The same texture columns are used as for the extreme
        // terminal's right panel.
        this.func_73729_b( x, y, 0, 0, 173, 4 );
        this.func_73729_b( x + 173, y, 190, 0, 5, 4 );
        for( int i = 4; i < 187; i++ )
        {
            this.func_73729_b( x, y + i, 0, 75, 173, 1 );
            this.func_73729_b( x + 173, y + i, 190, 75, 5, 1 );
        }
        this.func_73729_b( x, y + 187, 0, 165, 173, 4 );
        this.func_73729_b( x + 173, y + 187, 190, 165, 5, 4 );

        for( final Object o : this.field_147002_h.field_75151_b )
        {
            final Slot slot = (Slot) o;
            // Each frame is drawn one pixel up and left of the slot's position so the 18-pixel
            // frame surrounds it.
            this.func_73729_b( x + slot.field_75223_e - 1, y + slot.field_75221_f - 1, 8, 17, 18, 18 );
        }
    }

    private static String text( final String key )
    {
        return StatCollector.func_74838_a( "hitech6_energistics.compressor_" + key );
    }

    @Override
    public void drawFG( final int x, final int y, final int mouseX, final int mouseY )
    {
        this.field_146289_q.func_78276_b( text( "title" ), 8, 7, 4210752 );
        // Each line is 14 pixels below the previous one, except the last two; the gap after
        // "power" is left for other drawing.
        this.field_146289_q.func_78276_b( text( this.container.active ? "online" : "offline" ), 8, 24, 4210752 );
        this.field_146289_q.func_78276_b( text( "recipes" ) + ": " + this.container.recipes, 8, 38, 4210752 );
        this.field_146289_q.func_78276_b( text( "power" ), 8, 52, 4210752 );
        this.field_146289_q.func_78276_b( text( this.container.waiting ? "waiting" : "automatic" ), 8, 89, 4210752 );
        this.field_146289_q.func_78276_b( StatCollector.func_74838_a( "container.inventory" ), 8, 98, 4210752 );
    }
}
