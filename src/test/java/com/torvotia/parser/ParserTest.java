/*
 * Checks Parser and Node printing: precedence, implicit products, the brackets and rounding of
 * toExpression, toFormula options, how Node.inAlgebraTutor splits names, error handling, canonical
 * forms, random numeric equality and substitution.
 */
package com.torvotia.parser;

import static org.junit.Assert.*;

import org.junit.Test;

public class ParserTest {
  Parser P=new Parser();
  String ex(String s){ return P.Analyse(s).toExpression(true); }

  @Test public void parsingAndPrinting(){
    // The flag is static and shared, so it is switched off only for the "ab" check and then set
    // again.
    Node.inAlgebraTutor=true;
    // Root symbol 2 is '+', so 3*4 sits lower in the tree.
    assertEquals(2, P.Analyse("2+3*4").getSymb());
    assertEquals("2+(3+4)", ex("2+(3+4)"));
    // Brackets stay on the right of a plus but go on the left, where left association already
    // groups them.
    assertEquals("2+3+4", ex("(2+3)+4"));
    assertEquals("(2+3)*4-(1-x)", ex("(2+3)*4-(1-x)"));
    assertEquals("2*(x+1)*a*b", ex("2(x+1)ab"));
    assertEquals("-2^2+(-2)^2+x^(-1)", ex("-2^2+(-2)^2+x^-1"));
    assertEquals("x-(-3)", ex("x--3"));
    assertEquals("3.14", ex("3.14159"));
    assertEquals("3.14159", P.Analyse("3.14159").toExpression(false));
    assertEquals("2(x+1)·3", P.Analyse("2*(x+1)*3").toFormula(P, false, "·", false, true).text);
    assertEquals("x·-3=2", P.Analyse("x*(-3)=2").toFormula(P, false, "·", true, false).text);
    Node.inAlgebraTutor=false;
    assertEquals(1, P.Analyse("ab").getSymb());
    Node.inAlgebraTutor=true;
    assertNull(P.Analyse("2*(3+"));
    try{ P.Analyse("(2+3", false); fail(); }catch(IllegalArgumentException e){ assertTrue(e.getMessage().contains("paréntesis")); }
  }
  @Test public void commutativeCanonicalForm(){
    assertEquals(P.Analyse("(b+a)+2c").toCommCanonicalForm(), P.Analyse("a+(c·2+b)").toCommCanonicalForm());
    assertNotEquals(P.Analyse("a-b").toCommCanonicalForm(), P.Analyse("b-a").toCommCanonicalForm());
  }
  @Test public void numericEquality(){
    assertTrue(P.areNumericallyEqual(P.Analyse("2(x+y)"), P.Analyse("2y+2x")));
    assertFalse(P.areNumericallyEqual(P.Analyse("2x"), P.Analyse("3x")));
    // Equations with the same solution count as equal; a different solution does not.
    assertTrue(P.areNumericallyEqual(P.Analyse("2x+3=7"), P.Analyse("x=2")));
    assertFalse(P.areNumericallyEqual(P.Analyse("2x+3=7"), P.Analyse("x=3")));
  }
  @Test public void substitution(){
    Node n=P.Analyse("x+x");
    assertEquals("x+2", n.cloneAndSubstitute(n.right, new Node(2)).toExpression(true));
    assertEquals("2+2", n.cloneAndReplaceEquals(new Node("x"), new Node(2)).toExpression(true));
    // Both clone calls left n unchanged.
    assertEquals("x+x", n.toExpression(true));
  }
}
