package com.ZaltaBex.social;

public final class R {
  private R() {}

  public static final class string {
    public static final int app_name = 2131427360;

    private string() {}
  }


  public static final class style {
    public static final int AppBaseTheme = 2131492868;

    public static final int AppTheme = 2131492869;

    private style() {}
  }
}
