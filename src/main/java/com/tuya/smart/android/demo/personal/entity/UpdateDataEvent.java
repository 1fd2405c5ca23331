/*
 * Immutable: the index is fixed when the event is built, so every subscriber that receives the
 * same event reads the same stage.
 */
package com.tuya.smart.android.demo.personal.entity;

/**
 * Posted on the RxBus when the childcare screen switches to another growth stage; carries the
 * stage's index so that the childcare tab pages reload that stage's lists.
 */
public class UpdateDataEvent {
    private final int position;

    public UpdateDataEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
