package com.maris.awt;

import java.awt.Component;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A slider that its owner draws into its own graphics and feeds with mouse events in the owner's
 * coordinates. Its position, 0 to 1, runs along the track from (x1,y1) to (x2,y2), with the knob
 * image centred on that point. Dragging the knob posts an ACTION_EVENT to the owner whose arg is
 * the slider.
 */
public class Slider {
  protected Image m_knob;
  protected int m_x1, m_y1, m_x2, m_y2;
  protected Component m_owner;
  protected double m_position = 0.;
  protected boolean m_visible = false;
  protected boolean m_dragging = false;

  public Slider(Image knob, int x1, int y1, int x2, int y2, Component owner) {
    m_knob = knob;
    m_x1 = x1;
    m_y1 = y1;
    m_x2 = x2;
    m_y2 = y2;
    m_owner = owner;
  }

  protected int knobX() {
    // Rounds to the nearest pixel, so position 0 is exactly (x1,y1) and position 1 is exactly
    // (x2,y2).
    return (int)Math.round(m_x1 + m_position * (m_x2 - m_x1));
  }

  protected int knobY() {
    return (int)Math.round(m_y1 + m_position * (m_y2 - m_y1));
  }

  public void draw(Graphics g) {
    if (m_visible)
      g.drawImage(m_knob, knobX() - m_knob.getWidth(null) / 2,
                  knobY() - m_knob.getHeight(null) / 2, null);
  }

  public void show() {
    m_visible = true;
  }

  public boolean isEnabled() {
    return true;
  }

  /** True over the knob. */
  public boolean inside(int x, int y) {
    // Tests a box the size of the knob image, not a circle.
    return m_visible && Math.abs(x - knobX()) <= m_knob.getWidth(null) / 2
        && Math.abs(y - knobY()) <= m_knob.getHeight(null) / 2;
  }

  public double getPosition() {
    return m_position;
  }

  /** Moves the knob without an action. */
  public void setPosition(double p) {
    m_position = p;
  }

  public void mouseDown(int x, int y) {
    // A press off the knob starts no drag.
    m_dragging = inside(x, y);
  }

  /** Moves the knob to the nearest point of the track, held at its ends. */
  public void mouseDrag(int x, int y) {
    if (m_dragging) {
      double dx = m_x2 - m_x1, dy = m_y2 - m_y1;
      // Projects the point onto the track's line. For a track from (0,0) to (100,0), the point
      // (25,40) gives 2500 / 10000 = 0.25.
      double p = ((x - m_x1) * dx + (y - m_y1) * dy) / (dx * dx + dy * dy);
      // Points beyond either end give 0 or 1.
      setPosition(Math.max(0., Math.min(1., p)));
      // The owner reads the new value with getPosition.
      m_owner.postEvent(new Event(this, Event.ACTION_EVENT, this));
    }
  }

  /** Comes with no button held, so it ends a drag. */
  public void mouseMove(int x, int y) {
    m_dragging = false;
  }
}
