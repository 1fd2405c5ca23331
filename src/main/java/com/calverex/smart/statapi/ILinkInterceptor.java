package com.calverex.smart.statapi;

/**
 * Passed with the end of a linked (start/end) event of StatService, to look at the event's record
 * before it is sent.
 */
public interface ILinkInterceptor {
}
