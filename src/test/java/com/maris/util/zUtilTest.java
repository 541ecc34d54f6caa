/*
 * Checks that number formatting ignores the default locale and that colour parsing takes six hex
 * digits, with or without '#'.
 */
package com.maris.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.Locale;
import org.junit.Test;

public class zUtilTest {

  @Test
  public void formatsAndParsesColours() {
    Locale locale = Locale.getDefault();
    // German uses a decimal comma, so '.' in the output shows the default locale is not used; it
    // is restored in the finally.
    Locale.setDefault(Locale.GERMANY);
    try {
      assertEquals("200.00", zUtil.formatDouble(200, 2));
      assertEquals("-68.25", zUtil.formatDouble(-68.254, 2));
      assertEquals("0.13", zUtil.formatDouble(0.126, 2));
    } finally {
      Locale.setDefault(locale);
    }
    assertEquals(new Color(255, 128, 0), zUtil.parseHTMLColor("#FF8000"));
    assertEquals(new Color(255, 128, 0), zUtil.parseHTMLColor("ff8000"));
    assertNull(zUtil.parseHTMLColor("#FFF"));
    assertNull(zUtil.parseHTMLColor("red"));
  }
}
