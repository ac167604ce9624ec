/*
 * Turns formula text into a Node tree by recursive descent and compares trees numerically. After
 * whitespace is stripped, s and p are the text and the cursor shared by every level; eq, sum,
 * term, unary, pow and atom each consume their part and call the next tighter level, so '=' binds
 * loosest and '^' tightest.
 */
package com.torvotia.parser;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Parser {
  private String s;
  private int p;
  private final Random rnd=new Random();

  public Node Analyse(String s){ return Analyse(s, true); }
  /** The tree of s; on a syntax error null when quiet, else an exception with a Spanish message. */
  public Node Analyse(String s, boolean quiet){
    try{
      if (s==null || s.trim().isEmpty()) throw new IllegalArgumentException("La expresión está vacía");
      this.s=s.replaceAll("\\s", ""); p=0;
      Node n=eq();
      if (p<this.s.length()) err("sobra \""+this.s.substring(p)+"\"");
      return n;
    }catch(IllegalArgumentException e){
      if (quiet) return null;
      throw e;
    }
  }
  private void err(String m){ throw new IllegalArgumentException("Error de sintaxis en la posición "+(p+1)+": "+m); }
  private char c(){ return p<s.length() ? s.charAt(p) : 0; }
  private boolean at(char x){ if (c()!=x) return false; p++; return true; }
  private Node eq(){
    Node n=sum();
    return at('=') ? new Node(9, n, sum()) : n;
  }
  private Node sum(){
    Node n=term();
    for (char o; (o=c())=='+' || o=='-'; ){ p++; n=new Node(o=='+' ? 2 : 3, n, term()); }
    return n;
  }
  private Node term(){
    Node n=unary();
    // A letter or '(' after a factor is an implicit product, so "2(x+1)ab" multiplies four
    // factors.
    for (char o; ; ){
      o=c();
      if (o=='*' || o=='·' || o=='×'){ p++; n=new Node(4, n, unary()); }
      else if (o=='/'){ p++; n=new Node(5, n, unary()); }
      else if (Character.isLetter(o) || o=='(') n=new Node(4, n, unary());
      else return n;
    }
  }
  private Node unary(){
    if (!at('-')) return pow();
    Node n=unary();
    // A minus before a literal folds into it: "x--3" is x minus -3.
    if (n.symb==0){ n.value=-n.value; return n; }
    return new Node(7, n, null);
  }
  private Node pow(){
    Node n=atom();
    // The exponent goes through unary, so "x^-1" parses and "2^3^2" groups as 2^(3^2).
    return at('^') ? new Node(6, n, unary()) : n;
  }
  private Node atom(){
    char x=c();
    int a=p;
    if (Character.isDigit(x) || x=='.'){
      while (Character.isDigit(c()) || c()=='.') p++;
      try{ return new Node(Double.parseDouble(s.substring(a, p))); }catch(NumberFormatException e){ p=a; err("número mal escrito"); }
    }
    if (Character.isLetter(x)){
      p++;
      // In tutor mode every letter is its own name, so "ab" becomes a product.
      if (!Node.inAlgebraTutor) while (Character.isLetterOrDigit(c())) p++;
      return new Node(s.substring(a, p));
    }
    if (at('(')){
      Node n=eq();
      if (!at(')')) err("falta un paréntesis de cierre");
      return n;
    }
    // c() gives 0 once p passes the end, which marks incomplete input.
    err(x==0 ? "la expresión está incompleta" : "no se esperaba \""+x+"\"");
    return null;
  }
  /** a and b evaluated at three random assignments of their variables agree (equations: also in one non-zero ratio). */
  public boolean areNumericallyEqual(Node a, Node b){
    Map<String, Double> v=new HashMap<>();
    a.vars(v); b.vars(v);
    boolean eq=true, ratio=a.symb==9 && b.symb==9;
    double k=Double.NaN;
    for (int i=0; i<3; i++){
      for (String n : v.keySet()) v.put(n, 1+2*rnd.nextDouble());
      double x=a.eval(v), y=b.eval(v);
      eq&=Math.abs(x-y)<=1e-9*Math.max(1, Math.abs(x)+Math.abs(y));
      // In the first round k is still NaN, so only a zero can rule the ratio out; later rounds
      // need x/y within 1e-9 relative of the previous one.
      if (y==0 || x==0 || !Double.isNaN(k) && Math.abs(x/y-k)>1e-9*Math.abs(k)) ratio=false;
      k=x/y;
    }
    return eq || ratio;
  }
}
