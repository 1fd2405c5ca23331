package com.calverex.smart.home.sdk.bean;

/** The weather at a home's location as the cloud returns it. */
public class WeatherBean {
}
