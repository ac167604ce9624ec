/*
 * Trimmed integer parsing that tells a null or blank string apart from one that does not parse.
 */
package com.torvotia.util;

public class BasicStr {
  public static int parseInteger(String s, int ifMissing, int ifUnreadable){
    if (!hasContent(s)) return ifMissing;
    try{ return Integer.parseInt(s.trim()); }catch(NumberFormatException e){ return ifUnreadable; }
  }
  public static boolean hasContent(String s){ return s!=null && s.trim().length()>0; }
}
