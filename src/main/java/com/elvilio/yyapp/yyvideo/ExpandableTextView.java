/*
 * A text view that starts collapsed at four lines with a trailing ellipsis. Each click toggles it
 * between that limit and unlimited lines and tells an optional listener which way it went. Setting
 * new text always returns the view to the collapsed state first.
 */
package com.elvilio.yyapp.yyvideo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的正文：默认折叠为 COLLAPSED_LINES 行（末尾省略号），点击展开全文，再点折叠，并通知监听。
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 4;

    /**
     * False means collapsed. onClick flips it, and setText resets it to false.
     */
    private boolean mExpanded;
    private OnExpandListener mExpandListener;

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    public void setExpandListener(OnExpandListener listener) {
        mExpandListener = listener;
    }

    //新内容总是折叠显示
    @Override
    public void setText(CharSequence text, BufferType type) {
        // The line limit is reset only when the view is expanded; a collapsed view already has it.
        if (mExpanded) {
            mExpanded = false;
            setMaxLines(COLLAPSED_LINES);
        }
        super.setText(text, type);
    }

    @Override
    public void onClick(View v) {
        mExpanded = !mExpanded;
        // Integer.MAX_VALUE lifts the line limit so the full text shows; the ellipsis only applies
        // while lines are cut.
        setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        if (mExpandListener != null) {
            if (mExpanded) {
                mExpandListener.onExpand(this);
            } else {
                mExpandListener.onShrink(this);
            }
        }
    }
}
