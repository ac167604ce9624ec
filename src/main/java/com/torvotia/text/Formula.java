/*
 * Keeps a shown formula's text, its parsed tree and segments that tie subtrees to character
 * ranges, so a selected span maps to a node and back. setText re-parses and drops the segments,
 * which addSegment must then rebuild.
 */
package com.torvotia.text;

import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;

import java.util.Vector;

/** A formula as shown: its text, its tree and the text range (segment) of each subtree. */
public class Formula {
  public static class Segment {
    public Node node;
    public int from, to;
  }
  public Parser P;
  public Node node;
  public String text="";
  /** How Node prints into this formula: product sign, always shown, negatives in parentheses, segments kept, shown form. */
  public String por="*";
  public boolean porS, parA, conf, fm;
  public Vector<Segment> segs=new Vector<>();

  public Formula(Parser P){ this.P=P; }
  public Node getNode(){ return node; }
  /**
   * node is null after text that failed to parse, and then the raw text comes back.
   */
  public String toExpression(boolean r){ return node!=null ? node.toExpression(r) : text; }
  public void addSegment(Node n, int from, int to){
    Segment s=new Segment();
    s.node=n; s.from=from; s.to=to;
    segs.add(s);
  }
  /** The smallest segment holding the characters from..to-1. */
  public Segment segmentAt(int from, int to){
    Segment r=null;
    for (Segment s : segs)
      if (s.from<=from && to<=s.to && (r==null || s.to-s.from<r.to-r.from)) r=s;
    return r;
  }
  public Segment segmentOf(Node n){
    for (Segment s : segs) if (s.node==n) return s;
    return null;
  }
  /** New text, parsed with this formula's parser; the segments are dropped. */
  public void setText(String s){ text=s; node=P.Analyse(s); segs.clear(); }
}
