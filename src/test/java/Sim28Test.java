/*
 * Each test builds a fresh Frame and applet, waits for the applet's loading thread and the event
 * queue to drain, and then treats the applet's child components, in the order listed on controls,
 * as the controls to drive. The mouse helper posts an AWT event and waits until it is dispatched,
 * so each assertion that follows sees the state after the handler has run. Tests read the step
 * list and its last step, and private fields such as heat and index by reflection.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.*;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.Properties;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.*;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Hosts Sim28 as javaws does, in a Frame with the parameters of web/sim28.jnlp and the checkout as
 * its code base, and drives its controls with mouse events on the AWT event queue.
 */
public class Sim28Test {
  /**
   * The initial state's P V / T: 200000 × 0.0004 / 273 = 80 / 273, about 0.293.
   */
  static final double nR = 200000 * 0.0004 / 273;
  Sim28 applet;
  Frame frame;
  Component[] controls; // reset, clear trace, forward, back, add, remove, pressure, volume, temperature

  @Before
  public void start() throws Exception {
    // The working directory is the code base, so names the applet resolves against it point into
    // the checkout.
    final URL base = new File("").getAbsoluteFile().toURI().toURL();
    final Properties params = new Properties();
    // Each param element's name and value becomes a parameter the stub returns; a name not in the
    // file gives null.
    NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new File("web/sim28.jnlp")).getElementsByTagName("param");
    for (int i = 0; i < list.getLength(); i++) {
      Element e = (Element)list.item(i);
      params.setProperty(e.getAttribute("name"), e.getAttribute("value"));
    }
    applet = new Sim28();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return base; }
      public URL getCodeBase() { return base; }
      public String getParameter(String name) { return params.getProperty(name); }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) { }
    });
    frame = new Frame();
    frame.setLayout(null);
    frame.add(applet);
    applet.setBounds(0, 0, 520, 300);
    frame.setSize(520, 300);
    frame.setVisible(true);
    applet.init();
    // Waits for the loading thread, then flushes the events it queued, before the controls are
    // read.
    applet.m_loadData.join();
    sync();
    controls = applet.getComponents();
  }

  @After
  public void stop() {
    frame.dispose();
  }

  static void sync() throws Exception {
    // Returns only after every event queued before it has been dispatched.
    EventQueue.invokeAndWait(() -> { });
  }

  static void mouse(Component c, int id, int x, int y) throws Exception {
    // Press and drag carry button 1 as held; release and move carry no button.
    int held = (id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED)
        ? MouseEvent.BUTTON1_DOWN_MASK : 0;
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(c, id,
        System.currentTimeMillis(), held, x, y, 1, false, MouseEvent.BUTTON1));
    sync();
  }

  static void click(Component c) throws Exception {
    mouse(c, MouseEvent.MOUSE_PRESSED, 5, 5);
    mouse(c, MouseEvent.MOUSE_RELEASED, 5, 5);
  }

  Object field(String name) throws Exception {
    java.lang.reflect.Field f = Sim28.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(applet);
  }

  Sim28.StepData last() {
    return (Sim28.StepData)applet.m_stepList.lastElement();
  }

  /** Drags the slider knob from heat 50 (x 408) to x on the track's line. */
  void dragHeat(int x) throws Exception {
    // The press must land on the knob or the drag is ignored; the knob then goes to the track
    // point nearest (x, 165).
    mouse(applet, MouseEvent.MOUSE_PRESSED, 408, 162);
    mouse(applet, MouseEvent.MOUSE_DRAGGED, x, 165);
    mouse(applet, MouseEvent.MOUSE_RELEASED, x, 165);
  }

  @Test
  public void startShowsInitialStateAndControls() throws Exception {
    assertNotNull(field("backBuffer"));
    assertEquals(1, applet.m_stepList.size());
    assertEquals(200000., last().m_P, 0);
    assertEquals(0.0004, last().m_V, 0);
    assertEquals(273., last().m_T, 0);
    // U starts at 1.5 P V = 1.5 × 80 = 120.
    assertEquals(120., last().m_U, 0);
    assertEquals(9, controls.length);
    for (int i = 0; i < controls.length; i++) {
      assertTrue(controls[i].isShowing());
      // The four push buttons are 90 by 28 and the five radio buttons 16 by 16.
      assertEquals(i < 4 ? new Dimension(90, 28) : new Dimension(16, 16), controls[i].getSize());
    }
    assertTrue(controls[2].isEnabled());
    assertFalse(controls[3].isEnabled());
  }

  @Test
  public void radioButtonsChooseProcessAndHeatDirection() throws Exception {
    // Remove and constant volume, so 50 leaves the gas, V stays and U falls from 120 to 70.
    click(controls[5]);
    click(controls[7]);
    click(controls[2]);
    assertEquals(-50., last().m_Q, 0);
    assertEquals(0.0004, last().m_V, 0);
    assertEquals(70., last().m_U, 1e-9);
  }

  @Test
  public void sliderSetsHeatAndStopsAtTheEnds() throws Exception {
    // x 408 reads 50 and x 370 reads 25, so heat changes by one for about 1.5 px of track.
    dragHeat(370);
    assertEquals(25, field("heat"));
    mouse(applet, MouseEvent.MOUSE_PRESSED, 370, 162);
    mouse(applet, MouseEvent.MOUSE_DRAGGED, 900, 162);
    assertEquals(100, field("heat"));
    mouse(applet, MouseEvent.MOUSE_DRAGGED, -50, 162);
    assertEquals(1, field("heat"));
    mouse(applet, MouseEvent.MOUSE_RELEASED, -50, 162);
  }

  @Test
  public void forwardStepsAndRepeatsWhenHeld() throws Exception {
    click(controls[2]);
    // At constant pressure a heat of 50 is expected to raise T by 0.4 × 50 / nR, about 68, with V
    // following as nR T / P.
    assertEquals(273. + 0.4 * 50 / nR, last().m_T, 1e-9);
    assertEquals(nR * last().m_T / 200000., last().m_V, 1e-12);
    assertEquals(1, field("index"));
    assertTrue(controls[3].isEnabled());
    // The press posts one step at once, making three with the initial and clicked steps; none
    // repeats within 300 ms.
    mouse(controls[2], MouseEvent.MOUSE_PRESSED, 5, 5);
    Thread.sleep(300);
    sync();
    assertEquals(3, applet.m_stepList.size());
    Thread.sleep(500);
    mouse(controls[2], MouseEvent.MOUSE_RELEASED, 5, 5);
    int steps = applet.m_stepList.size();
    assertTrue(steps > 5);
    // Release clears the timer, so a repeat already queued posts nothing and the count stays.
    Thread.sleep(200);
    sync();
    assertEquals(steps, applet.m_stepList.size());
  }

  @Test
  public void outOfGraphStepIsRefusedAndStopsTheRepeat() throws Exception {
    // Heat 100 at constant volume: the press and one repeat each add 100 to U before the third
    // step is refused.
    dragHeat(900);
    click(controls[7]);
    mouse(controls[2], MouseEvent.MOUSE_PRESSED, 5, 5);
    Thread.sleep(1000);
    sync();
    assertEquals(3, applet.m_stepList.size()); // U 220 and 320; 420 J would pass 600 kPa
    assertEquals(2, field("index"));
    // The warning is still up a second after the press and down 2.5 s later.
    assertTrue(applet.m_warning);
    Thread.sleep(2500);
    assertFalse(applet.m_warning);
    mouse(controls[2], MouseEvent.MOUSE_RELEASED, 5, 5);
  }

  @Test
  public void backUndoesStepsAndRestoresHeat() throws Exception {
    // At constant temperature V is expected to grow by exp(Q / (nR T)), and index moves 10 for
    // this one step.
    click(controls[8]);
    click(controls[2]);
    assertEquals(10, field("index"));
    assertEquals(0.0004 * Math.exp(50 / (nR * 273)), last().m_V, 1e-12);
    dragHeat(900);
    click(controls[6]);
    click(controls[2]);
    // Back undoes the constant-pressure step and restores 50, the heat the earlier step was taken
    // with.
    click(controls[3]);
    assertEquals(10, field("index"));
    assertEquals(50, field("heat"));
    assertTrue(controls[3].isEnabled());
    click(controls[3]);
    assertEquals(0, field("index"));
    assertEquals(1, applet.m_stepList.size());
    assertFalse(controls[3].isEnabled());
  }

  @Test
  public void resetGoesBackToTheInitialState() throws Exception {
    click(controls[2]);
    click(controls[0]);
    assertEquals(1, applet.m_stepList.size());
    assertEquals(273., last().m_T, 0);
    assertEquals(0, field("index"));
    assertFalse(controls[3].isEnabled());
  }

  @Test
  public void clearTraceKeepsTheCurrentStateAsTheStart() throws Exception {
    click(controls[2]);
    click(controls[2]);
    double t = last().m_T;
    // The current point's v coordinate, third after two steps, must become the first after
    // clearing.
    int v = ((int[])field("vPoint"))[2];
    click(controls[1]);
    assertEquals(1, applet.m_stepList.size());
    assertEquals(t, last().m_T, 0);
    assertEquals(0, field("index"));
    assertEquals(v, ((int[])field("vPoint"))[0]);
    assertFalse(controls[3].isEnabled());
  }

  @Test
  public void handCursorOverEnabledControlsOnly() throws Exception {
    // A hand over an enabled push button; the default over plain applet area and over the disabled
    // back button.
    mouse(controls[2], MouseEvent.MOUSE_MOVED, 5, 5);
    assertEquals(Cursor.HAND_CURSOR, frame.getCursor().getType());
    mouse(applet, MouseEvent.MOUSE_MOVED, 150, 270);
    assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
    mouse(controls[3], MouseEvent.MOUSE_MOVED, 5, 5);
    assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
    // A radio button knows the mouse is over it only after the enter, so a move alone would not
    // count.
    mouse(controls[4], MouseEvent.MOUSE_ENTERED, 5, 5);
    mouse(controls[4], MouseEvent.MOUSE_MOVED, 5, 5);
    assertEquals(Cursor.HAND_CURSOR, frame.getCursor().getType());
    mouse(controls[4], MouseEvent.MOUSE_EXITED, 20, 5);
    // 408,162 lies on the slider knob at heat 50, which also shows the hand.
    mouse(applet, MouseEvent.MOUSE_MOVED, 408, 162);
    assertEquals(Cursor.HAND_CURSOR, frame.getCursor().getType());
  }
}
