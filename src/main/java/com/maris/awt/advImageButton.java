package com.maris.awt;

import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Image;

/**
 * An image button that posts its action at once when pressed and, held for delay ms, again every
 * repeat ms on the AWT event thread, until it is released, disabled or stopped.
 */
public class advImageButton extends zImageButton implements Runnable {
  protected long m_delay;
  protected long m_repeat;
  protected volatile Thread m_timer = null;

  public advImageButton(Image strip, long delay, long repeat) {
    super(strip);
    m_delay = delay;
    m_repeat = repeat;
  }

  public boolean mouseDown(Event e, int x, int y) {
    super.mouseDown(e, x, y);
    if (m_pressed) {
      // Started before the first action, which may stop it.
      m_timer = new Thread(this);
      m_timer.start();
      postAction();
    }
    return true;
  }

  public boolean mouseUp(Event e, int x, int y) {
    stop();
    m_pressed = false;
    repaint();
    return false;
  }

  /** Ends the repeat of a held press. */
  public void stop() {
    // The thread is not interrupted. It sees the cleared field at its next check, which can be up
    // to one sleep later.
    m_timer = null;
  }

  public void run() {
    final Thread me = Thread.currentThread();
    try {
      Thread.sleep(m_delay);
      // Comparing against me ends this thread once it is stopped, or once a new press has replaced
      // it with another thread.
      while (m_timer == me && m_pressed) {
        EventQueue.invokeLater(() -> {
          // Checked again on the event thread, because a release or a stop may come between
          // posting this task and running it.
          if (m_timer == me && m_pressed)
            postAction();
        });
        Thread.sleep(m_repeat);
      }
    } catch (InterruptedException e) { }
  }
}
