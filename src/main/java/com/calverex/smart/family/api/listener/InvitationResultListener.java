/*
 * Callback for the invitation dialog's outcome. Every hook has an empty body, so a subclass
 * overrides only the accept, reject or no-action cases it handles.
 */
package com.calverex.smart.family.api.listener;

public abstract class InvitationResultListener {

    public void onDoNothing() {

    }

    public void onRejectSuccess(long homeId) {

    }

    public void onRejectFailed(long homeId) {

    }

    public void onAcceptSuccess(long homeId) {

    }

    public void onAcceptFailed(long homeId) {

    }


}
