/*
 * Simulates an ideal gas in a spring-loaded piston and cylinder, drawn as an applet with a live
 * pressure–volume graph. The user picks which quantity is held constant (pressure, volume or
 * temperature) and whether heat is added or removed, then steps the gas forward or back. init
 * starts a loader thread that runs run(). run() loads the images, builds the controls, seeds the
 * first state and creates the back buffer. Forward appends a StepData to m_stepList and pushes
 * pixel points into the parallel pPoint/vPoint trace arrays at index. Backward removes the last
 * step and rewinds index by that step's m_dec, so the list and the trace stay in step.
 */
import com.maris.util.zUtil;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;

/**
 * Implements Runnable so that init can hand this applet to the loader thread, which then runs
 * run().
 */
public class Sim28 extends Applet implements Runnable{
// global variable's declaration------------------------------------
  
  protected java.awt.Color m_stringColor = null;
  protected java.awt.Color m_cylColor = new Color(140,198,239);
  protected java.lang.Thread m_loadData = null;
  /**
   * Holds the most recent warning thread, as returned by CreateWarningThread.
   */
  protected java.lang.Thread m_showWarning = null;
  protected java.awt.Graphics m_gr = null;

  /**
   * Both stay null until newBackBuffer runs near the end of loading; paint and the mouse handlers
   * test backBuffer to tell whether loading has finished.
   */
  private java.awt.Graphics backGC = null;
  private java.awt.Image backBuffer = null;
  /**
   * Counts images loaded so far, from 0 to 8; paint appends one " ." per image to the loading
   * message.
   */
  protected int m_loadProgress = 0;

  private java.awt.Image m_bgImage = null;
  private java.awt.Image m_rbImage = null;
  private java.awt.Image m_sdImage = null;
  private java.awt.Image m_resetImage = null;
  private java.awt.Image m_fwImage = null;
  private java.awt.Image m_bwImage = null;
  private java.awt.Image m_pistonImage = null;
  private java.awt.Image m_cleartraceImage = null;

  private com.maris.awt.Slider m_sdHeat = null;
  private com.maris.awt.zImageButton m_reset = null;
  private com.maris.awt.zImageButton m_cleartrace = null;
  private com.maris.awt.advImageButton m_fw = null;
  private com.maris.awt.advImageButton m_bw = null;
  private com.maris.awt.RadioButtons m_rbHeat = null;
  private com.maris.awt.RadioButtons m_rbConstant = null;
  private java.awt.Component m_btAddHeat = null;
  private java.awt.Component m_btRemHeat = null;
  private java.awt.Component m_btPresConst = null;
  private java.awt.Component m_btVolConst = null;
  private java.awt.Component m_btTempConst = null;

  private int appWidth;
  private int appHeight;

  private java.awt.Font font12 = null;

  /**
   * The spring hangs from the anchor (244,24) and zigzags between x 236 and x 252.
   */
  private static final int xS0 = 244;
  private static final int yS0 = 24;
  private static final int xSMin = 236;
  private static final int xSMax = 252;

  /**
   * Starting size of the trace arrays and the amount they grow by in IncIndex.
   */
  private static final int cacheLen = 200;
  /**
   * The graph origin is the pixel (22,203) and both axes are 190 px long; x grows with volume and
   * y shrinks as pressure grows.
   */
  private static final int xOrigin = 22;
  private static final int yOrigin = 203;
  private static final int Paxis = 190;
  private static final int Vaxis = 190;
  /**
   * The gas column is drawn 45 px wide from x 221 upward from the cylinder floor at y 254.
   */
  private static final int xCylinder = 221;
  private static final int yCylinder = 254;
  private static final int wCylinder = 45;


//states of system:

  private static final double initP = 200000.;  //initial Pressure in pascals
  private static final double initV = 0.0004;   //initial Volume in m^3
  private static final double initT = 273.;     //initial Temperature Kelvin
  private static final double maxP = 600000.;
  private static final double maxV = 0.002;
  /**
   * The constant nR comes from the initial state: 200000 * 0.0004 / 273 ≈ 0.293 J/K.
   */
  private static final double nR = initP * initV / initT;

  /**
   * Pixels per unit: 190 / 0.002 = 95000 px per m^3 and 190 / 600000 ≈ 0.000317 px per Pa, so the
   * initial state plots at x = 22 + 38 = 60 and y = 203 - 63 = 140.
   */
  private static final double factorV = (Vaxis / maxV), factorP = (Paxis / maxP);
  /**
   * Scales volume both to the height of the gas column in pixels (0.0004 m^3 gives 40 px) and to
   * the displayed volume figure.
   */
  private static final double factorCld = 100000.;

//Vector's initialisation and allocation memory:

  protected java.util.Vector m_stepList = new java.util.Vector();


  /**
   * Magnitude of heat per step, from 1 to 100, set by the slider; the starting value of 50 matches
   * the slider's starting position of 49/99.
   */
  private int heat = 50;
  private int pPoint[] = new int[cacheLen];
  private int vPoint[] = new int[cacheLen];
  /**
   * index is the last filled trace slot and maxIndex is the last slot the arrays can hold.
   */
  private int index = 0;
  private int maxIndex = cacheLen - 1;

  /**
   * Set by CreateWarningThread; cleared by ShowWarning after 2 s, by InitData and by clear trace.
   */
  boolean m_warning = false;

  private String m_mediaBase = null;

  /**
   * One gas state: m_Q is the signed heat of the step, m_W the work, m_dU the change in internal
   * energy, and m_dec the number of trace points the step added, which Backward subtracts from
   * index.
   */
  class StepData
   {
  double m_P;
  double m_V;
  double m_T;
  double m_U, m_Q, m_W;
  double m_dU;
  int m_dec;
StepData( double P, double V, double T, double U, double Q, double W, double dU, int dec){
 m_P = P; m_V = V; m_T = T ; m_U = U; m_Q = Q; m_W = W; m_dU = dU; m_dec = dec; };
    }
      /**
       * Sleeps 2 s and then clears the owner's warning flag and repaints; any exception during the
       * sleep just ends the wait early.
       */
      protected static class ShowWarning extends Thread
    {
      final Sim28 owner;
      public ShowWarning( Sim28 _owner)
        { super(); owner = _owner; }

    public void run()
      {
    try {sleep(2000); }
    catch(Exception e) { }
    owner.m_warning = false;
    owner.repaint();
      }
   }

//------------------------------------------------------------------------------

//Creates offscreen image for double buffering
private synchronized void newBackBuffer() {
  // If the parent returns null, backGC falls back to the applet's own Graphics and font12 is not
  // set on it.
  backBuffer = getParent().createImage(appWidth, appHeight);

  if ( (zUtil.sysIsMacOS() ) && (zUtil.sysIsNetscape()) )
    font12 = new Font("Arial",Font.PLAIN,11);
  else
    font12 = new Font("Arial",Font.PLAIN,12);


  if (backBuffer != null) {
    backGC = backBuffer.getGraphics();
    backGC.setFont(font12); 
    } else
    backGC = getGraphics();

  backGC.setColor(Color.yellow); 
}


//---Draws spring as function of vertical coordinate------------------

public void DrawSpring(int Ys)
{
int i,numOfE;
double a , dy, y1;

backGC.setColor(Color.black);
// Each segment drops by a = 5% of the spring length, and the drawing uses 1 + 2*9 + 1 = 20
// segments, so it ends exactly at Ys; with Ys = 200, a = 8.8 and the last point is 24 + 176 = 200.
a = 0.05*(Ys - yS0);
dy = yS0;
numOfE = 9; 

i = 0;
dy += a;
backGC.drawLine ( xS0, yS0, xSMax , (int)dy);
do{
y1 = dy + a;
backGC.drawLine( xSMax, (int)dy, xSMin , (int)y1);
dy = y1 + a;
backGC.drawLine( xSMin, (int)y1, xSMax ,(int) dy);
i++;
}while(i < numOfE);
backGC.drawLine( xSMax, (int)dy, xS0, (int)(dy + a ));
}

/**
 * lastElement would throw on an empty list; run() calls InitData before newBackBuffer, so one step
 * exists by the time this branch can run.
 */
public synchronized void paint(java.awt.Graphics g) {
  if (backBuffer != null) {

    double sPress, sVol, sTemp, sU, sQ, sW, sDU;
    int pistonTop,gasHeight;   
    StepData pstep;
    pstep = (StepData)m_stepList.lastElement();
    sVol = pstep.m_V;
    sPress = pstep.m_P;
    sTemp = pstep.m_T;
    sU = pstep.m_U;
    sQ = pstep.m_Q;
    sW = pstep.m_W;
    sDU = pstep.m_dU;

    backGC.drawImage(m_bgImage, 0, 0, this);

  //Draw Piston and Cylinder
    gasHeight = (int) (factorCld * sVol);
    // The piston image sits 14 px above the gas column; at the start the gas is 40 px tall, so
    // pistonTop = 254 - 40 - 14 = 200.
    pistonTop = yCylinder - gasHeight - 14;
    DrawSpring( pistonTop );
    backGC.drawImage(m_pistonImage, 220, pistonTop, this);
    backGC.setColor(m_cylColor);
    backGC.fillRect(xCylinder, yCylinder - gasHeight, wCylinder, gasHeight);

  //Draw Graph 
    backGC.setColor(Color.red);
    // Draws the whole trace through slot index, then marks the current state with a 4 px square.
    zUtil.drawPolyline(backGC, vPoint, pPoint, index+1);
    backGC.setColor(Color.black);
    backGC.fillRect(vPoint[index] -2, pPoint[index] - 2, 4, 4 );
  //Draw managing elements
    backGC.drawString( String.valueOf(heat), 396, 150);
    // Pressure is shown in kPa; volume uses the same factorCld scale as the cylinder drawing.
    backGC.drawString( zUtil.formatDouble(sPress * 0.001, 2), 364, 196);
    backGC.drawString( zUtil.formatDouble(sVol * factorCld, 2), 364, 216);
    backGC.drawString( zUtil.formatDouble(sTemp, 2), 364, 236);
    backGC.drawString( zUtil.formatDouble(sQ, 2), 462, 196);
    backGC.drawString( zUtil.formatDouble(sW, 2), 462, 216);
    backGC.drawString( zUtil.formatDouble(sDU, 2), 462, 236);
    backGC.drawString( zUtil.formatDouble(sU, 2), 418, 256);
    m_sdHeat.draw(backGC);

    // The warning box stays up while m_warning is set, which is about 2 s.
    if(m_warning)
   {
    backGC.setColor(Color.white);
    backGC.fillRect(10,80,205,45);
    backGC.setColor(Color.black);
    backGC.drawRect(10,80,205,45);
    backGC.setColor(Color.red);
    backGC.drawString( "Sorry, step is out of graph!", 20, 100);
    backGC.drawString( "Change parameters and try again.", 20, 115);
    }
    g.drawImage(backBuffer, 0, 0, this);

  } else {

    // Loading state: shows "Loading media" followed by one dot per image loaded.
    g.setColor(m_stringColor);
    String s = "Loading media";
    for(int i = 0; i < m_loadProgress; i++) 
       s += " .";

    g.drawRect(0, 0, appWidth - 1, appHeight - 1);
    g.drawString(s, 20, 20);    
  } 
}


//---Functions for new mouse cursor----------------------------------

	protected boolean IsChangeCursor(com.maris.awt.zImageButton I, int x, int y) {
		// The button test converts to the button's own coordinates; the Slider overload passes
		// applet coordinates, and the RadioButtons overload ignores x and y.
		java.awt.Point ptLoc = I.location();
		if ( I.isEnabled() &&
			I.inside(x-ptLoc.x, y-ptLoc.y) )
			return true;
		else return false;
	}

 	/**
 	 * Reruns the cursor logic so the cursor matches what is under the mouse after a click.
 	 */
 	public boolean mouseUp(java.awt.Event e, int x, int y) {
    mouseMove(e, x, y);
    return true;
	}

	protected boolean IsChangeCursor(com.maris.awt.Slider I, int x, int y) {
		if ( I.isEnabled()&& (I.inside(x, y) ))
			return true;
		else return false;
	}
	protected boolean IsChangeCursor(com.maris.awt.RadioButtons I, int x, int y) {
		if ((I.isEnabled()) && (I.inside()))
			return true;
		else return false;
	}

//-------------------------------------------------------------------
//  destructor - remove objects & proper cleanup -----------------------------

  public void destroy() {
    removeAll();
    
    m_loadData = null;

    backGC = null;
    backBuffer = null; 

    m_bgImage = null;
    m_sdImage = null;
    m_rbImage = null;
    m_resetImage = null;
    m_fwImage = null;
    m_bwImage = null;
    m_pistonImage = null;
    m_cleartraceImage = null;

    m_reset = null;
    m_cleartrace = null;
    m_fw = null;
    m_bw = null;

    m_btAddHeat = null;
    m_btRemHeat = null;
    m_btPresConst = null;
    m_btVolConst = null;
    m_btTempConst = null;

    m_rbHeat = null;
    m_rbConstant = null;

}

/* ------------------------------------------------------------------------------
	Initialize vectors to proper starting conditions.
	NOTE: these should ALWAYS make it through!
*/
	protected boolean InitData() {
  // Resets to a single starting step with U = 1.5 * 200000 * 0.0004 = 120 J, Q equal to the
  // current heat, and m_dec 0; its trace point goes in slot 0.
  m_stepList.removeAllElements();
  // initial internal energy 3/2 nRT
  m_stepList.addElement(new StepData ( initP, initV, initT, 120., heat, 0., 0., 0));
 
  index = 0;
  vPoint[index] = xOrigin + (int)(factorV * initV);
  pPoint[index] = yOrigin - (int)(factorP * initP);
  m_warning = false;
  return true;
}


// ------------------------------------------------------------------------------
	public void update(java.awt.Graphics g) {
    // Overrides AWT's default update, which would clear the area before painting; paint covers the
    // whole area from the back buffer.
    paint(g);
	}

//------------------------------------------------------------------------------
  protected Thread CreateWarningThread() {
    // The flag is set before the thread starts, so the thread's clear always comes after it.
    m_warning = true;
    Thread th = new ShowWarning(this);
    th.start();
    return th;
  }
//--------- Forward simulation step

  public void Forward() {
    StepData pstep;
    double heat1;
    // Starts from the last state; slider heat is added when radio index 0 is active and removed
    // otherwise.
    pstep = (StepData)m_stepList.lastElement();

    if (m_rbHeat.GetActiveIndex() == 0)
      heat1 = heat;
    else heat1 = -heat;

    double md_deltaU, md_deltaW;
    double mv,mp,mt,mu,mheat;
    int md_dec=1;

    md_deltaW = md_deltaU = 0.;
    mv = pstep.m_V;
    mp = pstep.m_P;
    mt = pstep.m_T;
    mu = pstep.m_U;

    if(m_rbConstant.GetActiveIndex() == 0) {  //at const Pressure
   
      // At constant pressure Q = (5/2) nR dT, so dT = 0.4 Q / nR.
      double dT = .4*heat1/nR;
      // With heat 50 from the start, dT ≈ 20 / 0.293 ≈ 68.3 K, W = 20 J and dU = 30 J, which sum
      // to Q = 50.
      mu += 1.5 * nR * dT;
      md_deltaW += nR * dT;
      md_deltaU = 1.5 * md_deltaW;
      mt += dT;
      // Pressure is fixed, so the ideal gas law gives the new volume: 0.0004 * 341.3 / 273 ≈
      // 0.0005 m^3.
      mv = nR*mt/mp;
      // The point is written first and tested afterwards; if it is out of range, index steps back
      // over it, the warning is shown, m_fw.stop() is called, and no step is appended, so the
      // state is left unchanged.
      IncIndex();
      vPoint[index] = xOrigin + (int)(factorV * mv);
      pPoint[index] = yOrigin - (int)(factorP * mp);
      if( mv <= 0 || mv > maxV) {
        index--;
        m_showWarning = CreateWarningThread();
        m_fw.stop();
        return; }
      }

    else if(m_rbConstant.GetActiveIndex() == 1) { //at const Volume

      // Volume is fixed, so all the heat goes into U and no work is done; with heat 50 from the
      // start, U = 170 J, T ≈ 387 K and P ≈ 283000 Pa.
      md_deltaU += heat1;
      mu += heat1;
      mt = 0.6666 * mu / nR ;
      mp = 0.6666 * mu / mv;
      IncIndex();
      vPoint[index] = xOrigin + (int)(factorV * mv);
      pPoint[index] = yOrigin - (int)(factorP * mp);
      if( mp <= 0 || mp > maxP) {
        index--;
        m_showWarning = CreateWarningThread();
        m_fw.stop();
        return; }
      }

    else if(m_rbConstant.GetActiveIndex() == 2 ) {  // at const Temperature
      // Temperature is fixed, so U does not change and Q equals W; the heat is fed in as 10
      // substeps of 0.1 * heat1, and each substep adds a trace point so the curve is drawn as 10
      // segments.
      int i=0;
      double startV = mv;
      do{
        mheat = 0.1*heat1;
        md_deltaW += mheat;
        // From W = nRT ln(V / V0): with heat 50 from the start, nRT = 80 J and V ends at 0.0004 *
        // e^0.625 ≈ 0.000747 m^3, with P ≈ 107000 Pa.
        mv = startV*Math.exp( md_deltaW/( nR * mt ) );
        mp = nR*mt/mv;
        IncIndex();
        vPoint[index] = xOrigin + (int)(factorV * mv);
        pPoint[index] = yOrigin - (int)(factorP * mp);
        if( mp <= 0 || mp > maxP || mv <= 0 || mv > maxV) {
          // Rewinds all i + 1 points this step has written, so a failure on a later substep leaves
          // the trace as it was before the step.
          index = index - i -1;
          m_showWarning = CreateWarningThread();
          m_fw.stop();
          return; }
        i++;
        }while( i < 10 ) ;
      // Records the 10 trace points for Backward; the other branches keep md_dec = 1.
      md_dec = 10;
      }
	// Stores the signed heat1 as Q, so Backward takes its absolute value to restore the slider.
	m_stepList.addElement(new StepData ( mp,
                                        mv,
                                        mt,
                                        mu,
                                        heat1,
                                        md_deltaW,
                                        md_deltaU,
                                        md_dec  ));
  }

//--------Backward simulation step

	public void Backward() {
    // Works only while more than the initial step remains; it restores heat from the step that is
    // now last and moves the slider by (heat - 1) / 99, the inverse of the slider mapping in
    // action.
    if( ! isLimitStart() ) {
      index-=((StepData)m_stepList.lastElement()).m_dec;
      m_stepList.removeElementAt(m_stepList.size()-1);
      heat = (int)Math.abs( ( (StepData) m_stepList.lastElement() ).m_Q );
      m_sdHeat.setPosition((heat-1)/99.);
  }
}

//  -----------------------------------------------------------------------------
  public boolean action(java.awt.Event evt, java.lang.Object arg) {
    StepData pstep;        

    // Reset leaves a single step, so Backward is disabled.
    if (m_reset == arg) {
      m_bw.disable();  
      InitData();
      repaint();
    }

    else if (m_fw == arg) {
      // Backward is enabled after any press of Forward, even when the step is rejected.
      Forward();
      m_bw.enable();
      repaint();
    }

    else if (m_bw == arg) {
      Backward();
      // Once only the initial step remains, Backward is disabled and its repeating is stopped.
      if(isLimitStart()){
        m_bw.disable();
        m_bw.stop();
      }
      repaint();
     }

    else if (m_cleartrace == arg) {
      m_bw.disable();
      pstep = (StepData)m_stepList.lastElement();
      // The current step, with no trace points of its own, is the only one left.
      pstep.m_dec = 0;
      m_stepList.removeAllElements();      
      m_stepList.addElement(pstep);
      // Moves the current point into slot 0 so that the new trace starts at the current state.
      vPoint[0] = vPoint[index]; 
      pPoint[0] = pPoint[index];
      index=0; 
      m_warning = false;
      repaint();
    }

    else if (m_sdHeat == arg) {
      // Maps the slider position from 0 to 1 onto heat from 1 to 100; for example 49/99 gives 1 +
      // 49 = 50.
      heat = (int)Math.round(1.+99.*((com.maris.awt.Slider)arg).getPosition());
      repaint();
    }

    return true;
  }

//------------------------------------------------------------------------------
  public boolean mouseDown( java.awt.Event e, int x, int y) {
    // Slider input is ignored until loading has finished and the back buffer exists.
    if( backBuffer!= null)
      m_sdHeat.mouseDown(x,y);
    return true;
  }


//------------------------------------------------------------------------------
    public void run() {

    // Loads the eight images named by the parameters file1 to file8 in order, with mediabase as a
    // prefix, and repaints after each one so the loading dots advance.
    m_loadProgress = 0;
    m_bgImage = zUtil.loadImage(this, getCodeBase(), 
				m_mediaBase+getParameter("file1"));
    m_loadProgress++;

    if (m_gr != null)
      repaint();

    m_sdImage = zUtil.loadImage(this, getCodeBase(), 
				m_mediaBase+getParameter("file2"));
     m_loadProgress++;

    if (m_gr != null)
      repaint();

    m_rbImage = zUtil.loadImage(this, getCodeBase(), 
				m_mediaBase+getParameter("file3"));
    m_loadProgress++;

    if (m_gr != null)
      repaint();

    m_resetImage = zUtil.loadImage(this, getCodeBase(), 
				    m_mediaBase+getParameter("file4")); 
    m_loadProgress++;

    if (m_gr != null)
      repaint();


    m_fwImage = zUtil.loadImage(this, getCodeBase(), 
				m_mediaBase+getParameter("file5"));
    m_loadProgress++;

    if (m_gr != null)
      repaint();


    m_bwImage = zUtil.loadImage(this, getCodeBase(), 
				m_mediaBase+getParameter("file6"));
    m_loadProgress++;

    if (m_gr != null)
      repaint();


    m_pistonImage = zUtil.loadImage(this, getCodeBase(), 
				m_mediaBase+getParameter("file7"));
    m_loadProgress++;

    if (m_gr != null)
      repaint();


    m_cleartraceImage = zUtil.loadImage(this, getCodeBase(), 
				m_mediaBase+getParameter("file8"));
    m_loadProgress++;

    if (m_gr != null)
      repaint();



//Create Objects
// System

    m_reset = new com.maris.awt.zImageButton(m_resetImage);
    add(m_reset);
    // Each button's height is set to a quarter of its image's height (>>> 2).
    m_reset.reshape(205, 268, m_resetImage.getWidth(this), 
         (m_resetImage.getHeight(this)>>>2));
    m_reset.hide();
 
    m_cleartrace = new com.maris.awt.zImageButton(m_cleartraceImage);
    add(m_cleartrace);
    m_cleartrace.reshape(75, 233, m_cleartraceImage.getWidth(this), 
         (m_cleartraceImage.getHeight(this)>>>2));
    m_cleartrace.hide();


    m_fw = new com.maris.awt.advImageButton(m_fwImage, 500L, 50L);
    add(m_fw);
    m_fw.reshape(403, 268, m_fwImage.getWidth(this), (m_fwImage.getHeight(this)>>>2));
    m_fw.hide();

    m_bw = new com.maris.awt.advImageButton(m_bwImage, 500L, 50L);
    add(m_bw);
    m_bw.reshape(304, 268, m_bwImage.getWidth(this), (m_bwImage.getHeight(this)>>>2));
    m_bw.hide();

    // The slider track runs from x 332 to x 486 at y 162; the start position 49/99 matches heat
    // 50.
    m_sdHeat = new com.maris.awt.Slider( m_sdImage, 332, 162, 486, 162, this);
    m_sdHeat.setPosition(49./99.);
    m_sdHeat.show();

//Add heat  
    m_rbHeat = new com.maris.awt.RadioButtons();
    m_btAddHeat = m_rbHeat.Add(m_rbImage, 343, 75, this);
    m_btRemHeat = m_rbHeat.Add(m_rbImage, 343, 95, this);
    m_rbHeat.hide();
    // Adding heat and constant pressure are active at first, which Forward reads as radio index 0.
    m_rbHeat.SetActive(m_btAddHeat); 

//Constants
    m_rbConstant = new com.maris.awt.RadioButtons();
    m_btPresConst = m_rbConstant.Add(m_rbImage, 343, 7 , this);
    m_btVolConst = m_rbConstant.Add(m_rbImage, 343, 27, this);
    m_btTempConst = m_rbConstant.Add(m_rbImage, 343, 47, this);
    m_rbConstant.hide();
    m_rbConstant.SetActive(m_btPresConst); 
 
    // The data must be seeded before the back buffer exists, because paint reads the last step as
    // soon as backBuffer is not null.
    InitData();
    newBackBuffer();

    if( zUtil.sysIsMacOS () )  
        try { Thread.sleep(500L); } catch(Exception e) { }


    repaint();

    m_reset.show();
    m_cleartrace.show();
    m_fw.show();
    m_bw.show();
    // Backward starts disabled because only the initial step exists.
    m_bw.disable();

    m_rbHeat.show();
    m_rbConstant.show();
}


  public void init() {

    // A null layout lets run() place each control with reshape at fixed pixel positions.
    setLayout(null);
    appHeight = this.size().height;
    appWidth = this.size().width;
    m_gr = getGraphics();

    String cs = getParameter("background");
    if (cs != null) {
      java.awt.Color bgcolor = zUtil.parseHTMLColor(cs);
      if (bgcolor != null) {
        setBackground(bgcolor);
     
	// we don't have the foreground yet so let's figure it out ourselves.

        m_stringColor = new Color(255 - bgcolor.getRed(),
                                  255 - bgcolor.getGreen(),
                                  255 - bgcolor.getBlue() );
      }
    }

    // A missing mediabase means the image paths are taken as they stand, relative to the code
    // base.
    m_mediaBase = getParameter("mediabase");
    if (m_mediaBase == null)
      m_mediaBase = "";

    // Loading runs on its own thread so that init can return and paint can show progress in the
    // meantime.
    m_loadData = new Thread(this);
    m_loadData.start();
  }

 
 //------------------------------------------------------------------------------
  public boolean mouseDrag( java.awt.Event e, int x, int y) {
      if( backBuffer !=null )
        m_sdHeat.mouseDrag(x,y);
     return true;
    }

 //------------------------------------------------------------------------------
  protected void IncIndex() {
      // When index passes maxIndex, both arrays grow by cacheLen and all old entries are copied;
      // for example, reaching index 200 gives arrays of length 400 and a maxIndex of 399.
      index++;
      if( index > (maxIndex)) {
          int newlen = maxIndex+1+cacheLen;
          int[] newpP = new int[newlen];
          System.arraycopy( pPoint, 0, newpP, 0, newlen-cacheLen );
          int[] newvP = new int[newlen];
          System.arraycopy( vPoint, 0, newvP, 0, newlen-cacheLen);
          maxIndex += cacheLen;
          pPoint = newpP;
          vPoint = newvP;
        }  
  }

  /**
   * Returns true when only the initial step remains, which is also the case for an empty list.
   */
  protected boolean isLimitStart(){
   if( m_stepList.size()>1 )
     return false;
   else return true; 
  }

//------------------------------------------------------------------------------
  public boolean mouseMove( java.awt.Event e, int x, int y) {
    // When the parent is a Frame, the cursor becomes a hand over any enabled control and the
    // default cursor elsewhere.
    if( backBuffer!= null){
      m_sdHeat.mouseMove(x,y);
      java.awt.Container f = getParent();
      if (f instanceof java.awt.Frame) {
	if ( !IsChangeCursor(m_sdHeat, x, y) &&
             !IsChangeCursor(m_rbHeat, x, y) &&
             !IsChangeCursor(m_rbConstant, x, y) &&
	     !IsChangeCursor(m_reset, x, y) &&
	     !IsChangeCursor(m_cleartrace, x, y) &&
	     !IsChangeCursor(m_bw, x, y) &&
	     !IsChangeCursor(m_fw, x, y) )
	     ((java.awt.Frame)f).setCursor(java.awt.Frame.DEFAULT_CURSOR);
	else
	     ((java.awt.Frame)f).setCursor(java.awt.Frame.HAND_CURSOR);
       }
       }       
       return true;
    }

 
//------------------------------------------------------------------------------
}
