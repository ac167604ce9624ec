/*
 * Builds AWT dialogs owned by DescartesA.EF around one component, with an Aceptar button and, when
 * modal, a Cancelar button. show clears the shared static accepted; only Aceptar or Enter in the
 * component sets it. choose and input read accepted after the modal dialog returns.
 */
package com.torvotia.algebra;

import com.torvotia.gui.mjaText;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;

/** The dialogs in which the student chooses an operation, types a replacement or sees a solution. */
public class UserSelection {
  static boolean accepted;

  /** Shows c at (x, y) under title; modal ones return when closed, true when accepted. */
  static boolean show(String title, Component c, boolean modal, int x, int y){
    final Dialog d=new Dialog(DescartesA.EF, title, modal);
    Panel p=new Panel();
    Button ok=new Button("Aceptar");
    accepted=false;
    ok.addActionListener(e -> { accepted=true; d.dispose(); });
    p.add(ok);
    if (modal){
      Button no=new Button("Cancelar");
      no.addActionListener(e -> d.dispose());
      p.add(no);
    }
    d.add("Center", c);
    d.add("South", p);
    d.addWindowListener(mjaText.closer);
    d.pack();
    d.setLocation(x, y);
    // A modal dialog returns here only after it is closed; a non-modal one returns at once with
    // false.
    d.setVisible(true);
    return accepted;
  }
  /** The index chosen from items, or -1 when cancelled. */
  static int choose(String title, String[] items, int x, int y){
    // At most 8 rows are visible; longer lists scroll.
    List l=new List(Math.min(items.length, 8));
    for (String s : items) l.add(s);
    // The first item is preselected, so Aceptar alone returns 0.
    l.select(0);
    // A double click or Enter on an item accepts, just like Aceptar.
    l.addActionListener(e -> { accepted=true; ((Dialog)l.getParent()).dispose(); });
    return show(title, l, true, x, y) ? l.getSelectedIndex() : -1;
  }
  /** The text typed, or null when cancelled. */
  static String input(String title, String text, int x, int y){
    TextField t=new TextField(text, 30);
    t.addActionListener(e -> { accepted=true; ((Dialog)t.getParent()).dispose(); });
    return show(title, t, true, x, y) ? t.getText() : null;
  }
  public static void showFormula(ANode node, int x, int y){
    Label l=new Label("  "+node.toExpression(true)+"  ");
    l.setFont(DescartesA.monoFont);
    show("Solución", l, false, x, y);
  }
}
