// Stand-in for ModularUI (com.cleanroommc.modularui.widgets.textfield): only what this project calls.
package com.cleanroommc.modularui.widgets.textfield;

import com.cleanroommc.modularui.api.widget.Interactable;
import com.cleanroommc.modularui.widget.Widget;

/**
 * Only typing at the cursor and backspace work in this stub; ModularUI's text field also handles
 * arrow keys, selection and clipboard keys, which give IGNORE here.
 */
public class TextFieldWidget extends Widget<TextFieldWidget> implements Interactable {
    protected final TextFieldHandler handler = new TextFieldHandler();
    protected TextFieldRenderer renderer = new TextFieldRenderer(handler);
    private String text = "";
    private int maxLength = Integer.MAX_VALUE;
    private int textColor;
    private boolean focused;

    public TextFieldWidget() {
        handler.setRenderer(renderer);
    }

    public TextFieldWidget setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public TextFieldWidget setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public boolean isFocused() {
        return focused;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** Typed characters go in at the main cursor; backspace removes the one before it. */
    @Override
    public Interactable.Result onKeyPressed(char typedChar, int keyCode) {
        int at = Math.max(0, Math.min(text.length(), handler.getMainCursor().x));
        if (typedChar == '\b') {
            if (at == 0) {
                return Interactable.Result.ACCEPT;
            }
            text = text.substring(0, at - 1) + text.substring(at);
            handler.setCursor(0, at - 1, false);
            return Interactable.Result.SUCCESS;
        }
        if (typedChar >= ' ' && text.length() < maxLength) {
            text = text.substring(0, at) + typedChar + text.substring(at);
            handler.setCursor(0, at + 1, false);
            return Interactable.Result.SUCCESS;
        }
        return Interactable.Result.IGNORE;
    }
}
