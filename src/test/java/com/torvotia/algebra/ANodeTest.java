/*
 * Tests ANode on trees from Parser, with the algebra config taken from one applet opened for the
 * class. results calls performOperation once so countResults is set, then again for each index,
 * and joins the printed results in order.
 */
package com.torvotia.algebra;

import static org.junit.Assert.*;

import com.torvotia.parser.Parser;

import org.junit.BeforeClass;
import org.junit.Test;

public class ANodeTest {
  static ANodeConfig C;
  @BeforeClass public static void host() throws Exception { C=DescartesATest.open().an_cfg; }
  static ANode an(String s){ return new ANode(new Parser().Analyse(s), C); }
  /** Every result of the rules on s, in order. */
  static String results(String s){
    ANode a=an(s);
    a.performOperation(0, false, false, false, false, 0, 0, "");
    StringBuilder b=new StringBuilder();
    for (int j=0; j<a.countResults; j++)
      b.append(a.performOperation(j, false, false, false, false, 0, 0, "").toExpression(true)).append(';');
    return b.toString();
  }

  @Test public void eachRuleOnOneExample(){
    assertEquals("a+(b+c);c+(a+b);", results("(a+b)+c"));
    assertEquals("3+2;5;", results("2+3"));
    assertEquals("0.33;", results("1/3"));
    assertEquals("(x+1)*2;2*x+2*1;", results("2(x+1)"));
    assertEquals("(3-2)*x;", results("3x-2x"));
    assertEquals("7=2*x+3;2*x=7-3;", results("2x+3=7"));
    assertEquals("6=x/3;x=6*3;", results("x/3=6"));
  }
  @Test public void performOperationReturnsItselfWhenNothingFitsOrJumpsRunsPast(){
    ANode x=an("x"), s=an("2+3");
    // A lone variable has no rule, so the node itself comes back and the count is 0.
    assertSame(x, x.performOperation(0, false, true, true, true, 0, 0, ""));
    assertEquals(0, x.countResults);
    // Index 2 lies past the two results of "2+3", so the same node comes back.
    assertSame(s, s.performOperation(2, false, false, true, true, 0, 0, ""));
    assertEquals(2, s.countResults);
  }
  @Test public void findModifiedANodeGivesTheSmallestDifferingSubtree(){
    // Only the 3+4 that became 7 differs, so that subtree is returned, not the whole product.
    assertEquals("3+4", an("2*(3+4)").findModifiedANode(an("2*7")).toExpression(true));
    assertNull(an("2*7").findModifiedANode(an("2*7")));
  }
  @Test public void isSimple(){
    for (String s : new String[]{"x", "-3", "x=2", "2=x"}) assertTrue(s, an(s).isSimple());
    for (String s : new String[]{"x+1", "2x=4"}) assertFalse(s, an(s).isSimple());
  }
}
