// Stand-in for com (com.cleanroommc.modularui.widgets.textfield): only what this project calls.
package com.cleanroommc.modularui.widgets.textfield;

public class TextFieldWidget {
    public Object renderer;
    public Object handler;
    public void setMaxLength(int a0) { }
    public void setTextColor(int a0) { }
    public Object pos(int a0, int a1) { return null; }
    public void size(int a0, int a1) { }
    public boolean isFocused() { return false; }
    public String getText() { return null; }
    public void setText(String a0) { }
    public com.cleanroommc.modularui.api.widget.Interactable.Result onKeyPressed(char a0, int a1) { return null; }
    public void background(Object a0) { }
}
