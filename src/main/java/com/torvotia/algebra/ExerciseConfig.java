/*
 * Parses one exercise line into an instruction and a list of StepConfig, and counts its right
 * steps and errors. The text is split on '|': the first field is the instruction, and each further
 * field is a step whose expression runs up to its first ':' and whose explanation is the rest.
 */
package com.torvotia.algebra;

import com.torvotia.parser.Parser;

import java.util.Vector;

/** An exercise, from "instrucción|expresión:explicación|…", and its score. */
public class ExerciseConfig {
  String text, instr;
  Vector<StepConfig> steps=new Vector<>();
  int nSteps, nErrors;
  boolean done;

  ExerciseConfig(String text, Vector rv, Parser P, int dec){
    this.text=text;
    String[] f=text.split("\\|");
    instr=f[0];
    for (int i=1; i<f.length; i++){
      int k=f[i].indexOf(':');
      // A field without ':' gets an empty explanation.
      steps.add(new StepConfig(rv, P, k<0 ? f[i] : f[i].substring(0, k), k<0 ? "" : f[i].substring(k+1), dec));
    }
  }
  public String toString(){ return text; }
  public String getInstruction(){ return instr; }
  public int countSteps(){ return steps.size(); }
  public StepConfig getStep(int i){ return steps.get(i); }
  public void reset(){ nSteps=nErrors=0; done=false; }
  public void addStep(){ nSteps++; }
  public void addError(){ nErrors++; }
  public void setDone(){ done=true; }
  /**
   * 3 steps and 1 error give 75; with nothing counted the score is 100.
   */
  int score(){ return nSteps+nErrors==0 ? 100 : 100*nSteps/(nSteps+nErrors); }
  /**
   * An exercise is right only when it is finished and has no errors.
   */
  boolean isOk(){ return done && nErrors==0; }
}
