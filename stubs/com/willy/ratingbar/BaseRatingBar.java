// Stand-in for the willy ratingbar library: a plain RatingBar reporting changes through OnRatingChangeListener.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Extends RatingBar, while the library's BaseRatingBar is a LinearLayout of star views.
 */
public class BaseRatingBar extends RatingBar {
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) { super(context); hook(); }

    public BaseRatingBar(Context context, AttributeSet attrs) { super(context, attrs); hook(); }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); hook(); }

    private void hook() {
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (listener != null) listener.onRatingChange(BaseRatingBar.this, rating, fromUser);
            }
        });
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) { this.listener = listener; }
}
