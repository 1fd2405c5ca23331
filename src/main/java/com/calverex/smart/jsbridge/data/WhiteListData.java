/*
 * Three lists of patterns in public fields filled by JSON parsing. Any list left unset stays null.
 */
package com.calverex.smart.jsbridge.data;

import java.util.List;

/** Host white list from the cloud: patterns banned, excluded and included (see UrlMatchUtils). */
public class WhiteListData {
    public List<String> banned;
    public List<String> exclude;
    public List<String> include;
}
