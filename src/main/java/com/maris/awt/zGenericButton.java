package com.maris.awt;

import java.awt.Canvas;

/**
 * A heavyweight button, so that it stays visible over an owner that paints its whole area. It
 * repaints when it is enabled or disabled.
 */
public class zGenericButton extends Canvas {

  public void enable() {
    // The disabled frame looks different, so the button is redrawn on each change.
    super.enable();
    repaint();
  }

  public void disable() {
    super.disable();
    repaint();
  }
}
