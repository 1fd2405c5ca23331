/*
 * Plain field holder for mini-program share details, carried inside ShareData.
 */
package com.calverex.thingsmart.rn_share_api;

public class MiniProgramData {
  public String userName;

  public String path;

  public int miniProgramType;

  public boolean withShareTicket;

  public String webPageUrl;

  public String hdImagePath;
}
