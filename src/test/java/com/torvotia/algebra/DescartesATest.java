/*
 * Drives the whole DescartesA applet through the AppletViewer host with synthetic action, key and
 * mouse events, then checks its texts, modes, steps and scores. openPage lets a test override page
 * parameters before the applet starts; the helpers type into an editor canvas or click at the
 * pixel of a '+'. Where the applet works on its own or opens a dialog, tests poll with short
 * sleeps up to a limit.
 */
package com.torvotia.algebra;

import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

public class DescartesATest {
  /** DescartesA started by the host stand-in from a page, with some parameters changed. */
  @SuppressWarnings("unchecked")
  static DescartesA openPage(String page, String... kv) throws Exception {
    // AppletViewer lives in the unnamed package, which a named package cannot import, so it is
    // reached by reflection.
    Object v=Class.forName("AppletViewer").getConstructor(String.class).newInstance(page);
    Map<String, String> p=(Map<String, String>)v.getClass().getField("p").get(v);
    // Entries go into the viewer's public map before open starts the applet, so they replace the
    // page's values.
    for (int i=0; i<kv.length; i+=2) p.put(kv[i], kv[i+1]);
    DescartesA a=(DescartesA)v.getClass().getMethod("open").invoke(v);
    // Waiting for an empty task lets every event queued during start run first.
    EventQueue.invokeAndWait(() -> {});
    return a;
  }
  static DescartesA open(String... kv) throws Exception { return openPage("stubs/DescartesA.html", kv); }
  static void press(DescartesA a, Object button){ a.actionPerformed(new ActionEvent(button, 0, "")); }
  static void key(AEditorCanvas c, int code){ c.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)); }
  /** Replaces the editable step's text with s and presses Enter. */
  static void type(AEditorCanvas c, String s){
    for (int n=c.getMainFormula().text.length(); n>0; n--) key(c, KeyEvent.VK_BACK_SPACE);
    for (char ch : s.toCharArray()) c.keyTyped(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
    key(c, KeyEvent.VK_ENTER);
  }
  static String step(DescartesA a, int i){ return ((StepConfig)a.VSN.get(i)).getSExpression(); }
  static MouseEvent mouse(java.awt.Component c, int id, int x, int clicks){
    return new MouseEvent(c, id, 0, InputEvent.BUTTON1_MASK, x, 10, clicks, false);
  }

  /** Presses on the '+' that follows the text before, then clicks clicks times. */
  static void clickPlus(AEditorCanvas c, String before, int clicks){
    FontMetrics fm=c.getFontMetrics(c.tf.font);
    // Aims at the middle of that '+' as drawn from X0 in tf's font: "2(3" 30 pixels wide and "+" 8
    // give X0+34.
    int x=AEditorCanvas.X0+fm.stringWidth(before)+fm.stringWidth("+")/2;
    c.mousePressed(mouse(c, MouseEvent.MOUSE_PRESSED, x, 1));
    c.mouseClicked(mouse(c, MouseEvent.MOUSE_CLICKED, x, clicks));
  }

  @Test public void startShowsTheFirstStepOfTheFirstExercise() throws Exception {
    DescartesA a=open();
    assertEquals(0, a.sN);
    assertEquals("2(3+4)", a.FEC.getMainFormula().text);
    assertEquals("  Serie 1 de 4  Observa y después opera tú (modos 1,2, guiado)", a.lbl_serinfo.getText());
    assertEquals("  Ejercicio 1 de 2  Calcula", a.lbl_exerinfo.getText());
  }
  @Test public void mode4TypedRightAddsAStepAndTypedWrongCountsAnError() throws Exception {
    DescartesA a=open();
    press(a, a.b_nextS); press(a, a.b_nextS);
    assertEquals(4, a.mode);
    // The stored step is the re-printed form; a wrong entry adds no step and one error.
    type(a.EFEC, "2x=7-3");
    assertEquals(2, a.VSN.size());
    assertEquals("2*x=7-3", step(a, 1));
    type(a.EFEC, "2x=5");
    assertEquals(2, a.VSN.size());
    assertEquals(1, a.serie[2].getExercise(0).nErrors);
  }
  @Test public void mode2DoubleClickOperatesOnTheSubexpressionUnderThePointer() throws Exception {
    DescartesA a=open("mostrar_resultado", "no", "mostrar_regla", "no");
    // With mostrar_resultado and mostrar_regla off, double clicking the '+' of 3+4 turns 2(3+4)
    // into the step 2*7.
    press(a, a.b_nextE);
    assertEquals(2, a.mode);
    clickPlus(a.FEC, "2(3", 2);
    assertEquals(2, a.VSN.size());
    assertEquals("2*7", step(a, 1));
  }
  @Test public void mode3TheTypedStepIsCheckedAgainstTheMarkedSubexpression() throws Exception {
    DescartesA a=open();
    press(a, a.b_nextS); press(a, a.b_nextE); press(a, a.b_nextE); press(a, a.b_nextE);
    assertEquals(3, a.mode);
    // A single click marks the subexpression around the '+' after "1".
    clickPlus(a.FEC, "1", 1);
    type(a.EFEC, "3+3");
    assertEquals(2, a.VSN.size());
    assertEquals("3+3", step(a, 1));
  }
  @Test public void anUnguidedReplayStopsOnItsLastStepSoUndoGoesBackFromThere() throws Exception {
    DescartesA a=open("serie1", "Observa|1|no|no|2|2|0");
    // The serie1 override makes the series replay by itself; the loop waits up to 5 s for sN to
    // reach 2, and the sleep lets it finish before undo.
    for (int i=0; i<50 && a.sN<2; i++) Thread.sleep(100);
    Thread.sleep(2500);
    press(a, a.b_undo);
    assertEquals(1, a.sN);
  }
  @Test public void theNextExercisesReplayKeepsItsThreadAfterTheEvaluationEnds() throws Exception {
    DescartesA a=open("siguiente_ejercicio", "1", "serie1", "Observa|1|no|no|2|2|0");
    for (int i=0; i<100 && a.exer_num==0; i++) Thread.sleep(100);
    Thread.sleep(500);
    Field thr=DescartesA.class.getDeclaredField("thr");
    thr.setAccessible(true);
    assertNotNull(thr.get(a));
  }
  @Test public void aPassedSeriesIsReportedAndPlayMovesToTheNext() throws Exception {
    DescartesA a=open("siguiente_ejercicio", "1", "serie1", "Suma|4|si|no|1|1|0", "serie1_ejercicio1", "Suma|2+3|5");
    type(a.EFEC, "5");
    Dialog d=null;
    // Polls every window for up to 10 s for the visible report of series 1; once it is closed,
    // ser_num must reach 1 within 5 s.
    for (int i=0; i<100 && d==null; i++, Thread.sleep(100))
      for (Window w : Window.getWindows())
        if (w.isVisible() && w instanceof Dialog && "Informe de la Serie 1".equals(((Dialog)w).getTitle())) d=(Dialog)w;
    assertNotNull(d);
    d.dispose();
    for (int i=0; i<50 && a.ser_num==0; i++) Thread.sleep(100);
    assertEquals(1, a.ser_num);
  }
  @Test public void thePageSetsTheLookAndTheAppliedCodeGivesTheSamePageBack() throws Exception {
    DescartesA a=open("controles", "abajo", "puntos", "20", "signo_por", "×", "por_siempre", "si", "parentesis_siempre", "no");
    assertEquals("abajo", a.controles);
    assertEquals(20, a.eqFont.getSize());
    assertEquals("×", a.por_str);
    assertTrue(a.por_siempre);
    assertFalse(a.parenthesis_always);
    File f=File.createTempFile("DescartesA", ".html");
    f.deleteOnExit();
    // Reopened from a temporary file, the written page must give the same size, fourth series and
    // code, except codebase, which follows the page's folder.
    Files.writeString(f.toPath(), a.getAppliedCode());
    DescartesA b=openPage(f.getPath());
    assertEquals(a.getSize(), b.getSize());
    assertEquals(a.getAppliedCode().replaceAll("codebase=\"[^\"]*\"", ""), b.getAppliedCode().replaceAll("codebase=\"[^\"]*\"", ""));
    assertEquals(a.serie[3].getText(), b.serie[3].getText());
  }
  @Test public void anEditedExerciseIsTheOnePlayed() throws Exception {
    DescartesA a=open();
    // The double click runs on its own thread, joined only after TA is filled and ok pressed, so
    // waiting for the DAC dialog cannot block the test.
    Thread t=new Thread(() -> a.mouseClicked(mouse(a.lbl_exerinfo, MouseEvent.MOUSE_CLICKED, 5, 2)));
    t.start();
    for (int i=0; i<50 && !a.DAC.isVisible(); i++) Thread.sleep(100);
    a.DAC.TA.setText("Suma|1+1|2");
    a.DAC.actionPerformed(new ActionEvent(a.DAC.ok, 0, ""));
    t.join(5000);
    assertEquals("1+1", a.FEC.getMainFormula().text);
    assertEquals("Suma|1+1|2", a.serie[0].getExercise(0).toString());
  }
}
