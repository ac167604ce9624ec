/*
 * Holds one series: its settings line, read by setCfg, and the exercises in ex. Play order is kept
 * separately in rv, so getExercise, setExercise and countConsecutiveOks take play positions and
 * map them through rv to ex. readAllSeries reads serie1, serie2… and each serieK_ejercicioJ from
 * the page until the first missing number. getText and setText turn the series into lines and back
 * for the editing dialog.
 */
package com.torvotia.algebra;

import com.torvotia.parser.Parser;
import com.torvotia.util.BasicStr;

import java.applet.Applet;
import java.util.Collections;
import java.util.Vector;

/** A series, from "instrucciones|modos|guiado|aleatorio|bien|consecutivos|retroceso", and its exercises. */
public class SeriesConfig {
  String cfg, instr, modesStr;
  int[] modes;
  boolean guided, random, inWeb;
  int bien, consec, retro, dec;
  Parser P;
  Vector<ExerciseConfig> ex=new Vector<>();
  /** The play order: indices into ex. */
  Vector<Integer> rv=new Vector<>();

  SeriesConfig(String cfg, Parser P, int dec, boolean inWeb){
    this.P=P; this.dec=dec; this.inWeb=inWeb;
    setCfg(cfg);
  }
  public static SeriesConfig[] readAllSeries(Applet A, Parser P, int decimales, boolean inWeb){
    Vector<SeriesConfig> v=new Vector<>();
    String s, e;
    // Numbering stops at the first missing serieK, so any series after a gap is not read.
    for (int k=1; (s=A.getParameter("serie"+k))!=null; k++){
      SeriesConfig sc=new SeriesConfig(s, P, decimales, inWeb);
      for (int j=1; (e=A.getParameter("serie"+k+"_ejercicio"+j))!=null; j++) sc.add(e);
      v.add(sc);
    }
    return v.toArray(new SeriesConfig[0]);
  }
  void setCfg(String c){
    cfg=c;
    String[] f=(c+"|||||||").split("\\|");
    instr=f[0];
    // An empty modes field means mode 2.
    modesStr=BasicStr.hasContent(f[1]) ? f[1].trim() : "2";
    String[] m=modesStr.split(",");
    modes=new int[m.length];
    for (int i=0; i<m.length; i++) modes[i]=BasicStr.parseInteger(m[i], 2, 2);
    // Only the text "si" turns on guided or random.
    guided=DescartesAConfig.si(f[2], true);
    random=DescartesAConfig.si(f[3], false);
    bien=BasicStr.parseInteger(f[4], 2, 2);
    consec=BasicStr.parseInteger(f[5], 2, 2);
    retro=BasicStr.parseInteger(f[6], 0, 0);
  }
  void add(String e){
    // A new exercise also goes at the end of the play order.
    rv.add(ex.size());
    ex.add(new ExerciseConfig(e, rv, P, dec));
  }
  /** The settings line, then one exercise a line. */
  String getText(){
    StringBuilder b=new StringBuilder(cfg);
    for (ExerciseConfig e : ex) b.append('\n').append(e);
    return b.toString();
  }
  void setText(String t){
    // The first line holds the settings and the rest are exercises; blank lines are skipped.
    String[] l=t.split("\n");
    setCfg(l[0].trim());
    // Both are cleared so that ex and rv indices line up again.
    ex.clear(); rv.clear();
    for (int i=1; i<l.length; i++) if (BasicStr.hasContent(l[i])) add(l[i].trim());
  }
  /**
   * i is a play position, so the new exercise keeps the same place in ex.
   */
  void setExercise(int i, String text){ ex.set(rv.get(i), new ExerciseConfig(text.trim(), rv, P, dec)); }
  public String getInstructions(){ return instr; }
  /**
   * Modes "1,2" with guided on give "modos 1,2, guiado".
   */
  public String getModeAndGuidedStr(){ return (modes.length>1 ? "modos " : "modo ")+modesStr+(guided ? ", guiado" : ", no guiado"); }
  public boolean isGuided(){ return guided; }
  public int countModes(){ return modes.length; }
  public int getMode(int i){ return modes[i]; }
  public int countExercises(){ return ex.size(); }
  public ExerciseConfig getExercise(int i){ return ex.get(rv.get(i)); }
  /** Sets the play order: the exercises in order, shuffled when random and in the web. */
  public void randomize(){
    rv.clear();
    for (int i=0; i<ex.size(); i++) rv.add(i);
    // Otherwise the play order is 0, 1, 2… in stored order.
    if (random && inWeb) Collections.shuffle(rv);
  }
  /**
   * Returns the live vector, so changes made through it change the play order.
   */
  public Vector getRandomVector(){ return rv; }
  public void reset(){ for (ExerciseConfig e : ex) e.reset(); }
  public String getSExpression(int e, int s){ return getExercise(e).getStep(s).getSExpression(); }
  public String[] getSExpressions(int e){
    String[] r=new String[getExercise(e).countSteps()];
    for (int i=0; i<r.length; i++) r[i]=getSExpression(e, i);
    return r;
  }
  public int bienParaAvance(){ return bien; }
  public int bienConsecutivosParaAvance(){ return consec; }
  public int notaDeRetroceso(){ return retro; }
  public int countExercisesOk(){
    int n=0;
    for (ExerciseConfig e : ex) if (e.isOk()) n++;
    return n;
  }
  /** The right ones in a row, in play order, ending at e. */
  public int countConsecutiveOks(int e){
    int n=0;
    while (e-n>=0 && e-n<ex.size() && getExercise(e-n).isOk()) n++;
    return n;
  }
  /** The mean score of the exercises done, 0 with none. */
  public double getAverage(){
    int n=0, s=0;
    // Only finished exercises count; integer scores of 100 and 75 give a mean of 87.5.
    for (ExerciseConfig e : ex) if (e.done){ n++; s+=e.score(); }
    return n==0 ? 0 : (double)s/n;
  }
}
