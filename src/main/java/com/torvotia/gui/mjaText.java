/*
 * Opens read-only text windows, either dialogs or frames, all built by open and sharing one close
 * listener. Every window opened is kept in opened until destroy disposes them all. Windows closed
 * earlier by their button or close box stay in the list until then.
 */
package com.torvotia.gui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

/** Text windows: messages and plain text pages. */
public class mjaText {
  /** Disposes the window that is being closed. */
  public static final WindowAdapter closer=new WindowAdapter(){
    // Disposes the window instead of only hiding it.
    public void windowClosing(WindowEvent e){ e.getWindow().dispose(); }
  };
  static final Vector<Window> opened=new Vector<>();

  static void open(Window w, String text, int rows, int cols, int scrollbars, Font f, String buttonLabel){
    TextArea ta=new TextArea(text, rows, cols, scrollbars);
    ta.setEditable(false);
    if (f!=null) ta.setFont(f);
    w.add("Center", ta);
    if (buttonLabel!=null){
      Panel p=new Panel();
      Button b=new Button(buttonLabel);
      // The button also disposes the window, not just hides it.
      b.addActionListener(e -> w.dispose());
      p.add(b);
      w.add("South", p);
    }
    w.addWindowListener(closer);
    w.pack();
    opened.add(w);
    w.setVisible(true);
  }
  public static void msg(Component parent, String title, int rows, int cols, boolean modal, String text, String buttonLabel, Font f, int scrollbars){
    // A Dialog needs a Frame owner; when parent has no Frame ancestor, a new Frame that is never
    // shown is used.
    Frame o=(Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent);
    open(new Dialog(o!=null ? o : new Frame(), title, modal), text, rows, cols, scrollbars, f, buttonLabel);
  }
  public static void showPlainTextFrame(String title, String text){
    open(new Frame(title), text, 30, 90, TextArea.SCROLLBARS_VERTICAL_ONLY, null, null);
  }
  /** Closes every window opened here. */
  public static void destroy(){
    for (Window w : opened) w.dispose();
    // Cleared so a second destroy does not dispose the same windows again.
    opened.clear();
  }
}
