package com.calverex.smart.family.base.api.bean;

import java.io.Serializable;

/** The same bean as {@link com.calverex.smart.home.sdk.bean.MemberBean}, under the name that the family module imports. */
public class MemberBean extends com.calverex.smart.home.sdk.bean.MemberBean implements Serializable {
}
