package com.maris.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

/**
 * Helpers that Sim28 calls: system checks, image loading, drawing and formatting.
 */
public class zUtil {

  public static boolean sysIsMacOS() {
    // The "" default makes a missing property give false.
    return System.getProperty("os.name", "").startsWith("Mac");
  }

  public static boolean sysIsNetscape() {
    return System.getProperty("java.vendor", "").startsWith("Netscape");
  }

  /**
   * Loads the image at name relative to base and waits until it is complete, so that its width
   * and height can be read at once.
   */
  public static Image loadImage(Component c, URL base, String name) {
    try {
      Image img = c.getToolkit().getImage(new URL(base, name));
      MediaTracker tracker = new MediaTracker(c);
      tracker.addImage(img, 0);
      // Waits without a time limit. An image that fails to load comes back without an exception. A
      // bad URL or an interruption gives null.
      tracker.waitForID(0);
      return img;
    } catch (Exception e) {
      return null;
    }
  }

  /** Draws the open line through the first n points. */
  public static void drawPolyline(Graphics g, int[] x, int[] y, int n) {
    g.drawPolyline(x, y, n);
  }

  /** v rounded to digits decimals, always shown with that many and a '.'. */
  public static String formatDouble(double v, int digits) {
    // Locale.ROOT keeps the '.' whatever the default locale is. 0.126 with 2 digits gives "0.13".
    return String.format(java.util.Locale.ROOT, "%." + digits + "f", v);
  }

  /** "#RRGGBB" or "RRGGBB" to its colour; null for anything else. */
  public static Color parseHTMLColor(String s) {
    if (s.startsWith("#"))
      s = s.substring(1);
    // Checked first, so "#FFF" or "red" gives null instead of a NumberFormatException from
    // parseInt.
    if (!s.matches("[0-9A-Fa-f]{6}"))
      return null;
    // Six digits carry no alpha, so the colour is always opaque.
    return new Color(Integer.parseInt(s, 16));
  }
}
