/*
 * Defines the string error codes the SDK reports: "A"-prefixed codes for specific setup and usage
 * failures, and "-1" for anything not covered by them.
 */
package com.renrotor.sdk.constant;

/**
 * 错误码定义
 */
public class UnadErrorCode {

  public static final String CODE_AD_ID_NOT_SET = "A001";
  public static final String CODE_NO_INVENTORY = "A002";
  public static final String CODE_NO_AD_SLOT = "A003";
  public static final String CODE_ADS_NOT_ENABLED = "A004";
  public static final String CODE_AD_NOT_READY = "A005";
  public static final String CODE_VIEW_CANNOT_BE_EMPTY = "A006";
  public static final String CODE_LISTENER_CANNOT_BE_EMPTY = "A007";

  public static final String CODE_UNKNOWN = "-1";

}
