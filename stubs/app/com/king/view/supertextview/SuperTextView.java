/*
 * Stand-in for the third-party SuperTextView (com.king.view.supertextview), which no registry
 * serves: a TextView that types its text out, with only the members this app calls.
 */
package com.king.view.supertextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    public enum DynamicStyle { TYPEWRITING }

    public interface OnDynamicListener {
        void onChange(int currPos);

        void onCompile();
    }

    private DynamicStyle dynamicStyle;
    private int duration = 100;
    private OnDynamicListener onDynamicListener;
    private CharSequence fullText;
    private int pos;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDynamicStyle(DynamicStyle dynamicStyle) {
        this.dynamicStyle = dynamicStyle;
    }

    /** The time in milliseconds between two typed characters. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOnDynamicListener(OnDynamicListener onDynamicListener) {
        this.onDynamicListener = onDynamicListener;
    }

    /**
     * Types the text out one character per duration, or shows it whole without a style; then
     * calls onCompile.
     */
    public void start() {
        removeCallbacks(typing);
        if (fullText == null) {
            fullText = getText();
        }
        pos = dynamicStyle == DynamicStyle.TYPEWRITING ? 0 : fullText.length();
        typing.run();
    }

    private final Runnable typing = new Runnable() {
        @Override
        public void run() {
            setText(fullText.subSequence(0, pos));
            if (onDynamicListener != null) {
                onDynamicListener.onChange(pos);
            }
            if (pos < fullText.length()) {
                pos++;
                postDelayed(this, duration);
            } else if (onDynamicListener != null) {
                onDynamicListener.onCompile();
            }
        }
    };
}
