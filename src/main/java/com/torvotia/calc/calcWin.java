/*
 * Shows a calculator window next to c as soon as it is built. Each Enter parses the field with the
 * window's own Parser and evaluates it with an empty variable map, so any variable raises an
 * error. It then appends either "text = value" or the exception's message to the read-only output.
 */
package com.torvotia.calc;

import com.torvotia.gui.mjaText;
import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;

import java.awt.Component;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

/** A calculator: an expression typed in the field gives, on Enter, its value or an error line. */
public class calcWin extends Frame implements ActionListener {
  TextField in=new TextField(30);
  TextArea out=new TextArea(10, 30);
  Parser P=new Parser();

  public calcWin(Component c){
    super("Calculadora");
    out.setEditable(false);
    add("North", in);
    add("Center", out);
    in.addActionListener(this);
    addWindowListener(mjaText.closer);
    pack();
    setLocationRelativeTo(c);
    setVisible(true);
  }
  public void actionPerformed(ActionEvent e){
    String s=in.getText();
    // The value is wrapped in a Node to print it unrounded, so "1/4" appends "1/4 = 0.25".
    try{ out.append(s+" = "+new Node(P.Analyse(s, false).eval(new HashMap<>())).toExpression(false)+"\n"); }
    catch(Exception x){ out.append(s+"  Error: "+x.getMessage()+"\n"); }
  }
}
