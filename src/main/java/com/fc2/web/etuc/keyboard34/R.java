package com.fc2.web.etuc.keyboard34;

/**
 * Wrapper class for accessing Android resource IDs. You shouldn't modify this
 * class, it will be regenerated when resources are modified in the 'res'
 * folder.
 */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int black = 0x7f050021;
    public static final int purple_200 = 0x7f050242;
    public static final int purple_500 = 0x7f050243;
    public static final int purple_700 = 0x7f050244;
    public static final int teal_200 = 0x7f050252;
    public static final int teal_700 = 0x7f050253;
    public static final int white = 0x7f050259;
  }

  public static final class drawable {
    private drawable() {}

    public static final int sym_keyboard_delete = 0x7f070096;
    public static final int sym_keyboard_return = 0x7f070097;
    public static final int sym_keyboard_shift = 0x7f070098;
    public static final int sym_keyboard_space = 0x7f070099;
  }

  public static final class id {
    private id() {}

    public static final int keyboard = 0x7f0800ee;
  }

  public static final class layout {
    private layout() {}

    public static final int main = 0x7f0b0030;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0d0000;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f0f001c;
  }

  public static final class style {
    private style() {}

    public static final int Theme_MyKeyboard2 = 0x7f10025d;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f120000;
    public static final int data_extraction_rules = 0x7f120001;
    public static final int keyboard_numbers = 0x7f120002;
    public static final int keyboard_qwerty = 0x7f120003;
    public static final int keyboard_sub = 0x7f120004;
    public static final int method = 0x7f120005;
  }
}
