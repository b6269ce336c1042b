/*
 * FrameLayout whose height follows its width, so its children are laid out inside a square. The
 * three constructors cover creation from code and from layout inflation, and pass straight to
 * FrameLayout.
 */
package com.dordelix.songs.latest.Decorations;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class SquareLayout extends FrameLayout {
    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SquareLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    // The width spec is reused for the height so the layout stays square.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact 300px width gives an exact 300px height, and any height from layout params is
        // ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
