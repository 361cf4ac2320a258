/*
 * An image view that clips whatever it draws to a rounded rectangle the size of the view. The
 * radius starts at 5 dp converted to pixels. setRadius replaces the radius and invalidates, so
 * onDraw rebuilds the clip path with the new value before the image is drawn.
 */
package com.elvilio.yyapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角 ImageView：按 radius 裁剪绘制的内容（默认 5dp，与列表封面一致）
 */
public class RoundImageView extends AppCompatImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Density converts dp to px: at density 3.0 the default radius is 5 × 3 = 15 px.
        mRadius = 5 * context.getResources().getDisplayMetrics().density;
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of zero or less skips clipping, so the image draws with square corners.
        if (mRadius > 0) {
            // The path and rect fields are reused on every draw, so the previous round rect must
            // be cleared or shapes would pile up in the path.
            mPath.reset();
            mRect.set(0, 0, getWidth(), getHeight());
            mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            canvas.clipPath(mPath);
        }
        super.onDraw(canvas);
    }
}
