// Stand-in for ModularUI (com.cleanroommc.modularui.widgets): only what this project calls.
package com.cleanroommc.modularui.widgets;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.widget.Widget;
import java.util.function.IntPredicate;

public class ButtonWidget<W extends ButtonWidget<W>> extends Widget<W> implements com.cleanroommc.modularui.api.widget.Interactable {
    private IDrawable[] hoverBackground = new IDrawable[0];
    private IntPredicate onMousePressed;
    private IntPredicate onMouseTapped;
    private com.cleanroommc.modularui.value.sync.InteractionSyncHandler syncHandler;

    public W hoverBackground(IDrawable... hoverBackground) {
        this.hoverBackground = hoverBackground;
        return getThis();
    }

    /** The predicate gets the mouse button and answers whether the press was used. */
    public W onMousePressed(IntPredicate onMousePressed) {
        this.onMousePressed = onMousePressed;
        return getThis();
    }

    public W onMouseTapped(IntPredicate onMouseTapped) {
        this.onMouseTapped = onMouseTapped;
        return getThis();
    }

    @Override
    public Result onMousePressed(int mouseButton) {
        return onMousePressed != null && onMousePressed.test(mouseButton) ? Result.SUCCESS : Result.IGNORE;
    }

    /** A tap its own handler doesn't take goes, with the mouse button, to the server's UI through the interaction handler bound to the button's sync key. */
    @Override
    public Result onMouseTapped(int mouseButton) {
        if (onMouseTapped != null && onMouseTapped.test(mouseButton)) return Result.SUCCESS;
        if (syncHandler == null) return Result.IGNORE;
        syncHandler.getSyncManager().sendTap(syncHandler, mouseButton);
        return Result.SUCCESS;
    }

    /** A button keeps an interaction handler. */
    @Override
    public boolean isValidSyncHandler(com.cleanroommc.modularui.value.sync.SyncHandler syncHandler) {
        if (!(syncHandler instanceof com.cleanroommc.modularui.value.sync.InteractionSyncHandler interaction)) return false;
        this.syncHandler = interaction;
        return true;
    }
}
