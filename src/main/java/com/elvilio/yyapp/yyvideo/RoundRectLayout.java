/*
 * A relative layout clipped to its outline, a rounded rectangle with an 8 dp radius that follows
 * the view's current size.
 */
package com.elvilio.yyapp.yyvideo;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * 圆角布局: clips its children (the video surface) to a rounded rectangle.
 */
public class RoundRectLayout extends RelativeLayout {
    private final float mRadius;

    public RoundRectLayout(Context context) {
        super(context);
        mRadius = 8 * context.getResources().getDisplayMetrics().density;
        // The outline is computed from the view's width and height whenever it is requested, so it
        // tracks the laid-out size. setClipToOutline then clips the children to it.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            }
        });
        setClipToOutline(true);
    }
}
