package com.calverex.smart.camera.middleware;

/**
 * Sends a heartbeat for the call session and reschedules itself every 10 seconds.
 */
public final class CallStartTask implements Runnable {
    public final DoorBellCallSession session;

    public CallStartTask(DoorBellCallSession doorBellCallSession) {
        this.session = doorBellCallSession;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DoorBellManagerProvider.sendMqtt308Message(this.session, "heartbeat");
        // Reposting itself keeps the heartbeat going every 10 seconds until the runnable is
        // removed from the handler.
        this.session.getCallbackHandler().postDelayed(this, 10000L);
    }
}
