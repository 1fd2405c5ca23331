/*
 * Plain mutable holder for one country's name, abbreviation, first letter and code.
 */
package com.calverex.smart.dsl.usecase.loginbiz.model;

public class ThingChannelCountryModel {
	public String countryName;
	public String countryAbb;
	public String firstLetter;
	public String countryCode;
}
