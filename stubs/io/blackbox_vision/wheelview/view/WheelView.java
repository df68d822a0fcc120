package io.blackbox_vision.wheelview.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Stand-in for the wheel picker library, which no package registry serves: a platform
 * NumberPicker that shows the given items, starts on the initial position and tells its
 * LoopListener each position the user picks.
 */
public class WheelView extends NumberPicker {
    public interface LoopListener {
        void onItemSelect(int position);
    }

    private int initPosition;
    private boolean canLoop = true;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        setWrapSelectorWheel(canLoop);
    }

    public void setLoopListener(final LoopListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                listener.onItemSelect(newValue);
            }
        });
    }

    /** The size is in sp, as the wheel's callers give it. */
    @Override
    public void setTextSize(float size) {
        // Below API 29 the size is dropped, since NumberPicker only gains setTextSize there; the
        // real wheel applies it on every level.
        if (Build.VERSION.SDK_INT >= 29) {
            super.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getResources().getDisplayMetrics()));
        }
    }

    public void setItems(List<String> items) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[0]));
        setValue(Math.min(initPosition, items.size() - 1));
        // Wrapping only takes effect once the range is known.
        setWrapSelectorWheel(canLoop);
    }
}
