/*
 * Client screen for an ME terminal with a scrolling grid of network items on the left and, on the
 * right, a 9x9 grid of slots plus either pattern slots or a single output slot. Item changes
 * arrive in batches through postUpdate and go into an ItemRepo. The repo filters by the search
 * text and view cells and sorts by the four settings that the getters read from the container's
 * config manager. After every change the view is rebuilt and updateScroll recomputes the scrollbar
 * range from the repo size. On small windows the whole screen is scaled down: func_146280_a
 * enlarges the logical size, and func_73863_a shrinks GL output and divides mouse coordinates by
 * the same factor.
 */
package com.teltavel.htgt6.energistics.client;

import appeng.api.config.Settings;
import appeng.api.storage.data.IAEItemStack;
import appeng.api.util.IConfigManager;
import appeng.client.gui.AEBaseMEGui;
import appeng.client.gui.widgets.GuiImgButton;
import appeng.client.gui.widgets.GuiScrollbar;
import appeng.client.gui.widgets.ISortSource;
import appeng.client.gui.widgets.MEGuiTextField;
import appeng.client.me.InternalSlotME;
import appeng.client.me.ItemRepo;
import appeng.container.slot.AppEngSlot;
import appeng.core.sync.GuiBridge;
import appeng.core.sync.network.NetworkHandler;
import appeng.core.sync.packets.PacketSwitchGuis;
import appeng.core.sync.packets.PacketValueConfig;
import appeng.util.IConfigManagerHost;
import appeng.util.Platform;

import com.teltavel.htgt6.energistics.terminal.ContainerExtremeTerminal;
import com.teltavel.htgt6.energistics.terminal.PartExtremeTerminal;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

import ua.serstarstory.api.IPostUpdateListener;

public class GuiExtremeTerminal extends AEBaseMEGui implements ISortSource, IConfigManagerHost, IPostUpdateListener
{
    private final ContainerExtremeTerminal container;
    private final ItemRepo repo;
    private final IConfigManager settings;
    private final MEGuiTextField search;
    /**
     * Number of visible item rows, set to 8 in func_73866_w_; slot layout, scrollbar height and
     * range, and the background bands all derive from it.
     */
    private int rows;
    /**
     * Drawing scale, never above 1; it stays 1 until func_146280_a computes it from the window
     * size.
     */
    private float uiScale = 1F;
    /**
     * Copies of the view-cell stacks last seen by drawBG, compared every frame with the
     * container's cells so the repo filter is reset only when they change.
     */
    private final ItemStack[] viewCells = new ItemStack[5];

    public GuiExtremeTerminal( final InventoryPlayer inventoryPlayer, final PartExtremeTerminal terminal )
    {
        super( new ContainerExtremeTerminal( inventoryPlayer, terminal ) );
        // The container passed to super is kept in field_147002_h; it is cast back here so
        // terminal-specific members can be reached.
        this.container = (ContainerExtremeTerminal) this.field_147002_h;
        this.settings = this.container.getConfigManager();

        this.container.setGui( this );
        this.setScrollBar( new GuiScrollbar() );

        // The scrollbar must be set just above, because the repo is built around it; this screen
        // is passed as the sort source whose getters read the config manager.
        this.repo = new ItemRepo( this.getScrollBar(), this );
        // Each edit refilters the repo and recomputes the scroll range, since the number of
        // matching items changes with the text.
        this.search = new MEGuiTextField( 90, 12, "" )
        {
            public void onTextChange( final String oldText )
            {
                GuiExtremeTerminal.this.repo.setSearchString( this.getText() );
                GuiExtremeTerminal.this.repo.updateView();
                GuiExtremeTerminal.this.updateScroll();
            }
        };

        // Logical size before scaling; the 456 by 283 thresholds in func_146280_a are 36 and 24
        // pixels larger than this.
        this.field_146999_f = 420;
        this.field_147000_g = 259;
    }

    @Override
    public void func_73866_w_()
    {
        Keyboard.enableRepeatEvents( true );

        this.rows = 8;
        this.getMeSlots().clear();

        for( int y = 0; y < this.rows; y++ )
        {
            for( int x = 0; x < 9; x++ )
            {
                // Slot index runs row by row with 18-pixel spacing from (9, 18); for example x 2,
                // y 1 gives index 11 at (45, 36).
                this.getMeSlots().add( new InternalSlotME( this.repo, x + y * 9, 9 + x * 18, 18 + y * 18 ) );
            }
        }

        // Row size must match the 9 columns laid out above so that slot indices map onto repo
        // entries.
        this.repo.setRowSize( 9 );
        super.func_73866_w_();

        // After super has initialised the container slots, each player-inventory AppEngSlot is
        // moved down by ySize - 83 = 176 from its base Y so the inventory sits below the item
        // grid.
        for( final Object o : this.field_147002_h.field_75151_b )
        {
            final Slot slot = (Slot) o;
            if( slot.field_75224_c == this.container.getPlayerInv() && slot instanceof AppEngSlot )
            {
                slot.field_75221_f = ( (AppEngSlot) slot ).getY() + this.field_147000_g - 83;
            }
        }

        // Uses the screen origin (field_147003_i, field_147009_r), which is only valid after
        // super.func_73866_w_ has run.
        this.search.x = this.field_147003_i + 80;
        this.search.y = this.field_147009_r + 4;
        this.search.setMaxStringLength( 50 );

        // Four setting buttons stacked 20 pixels apart just left of the screen, each showing the
        // current value from the config manager.
        this.field_146292_n.add( new GuiImgButton( this.field_147003_i - 18, this.field_147009_r + 8, Settings.SORT_BY, this.settings.getSetting( Settings.SORT_BY ) ) );
        this.field_146292_n.add( new GuiImgButton( this.field_147003_i - 18, this.field_147009_r + 28, Settings.SORT_DIRECTION, this.settings.getSetting( Settings.SORT_DIRECTION ) ) );
        this.field_146292_n.add( new GuiImgButton( this.field_147003_i - 18, this.field_147009_r + 48, Settings.VIEW_MODE, this.settings.getSetting( Settings.VIEW_MODE ) ) );
        this.field_146292_n.add( new GuiImgButton( this.field_147003_i - 18, this.field_147009_r + 68, Settings.TYPE_FILTER, this.settings.getSetting( Settings.TYPE_FILTER ) ) );

        // Button ids are dispatched in func_146284_a: 4 opens crafting status, and 0 to 3 go to
        // the container; ids 1 to 3 exist only for pattern terminals.
        this.field_146292_n.add( new GuiButton( 4, this.field_147003_i + 196, this.field_147009_r + 132, 42, 20, text( "status" ) ) );
        this.field_146292_n.add( new GuiButton( 0, this.field_147003_i + 248, this.field_147009_r + 238, 52, 18, text( "clear" ) ) );
        if( this.container.terminal.pattern )
        {
            this.field_146292_n.add( new GuiButton( 1, this.field_147003_i + 274, this.field_147009_r + 215, 108, 20, text( "encode" ) ) );
            this.field_146292_n.add( new GuiButton( 2, this.field_147003_i + 302, this.field_147009_r + 238, 60, 18, text( "mode" ) ) );
            this.field_146292_n.add( new GuiButton( 3, this.field_147003_i + 364, this.field_147009_r + 238, 48, 18, text( "substitute" ) ) );
        }

        this.updateScroll();
    }

    @Override
    public void func_146280_a( final Minecraft mc, final int width, final int height )
    {
        // Scale fits the 456 by 283 area into the window; for example, a 400 by 300 window gives
        // min(0.877, 1.06) = about 0.877 and a logical width of about 456. Larger windows stay at
        // 1.
        this.uiScale = Math.min( 1F, Math.min( width / 456F, height / 283F ) );
        super.func_146280_a(
                mc,
                (int) Math.ceil( width / this.uiScale ),
                (int) Math.ceil( height / this.uiScale )
        );
    }

    @Override
    public void func_73863_a( final int mouseX, final int mouseY, final float partialTicks )
    {
        // The matrix is popped in finally so the GL matrix stack stays balanced even if super
        // throws; mouse coordinates are divided so hit-testing matches the enlarged logical space.
        GL11.glPushMatrix();
        try
        {
            GL11.glScalef( this.uiScale, this.uiScale, 1F );
            super.func_73863_a(
                    (int) ( mouseX / this.uiScale ),
                    (int) ( mouseY / this.uiScale ),
                    partialTicks
            );
        }
        finally
        {
            GL11.glPopMatrix();
        }
    }

    private static String text( final String key )
    {
        return StatCollector.func_74838_a( "hitech6_energistics." + key );
    }

    private void updateScroll()
    {
        // Track height is rows * 18 - 2, which is 142 for 8 rows.
        this.getScrollBar().setTop( 18 ).setLeft( 175 ).setHeight( this.rows * 18 - 2 );
        // (size + 8) / 9 rounds the item count up to whole rows, minus the visible rows; for
        // example, 100 items give 12 rows and a maximum of 4. With 72 items or fewer the maximum
        // is zero or below. The step is max(1, rows / 6), which is 1 for 8 rows.
        this.getScrollBar().setRange( 0, ( this.repo.size() + 8 ) / 9 - this.rows, Math.max( 1, this.rows / 6 ) );
    }

    @Override
    public void postUpdate( final List<IAEItemStack> list )
    {
        // The whole batch is applied before a single view rebuild, rather than one rebuild per
        // stack.
        for( final IAEItemStack stack : list )
        {
            this.repo.postUpdate( stack );
        }
        this.repo.updateView();
        this.updateScroll();
    }

    protected boolean isPowered()
    {
        // Reads the repo's cached flag, which func_73876_c refreshes from the container.
        return this.repo.hasPower();
    }

    @Override
    public void func_73876_c()
    {
        super.func_73876_c();
        // Copies the container's power state into the repo on each call, after super has run.
        this.repo.setPowered( this.container.isPowered() );
    }

    @Override
    public Enum getSortBy()
    {
        // The sort getters read the config manager live, so the repo picks up a new value on its
        // next updateView.
        return this.settings.getSetting( Settings.SORT_BY );
    }

    @Override
    public Enum getSortDir()
    {
        return this.settings.getSetting( Settings.SORT_DIRECTION );
    }

    @Override
    public Enum getSortDisplay()
    {
        return this.settings.getSetting( Settings.VIEW_MODE );
    }

    @Override
    public Enum getTypeFilter()
    {
        return this.settings.getSetting( Settings.TYPE_FILTER );
    }

    @Override
    public void updateSetting( final IConfigManager manager, final Enum setting, final Enum value )
    {
        // The view is rebuilt first, then every image button bound to the changed setting is
        // updated to show the new value.
        this.repo.updateView();
        this.updateScroll();

        for( final Object button : this.field_146292_n )
        {
            if( button instanceof GuiImgButton )
            {
                final GuiImgButton guiButton = (GuiImgButton) button;
                if( guiButton.getSetting() == setting )
                {
                    guiButton.set( value );
                }
            }
        }
    }

    @Override
    protected void func_146284_a( final GuiButton button )
    {
        if( button instanceof GuiImgButton )
        {
            final GuiImgButton setting = (GuiImgButton) button;
            // Right mouse button held rotates the value backwards. Only the next value is sent to
            // the server; the local button and setting are not changed here.
            final Enum next = Platform.rotateEnum( setting.getCurrentValue(), Mouse.isButtonDown( 1 ), setting.getSetting().getPossibleValues() );
            try
            {
                NetworkHandler.instance.sendToServer( new PacketValueConfig( setting.getSetting().name(), next.name() ) );
            }
            catch( final IOException e )
            {
                // A failure to build the packet is rethrown unchecked, since the override cannot
                // declare IOException.
                throw new IllegalStateException( e );
            }
        }
        else if( button.field_146127_k == 4 )
        {
            NetworkHandler.instance.sendToServer( new PacketSwitchGuis( GuiBridge.GUI_CRAFTING_STATUS ) );
        }
        else if( button.field_146127_k >= 0 && button.field_146127_k <= 3 )
        {
            // Passes the open container's window id (field_75152_c) and the button id to
            // func_78756_a.
            this.field_146297_k.field_71442_b.func_78756_a( this.field_147002_h.field_75152_c, button.field_146127_k );
        }
    }

    @Override
    public void drawBG( final int x, final int y, final int mouseX, final int mouseY )
    {
        GL11.glColor4f( 1F, 1F, 1F, 1F );
        this.bindTexture( "guis/terminal.png" );

        // Left panel: an 18-pixel header and a side strip, one 18-pixel band per row, then a
        // 99-pixel bottom placed at 16 + 8 * 18 = 160, ending at 259, the screen height.
        this.func_73729_b( x, y, 0, 0, 195, 18 );
        this.func_73729_b( x + 195, y, 195, 0, 46, 128 );
        for( int i = 0; i < this.rows; i++ )
        {
            this.func_73729_b( x, y + 18 + i * 18, 0, 18, 195, 18 );
        }
        this.func_73729_b( x, y + 16 + this.rows * 18, 0, 70, 195, 99 );

        // Right panel spans x + 241 to x + 420, built from 174- and 5-pixel columns. One-pixel
        // texture rows are stretched from y 18 to 254, and 4-pixel caps at 255 end at 259.
        this.func_73729_b( x + 241, y, 0, 0, 174, 18 );
        this.func_73729_b( x + 415, y, 190, 0, 5, 18 );
        for( int i = 4; i < 16; i++ )
        {
            this.func_73729_b( x + 248, y + i, 7, 75, 164, 1 );
        }
        for( int i = 18; i < 255; i++ )
        {
            this.func_73729_b( x + 241, y + i, 0, 75, 174, 1 );
            this.func_73729_b( x + 415, y + i, 190, 75, 5, 1 );
        }
        this.func_73729_b( x + 241, y + 255, 0, 165, 174, 4 );
        this.func_73729_b( x + 415, y + 255, 190, 165, 5, 4 );

        // 81 slot frames in a 9x9 grid from (247, 17); for example, i 40 is column 4, row 4 at
        // (319, 89).
        for( int i = 0; i < 81; i++ )
        {
            this.slot( x + 247 + i % 9 * 18, y + 17 + i / 9 * 18 );
        }
        if( this.container.terminal.pattern )
        {
            for( int i = 0; i < 9; i++ )
            {
                // In crafting mode only the first frame of the pattern row is drawn; otherwise all
                // nine are.
                if( !this.container.crafting || i == 0 )
                {
                    this.slot( x + 247 + i * 18, y + 189 );
                }
            }
            this.slot( x + 247, y + 215 );
            this.slot( x + 391, y + 215 );
        }
        else
        {
            // Without pattern support there is a single frame at (391, 189).
            this.slot( x + 391, y + 189 );
        }

        final ItemStack[] current = this.container.getViewCells();
        boolean changed = false;
        for( int i = 0; i < 5; i++ )
        {
            // func_77989_b compares two stacks, with null allowed. Copies are stored so that later
            // changes to the container's stacks still show up as differences.
            if( !ItemStack.func_77989_b( current[ i ], this.viewCells[ i ] ) )
            {
                this.viewCells[ i ] = current[ i ] == null ? null : current[ i ].func_77946_l();
                changed = true;
            }
        }
        // The repo is refiltered only when some cell changed, not on every frame.
        if( changed )
        {
            this.repo.setViewCell( current );
            this.updateScroll();
        }

        this.search.drawTextBox();
    }

    private void slot( final int x, final int y )
    {
        this.func_73729_b( x, y, 8, 17, 18, 18 );
    }

    @Override
    public void drawFG( final int x, final int y, final int mouseX, final int mouseY )
    {
        // The inventory label sits at ySize - 93 = 166, just above the player inventory moved to Y
        // offset 176.
        this.field_146289_q.func_78276_b( "ME", 8, 6, 4210752 );
        this.field_146289_q.func_78276_b( text( this.container.terminal.pattern ? "pattern9" : "craft9" ), 248, 6, 4210752 );
        this.field_146289_q.func_78276_b( StatCollector.func_74838_a( "container.inventory" ), 8, this.field_147000_g - 93, 4210752 );

        if( this.container.terminal.pattern )
        {
            // A trailing " *" marks that substitution is on.
            this.field_146289_q.func_78276_b(
                    text( this.container.crafting ? "crafting_mode" : "processing_mode" ) + ( this.container.substitute ? " *" : "" ),
                    248,
                    181,
                    4210752
            );
        }
    }

    @Override
    protected void func_73864_a( final int mouseX, final int mouseY, final int button )
    {
        // The search box sees every click first so it can take focus, and the click then still
        // reaches the slots and buttons through super.
        this.search.mouseClicked( mouseX, mouseY, button );
        super.func_73864_a( mouseX, mouseY, button );
    }

    @Override
    protected void func_73869_a( final char character, final int key )
    {
        // Key 1 is Escape in LWJGL, so Escape always reaches super even while the search box has
        // focus; other keys reach super only when the text box does not consume them.
        if( key == 1 || !this.search.textboxKeyTyped( character, key ) )
        {
            super.func_73869_a( character, key );
        }
    }

    @Override
    public void func_146281_b()
    {
        super.func_146281_b();
        // Turns off the key repeat that func_73866_w_ turned on.
        Keyboard.enableRepeatEvents( false );
    }
}
