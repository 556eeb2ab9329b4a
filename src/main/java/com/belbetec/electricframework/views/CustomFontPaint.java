/*
 * Builds a Paint for drawing text in a given typeface, loaded from an asset path or passed in
 * directly, with anti-aliased fill and centered alignment.
 */
package com.belbetec.electricframework.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

public class CustomFontPaint extends Paint {
    private CustomFontPaint() {

    }

    private CustomFontPaint(int flags) {
        super(flags);
    }

    public CustomFontPaint(Context context, String assetFontPath) {
        this(Typeface.createFromAsset(context.getAssets(), assetFontPath));
    }

    public CustomFontPaint(Typeface typeface) {
        super(Paint.ANTI_ALIAS_FLAG);
        setTypeface(typeface);
        setStyle(Style.FILL);
        // With CENTER alignment, the x passed to drawText marks the middle of the text, not its
        // left edge.
        setTextAlign(Align.CENTER);
        setUnderlineText(false);
        setAntiAlias(true);
    }
}
