/*
 * getUserInstance is the only method, and it takes no argument.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IThingUser;

/** The user (account) module: hands out the account instance. */
public interface IThingUserPlugin {
    IThingUser getUserInstance();
}
