/*
 * NEI plugin that lets NEI move recipes into extreme terminal screens, active only when Avaritia
 * is loaded. Both GuiExtremeTerminal classes, this package's and the client.gui one, get custom
 * slot handling, an "extreme" overlay at offset 245, 15, and one shared overlay handler. The
 * handler maps each ingredient's position to a cell of a 9x9 grid and builds an
 * ExtremeRecipeTransfer for the open container's window id. It sends the packet to the server only
 * if the packet serialises.
 */
package com.teltavel.htgt6.energistics.client;

import codechicken.nei.PositionedStack;
import codechicken.nei.api.API;
import codechicken.nei.api.GuiInfo;
import codechicken.nei.api.IConfigureNEI;
import codechicken.nei.api.IOverlayHandler;
import codechicken.nei.recipe.IRecipeHandler;

import com.teltavel.htgt6.energistics.terminal.ExtremeRecipeTransfer;

import cpw.mods.fml.common.Loader;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.item.ItemStack;

public final class NEIExtremeConfig implements IConfigureNEI
{
    @Override public String getName() { return "HiTech6 Energistics Avaritia terminals"; }
    @Override public String getVersion() { return "1"; }

    @Override
    public void loadConfig()
    {
        // Without Avaritia nothing is registered, so NEI offers no overlay on these screens.
        if( !Loader.isModLoaded( "Avaritia" ) )
        {
            return;
        }

        GuiInfo.customSlotGuis.add( GuiExtremeTerminal.class );
        GuiInfo.customSlotGuis.add(
                com.teltavel.htgt6.energistics.client.gui.GuiExtremeTerminal.class
        );
        API.registerGuiOverlay( GuiExtremeTerminal.class, "extreme", 245, 15 );
        API.registerGuiOverlay(
                com.teltavel.htgt6.energistics.client.gui.GuiExtremeTerminal.class,
                "extreme",
                245,
                15
        );

        final IOverlayHandler overlay = new IOverlayHandler()
        {
            @Override
            public void overlayRecipe( final GuiContainer gui, final IRecipeHandler recipe, final int index, final boolean shift )
            {
                // Every cell starts as an empty array, so cells the recipe leaves empty are never
                // null in the packet.
                final ItemStack[][] inputs = new ItemStack[ 81 ][];
                for( int i = 0; i < inputs.length; i++ )
                {
                    inputs[ i ] = new ItemStack[ 0 ];
                }

                for( final PositionedStack positioned : recipe.getIngredientStacks( index ) )
                {
                    // Positions are offset by 3 with 18-pixel cells; for example, relx 39 and rely
                    // 21 give column 2, row 1, index 11. Integer division truncates toward zero,
                    // so relx 0 also maps to column 0.
                    final int x = ( positioned.relx - 3 ) / 18;
                    final int y = ( positioned.rely - 3 ) / 18;
                    // Stacks outside the 9x9 grid are skipped.
                    if( x < 0 || x > 8 || y < 0 || y > 8 )
                    {
                        continue;
                    }

                    final List<ItemStack> choices = new ArrayList<>();
                    // Keeps at most 16 non-null alternatives, each a copy with stack size 1, so
                    // the recipe's own stacks are left unchanged.
                    for( final ItemStack stack : positioned.items )
                    {
                        if( stack != null && choices.size() < 16 )
                        {
                            final ItemStack copy = stack.func_77946_l();
                            copy.field_77994_a = 1;
                            choices.add( copy );
                        }
                    }
                    // If two ingredients fall in the same cell, the later one replaces the
                    // earlier.
                    inputs[ y * 9 + x ] = choices.toArray( new ItemStack[ choices.size() ] );
                }

                final ExtremeRecipeTransfer packet =
                        new ExtremeRecipeTransfer( gui.field_147002_h.field_75152_c, inputs );
                // Serialize once to drop transfers too large for a packet
                final ByteBuf checked = Unpooled.buffer();
                try
                {
                    packet.toBytes( checked );
                }
                catch( final IllegalArgumentException bigTransfer )
                {
                    return;
                }
                finally
                {
                    // The buffer is released in finally, so it is freed on both the success and
                    // the oversize path.
                    checked.release();
                }
                // The packet object itself is sent, so the channel serialises it again.
                ExtremeRecipeTransfer.channel.sendToServer( packet );
            }
        };
        // One handler instance serves both screen classes, since it uses only the generic
        // container and the recipe.
        API.registerGuiOverlayHandler( GuiExtremeTerminal.class, overlay, "extreme" );
        API.registerGuiOverlayHandler(
                com.teltavel.htgt6.energistics.client.gui.GuiExtremeTerminal.class,
                overlay,
                "extreme"
        );
    }
}
