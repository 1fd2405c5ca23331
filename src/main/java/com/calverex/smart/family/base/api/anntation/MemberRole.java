/*
 * Integer codes for a family member's role, usable as an annotation on fields, methods and
 * parameters. Its retention is SOURCE, so it is dropped at compile time and no value is checked at
 * runtime.
 */
package com.calverex.smart.family.base.api.anntation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface MemberRole {
    int ROLE_MEMBER = 0;
    int ROLE_ADMIN = 1;
    int ROLE_OWNER = 2;
    int ROLE_CUSTOM = -1;
    int INVALID_ROLE = -999;
}
