// Stand-in for ModularUI (com.cleanroommc.modularui.widget): only what this project calls.
package com.cleanroommc.modularui.widget;

import java.util.ArrayList;
import java.util.List;

public class ParentWidget<W extends ParentWidget<W>> extends Widget<W> {
    private final List<Widget<?>> children = new ArrayList<>();

    public W child(Widget<?> child) {
        children.add(child);
        return getThis();
    }

    public List<Widget<?>> getChildren() {
        return children;
    }
}
