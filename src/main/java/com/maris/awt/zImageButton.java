package com.maris.awt;

import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A button drawn from a strip of four frames stacked vertically, each the button's size: normal,
 * mouse over, pressed and disabled. A click posts an ACTION_EVENT whose arg is the button.
 */
public class zImageButton extends zGenericButton {
  protected Image m_strip;
  protected boolean m_over = false;
  protected volatile boolean m_pressed = false;

  public zImageButton(Image strip) {
    m_strip = strip;
  }

  public void paint(Graphics g) {
    // Disabled overrides every other state. The pressed frame shows only while the mouse is still
    // over the button.
    int frame = !isEnabled() ? 3 : (m_pressed && m_over) ? 2 : m_over ? 1 : 0;
    // Shifts the strip up by whole frames. Frame 2 of a button 28 high is drawn at y -56.
    g.drawImage(m_strip, 0, -frame * size().height, this);
  }

  public void disable() {
    // Clearing the press means a release after disabling posts no action and ends any repeat.
    m_pressed = false;
    super.disable();
  }

  protected void postAction() {
    postEvent(new Event(this, Event.ACTION_EVENT, this));
  }

  public boolean mouseEnter(Event e, int x, int y) {
    m_over = true;
    repaint();
    return false;
  }

  public boolean mouseExit(Event e, int x, int y) {
    m_over = false;
    repaint();
    return false;
  }

  public boolean mouseDown(Event e, int x, int y) {
    if (isEnabled()) {
      m_pressed = true;
      repaint();
    }
    // Returning true keeps the press from going on to the owner.
    return true;
  }

  // The release goes on to the owner, which refreshes its cursor.
  public boolean mouseUp(Event e, int x, int y) {
    // A release outside the button cancels the click.
    if (m_pressed && inside(x, y))
      postAction();
    m_pressed = false;
    repaint();
    return false;
  }
}
