/*
 * Holds the ANode settings: the decimals and parser come from the caller, and the flags come from
 * page parameters 8 to 11 of DescartesAConfig.paramName. Each field keeps its initial value when
 * its parameter is missing.
 */
package com.torvotia.algebra;

import com.torvotia.parser.Parser;
import com.torvotia.util.BasicStr;

public class ANodeConfig {
  public boolean showResult=true, showRule=true, asociateOnClic=false;
  public int nextExercise=0;
  int decimales;
  Parser parser;

  public ANodeConfig(DescartesA DA, int decimales){
    String[] p=DescartesAConfig.paramName;
    this.decimales=decimales;
    parser=DA.parser;
    showResult=DescartesAConfig.si(DA.getParameter(p[8]), showResult);
    showRule=DescartesAConfig.si(DA.getParameter(p[9]), showRule);
    nextExercise=BasicStr.parseInteger(DA.getParameter(p[10]), nextExercise, nextExercise);
    asociateOnClic=DescartesAConfig.si(DA.getParameter(p[11]), asociateOnClic);
  }
}
