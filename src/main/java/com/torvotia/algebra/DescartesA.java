/*
 * Runs algebra exercises grouped in series, where each exercise is a list of model expressions and
 * each model expression is a step. The exercise's mode decides the interaction: mode 1 shows or
 * replays the model steps, modes 2 and 3 let the user click or drag subexpressions so the parser
 * applies an operation, and modes 3 and 4 let the user type the next expression. Each step the
 * user produces is checked against the model exactly, up to commutativity, or numerically. Every
 * step is drawn as one row in a scrolling panel, and five parallel vectors hold each row's parts.
 * A background thread either replays mode-1 steps or scores the series and moves on, and init must
 * read the configuration before build and start run.
 */
package com.torvotia.algebra;

import com.jla.nippe.LMSApplet;
import com.torvotia.calc.calcWin;
import com.torvotia.cmp.mjaLineEditor;
import com.torvotia.file.mjaFile;
import com.torvotia.gui.mjaText;
import com.torvotia.lang.translator;
import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;
import com.torvotia.text.Formula;
import com.torvotia.text.TColors;
import com.torvotia.text.TFont;
import com.torvotia.util.BasicStr;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * The applet listens to its own buttons, formula canvases, labels and keys, and it is also the
 * Runnable behind the replay and evaluation thread.
 */
public class DescartesA extends LMSApplet
  implements ActionListener, MouseListener, KeyListener, Runnable {
  
  /**
   * Printed together with id() the first time init runs for this class.
   */
  public static final String Version ="0.8803, 2006-06-12";
  static final Font explFont = new Font("SansSerif", Font.PLAIN, 14);
  static final Font monoFont = new Font("Monospaced", Font.PLAIN, 15);
  static final Font bFont = new Font("SansSerif", Font.PLAIN, 13);
  static final Font lblFont = new Font("SansSerif", Font.PLAIN, 13);
  /**
   * eqFC and eqBC colour every formula canvas and the applet background, and explFC colours the
   * explanation editors.
   */
  static final Color eqFC = Color.black, eqBC = new Color(0xEEEEEE), explFC = new Color(0x000088);
  /**
   * Codes for the equiv field; verifySelected and verifyAll treat comm specially, and every other
   * value means a plain string comparison.
   */
  static final int exact = 0, comm = 1, numb = 2;
  static final Font msgFont = new Font("Monospaced", Font.PLAIN, 13);
  /**
   * Shared by every AEditorCanvas that createEC builds.
   */
  static final Frame EF = new Frame("DescartesA");
  /**
   * Static, so the help text load and the Node.inAlgebraTutor setting happen once per class load,
   * not once per applet instance.
   */
  static boolean firstTime = true;
  static String str_Help ="";

  Parser parser = new Parser();
  translator Tr = new translator();
  /**
   * Uses proposedDimension as it was last set by updateProposedDimension.
   */
  public String getAppliedCode(){
    return DAC.toApplet(proposedDimension);
  }
  public String id(){ return "DescartesA"; }
  private String getVersion(){ return Version; }
  public Dimension getRealSize(){ return getSize(); }
  /**
   * Falls back to the applet's current size while DAC does not exist yet.
   */
  public void updateProposedDimension(){
    if (DAC!=null) proposedDimension = DAC.proposedDimension();
    else proposedDimension = getSize();
  }
  
  /**
   * Builds the text of the applet tag attributes for the given codebase, with a fixed size of 640
   * by 480.
   */
  public static String getDefaultConfig(String codeBase){
    return "code=\"DescartesA.class\"\n"
    + "        codebase=\""+codeBase+"\"\n"
    + "        archive=\"DescartesA.jar"
    + "\"\n        MAYSCRIPT\n"
    + "        width=640 height=480>\n"
                ;
  }
  /**
   * build reads controles to place the button bar, with "arriba" putting it at the top, "abajo" at
   * the bottom, and any other value placing neither bar nor scroll pane; altura_paso and
   * font_points are parsed there into H_step and fuente_puntos.
   */
  String 
    controles="arriba",
    altura_paso="3", font_type="Serif", font_points="25",
    por_str="·";
  /**
   * Both flags are passed on to every formula conversion and every canvas, together with por_str.
   */
  boolean por_siempre=false, parenthesis_always=true;
  /**
   * init overwrites decimales from an applet parameter before anything else that uses it is built.
   */
  int 
    decimales=2, H_step=3, fuente_puntos=25;
  ANodeConfig an_cfg;
  SeriesConfig serie[];
  DescartesAConfig DAC;
  /**
   * FEC is the canvas of the active row, and EFEC is the extra editable row that keyboard modes
   * place below it.
   */
  AEditorCanvas FEC, EFEC;
  /**
   * activeP is the panel of the active row, used by updateScroll; efecP holds EFEC and is non-null
   * exactly while that row exists.
   */
  Panel activeP, efecP;
  private Panel lastP;
  private mjaLineEditor nLE;
  StepConfig step;
  /**
   * Expression of the current model step; it serves as the comparison target when the mouse is not
   * in use and is replaced by each accepted step.
   */
  String s_model;

  /**
   * Used together with !usesKbd() to let the user choose among possible operations and to allow
   * verifyAll to skip model steps.
   */
  boolean userSelectsOption(){return an_cfg.showResult || an_cfg.showRule;}
  // how a step is compared with the model: exact, comm or numb
  private int equiv=comm;
  /**
   * Taken from the series for the current mode_num: 1 shows the steps, 2 uses the mouse, 3 uses
   * mouse and keyboard, and 4 uses the keyboard only (see usesKbd and usesMouse).
   */
  int mode;
  boolean guided;
  /**
   * sN indexes the active row in the vectors, and esN is the model step that row stands for; the
   * two differ once verifyAll accepts a jump.
   */
  int sN, esN;
  int ser_num;
  /**
   * Rounded mean of the averages of series 0 to iSerie; for example, averages of 80, 90 and 70
   * with iSerie 2 give 240/3 = 80.
   */
  int NotaMediaEnEscena(int iSerie){
	double nota=0;
	for (int iser=0; iser<=iSerie; iser++) nota+=serie[iser].getAverage();
    return (int)Math.round(nota/(iSerie+1));
  }
  /**
   * Each exercise is played once per mode of its series, so the pair (exer_num, mode_num) picks
   * the current task.
   */
  int exer_num=0, mode_num=0;
  /**
   * H is the summed height of all rows in MP, and DH is the tallest row since startExercise reset
   * it, which updateScroll uses as its margin.
   */
  int H=0, DH;
  /**
   * One entry per visible row, all at the same index: VSN holds the StepConfig, VEN the esN as an
   * Integer, VEC the canvas, VIN the explanation editor, and VSP the row panel. Only addStep and
   * removeSteps change their sizes, and they keep the five in step.
   */
  Vector VSN, VEN, VEC, VIN, VSP;
  Panel EEP;
  
  /**
   * Starts a fresh, empty list of rows; MP stays hidden until startExercise shows it, and
   * gbc.gridy goes back to 0 so the next row lands at the top.
   */
  void resetSteps(){
    VSN=new Vector();
    VEN=new Vector();
    VEC=new Vector();
    VIN=new Vector();
    VSP=new Vector();
    
    EFEC=null; efecP=null;
    H=0; sN=0; esN=0;
    MP.setVisible(false);
    MP.removeAll();
    MP.setLayout(new GridBagLayout());
    gbc.gridy=0;
  }
  /**
   * addVisualStep runs first because it sets lastP and nLE, which are then stored; the esN stored
   * is the value current at the time of the call.
   */
  void addStep(StepConfig sn){
    VSN.addElement(sn);
    FEC=addVisualStep(sn, true);
    VEC.addElement(FEC);
    VSP.addElement(lastP);
    VIN.addElement(nLE);
    VEN.addElement(new Integer(esN));
  }
  /**
   * Subtracts the editable row's height from H before resizing MP, so MP's bounds match the rows
   * that remain; MP is taken out of the viewport and added back around the change, as in
   * addVisualStep.
   */
  void destroyEFEC(){
    if (efecP!=null){
      EFEC.stop(); EFEC=null;
      H=H-efecP.getSize().height;
      ScrP.getViewport().remove(MP);
      MP.remove(efecP); efecP=null;
      MP.setBounds(0, 0, getSize().width -18, H);
      ScrP.getViewport().add(MP);
    }
  }
  /**
   * Keeps rows 0 to stepN-1 and always removes at index stepN while the later rows shift down; for
   * example, 5 rows with stepN 2 removes three. Any editable row and the active canvas are stopped
   * first.
   */
  void removeSteps(int stepN){
    destroyEFEC();
    if (FEC!=null){ FEC.stop(); }
    while (VSN.size()>stepN){
      Panel EEP=(Panel)VSP.elementAt(stepN);
      H=H-EEP.getSize().height;
      MP.remove(EEP);
      VSN.removeElementAt(stepN);
      VEC.removeElementAt(stepN);
      VIN.removeElementAt(stepN);
      VSP.removeElementAt(stepN);
      VEN.removeElementAt(stepN);
    }
  }
  /**
   * With preview false the row's canvas and editor are hidden (undo, rewind); with preview true
   * the row stays visible as a finished step (redo, doNextStep).
   */
  void deactivateStep(int stepN, boolean preview){
    destroyEFEC();
    if (FEC!=null){ FEC.stop(); }
    if (!preview){
      AEditorCanvas EC=(AEditorCanvas)VEC.elementAt(stepN);
      EC.setVisible(false);
      mjaLineEditor LE=(mjaLineEditor)VIN.elementAt(stepN);
      LE.setVisible(false);
    }
  }
  /**
   * Restores every per-row field from the vectors, including esN, so an undo resumes at the right
   * model step; in mode 4 it also adds a fresh editable copy below the row.
   */
  void activateStep(int stepN){
    step=(StepConfig)VSN.elementAt(stepN);
    esN=((Integer)VEN.elementAt(stepN)).intValue();
    activeP=(Panel)VSP.elementAt(stepN);
    FEC=(AEditorCanvas)VEC.elementAt(stepN);
    FEC.setVisible(true);
    nLE=(mjaLineEditor)VIN.elementAt(stepN);
    nLE.setVisible(true);
    if (usesMouse()) FEC.setEnabled(true);
    FEC.updateScreen();
    if (mode==4) setEditableFormula();
    updateScroll();
    paintAll(getGraphics());
  }
  /**
   * The first row scrolls to the top and the last row to the bottom. Any other row is kept between
   * margins of dh plus half of dh; for example, with dh 60, activeP.y 400 and the value at 500,
   * the value is lowered to 400-60-30 = 310.
   */
  void updateScroll(){
    JScrollBar SB=ScrP.getVerticalScrollBar();
    int iSB=MP.getSize().height, dh=DH;
    if (efecP!=null){
      dh=dh+efecP.getSize().height;
    }
    if (sN==0) SB.setValue(0);
    else if ((sN+1)==VSN.size()) SB.setValue(SB.getMaximum());
    else {
      if (SB.getValue()>activeP.getLocation().y-dh-(dh/2))
        SB.setValue(activeP.getLocation().y-dh-(dh/2));
      if (SB.getValue()<activeP.getLocation().y-ScrP.getSize().height+dh+(dh/2))
        SB.setValue(activeP.getLocation().y-ScrP.getSize().height+dh+(dh/2));
    }
  }
  /**
   * Only in keyboard modes does this drop the rows after the active one, append a copy of the step
   * with "..." as its explanation, and give that editable row the focus.
   */
  void setEditableFormula(){
    if (usesKbd()){
      removeSteps(sN+1);
      StepConfig SNC=step.cloneStep();
      SNC.setExplanation("...");
      EFEC=addVisualStep(SNC, false);
      efecP=lastP;
      EFEC.setEnabled(true);
      EFEC.setEditing(true); EFEC.start();
      EFEC.requestFocus();
    }
  }
  /**
   * Mode 3 is the one mode for which both usesKbd and usesMouse are true.
   */
  boolean usesKbd(){ return (mode==3 || mode==4); }
  boolean usesMouse(){ return (mode==2 || mode==3); }
  Formula NodeToFormula(Node aN, boolean confOps){
    return aN.toFormula(parser, confOps, por_str, por_siempre, parenthesis_always);
  }
  /**
   * One-based position across exercises and modes; with 2 modes, exer_num 1 and mode_num 1 give
   * 1*2+1+1 = 4.
   */
  int userExercise(){return exer_num*serie[ser_num].countModes()+mode_num +1;}
  void showHelp(){
    mjaText.showPlainTextFrame("Ayuda del Manipulador de Expresiones (DescartesA)", str_Help);
  }
  void showMsg(String title, String msg0){
    mjaText.msg(this, title, 20, 50, true,
                "\n"+"\t"+msg0+"\n"+"\n",
                "aceptar", msgFont, 0 );
  }
  /**
   * The calculator window is created only once, and later calls only show it and bring it to the
   * front.
   */
  void showCalculator(){
    if (calculadora==null) calculadora=new calcWin(this);
    else {
      calculadora.setVisible(true);
      calculadora.toFront();
    }
  }

  /**
   * decimales must be read before an_cfg and the series, since both take it; DAC reads its own
   * config after the series exist, and build comes last because it reads the resulting settings.
   */
  public void init(){
    super.init();
    if (firstTime){
	  firstTime=false;
	  System.out.println(id()+" ver. "+getVersion());
      // Loaded only on the first init and shared through the static str_Help.
      str_Help=mjaFile.readURL(this.getClass().getResource("/doc/DescartesA.txt"));
      Node.inAlgebraTutor=true;
    }
    decimales=BasicStr.parseInteger(getParameter(DescartesAConfig.paramName[6]), 2, 2);
    an_cfg=new ANodeConfig(this, decimales);
    serie=SeriesConfig.readAllSeries(this, parser, decimales, inWeb());
    DAC=new DescartesAConfig(this);
    DAC.readDescartesACfg();
    build();
  }
  TextField TF0=new TextField(30), TF=new TextField(30);
  Label 
    lbl_exerinfo=new Label(), lbl_serinfo=new Label(),
    lbl_exereval=new Label(), lbl_sereval=new Label();
  Button
    b_nextE, b_prevE, b_nextS, b_prevS, b_repeatE, b_repeatS, b_undo, b_redo;
  /**
   * MP holds the rows inside ScrP; the viewport has no layout, so MP is placed by explicit
   * setBounds calls.
   */
  JScrollPane ScrP;
  Panel MP;
  GridBagConstraints gbc=new GridBagConstraints();
  Font eqFont;
  private calcWin calculadora;
  /**
   * Last click event seen, so that the same double-click event is not handled twice.
   */
  private MouseEvent ea;
  private boolean CtrlOn;
  /**
   * Rebuilds the whole user interface from the current settings. When nextExercise is 1 the bar
   * shows evaluation labels instead of the navigation and undo buttons, and updateEnablings
   * disables those buttons as well.
   */
  void build(){
    removeAll();
    setBackground(eqBC);
    fuente_puntos=BasicStr.parseInteger(font_points, 25, 25);
    H_step=BasicStr.parseInteger(altura_paso, 2, 2);

    eqFont=new Font(font_type, Font.PLAIN, fuente_puntos);
    setFont(eqFont);
    setLayout(new BorderLayout());

    MP=new Panel();
    MP.setLayout(new GridBagLayout());
    ScrP=new JScrollPane(MP, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    ScrP.getViewport().setBackground(eqBC);
    ScrP.getViewport().setLayout(null);
    b_nextE=new Button(">");
    b_repeatE=new Button("R");
    b_prevE=new Button("<");
    b_nextS=new Button(">>");
    b_repeatS=new Button("R");
    b_prevS=new Button("<<");
    b_undo=new Button("-");
    b_redo=new Button("+");
    b_undo.setFont(monoFont);
    b_redo.setFont(monoFont);
    b_prevE.addActionListener(this);
    b_repeatE.addActionListener(this);
    b_nextE.addActionListener(this);
    b_prevS.addActionListener(this);
    b_repeatS.addActionListener(this);
    b_nextS.addActionListener(this);
    b_undo.addActionListener(this);
    b_redo.addActionListener(this);
    // The labels take mouse clicks: a right click opens help or the calculator, and a double click
    // edits the series or the exercise (see mouseClicked).
    lbl_serinfo.setBackground(DescartesAConfig.scColor);
    lbl_serinfo.setAlignment(Label.LEFT);
    lbl_serinfo.addMouseListener(this);
    lbl_exerinfo.setBackground(DescartesAConfig.seColor);
    lbl_exerinfo.setAlignment(Label.LEFT);
    lbl_exerinfo.addMouseListener(this);
    lbl_sereval.setBackground(DescartesAConfig.scColor);
    lbl_sereval.setAlignment(Label.RIGHT);
    lbl_sereval.addMouseListener(this);
    lbl_exereval.setBackground(DescartesAConfig.seColor);
    lbl_exereval.setAlignment(Label.RIGHT);
    lbl_exereval.addMouseListener(this);
    Panel B_P=new Panel();
    B_P.setFont(bFont);
    B_P.setLayout(new BorderLayout());
      Panel T_P=new Panel();
      T_P.setLayout(new GridLayout(2,1));
      lbl_serinfo.setText(""); lbl_exerinfo.setText("");
      lbl_sereval.setText(""); lbl_exereval.setText("");
      T_P.add(lbl_serinfo); T_P.add(lbl_exerinfo);
    B_P.add("Center", T_P);
    if (an_cfg.nextExercise==1){
      Panel T_P2=new Panel();
      T_P2.setLayout(new GridLayout(2,1));
      T_P2.add(lbl_sereval);T_P2.add(lbl_exereval);
      B_P.add("East", T_P2);
    }
    else {
      Panel T_PI=new Panel();
      Panel T_PD=new Panel();
      T_PI.setLayout(new GridLayout(2,1));
      T_PD.setLayout(new GridLayout(2,1));
      T_PI.add(b_undo);
      T_PI.add(b_redo);
        Panel B_PiUp=new Panel();
        Panel B_PiDown=new Panel();
        B_PiUp.setLayout(new GridLayout(1, 3));
        B_PiDown.setLayout(new GridLayout(1, 3));
        B_PiUp.add(b_prevS);
        B_PiUp.add(b_repeatS);
        B_PiUp.add(b_nextS);
        B_PiDown.add(b_prevE);
        B_PiDown.add(b_repeatE);
        B_PiDown.add(b_nextE);
      T_PD.add(B_PiUp);
      T_PD.add(B_PiDown);
    B_P.add("West", T_PI);
    B_P.add("East", T_PD);
    }
    if ("arriba".equals(controles)){
      add("North", B_P);
      add("Center", ScrP);
    }
    else if ("abajo".equals(controles)){
      add("Center", ScrP);
      add("South", B_P);
    }
  }
  /**
   * Used after an exercise has been edited: it restarts the given series at exercise exerN.
   */
  public void start(int serN, int exerN){
    paintAll(getGraphics());
    updateProposedDimension();
	ser_num=serN;
    if (DAC!=null) DAC.updateSize();
    startSeries(exerN);
    updateEnablings();
  }
  /**
   * Always begins with the first series and its first exercise.
   */
  public void start(){
    ser_num=0;
    if (DAC!=null) DAC.updateSize();
    startSeries(0);
    updateEnablings();
  }
  /**
   * Stops both canvases and drops them; the replay thread is left to doStop.
   */
  public void stop(){
    if (FEC!=null){ FEC.setEditing(false); FEC.stop();  FEC=null;}
    if (EFEC!=null){ EFEC.setEditing(false); EFEC.stop(); EFEC=null;}
  }
  public void destroy(){
    if (DAC!=null){
      DAC.setVisible(false);
      DAC.destroy();
      DAC.dispose();
      DAC=null;
    }
    mjaText.destroy();
  }
  /**
   * build must come before start so that the rows are added to the new MP and ScrP.
   */
  public void restart(){ stop(); build(); start(); }
  /**
   * Navigation stays disabled when nextExercise is 1; undo needs a row before sN, and redo needs a
   * row after it.
   */
  void updateEnablings(){
    b_nextS.setEnabled(ser_num+1<serie.length && an_cfg.nextExercise!=1);
    b_prevS.setEnabled(ser_num>0 && an_cfg.nextExercise!=1);
    if (serie!=null && ser_num<serie.length)
      b_nextE.setEnabled(
        (exer_num+1<serie[ser_num].countExercises()
          || mode_num+1<serie[ser_num].countModes())
        &&an_cfg.nextExercise!=1
      );
    else b_nextE.setEnabled(false);
    b_prevE.setEnabled(
      (exer_num>0 || mode_num>0)
      &&an_cfg.nextExercise!=1
    );
    b_undo.setEnabled(sN>0);
    b_redo.setEnabled(sN+1<VSN.size());
  }
  /**
   * The series is randomized, its guided flag read and its scores reset before the first exercise
   * starts, always in mode 0.
   */
  void startSeries(int exerN){
    mode_num=0;
	exer_num=exerN;
    resetSteps();
    if (serie!=null && ser_num<serie.length){
      serie[ser_num].randomize();
      guided=serie[ser_num].isGuided();
      serie[ser_num].reset();
      if (serie[ser_num].countExercises()>0) startExercise();
    }
    paintAll(getGraphics());

  }
  String getSeriesInfo(){
    return "  Serie "+(ser_num+1)+" de "+serie.length;
  }
  String getExerciseInfo(){
    return "  Ejercicio "+userExercise()+" de "+serie[ser_num].countExercises();
  }
  /**
   * Picks the comparison for the mode: 1 and 2 use exact, 3 uses comm, and 4 uses comm when guided
   * and numb otherwise. Mode 1 adds every model step at once; unguided mode 1 then rewinds to row
   * 0, hiding the later rows, and starts the replay thread.
   */
  void startExercise(){
    serie[ser_num].getExercise(exer_num).reset();
    resetSteps();
    mode=serie[ser_num].getMode(mode_num);
    if (mode==1 || mode==2){
		equiv=exact;
	  }else if (mode==3){
		equiv=comm;
	  }else if (mode==4){
		if (guided) equiv=comm; else equiv=numb;
	  }
    // Reset before any rows are added, so DH reflects only this exercise's rows.
    DH=0;
    setStep(0);
    if (mode==1)
      for (int ixe=1; ixe<serie[ser_num].getExercise(exer_num).countSteps(); ixe++){
        sN++; setStep(ixe);
      }
    MP.setVisible(true);
    if (mode==1 && !serie[ser_num].isGuided()){
      while (sN>0){
        deactivateStep(sN, false);
        activateStep(--sN);
      }
      doStart();
    }else{
      // Every other case keeps only the first row active, so the user produces the later rows.
      sN=0;
      activateStep(sN);
    }
    updateScroll();
    updateProgress();
  }
  /**
   * Does nothing when exer_num is past the series' last exercise.
   */
  void setStep(int stepN){
	if (exer_num<serie[ser_num].countExercises()){
      setStep(serie[ser_num].getRandomVector(),
              serie[ser_num].getExercise(exer_num).getStep(stepN).getSExpression(), serie[ser_num].getExercise(exer_num).getStep(stepN).getExplanation());
	  }
  }
  /**
   * When the parser returns null for the expression, no row is added.
   */
  void setStep(Vector aRV, String aStrN, String aExpl){
    TF0.setText(aStrN);
    Node Ns=parser.Analyse(aStrN);
    if (Ns!=null){
      step=new StepConfig(aRV, parser, Ns, aExpl, decimales);
      s_model=step.getSNode().toExpression(true);
      addStep(step);
    }
  }
  /**
   * Freezes the previous canvas, then builds a new row. The explanation editor sits in the row
   * only when the exercise is guided, and the canvas takes the remaining width; for example, a
   * width of 640 and an editor of 640*2/5 = 256 leave 640-18-256 = 366 for the canvas. H and DH
   * grow by the row's height.
   */
  AEditorCanvas addVisualStep(StepConfig aSNC, boolean confOps){
    if (FEC!=null){ FEC.unmarkSegment(); FEC.stop(); FEC.setEditing(false); FEC.setEnabled(false); FEC.updateSize(); FEC.updateScreen(); }
    AEditorCanvas aFEC=createEC();
    nLE=createLE();
    Formula LF=new Formula(parser);
	if (aSNC!=null){
      nLE.setText(aSNC.getExplanation());
      LF=NodeToFormula(aSNC.getSNode(), confOps);
    }
    aFEC.setMainFormula(LF);
    lastP=new Panel(); lastP.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    lastP.add(aFEC);
    if (guided) lastP.add(nLE);
    aFEC.updateSize();
    int iH=aFEC.getSize().height;
    DH=Math.max(DH, iH);
    H+=iH;
    int iW=nLE.getSize().width;
    int W= getSize().width-18;
    if (guided) W-=iW;
    nLE.setSize(iW, iH);
    aFEC.setSize(W, iH);
    ScrP.getViewport().remove(MP);
    MP.add(lastP, gbc);
    gbc.gridy++;
    MP.setBounds(0, 0, getSize().width-18, H);
    ScrP.getViewport().add(MP);
    aFEC.start();
    aFEC.updateScreen();
	return aFEC;
  }
  /**
   * The minimum height is 8+fuente_puntos*H_step, so 25-point text with H_step 3 gives 83, the
   * same height createLE uses.
   */
  AEditorCanvas createEC(){
    AEditorCanvas aFEC=new AEditorCanvas(this, EF, Tr, parser, new TFont(eqFont),
        eqFC, an_cfg, por_str, por_siempre, parenthesis_always);
    aFEC.setMultStr(por_str);
    aFEC.setMinimumHeight(8+fuente_puntos*H_step);
    aFEC.setBackground(eqBC);
    aFEC.setFormulaColors(new TColors(eqBC, eqFC));
    aFEC.addActionListener(this);
    aFEC.addMouseListener(this);
    aFEC.addKeyListener(this);
    aFEC.setLayout(null);
    return aFEC;
  }
  /**
   * Width is two fifths of the applet width and height matches the canvas minimum, so editor and
   * canvas line up in a row.
   */
  mjaLineEditor createLE(){
    int LEW=(getSize().width)*2/5;
    int LEH=8+fuente_puntos*H_step;
	mjaLineEditor nLE=new mjaLineEditor(LEW, LEH, 14, false);
    nLE.setAlignment(1); nLE.setAdjust(1);
    nLE.setFont(explFont);
    nLE.setBackground(DescartesAConfig.apColor);
    nLE.setForeground(explFC);
    nLE.setSize(LEW, LEH);
    nLE.setInitialPoint(5, 8);
    nLE.addMouseListener(this);
	return nLE;
  }
  /**
   * Both expressions are reparsed with decimales and printed again so they are formatted the same
   * way; for comm, their commutative canonical forms are compared instead. The method returns 1 on
   * a match and 0 otherwise, and a parse failure is shown to the user and counts as 0.
   */
  int verifySelected(String uStr, String mStr){
      try{
              Node model=parser.Analyse(mStr);
              model.setDecimals(decimales);
              mStr=model.toExpression(true);
              Node userE=parser.Analyse(uStr);
              userE.setDecimals(decimales);
              uStr=userE.toExpression(true);
      if (equiv==comm){
        uStr=userE.toCommCanonicalForm();
        mStr=model.toCommCanonicalForm();
      }
              if (mStr.equals(uStr))return 1;
      }catch(Exception e){ showMsg("Error", e.getMessage());}
      return 0;
  }
  /**
   * Normalizes the user expression the same way as verifySelected and returns how far ahead of esN
   * the matching model step is.
   */
  int verifyAll(String uStr, boolean allowJumps){
      try{
        Node userE=parser.Analyse(uStr); userE.setDecimals(decimales); uStr=userE.toExpression(true);
        if (equiv==comm) uStr=userE.toCommCanonicalForm();
        // Tries model steps esN+1, esN+2, … and returns the offset of the first match, e.g. esN=2
        // matching model step 4 returns 2. With allowJumps false only the next step is tried; 0
        // means no match.
        for (int ires=1; esN+ires<serie[ser_num].getExercise(exer_num).countSteps(); ires++){
          String mStr; Node model;
          model=parser.Analyse(serie[ser_num].getSExpression(exer_num, esN+ires)); model.setDecimals(decimales); mStr=model.toExpression(true);
          if (equiv==comm) mStr=model.toCommCanonicalForm();
          if (mStr.equals(uStr))
          {
                  return ires;
          }
          if (!allowJumps) return 0;
        }
        return 0;
      }catch(Exception e){ showMsg("Error", e.getMessage()); }
      return 0;
  }
  /**
   * Parses both expressions with the second Analyse argument false and returns 1 when the parser
   * finds them numerically equal. If not, it warns when both roots report symbol 9 and otherwise
   * shows an error with both expressions; the message is skipped when it is null or the text
   * "null".
   */
  int checkNumerically(String uStr, String mStr){
      int good=0;
      String title="", msg=null;
      try{
        Node userE=parser.Analyse(uStr, false); userE.setDecimals(decimales);
        Node model=parser.Analyse(mStr, false); model.setDecimals(decimales);
	    if (parser.areNumericallyEqual(model, userE)) good=1;
			else if (userE.getSymb()==9 && model.getSymb()==9){
					title="Advertencia"; msg="  Quizás haya un error,\no tal vez te has saltado pasos.  ";
			}else{
    	        title="Error"; msg=mStr+"  "+ANode.getPrettySymbol("#")+"  "+uStr;
			}
      }catch(Exception e){ msg=e.getMessage(); }
      if (msg!=null && !msg.equals("null")){
        Toolkit.getDefaultToolkit().beep();
        showMsg(title, msg);
      }
      return good;
  }
  /**
   * doStop runs first so the replay or evaluation thread has stopped before any rows or indices
   * change. updateEnablings runs last for every event source.
   */
  public void actionPerformed(ActionEvent e){
    doStop();
    Object o=e.getSource();
    if (o==b_repeatE){
      startExercise();
    }else if (o==b_repeatS){
      startSeries(0);
    }else if (o==b_prevE){
      // Moves back one mode, or to the last mode of the previous exercise.
      if (mode_num>0){
	      mode_num--;
		  startExercise();
	  }else if (exer_num>0){
		  mode_num=serie[ser_num].countModes()-1;
	      exer_num--;
		  startExercise();
	  }
    }else if (o==b_nextE){
      // Moves forward one mode, or to mode 0 of the next exercise.
      if (mode_num+1<serie[ser_num].countModes()){
	      mode_num++;
		  startExercise();
	  }else if (exer_num+1<serie[ser_num].countExercises()){
		  mode_num=0;
	      exer_num++;
		  startExercise();
	  }
    }else if (o==b_prevS){
      if (ser_num>0){ ser_num--; exer_num=0; mode_num=0; startSeries(0); }
    }else if (o==b_nextS){
      if (ser_num+1<serie.length){ ser_num++; exer_num=0; mode_num=0; startSeries(0); }
    }else if (o==b_undo){
      // Undo hides the current row and moves back one; redo keeps the current row visible and
      // moves forward.
      if (sN>0){
        deactivateStep(sN, false); activateStep(--sN);
      }
    }else if (o==b_redo){
      if (sN+1<VSN.size()){
        deactivateStep(sN, true); activateStep(++sN);
      }
    }else if (o==FEC){
      Formula BF=FEC.getFormula();
      Node Ns;

      if (BF!=null && (Ns=BF.getNode())!=null){
        if ("single_click".equals(e.getActionCommand())){
          // In any mode other than 1 a click discards the rows after the active one; with
          // asociateOnClic set, clicking a non-variable node previews the operation.
          if (mode!=1) removeSteps(sN+1);
          setEditableFormula();
		  updateScroll();
          if (an_cfg.asociateOnClic){
            ANode node=new ANode(Ns, an_cfg);
            if (!node.isVar()) performOperation(true, false);
          }
        }else if ("right_click".equals(e.getActionCommand())){
          // The node is stored in userAN so that the next performOperation uses it instead of
          // asking.
          userAN=new ANode(Ns, an_cfg).userModified();
          performOperation();
        }else if ("double_click".equals(e.getActionCommand())){
          performOperation();
        }else if ("formula_dragged".equals(e.getActionCommand())){
          performOperation(false, true);
        }
      }
    }else if (o==EFEC){
      if ("Verify".equalsIgnoreCase(e.getActionCommand())){
        performOperation();
      }
    }
    updateEnablings();
  }
  /**
   * Counts both a step and an error, then shows model step esN+1 at the given screen point; past
   * the last step it does nothing.
   */
  void showSolution(int x, int y){
    if (esN+1<serie[ser_num].getExercise(exer_num).countSteps()){
      serie[ser_num].getExercise(exer_num).addStep();
      serie[ser_num].getExercise(exer_num).addError();
      Node Ns=parser.Analyse(serie[ser_num].getSExpression(exer_num, esN+1));
      ANode node=new ANode(Ns, an_cfg);
      UserSelection.showFormula(node, x, y);
    }
  }
  /**
   * getModifiers is compared with ==, so only a plain button press matches. A right single-click
   * on the explanation editor in a guided exercise gives the next model step as the user's step
   * and counts an error; a left click there shows it as a popup 100 and 75 pixels up and left of
   * the pointer.
   */
  public void mouseClicked(MouseEvent e){
    if (e.getClickCount()==1){
      if (e.getModifiers()==InputEvent.BUTTON3_MASK) {
        if (e.getSource()==lbl_serinfo){
          showHelp();
        }else if (e.getSource()==lbl_exerinfo){
          showCalculator();
        }else if (guided && e.getSource()==nLE && esN+1<serie[ser_num].getExercise(exer_num).countSteps()){
            serie[ser_num].getExercise(exer_num).addStep();
            serie[ser_num].getExercise(exer_num).addError();
          doNextStep(1, serie[ser_num].getSExpression(exer_num, esN+1));
        }
      }else if (guided && e.getSource()==nLE){
        showSolution
          (nLE.getLocationOnScreen().x+e.getX()-100,
           nLE.getLocationOnScreen().y+e.getY()-75);
      }
	}else if (e.getClickCount()==2){
      if (e.getSource()==lbl_serinfo){
        if (e.getModifiers()==InputEvent.BUTTON1_MASK) DAC.editSeries();
      }else if (e.getSource()==lbl_exerinfo){
        // e!=ea keeps the same event from triggering a second edit.
        if (e.getModifiers()==InputEvent.BUTTON1_MASK && e!=ea && DAC.editExercise(ser_num, exer_num)){
          start(ser_num, exer_num);
    }}}
    ea=e;
  }
  public void mousePressed(MouseEvent e){
  }
  public void mouseReleased(MouseEvent e){
  }
  public void mouseEntered(MouseEvent e){
  }
  public void mouseExited(MouseEvent e){
  }
  /**
   * Only tracks and prints whether Control is held.
   */
  public void keyPressed(KeyEvent e){
    CtrlOn=e.isControlDown();
    if (CtrlOn) System.out.println("Control On");
    else System.out.println("Control Off");
  }
  public void keyTyped(KeyEvent e){

  }
  public void keyReleased(KeyEvent e){
    CtrlOn=e.isControlDown();
    if (CtrlOn) System.out.println("Control On");
    else System.out.println("Control Off");
  }
  /**
   * These return empty results.
   */
  public String getInfo(String key, String defVal){ return ""; }
  public void doAction(String aStr, String aUser){
  }
  public String getExplLabel(MouseEvent e){ return ""; }
  public String getExplanation(MouseEvent e){ return ""; }
  
  /**
   * Needs sN of 1 or more, since it compares row sN-1 with row sN. The user picks the operation
   * that was used; applying it to the changed node must reproduce row sN exactly, and otherwise
   * the loop asks again after a beep and a 250 ms pause until mustStop or a cancel.
   */
  boolean findRule(){
    StepConfig preSC=(StepConfig)VSN.elementAt(sN-1);
    StepConfig posSC=(StepConfig)VSN.elementAt(sN);
    int ax=FEC.getLocationOnScreen().x+FEC.getSize().width/4;
    int ay=FEC.getLocationOnScreen().y+FEC.getSize().height/4;
    while (!mustStop()){
      ANode aPreAN=new ANode(preSC.getSNode(), an_cfg), underAN, aPosAN=new ANode(posSC.getSNode(), an_cfg);
      System.out.println("findModified "+aPreAN.toExpression(true)+" ? "+aPosAN.toExpression(true));
      underAN=aPreAN.findModifiedANode(aPosAN);
      if (underAN==null){
        Toolkit.getDefaultToolkit().beep();
        return false;
      }
      ANode sigAN=underAN.performOperation(0, false, true, false, true, ax, ay, "¿Qué operación se usó?");
      if (sigAN==null) { doStop(); break; }
      System.out.println(underAN.toExpression(true)+" --> "+sigAN.toExpression(true));
      if (sigAN!=underAN){
        Node NP=aPreAN.getNode(), newNP=NP.cloneAndReplaceEquals(underAN.getNode(), sigAN.getNode());
        System.out.println(newNP.toExpression(true)+" =? "+aPosAN.getNode().toExpression(true));
        if (newNP.toExpression(true).equals(aPosAN.getNode().toExpression(true))){
          System.out.println(newNP.toExpression(true)+" == "+aPosAN.getNode().toExpression(true));
          return true;
        }else{
          System.out.println(newNP.toExpression(true)+" != "+aPosAN.getNode().toExpression(true));
          Toolkit.getDefaultToolkit().beep();
          try{ Thread.sleep(250); }catch (Exception exc){ return false; }
        }
      }
      System.out.println("");
    }
    return true;
  }
  // node chosen by a right click, consumed by the next non-dragging operation
  ANode userAN;
  void performOperation(){ performOperation(false, false); }
  /**
   * Tries possible results in turn, using jumps as the result index and counting up to nResults,
   * until one is accepted. Mouse modes build the candidate by substituting the operated node into
   * the model, or by taking a dragged result whole; keyboard modes read EFEC instead.
   */
  void performOperation(boolean isPreview, boolean isDragging){
    boolean ok; int outcome, jumps=0, nResults=1;
    String eStr="", mStr;
    Formula BF=FEC.getMainFormula();
    Node Ns=FEC.getFormula().getNode();
    do{
      if (usesMouse()){
        if (Ns==null){
          System.out.println("Ns==null");
          return;
        }
        Node model=BF.getNode();
        ANode clicked=new ANode(Ns, an_cfg), node;
        if (userAN!=null && !isDragging){
	      node=userAN; userAN=null;
	    }else{
	      int ax=FEC.getLocationOnScreen().x+FEC.getSize().width/4;
	      int ay=FEC.getLocationOnScreen().y+FEC.getSize().height/4;
	      if (mode==2 && isDragging){
            node=FEC.performDragOperation
            (isPreview, userSelectsOption() && !usesKbd(), an_cfg.showResult, an_cfg.showRule, ax, ay, "Operaciones posibles");
            if (node==null) node=clicked;
          }
          else{ node=clicked.performOperation(jumps, isPreview, userSelectsOption() && !usesKbd(), an_cfg.showResult, an_cfg.showRule, ax, ay, "Operaciones posibles");
            nResults=clicked.countResults;
          }
        }
        // Any result equal to the clicked node leaves the method without counting anything.
        if (node!=null && node!=clicked && !node.equals(clicked)){
          if (!isPreview && node.equals(clicked)){
            System.out.println(clicked.toExpression(true)+" NOT Modified!");
            Toolkit.getDefaultToolkit().beep();
            return;
          }
		  Node userP;
          if (isDragging) userP=node.getNode(); else userP=model.cloneAndSubstitute(Ns, node.getNode());
          // A preview only redraws the canvas with the candidate, and the scores stay as they
          // were.
          if (isPreview){
            FEC.setMainFormula(NodeToFormula(userP, true));
            FEC.setActiveFormulaAtNode(node.getNode());
            FEC.updateScreen();
            return;
          }else{
            eStr=userP.toExpression(true);
            mStr=eStr;
          }
        }else{
          return;
        }
      }else
        mStr=s_model;
      if (usesKbd()){
        eStr=EFEC.getMainFormula().toExpression(true);
      }
	  outcome=0;
      if (mode==4){
        if (guided) {
		  outcome=verifyAll(eStr, userSelectsOption() && !usesKbd());
        }else{
		  outcome=checkNumerically(eStr, mStr);
        }
      }else if (mode==2){
        // Unguided mode 2 accepts any operation result, since the parser produced it.
        if (guided){ outcome=verifyAll(eStr, userSelectsOption() && !usesKbd()); }
        else{  outcome=1; }
      }else if (mode==3){
        if (guided){ outcome=verifyAll(eStr, userSelectsOption() && !usesKbd()); }
        else{ outcome=verifySelected(eStr, mStr); }
      }
      ok=outcome>0;
      if (ok){
        serie[ser_num].getExercise(exer_num).addStep();
        s_model=eStr;
        // s_model is set before doNextStep so the next step is compared with what the user just
        // produced.
        doNextStep(outcome, eStr);
      }else{
        serie[ser_num].getExercise(exer_num).addError();
        updateProgress();
        Toolkit.getDefaultToolkit().beep();
      }
    }while (!ok && ++jumps<nResults);
  }
  /**
   * Moves on by one row and by jumps model steps; for example, esN 1 with jumps 2 gives esN 3 and
   * takes model step 3's explanation. A multi-step exercise is finished when the new expression
   * matches the last model step; a single-step one is finished when the result is simple.
   */
  void doNextStep(int jumps, String eStr){
    removeSteps(sN+1); deactivateStep(sN, true);
    sN++; esN=esN+jumps;
    boolean isFinished=false;
    if (serie[ser_num].getExercise(exer_num).countSteps()>1){
      int lastSt=serie[ser_num].getSExpressions(exer_num).length-1;
      String finalStr=serie[ser_num].getSExpressions(exer_num)[lastSt];
      Node 
        userP=parser.Analyse(eStr),
        finalP=parser.Analyse(finalStr);
      userP.setDecimals(decimales);
      finalP.setDecimals(decimales);
      isFinished=userP.toExpression(true).equals(finalP.toExpression(true));
    }else if (serie[ser_num].getExercise(exer_num).countSteps()==1){
        ANode node=new ANode(parser.Analyse(eStr), an_cfg);
        isFinished=node.isSimple();
    }
    String aExpl="";
    // Past the last model step the explanation is left empty.
    if (esN<serie[ser_num].getExercise(exer_num).countSteps())
      aExpl=serie[ser_num].getExercise(exer_num).getStep(esN).getExplanation();
    step=new StepConfig(serie[ser_num].getRandomVector(),
    parser, eStr, aExpl, decimales);
    addStep(step);
    updateScroll();
    if (isFinished){
	  controlExerciseAdvance();
    }else activateStep(sN);
  }
  /**
   * Marks the exercise as done and, when nextExercise is 1, starts a thread with evaluation set,
   * so run calls Evaluate.
   */
  void controlExerciseAdvance(){
	 serie[ser_num].getExercise(exer_num).setDone();
	 if (an_cfg.nextExercise==1){
      Thread thr=new Thread(this);
      evaluation=true;
      thr.start();

	}
  }
  void updateProgress(){
    lbl_serinfo.setText(getSeriesInfo()+"  "+serie[ser_num].getInstructions()+" ("+serie[ser_num].getModeAndGuidedStr()+")");
    lbl_exerinfo.setText(getExerciseInfo()+"  "+serie[ser_num].getExercise(exer_num).getInstruction());
    lbl_sereval.setText(getSeriesProgress());
    lbl_exereval.setText(getExerciseProgress());
  }
  /**
   * The series grade is the rounded mean of all series up to the current one.
   */
  String getSeriesProgress(){
    return "      Nota = "+NotaMediaEnEscena(ser_num)+"% ";
  }
  String getExerciseProgress(){
    String reVal="";
    // Shows the thresholds for passing (total correct or consecutive correct) and then the current
    // counts.
    reVal=reVal+"(Pase: "+serie[ser_num].bienParaAvance()+" ó "+serie[ser_num].bienConsecutivosParaAvance()+"C) ";
	reVal=reVal+" Bien: "+serie[ser_num].countExercisesOk()+" , "+serie[ser_num].countConsecutiveOks(exer_num)+"C ";
	return reVal;
  }
  /**
   * Chooses between the evaluation branch and the replay branch of run.
   */
  private boolean evaluation=false;
  private Thread thr;
  /**
   * Polled by run and findRule; run clears it at the start of each run.
   */
  private boolean pleaseStop;

  /**
   * Starts a replay only when no thread is recorded in thr.
   */
  void doStart() {
    if (thr == null) {
      thr = new Thread(this);
      thr.start();
    } else {
	  (new Exception("thr is still running")).printStackTrace();
    }
  }
  /**
   * Waits at most 10 times 500 ms, 5 s in all, for run to clear thr, then returns whether or not
   * it has.
   */
  void doStop() {
    pleaseStop = true;
	int i=0;
    while (thr()!=null && i++<10) {
      try {
        Thread.sleep(500);
      } catch (InterruptedException e) {
      }
    }
  }
  private boolean mustStop() {
    return pleaseStop;
  }
  private Thread thr() {
    return thr;
  }
  /**
   * The replay branch waits 2 s between rows in guided exercises and 1 s (2 s after the first row)
   * otherwise. Past the last row it steps back to that row, stops and hands over to
   * controlExerciseAdvance.
   */
  public void run(){
	pleaseStop=false;
    try{
      if (!evaluation){
        while (!mustStop() && mode==1){
          if (serie[ser_num].isGuided()){
            Thread.sleep(2000);
          }else{
            Thread.sleep(1000);
            if (sN>0) Thread.sleep(1000);
          }

          if (mustStop()) break;
          ++sN;
          if (sN>=VSN.size()){
            sN--;
            updateScroll();
            pleaseStop=true;
            thr=null;
            controlExerciseAdvance();
		    break;
          }
          activateStep(sN);
        }
      }else{
        Evaluate();
        evaluation=false;
      }
    }catch (InterruptedException e) {

    }
    // An evaluation may have started the next replay in thr, which then stays.
    if (thr==Thread.currentThread()) thr=null;
  }
  /**
   * The series is passed when either the consecutive or the total correct count reaches its
   * threshold. After pauses of 750 ms and a report, it moves to the next series, the next
   * exercise, the previous series when the average is below notaDeRetroceso, or restarts the
   * series; the tests are checked in that order.
   */
  void Evaluate(){
    long pause=750;
	String ms="";
    try{
      Thread.sleep(pause);
	  serie[ser_num].getExercise(exer_num).setDone();
      if (serie[ser_num].countConsecutiveOks(exer_num)>=serie[ser_num].bienConsecutivosParaAvance()
        || serie[ser_num].countExercisesOk()>=serie[ser_num].bienParaAvance() ){
	    lbl_sereval.setBackground(DescartesAConfig.scColorLight);
		if (ser_num+1<serie.length){ ms+="Serie "+(ser_num+1)+" aprobada con "+(int)Math.round(serie[ser_num].getAverage())+"%.\n"; ms+="     Pasas a la siguiente.\n     Tu nota media es de "+NotaMediaEnEscena(ser_num)+"%.\n"; }
		else { ms+="¡Felicidades!\n"; ms+="     Has aprobado este grupo de ejercicios\n"; ms+="     Tu nota final es de "+NotaMediaEnEscena(ser_num)+"%"; }
      }else{
        // Not passed yet with exercises left, so only the exercise label is highlighted.
        if (exer_num+1<serie[ser_num].countExercises()){
          lbl_exereval.setBackground(DescartesAConfig.seColorLight);
        }else{
          if (serie[ser_num].getAverage()<serie[ser_num].notaDeRetroceso()){
            ms+="nota < "+serie[ser_num].notaDeRetroceso();
            if (ser_num>0){ ms+="No estás preparado para esta serie.\n"; ms+="     Regresas a la anterior.\n"; }
            else { ms+="No estás preparado para este grupo.\n"; ms+="     Regresa a uno anterior.\n"; }
          }else{
            ms+="No has aprobado esta serie.\n"; ms+="     Tendrás que repetirla.\n";
          }
        }
      }
      updateProgress();
      Thread.sleep(pause);
      if (BasicStr.hasContent(ms)){
		if (ser_num+1<serie.length) showMsg("Informe de la Serie "+(ser_num+1), ms);
		else showMsg("Informe Final", ms);
      }else Thread.sleep(pause);
      if (serie[ser_num].countConsecutiveOks(exer_num)>=serie[ser_num].bienConsecutivosParaAvance()
        || serie[ser_num].countExercisesOk()>=serie[ser_num].bienParaAvance() ){
        nextSeries();
      }else if (exer_num+1<serie[ser_num].countExercises()){
        nextExercise();
      }else if (serie[ser_num].getAverage()<serie[ser_num].notaDeRetroceso()){
        prevSeries();
      }else{
        startSeries(0);
      }
	  lbl_sereval.setBackground(DescartesAConfig.scColor);
	  lbl_exereval.setBackground(DescartesAConfig.seColor);
    }catch (InterruptedException e) {

    }
  }
  /**
   * Stays on the first series when there is no earlier one.
   */
  void prevSeries(){
        if (ser_num>0){ ser_num--;exer_num=0; }
	    else { ser_num=0;exer_num=0; }
	startSeries(0);
  }
  /**
   * After the last series, it wraps back to the first.
   */
  void nextSeries(){
    if (ser_num+1<serie.length){ ser_num++; exer_num=0; }
    else { ser_num=0; exer_num=0; }
    startSeries(0);
  }
  /**
   * Callers check that a next exercise exists; it always starts in mode 0.
   */
  void nextExercise(){
	mode_num=0;
	  exer_num++;
	  startExercise();
  }
}
