package com.maris.awt;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/**
 * A group of radio buttons; a click on a member makes it the active one. A member shows the upper
 * half of its image when not selected and the lower half when selected.
 */
public class RadioButtons {
  protected Vector m_members = new Vector();
  protected Component m_active = null;
  protected boolean m_over = false;

  class Member extends Canvas {
    Image m_img;

    Member(Image img) {
      m_img = img;
    }

    public void paint(Graphics g) {
      // A selected member draws its image one member height higher, so the lower half shows. Add
      // makes each member half as tall as its image.
      g.drawImage(m_img, 0, (m_active == this) ? -size().height : 0, this);
    }

    public boolean mouseDown(Event e, int x, int y) {
      SetActive(this);
      return true;
    }

    public boolean mouseEnter(Event e, int x, int y) {
      // The group shares one flag, so it is true while the mouse is over any member.
      m_over = true;
      // Returning false leaves the event unhandled, so it goes on to the owner as well.
      return false;
    }

    public boolean mouseExit(Event e, int x, int y) {
      m_over = false;
      return false;
    }
  }

  public Component Add(Image img, int x, int y, Container owner) {
    Component c = new Member(img);
    m_members.addElement(c);
    owner.add(c);
    c.reshape(x, y, img.getWidth(null), img.getHeight(null) / 2);
    return c;
  }

  public void SetActive(Component c) {
    m_active = c;
    // Every member is repainted so that the one that was active redraws its upper half.
    for (int i = 0; i < m_members.size(); i++)
      ((Component)m_members.elementAt(i)).repaint();
  }

  public int GetActiveIndex() {
    // Gives -1 until a member has been made active.
    return m_members.indexOf(m_active);
  }

  public void hide() {
    for (int i = 0; i < m_members.size(); i++)
      ((Component)m_members.elementAt(i)).hide();
  }

  public void show() {
    for (int i = 0; i < m_members.size(); i++)
      ((Component)m_members.elementAt(i)).show();
  }

  public boolean isEnabled() {
    return true;
  }

  /** True while the mouse is over one of the members. */
  public boolean inside() {
    return m_over;
  }
}
