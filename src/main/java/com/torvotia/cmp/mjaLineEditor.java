/*
 * Paints text on a fixed-size Canvas starting at (x0, y0), with each '\n' starting a paragraph.
 * With adjust 1, a word moves to a new line when it would pass the width less x0 on both sides.
 * draw places each line by the alignment and returns the next baseline.
 */
package com.torvotia.cmp;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/** A text shown in a box: aligned 0 left, 1 centre, 2 right; with adjust 1 words wrap to the width. */
public class mjaLineEditor extends Canvas {
  String text="";
  int align, adjust, x0, y0;

  public mjaLineEditor(int width, int height, int fontSize, boolean editable){
    setSize(width, height);
    setFont(new Font("SansSerif", Font.PLAIN, fontSize));
  }
  public void setText(String s){ text=s==null ? "" : s; repaint(); }
  public void setAlignment(int a){ align=a; }
  public void setAdjust(int a){ adjust=a; }
  public void setInitialPoint(int x, int y){ x0=x; y0=y; }
  public Dimension getPreferredSize(){ return getSize(); }
  public void paint(Graphics g){
    FontMetrics fm=g.getFontMetrics();
    // y starts at the first line's baseline.
    int W=getSize().width, y=y0+fm.getAscent();
    for (String par : text.split("\n")){
      String line="";
      for (String w : par.split(" ")){
        // A single word wider than the box still gets a line of its own and is never split.
        if (adjust==1 && line.length()>0 && fm.stringWidth(line+" "+w)>W-2*x0){ y=draw(g, fm, line, y); line=w; }
        else line=line.length()>0 ? line+" "+w : w;
      }
      y=draw(g, fm, line, y);
    }
  }
  int draw(Graphics g, FontMetrics fm, String s, int y){
    int w=fm.stringWidth(s), W=getSize().width;
    // Centring ignores x0; right alignment keeps x0 of space from the right edge.
    g.drawString(s, align==0 ? x0 : align==1 ? (W-w)/2 : W-x0-w, y);
    return y+fm.getHeight();
  }
}
