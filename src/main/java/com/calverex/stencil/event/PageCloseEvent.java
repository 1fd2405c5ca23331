/*
 * Callback contract with one method; each implementer decides how its page reacts to the close
 * request.
 */
package com.calverex.stencil.event;

import com.calverex.stencil.event.type.PageCloseEventModel;

/**
 * Listener receiving PageCloseEventModel when the pages of the current flow are to close.
 */
public interface PageCloseEvent {
    void onEvent(PageCloseEventModel pageCloseEventModel);
}
