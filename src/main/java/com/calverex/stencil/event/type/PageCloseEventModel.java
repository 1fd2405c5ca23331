package com.calverex.stencil.event.type;

/**
 * Event: the pages of the current flow are to close.
 */
public class PageCloseEventModel {
}
