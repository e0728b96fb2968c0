/*
 * Holds int constants for eleven named xml entries in a final class that cannot be instantiated
 * from outside. The values run without gaps from 0x7f140000 to 0x7f14000a in field order, are
 * copied into callers at compile time, and never overlap the 0x7f11 values in R$string.
 */
package com.melridor.dreamer;

public final class R$xml {
  public static final int backup_descriptor = 0x7f140000;

  public static final int file_paths = 0x7f140001;

  public static final int fragment_base_list_scene = 0x7f140002;

  public static final int keyboard_number = 0x7f140003;

  public static final int network_security_config = 0x7f140004;

  public static final int provider_paths = 0x7f140005;

  public static final int standalone_badge = 0x7f140006;

  public static final int standalone_badge_gravity_bottom_end = 0x7f140007;

  public static final int standalone_badge_gravity_bottom_start = 0x7f140008;

  public static final int standalone_badge_gravity_top_start = 0x7f140009;

  public static final int standalone_badge_offset = 0x7f14000a;

  private R$xml() {}
}
