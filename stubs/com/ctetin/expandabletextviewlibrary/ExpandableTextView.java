// Stand-in for the ExpandableTextView library (com.ctetin.expandabletextviewlibrary): only the members this app calls.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ctetin.expandabletextviewlibrary.app.StatusType;

/**
 * Text longer than LIMIT characters is cut with a "展开" link; tapping it shows all of it with a
 * "收起" link (on its own line, at the right, when needAlwaysShowRight) and tells the listener.
 * Taps elsewhere on the text go to the parent view.
 */
public class ExpandableTextView extends TextView {
    static final int LIMIT = 60;
    private String mContent = "";
    private StatusType mStatus = StatusType.STATUS_CONTRACT;
    private boolean mNeedAlwaysShowRight;
    private OnExpandOrContractClickListener mListener;

    public interface OnExpandOrContractClickListener {
        void onClick(StatusType type);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Only a touch on the 展开/收起 link is taken; any other goes on to the parent. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Layout layout = getLayout();
        if (layout == null || !(getText() instanceof Spanned)) {
            return super.onTouchEvent(event);
        }
        int line = layout.getLineForVertical((int) event.getY() - getTotalPaddingTop());
        int offset = layout.getOffsetForHorizontal(line, event.getX() - getTotalPaddingLeft());
        ClickableSpan[] links = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            links[0].onClick(this);
        }
        return true;
    }

    public void setContent(String content) {
        mContent = content == null ? "" : content;
        mStatus = StatusType.STATUS_CONTRACT;
        render();
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener) {
        mListener = listener;
    }

    public void setNeedAlwaysShowRight(boolean needAlwaysShowRight) {
        mNeedAlwaysShowRight = needAlwaysShowRight;
        render();
    }

    private void render() {
        if (mContent.length() <= LIMIT) {
            setText(mContent);
            return;
        }
        boolean expanded = mStatus == StatusType.STATUS_EXPAND;
        SpannableStringBuilder text = new SpannableStringBuilder(expanded ? mContent : mContent.substring(0, LIMIT) + "… ");
        if (expanded) {
            text.append(mNeedAlwaysShowRight ? "\n" : " ");
        }
        int start = text.length();
        text.append(expanded ? "收起" : "展开");
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mStatus = mStatus == StatusType.STATUS_EXPAND ? StatusType.STATUS_CONTRACT : StatusType.STATUS_EXPAND;
                render();
                if (mListener != null) {
                    mListener.onClick(mStatus);
                }
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (expanded && mNeedAlwaysShowRight) {
            text.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
