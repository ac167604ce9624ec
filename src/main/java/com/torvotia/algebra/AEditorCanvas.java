/*
 * Draws one formula's text in a panel and turns mouse and key input into action commands for the
 * registered listeners. A press takes the segment under the pointer, found by segmentAt, as mark.
 * A release over a different segment stores it in to and fires "formula_dragged", and
 * performDragOperation later uses to and clears it. Edit mode draws the StringBuilder ed instead
 * of F.text, key events change ed at caret, and getMainFormula parses ed again on each call. A
 * daemon thread from start flips blink every 500 ms so paint can draw the caret, and stop ends
 * that thread at its next check.
 */
package com.torvotia.algebra;

import com.torvotia.lang.translator;
import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;
import com.torvotia.text.Formula;
import com.torvotia.text.Formula.Segment;
import com.torvotia.text.TColors;
import com.torvotia.text.TFont;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/** One step's formula on screen: a press marks a subexpression, a drag joins two, typing edits a copy. */
public class AEditorCanvas extends Panel implements MouseListener, KeyListener, Runnable {
  /**
   * Left inset in pixels; paint, segmentAt and the mark and caret positions all measure from it,
   * so they must keep using the same value.
   */
  static final int X0=8;
  static final Color markColor=new Color(0xFFE080);
  Parser P;
  TFont tf;
  TColors tc;
  ANodeConfig C;
  String multStr="*";
  ActionListener al;
  Formula F;
  /**
   * mark is the pressed segment and to the one a drag ended on; only mouseReleased sets to, and
   * both mousePressed and performDragOperation clear it.
   */
  Segment mark, to;
  /**
   * caret is an index into ed and stays within 0..ed.length().
   */
  int minH, caret;
  /**
   * shown turns the highlight on or off while mark itself is kept.
   */
  boolean editing, blink, shown;
  StringBuilder ed=new StringBuilder();
  Thread th;

  public AEditorCanvas(DescartesA DA, Frame f, translator T, Parser P, TFont tf, Color fc, ANodeConfig C,
                       String por_str, boolean por_siempre, boolean parenthesis_always){
    this.P=P; this.tf=tf; this.C=C;
    tc=new TColors(DescartesA.eqBC, fc);
    F=new Formula(P);
    addMouseListener(this);
    addKeyListener(this);
  }
  public void setMultStr(String s){ multStr=s; }
  public void setMinimumHeight(int h){ minH=h; }
  public void setFormulaColors(TColors c){ tc=c; }
  public void addActionListener(ActionListener l){ al=AWTEventMulticaster.add(al, l); }
  /**
   * AWTEventMulticaster chains the listeners so one call reaches them all; with none added, al is
   * null and nothing is sent.
   */
  void fire(String cmd){ if (al!=null) al.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd)); }
  public void setMainFormula(Formula f){ F=f; mark=null; }
  /** The formula shown; while typing, a Formula of the typed text. */
  public Formula getMainFormula(){
    // Outside edit mode the same F object is returned, not a copy.
    if (!editing) return F;
    Formula f=new Formula(P);
    f.setText(ed.toString());
    // Decimals are applied only when the typed text produced a node.
    if (f.node!=null) f.node.setDecimals(C.decimales);
    return f;
  }
  /** A Formula of the marked subtree (the same Node as in the main formula), or the main formula. */
  public Formula getFormula(){
    if (mark==null) return F;
    Formula f=new Formula(P);
    f.node=mark.node;
    // The text is cut from F.text by the mark's offsets: in "2*(x+1)" a mark from 2 to 7 gives
    // "(x+1)".
    f.text=F.text.substring(mark.from, mark.to);
    return f;
  }
  /**
   * The highlight only appears at the next repaint, because this method does not call it.
   */
  public void setActiveFormulaAtNode(Node n){ mark=F.segmentOf(n); shown=true; }
  /** Hides the mark; the marked subtree stays the one that getFormula gives. */
  public void unmarkSegment(){ shown=false; repaint(); }
  String text(){ return editing ? ed.toString() : F.text; }
  public void updateSize(){
    FontMetrics fm=getFontMetrics(tf.font);
    // Width is the text width plus 4*X0 of padding, so 100 px of text gives 132. Height is the
    // font height plus 8, raised to minH if smaller.
    setSize(fm.stringWidth(text())+4*X0, Math.max(minH, fm.getHeight()+8));
  }
  /**
   * Returns whatever size updateSize last set, so layouts keep that size.
   */
  public Dimension getPreferredSize(){ return getSize(); }
  public void updateScreen(){ repaint(); }
  public void setEditing(boolean b){
    // Entering edit mode copies F.text into ed with the caret at its end; calling setEditing(true)
    // again keeps what was typed.
    if (b && !editing){ ed=new StringBuilder(F.text); caret=ed.length(); }
    editing=b;
    repaint();
  }
  public void start(){
    // The thread is a daemon, so it does not keep the JVM running, and a second start does nothing
    // while th is set.
    if (th==null){ th=new Thread(this); th.setDaemon(true); th.start(); }
  }
  /**
   * The loop compares th with its own thread, so clearing th ends it after its current sleep.
   */
  public void stop(){ th=null; }
  public void run(){
    try{
      while (th==Thread.currentThread()){
        blink=!blink;
        // Repaints only in edit mode, because the caret is drawn only then.
        if (editing) repaint();
        Thread.sleep(500);
      }
    }catch(InterruptedException e){}
  }
  /** The smallest segment holding where the drag began and where it ended, operated on, put back in the whole. */
  public ANode performDragOperation(boolean isPreview, boolean userSelects, boolean showResult, boolean showRule, int x, int y, String title){
    if (mark==null || to==null) return null;
    // Joins the two ranges: a mark at 0..1 and a to at 4..5 ask for the segment 0..5.
    Segment s=F.segmentAt(Math.min(mark.from, to.from), Math.max(mark.to, to.to));
    // Cleared so a single drag is operated on at most once.
    to=null;
    // With jumps 0 the first result is taken unless the student is asked to choose.
    ANode a=new ANode(s.node, C), r=a.performOperation(0, isPreview, userSelects, showResult, showRule, x, y, title);
    // null means the student cancelled and a means no rule applied; in both cases there is no new
    // formula.
    if (r==null || r==a) return null;
    // The substitution goes by identity inside F.node, so only this occurrence is replaced, even
    // if equal text appears elsewhere.
    return new ANode(F.node.cloneAndSubstitute(s.node, r.getNode()), C);
  }
  /** The smallest segment under x. */
  Segment segmentAt(int x){
    FontMetrics fm=getFontMetrics(tf.font);
    String t=F.text;
    for (int i=0; i<t.length(); i++)
      if (X0+fm.stringWidth(t.substring(0, i+1))>x) return F.segmentAt(i, i+1);
    // No segment when x lies past the end of the text.
    return null;
  }
  public void mousePressed(MouseEvent e){
    if (!isEnabled()) return;
    // Key events only arrive while the panel has focus.
    if (editing) requestFocus();
    mark=segmentAt(e.getX());
    // A new press discards any drag target left from before.
    to=null; shown=true;
    repaint();
  }
  public void mouseReleased(MouseEvent e){
    if (!isEnabled() || mark==null) return;
    Segment s=segmentAt(e.getX());
    // Compares references, so releasing on the same segment that was pressed is not a drag.
    if (s!=null && s!=mark){ to=s; fire("formula_dragged"); }
  }
  public void mouseClicked(MouseEvent e){
    if (!isEnabled() || mark==null) return;
    // The right button is tested before the click count, so a right double click reports
    // "right_click".
    if ((e.getModifiers() & InputEvent.BUTTON3_MASK)!=0) fire("right_click");
    else if (e.getClickCount()==1) fire("single_click");
    else if (e.getClickCount()==2) fire("double_click");
  }
  public void mouseEntered(MouseEvent e){}
  public void mouseExited(MouseEvent e){}
  public void keyPressed(KeyEvent e){
    if (!editing) return;
    int k=e.getKeyCode(), n=ed.length();
    // Enter only sends "Verify" and leaves ed unchanged.
    if (k==KeyEvent.VK_ENTER){ fire("Verify"); return; }
    // Only non-character keys are handled here; the bounds checks keep caret within 0..n.
    if (k==KeyEvent.VK_BACK_SPACE && caret>0) ed.deleteCharAt(--caret);
    else if (k==KeyEvent.VK_DELETE && caret<n) ed.deleteCharAt(caret);
    else if (k==KeyEvent.VK_LEFT && caret>0) caret--;
    else if (k==KeyEvent.VK_RIGHT && caret<n) caret++;
    else if (k==KeyEvent.VK_HOME) caret=0;
    else if (k==KeyEvent.VK_END) caret=n;
    repaint();
  }
  public void keyTyped(KeyEvent e){
    char c=e.getKeyChar();
    // Control characters and DEL are skipped, so Backspace and Delete, already handled in
    // keyPressed, are not also inserted.
    if (!editing || c<' ' || c==127) return;
    // '*' becomes multStr, and the caret moves forward by that string's length.
    String s=c=='*' ? multStr : ""+c;
    ed.insert(caret, s);
    caret+=s.length();
    repaint();
  }
  public void keyReleased(KeyEvent e){}
  public void paint(Graphics g){
    Dimension d=getSize();
    String t=text();
    g.setColor(tc.bg);
    g.fillRect(0, 0, d.width, d.height);
    g.setFont(tf.font);
    FontMetrics fm=g.getFontMetrics();
    // Centres the baseline vertically: height 30, ascent 12 and descent 3 give y=19 and top=7.
    int y=(d.height+fm.getAscent()-fm.getDescent())/2, top=y-fm.getAscent();
    // The mark is not drawn while editing, because its offsets refer to F.text and not to ed.
    if (mark!=null && shown && !editing){
      g.setColor(markColor);
      g.fillRect(X0+fm.stringWidth(t.substring(0, mark.from)), top, fm.stringWidth(t.substring(mark.from, mark.to)), fm.getHeight());
    }
    g.setColor(tc.fg);
    g.drawString(t, X0, y);
    if (editing && blink){
      // The caret's x is the width of the text before it.
      int x=X0+fm.stringWidth(t.substring(0, caret));
      g.drawLine(x, top, x, top+fm.getHeight());
    }
  }
}
