/*
 * UIBaseBean settings plus a public string-to-string map of sub-settings.
 */
package com.calverex.smart.bean;

import java.util.Map;

/**
 * 包含subConfig信息的UI配置实体类
 */
public class SubConfigUIBaseBean extends UIBaseBean {
    public Map<String, String> subConfig;
}
