/*
 * Holds the greeting text, time text, an image id and a weather string; every accessor is plain
 * except the greeting getter.
 */
package com.calverex.stencil.bean.home;

public class HomeTipBean {
    private String greetText;
    private String timeText;
    private int imageId;
    private String weather;

    /**
     * Upper-cases the text on each read using the default locale, and throws NullPointerException
     * if greetText was never set or was set to null.
     */
    public String getGreetText() {
        return greetText.toUpperCase();
    }

    public void setGreetText(String greetText) {
        this.greetText = greetText;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
}
