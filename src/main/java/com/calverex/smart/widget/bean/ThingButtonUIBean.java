/*
 * Text view style that adds an image position whose getter falls back to the caller's value while
 * the stored one is still -1.
 */
package com.calverex.smart.widget.bean;

public class ThingButtonUIBean extends ThingTextViewBean {
    private int imagePosition = -1;
    /**
     * With nothing set, getImagePosition(2) returns 2; after setImagePosition(0) it returns 0
     * whatever argument is passed.
     */
    public int getImagePosition(int imagePosition) {
        if (-1 == this.imagePosition){
            return imagePosition;
        }
        return this.imagePosition;
    }
    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }

}
