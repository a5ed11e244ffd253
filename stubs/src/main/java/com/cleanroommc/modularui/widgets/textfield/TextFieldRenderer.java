// Stand-in for com (com.cleanroommc.modularui.widgets.textfield): only what this project calls.
package com.cleanroommc.modularui.widgets.textfield;

public class TextFieldRenderer {
    public TextFieldRenderer(com.cleanroommc.modularui.widgets.textfield.TextFieldHandler a0) { }
    public TextFieldRenderer() { }
    public void drawMeasuredLines(java.util.List a0) { }
    public float draw(String a0, float a1, float a2) { return 0; }
}
