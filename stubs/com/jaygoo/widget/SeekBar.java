// Stand-in for RangeSeekBar (com.jaygoo.widget), which no registry serves: only the members this
// project calls, written from its callers.
package com.jaygoo.widget;

/** One thumb of a RangeSeekBar: its value, its drawable and the text over it. */
public class SeekBar {
    private final RangeSeekBar owner;
    private final boolean left;
    float value;
    private int thumbDrawableId;
    private String indicatorText;

    SeekBar(RangeSeekBar owner, boolean left) {
        this.owner = owner;
        this.left = left;
    }

    public boolean isLeft() {
        return left;
    }

    /** The thumb's value. */
    public float getProgress() {
        return value;
    }

    public void setThumbDrawableId(int thumbDrawableId) {
        this.thumbDrawableId = thumbDrawableId;
        owner.invalidate();
    }

    public int getThumbDrawableId() {
        return thumbDrawableId;
    }

    /** Text shown over the thumb instead of its value; null shows the value. */
    public void setIndicatorText(String indicatorText) {
        this.indicatorText = indicatorText;
        owner.invalidate();
    }

    public String getIndicatorText() {
        return indicatorText;
    }
}
