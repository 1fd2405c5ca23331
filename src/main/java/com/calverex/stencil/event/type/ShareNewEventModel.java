/*
 * Carries one boolean flag, fixed at construction and read through isShareNew.
 */
package com.calverex.stencil.event.type;

public class ShareNewEventModel {
    private boolean shareNew;

    public ShareNewEventModel(boolean shareNew) {
        this.shareNew = shareNew;
    }

    public boolean isShareNew() {
        return shareNew;
    }
}
