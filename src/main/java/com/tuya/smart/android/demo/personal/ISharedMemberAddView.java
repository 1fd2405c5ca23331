/*
 * View that shows a country name and code, and reads or writes a mobile number.
 */
package com.tuya.smart.android.demo.personal;

public interface ISharedMemberAddView {
    public void setCountry(String countryName, String code);

    public String getMobile();

    public void setMobile(String mobile);
}
