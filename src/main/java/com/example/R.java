package com.example;

public final class R {
  private R() {}
  public static final class color {
    private color() {}
    public static int black = 2130903042;
    public static int purple_200 = 2130903056;
    public static int purple_500 = 2130903057;
    public static int purple_700 = 2130903058;
    public static int teal_200 = 2130903060;
    public static int teal_700 = 2130903061;
    public static int white = 2130903064;
  }
  public static final class drawable {
    private drawable() {}
    public static int ic_launcher_background = 2131034200;
    public static int ic_launcher_foreground = 2131034201;
    public static int ic_set_ringtone = 2131034202;
    public static int ic_stat_playback = 2131034203;
    public static int kotak_upi_qr = 2131034204;
  }
  public static final class mipmap {
    private mipmap() {}
    public static int ic_launcher = 2131361792;
    public static int ic_launcher_round = 2131361793;
  }
  public static final class string {
    private string() {}
    public static int app_name = 2131492865;
    public static int playback_channel_description = 2131493015;
    public static int playback_channel_name = 2131493016;
  }
  public static final class style {
    private style() {}
    public static int Theme_TunyMusic = 2131558447;
  }
  public static final class xml {
    private xml() {}
    public static int backup_rules = 2131689472;
    public static int data_extraction_rules = 2131689473;
    public static int file_paths = 2131689474;
  }
}
