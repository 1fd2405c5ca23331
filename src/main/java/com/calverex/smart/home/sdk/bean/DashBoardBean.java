package com.calverex.smart.home.sdk.bean;

/** One entry of a home's dashboard (indoor climate figures) as the cloud returns it. */
public class DashBoardBean {
}
