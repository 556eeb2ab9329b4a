/*
 * Text view that draws its text with an icon font from the app assets, so characters set as text
 * appear as icon glyphs.
 */
package com.belbetec.electricframework.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 加了icon-font字体的文本
 */
public class TntIconText extends AppCompatTextView {
    public TntIconText(Context context) {
        super(context);
        initIconFont();
    }

    public TntIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIconFont();
    }

    public TntIconText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIconFont();
    }

    /**
     * Called by every constructor after super, so the font is applied however the view is built or
     * inflated; each instance loads the typeface from assets again.
     */
    private void initIconFont() {
        Typeface iconfont = Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf");
        this.setTypeface(iconfont);
    }

    /**
     * iconfont文本
     */
    public void setIconText(String text) {
        this.setText(text);
    }
}
