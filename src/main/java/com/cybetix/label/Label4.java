/*
 * layout and computePrefSize both wrap the superclass work between applySpacing(+1) and
 * applySpacing(-1). The glyph advances and the line step change only while this label measures and
 * wraps its text. The finally blocks restore them even if the superclass throws. The GlyphLayout
 * built during layout keeps the spaced glyph positions, so drawing later needs no change to the
 * font.
 */
package com.cybetix.label;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A Label with extra letter spacing (modkern, added to each glyph's advance) and extra line
 * spacing (modLineHeight, added to the line step; negative values draw lines closer).
 * The font is shared through the cached label styles, so the spacing is applied only while this
 * label lays out its text and is taken back afterwards.
 */
public class Label4 extends Label {

    private float modkern;
    private float modLineHeight;

    public Label4(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    public void setModkern(float modkern) {
        this.modkern = modkern;
        // Invalidates the hierarchy because the preferred size depends on the spacing.
        invalidateHierarchy();
    }

    public void setModLineHeight(float modLineHeight) {
        this.modLineHeight = modLineHeight;
        invalidateHierarchy();
    }

    @Override
    public void layout() {
        BitmapFont.BitmapFontData data = getStyle().font.getData();
        applySpacing(data, 1);
        try {
            super.layout();
        } finally {
            applySpacing(data, -1);
        }
    }

    @Override
    protected void computePrefSize(GlyphLayout layout) {
        BitmapFont.BitmapFontData data = getStyle().font.getData();
        applySpacing(data, 1);
        try {
            super.computePrefSize(layout);
        } finally {
            applySpacing(data, -1);
        }
    }

    /** Adds (sign 1) or takes back (sign -1) the extra spacing on the shared font data. */
    private void applySpacing(BitmapFont.BitmapFontData data, int sign) {
        // modkern is rounded because xadvance is an int. For example, 1.6 is added as 2 and taken
        // back as -2, so the font returns exactly to its old values.
        int kern = Math.round(modkern) * sign;
        if (kern != 0) {
            // Every glyph on every page changes, not only the ones in this text.
            for (BitmapFont.Glyph[] page : data.glyphs) {
                if (page == null) continue;
                for (BitmapFont.Glyph glyph : page) {
                    if (glyph != null) glyph.xadvance += kern;
                }
            }
        }
        // down is negative: the line step is -down.
        data.down -= modLineHeight * sign;
    }
}
