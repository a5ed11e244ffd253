package com.teltavel.htgt6.common.handler.recipes.modpackgenerated;

/** Limits and the missing-reference policy shared by the generated recipe modules. */
public final class GeneratedRecipeSettings {
    /** WARN logs the missing reference and skips the recipe; FAIL throws. */
    public enum MissingReferencePolicy { WARN, FAIL }

    /** A 3x3 crafting grid; a missing reference disables its recipe with a warning. */
    public static final GeneratedRecipeSettings DEFAULT = new GeneratedRecipeSettings(3, 3, MissingReferencePolicy.WARN);

    private final int maximumWidth;
    private final int maximumHeight;
    private final MissingReferencePolicy missingReferencePolicy;

    public GeneratedRecipeSettings(int maximumWidth, int maximumHeight, MissingReferencePolicy missingReferencePolicy) {
        if (maximumWidth < 1 || maximumHeight < 1) throw new IllegalArgumentException("Grid must be at least 1x1");
        if (missingReferencePolicy == null) throw new IllegalArgumentException("Missing reference policy is null");
        this.maximumWidth = maximumWidth;
        this.maximumHeight = maximumHeight;
        this.missingReferencePolicy = missingReferencePolicy;
    }

    public int getMaximumWidth() { return maximumWidth; }
    public int getMaximumHeight() { return maximumHeight; }
    public MissingReferencePolicy getMissingReferencePolicy() { return missingReferencePolicy; }
}
