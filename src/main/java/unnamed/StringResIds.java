package unnamed;

public final class StringResIds {



  public static final int preference_copied = 2132018326;

  public static final int copy = 2132017546;

  // Assigned at class initialization, so it is not a compile-time constant.
  public static final int not_set;

  public static final int summary_collapsed_preference_list = 2132018542;

  public static final int v7_preference_off = 2132018692;

  public static final int v7_preference_on = 2132018693;

  public static final int expand_button_title = 2132017738;

  static {
    // Because the value is assigned here, switch case labels cannot use not_set, and callers read
    // it at run time.
    not_set = 2132018218;
  }
}
