/*
 * Field names match the JSON keys exactly; a key that is absent leaves its field null.
 */
package com.calverex.smart.xplatform;

import java.util.List;
import java.util.Map;

/** Contents of x_platform_config.json: hybrid plugin classes and RN packages by business type. */
public class XPlatformConfigBean {
    public List<String> hybrid_plugins;
    public Map<String, List<String>> rct_packages;
}
