/*
 * Button that reads its labels from android:entries once at construction and owns its own click
 * listener: each click advances the index modulo the label count, updates the text, then notifies
 * the single selection listener. Calling setOnClickListener on it replaces that cycling.
 */
package com.colory.camera.main.ui.toggle;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * A button with several states, labelled by its android:entries; each tap steps to the next state
 * and wraps round.
 */
public class MultiToggleButton extends Button {

    /** Told of each step. */
    public interface OnSelectedChangeListener {
        void onSelectedChange(View view, int selectIndex);
    }

    private final CharSequence[] labels;
    private int selectIndex = 0;
    private OnSelectedChangeListener listener;

    public MultiToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.entries });
        // android:entries must be set and non-empty: the first label is shown at once and the
        // modulo needs a non-zero length.
        labels = a.getTextArray(0);
        a.recycle();
        setText(labels[0]);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three labels the index goes 0, 1, 2, 0; the listener sees the new index.
                selectIndex = (selectIndex + 1) % labels.length;
                setText(labels[selectIndex]);
                if (listener != null) {
                    listener.onSelectedChange(MultiToggleButton.this, selectIndex);
                }
            }
        });
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        // One listener at a time; null turns notification off.
        this.listener = listener;
    }
}
