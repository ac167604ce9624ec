/*
 * Feeds calcWin one good and one bad input; each adds one output line, the value or the input and
 * an error.
 */
package com.torvotia.calc;

import static org.junit.Assert.*;

import org.junit.Test;

public class calcWinTest {
  @Test public void valueOrErrorLine(){
    calcWin c=new calcWin(null);
    c.in.setText("2+3*4");
    c.actionPerformed(null);
    c.in.setText("2+");
    c.actionPerformed(null);
    String[] l=c.out.getText().split("\n");
    c.dispose();
    assertEquals("2+3*4 = 14", l[0]);
    assertTrue(l[1].startsWith("2+  Error: "));
  }
}
