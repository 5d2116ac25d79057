/*
 * Describes one accessory entry by an MD5 string, a name, and separate main and sub version
 * numbers. The constructor sets these, and they are readable as fields or through getters.
 */
package com.gl;

public final class UserAccessoryInfo
{
  /**
   * mMainVersion and mSubVersion are separate ints, and nothing here combines them into one
   * version value.
   */
  public int mMainVersion;
  public String mMd5;
  public String mName;
  public int mSubVersion;

  public UserAccessoryInfo(String md5, String name, int mainVersion, int subVersion)
  {
    this.mMd5 = md5;
    this.mName = name;
    this.mMainVersion = mainVersion;
    this.mSubVersion = subVersion;
  }

  public int getMainVersion()
  {
    return this.mMainVersion;
  }

  public String getMd5()
  {
    return this.mMd5;
  }

  public String getName()
  {
    return this.mName;
  }

  public int getSubVersion()
  {
    return this.mSubVersion;
  }
}
