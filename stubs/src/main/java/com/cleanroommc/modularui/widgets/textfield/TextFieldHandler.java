// Stand-in for com (com.cleanroommc.modularui.widgets.textfield): only what this project calls.
package com.cleanroommc.modularui.widgets.textfield;

public class TextFieldHandler {
}
