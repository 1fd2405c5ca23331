/*
 * Mutable payload for one share request: text, file, web page, image, title, recipients and
 * optional mini-program details.
 */
package com.calverex.thingsmart.rn_share_api;

import java.util.List;

public class ShareData {

  public String contentType;

  public String message;

  public String filePath;

  public String webPageUrl;

  public String imagePath;

  public String title;

  public List<String> recipients;

  public MiniProgramData miniProgramInfo;
}
