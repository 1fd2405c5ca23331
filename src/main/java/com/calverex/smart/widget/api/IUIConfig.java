package com.calverex.smart.widget.api;

/**
 * Fluent setters that return T so calls can be chained.
 */
public interface IUIConfig<T> {
    /**
     * Set the border radius
     * @param radius The border radius
     */
    T setCornerRadius(int radius);

    /**
     * Set the border width
     * @param width The border width
     */
    T setBorderWidth(int width);

    /**
     * Set the border color
     * @param color the border color
     */
    T setBorderColor(int color);

}
