/*
 * Single-method callback; an implementer refreshes its page from the given model.
 */
package com.calverex.stencil.event;

import com.calverex.stencil.event.type.UIUpdateEventModel;

/**
 * Listener receiving UIUpdateEventModel, on the main thread, when a page is to refresh.
 */
public interface UIUpdateEvent {
    void onEventMainThread(UIUpdateEventModel eventModel);
}
