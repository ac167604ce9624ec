/*
 * Reads DescartesA's page parameters into its fields and writes them back as an applet tag. It is
 * also the single modal text dialog used to edit a series or an exercise. edit sets the title and
 * text, shows the dialog, and returns only after actionPerformed hides it; accepted then says
 * whether Aceptar was pressed, and the caller passes TA's text to SeriesConfig. readDescartesACfg,
 * ANodeConfig and toApplet all rely on paramName's order.
 */
package com.torvotia.algebra;

import com.torvotia.gui.mjaText;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The page's settings of DescartesA, the applet's code, and the editors of a series and an exercise. */
public class DescartesAConfig extends Dialog implements ActionListener {
  /**
   * Other code uses these names by position, so inserting a name shifts every later index.
   */
  public static final String[] paramName={"controles", "altura_paso", "tipo_de_letra", "puntos", "signo_por",
    "por_siempre", "decimales", "parentesis_siempre", "mostrar_resultado", "mostrar_regla", "siguiente_ejercicio",
    "asociar_al_pulsar"};
  public static final Color
    scColor=new Color(0xC8D8F0), seColor=new Color(0xDCE8F8), apColor=new Color(0xF8F8E8),
    scColorLight=new Color(0xC8F0C8), seColorLight=new Color(0xE0F8E0);
  DescartesA DA;
  Dimension dim;
  TextArea TA=new TextArea(12, 70);
  Button ok=new Button("Aceptar"), cancel=new Button("Cancelar");
  boolean accepted;

  /**
   * Only "si", in any letter case and with spaces trimmed, is true; any other value present is
   * false, and a missing one gives ifMissing.
   */
  static boolean si(String v, boolean ifMissing){ return v==null ? ifMissing : "si".equalsIgnoreCase(v.trim()); }
  static String si(boolean b){ return b ? "si" : "no"; }

  public DescartesAConfig(DescartesA DA){
    // The dialog is modal, so setVisible(true) in edit blocks until it is hidden.
    super(DescartesA.EF, "DescartesA", true);
    this.DA=DA;
    dim=DA.getSize();
    Panel p=new Panel();
    p.add(ok); p.add(cancel);
    ok.addActionListener(this); cancel.addActionListener(this);
    add("Center", TA);
    add("South", p);
    // Closing the window leaves accepted false, so it counts as a cancel.
    addWindowListener(mjaText.closer);
    pack();
  }
  String par(int i, String v){ String s=DA.getParameter(paramName[i]); return s!=null ? s : v; }
  public void readDescartesACfg(){
    DA.controles=par(0, DA.controles);
    DA.altura_paso=par(1, DA.altura_paso);
    DA.font_type=par(2, DA.font_type);
    DA.font_points=par(3, DA.font_points);
    DA.por_str=par(4, DA.por_str);
    // The booleans go through si, so "no" or any other text sets them false.
    DA.por_siempre=si(DA.getParameter(paramName[5]), DA.por_siempre);
    DA.parenthesis_always=si(DA.getParameter(paramName[7]), DA.parenthesis_always);
  }
  public Dimension proposedDimension(){ return dim; }
  public void updateSize(){ dim=DA.getSize(); }
  /**
   * & is replaced first so the entities added after it are not escaped again.
   */
  static String q(String s){ return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;"); }
  /**
   * param("a", 5) gives the line   <param name="a" value="5"> ending in a newline.
   */
  static String param(String n, Object v){ return "  <param name=\""+n+"\" value=\""+q(""+v)+"\">\n"; }
  /** The applet tag of size d with the parameters and series as they are now. */
  public String toApplet(Dimension d){
    ANodeConfig a=DA.an_cfg;
    // Each value sits at the index of its name in paramName; DA.decimales is at index 6.
    Object[] v={DA.controles, DA.altura_paso, DA.font_type, DA.font_points, DA.por_str, si(DA.por_siempre), DA.decimales,
      si(DA.parenthesis_always), si(a.showResult), si(a.showRule), a.nextExercise, si(a.asociateOnClic)};
    StringBuilder b=new StringBuilder("<applet "+DescartesA.getDefaultConfig(""+DA.getCodeBase())
      .replace("width=640 height=480", "width="+d.width+" height="+d.height));
    for (int i=0; i<v.length; i++) b.append(param(paramName[i], v[i]));
    for (int k=0; k<DA.serie.length; k++){
      SeriesConfig s=DA.serie[k];
      b.append(param("serie"+(k+1), s.cfg));
      // Exercises are numbered from 1 in stored order, not play order.
      for (int j=0; j<s.ex.size(); j++) b.append(param("serie"+(k+1)+"_ejercicio"+(j+1), s.ex.get(j)));
    }
    return b.append("</applet>\n").toString();
  }
  boolean edit(String title, String text){
    setTitle(title);
    TA.setText(text);
    accepted=false;
    setVisible(true);
    return accepted;
  }
  public void actionPerformed(ActionEvent e){
    // Any source other than ok counts as a cancel.
    accepted=e.getSource()==ok;
    setVisible(false);
  }
  /** Edits the current series: its settings line, then one exercise a line. */
  public void editSeries(){
    if (edit("Serie "+(DA.ser_num+1), DA.serie[DA.ser_num].getText())){
      DA.serie[DA.ser_num].setText(TA.getText());
      // After the text is replaced, play restarts at the series' first exercise.
      DA.start(DA.ser_num, 0);
    }
  }
  public boolean editExercise(int serie, int exercise){
    if (!edit("Serie "+(serie+1)+", ejercicio "+(exercise+1), DA.serie[serie].getExercise(exercise).toString())) return false;
    // exercise is a play position, and setExercise maps it through the play order.
    DA.serie[serie].setExercise(exercise, TA.getText());
    return true;
  }
  public void destroy(){ DA=null; }
}
