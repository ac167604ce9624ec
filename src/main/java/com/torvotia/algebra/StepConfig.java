/*
 * Keeps one step's parsed expression N, its text s and its explanation. The Node constructor sets
 * N's decimals and prints s from it. The String constructor parses the text, then overwrites s
 * with the text as typed, so cloneStep, which parses s again, keeps the author's writing.
 */
package com.torvotia.algebra;

import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;

import java.util.Vector;

/** One step of an exercise: its expression and explanation. */
public class StepConfig {
  Vector rv;
  Parser P;
  Node N;
  String s, expl;
  int dec;

  public StepConfig(Vector rv, Parser P, Node N, String explanation, int decimales){
    this.rv=rv; this.P=P; this.N=N; expl=explanation; dec=decimales;
    // When the expression could not be parsed, N is null and s stays unset here.
    if (N!=null){ N.setDecimals(dec); s=N.toExpression(true); }
  }
  public StepConfig(Vector rv, Parser P, String expression, String explanation, int decimales){
    this(rv, P, P.Analyse(expression), explanation, decimales);
    s=expression;
  }
  public Node getSNode(){ return N; }
  public String getSExpression(){ return s; }
  public String getExplanation(){ return expl; }
  public void setExplanation(String e){ expl=e; }
  public StepConfig cloneStep(){ return new StepConfig(rv, P, s, expl, dec); }
}
