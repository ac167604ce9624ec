package com.torvotia.parser;

import com.torvotia.text.Formula;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Map;

/** An expression tree: symb 0 number, 1 variable, 2 +, 3 -, 4 ·, 5 /, 6 ^, 7 unary minus (of left), 9 =. */
public class Node {
  /** When true, a run of letters is read as one-letter variables multiplied. */
  public static boolean inAlgebraTutor=false;
  static final String[] SYM={"", "", "+", "-", "*", "/", "^", "-", "", "="};
  static final int[] PREC={9, 9, 1, 1, 2, 2, 4, 3, 0, 0};
  public int symb;
  public double value;
  public String name;
  public Node left, right;
  int dec=2;

  public Node(double v){ value=v; }
  public Node(String n){ symb=1; name=n; }
  public Node(int s, Node l, Node r){ symb=s; left=l; right=r; }
  public int getSymb(){ return symb; }
  public void setDecimals(int d){
    dec=d;
    if (left!=null) left.setDecimals(d);
    if (right!=null) right.setDecimals(d);
  }
  public static double round(double v, int d){ double p=Math.pow(10, d); return Math.round(v*p)/p; }
  static String num(double v, boolean r, int d){
    if (r) v=round(v, d);
    if (v==Math.rint(v) && Math.abs(v)<1e15) return ""+(long)v;
    return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
  }
  int prec(){ return symb==0 && value<0 ? 3 : PREC[symb]; }
  boolean neg(){ return symb==7 || symb==0 && value<0; }

  public String toExpression(boolean r){
    StringBuilder b=new StringBuilder();
    pr(b, new Formula(null), r, dec);
    return b.toString();
  }
  /** Prints with por_str as product sign; with confOps every subtree's text range becomes a segment. */
  public Formula toFormula(Parser P, boolean confOps, String por_str, boolean por_siempre, boolean parenthesis_always){
    Formula F=new Formula(P);
    F.por=por_str; F.porS=por_siempre; F.parA=parenthesis_always; F.conf=confOps; F.fm=true;
    StringBuilder b=new StringBuilder();
    pr(b, F, true, dec);
    F.node=this; F.text=b.toString();
    return F;
  }
  void wrap(StringBuilder b, boolean par, Formula F, boolean r, int d){
    if (par) b.append('(');
    pr(b, F, r, d);
    if (par) b.append(')');
  }
  void pr(StringBuilder b, Formula F, boolean r, int d){
    int a=b.length(), p=prec();
    if (symb==0) b.append(num(value, r, d));
    else if (symb==1) b.append(name);
    else if (symb==7){ b.append('-'); left.wrap(b, left.prec()<=3, F, r, d); }
    else {
      left.wrap(b, left.prec()<p || symb==6 && left.prec()<=p, F, r, d);
      boolean par=right.prec()<p || right.prec()==p && symb!=6 || right.neg() && symb!=9 && (!F.fm || F.parA);
      if (symb!=4) b.append(SYM[symb]);
      else {
        boolean c=F.conf; F.conf=false;
        StringBuilder t=new StringBuilder();
        right.wrap(t, par, F, r, d);
        F.conf=c;
        char f=t.charAt(0);
        if (!F.fm || F.porS || !(Character.isLetter(f) || f=='(')) b.append(F.fm ? F.por : "*");
      }
      right.wrap(b, par, F, r, d);
    }
    if (F.conf) F.addSegment(this, a, b.length());
  }
  /** A string equal for trees that differ only in the order or grouping of + and · operands. */
  public String toCommCanonicalForm(){ return canon(dec); }
  String canon(int d){
    if (symb==0) return num(value, true, d);
    if (symb==1) return name;
    if (symb==7) return "(-"+left.canon(d)+")";
    if (symb==2 || symb==4){
      String[] o=flat(new StringBuilder(), d).toString().split("\u0000");
      Arrays.sort(o);
      return "("+String.join(SYM[symb], o)+")";
    }
    return "("+left.canon(d)+SYM[symb]+right.canon(d)+")";
  }
  StringBuilder flat(StringBuilder b, int d){
    for (Node n : new Node[]{left, right})
      if (n.symb==symb) n.flat(b, d); else b.append(n.canon(d)).append('\u0000');
    return b;
  }
  public double eval(Map<String, Double> v){
    switch (symb){
      case 0: return value;
      case 1: Double x=v.get(name);
        if (x==null) throw new IllegalArgumentException("La variable "+name+" no tiene valor");
        return x;
      case 7: return -left.eval(v);
    }
    double a=left.eval(v), c=right.eval(v);
    switch (symb){
      case 2: return a+c;
      case 4: return a*c;
      case 5: return a/c;
      case 6: return Math.pow(a, c);
      default: return a-c;
    }
  }
  void vars(Map<String, Double> v){
    if (symb==1) v.put(name, 0.0);
    if (left!=null) left.vars(v);
    if (right!=null) right.vars(v);
  }
  Node copy(Node l, Node r){
    Node n=new Node(symb, l, r);
    n.value=value; n.name=name; n.dec=dec;
    return n;
  }
  /** A copy with the subtree that is target (by identity) replaced by repl itself. */
  public Node cloneAndSubstitute(Node target, Node repl){
    if (this==target) return repl;
    return copy(left==null ? null : left.cloneAndSubstitute(target, repl), right==null ? null : right.cloneAndSubstitute(target, repl));
  }
  /** A copy with every subtree whose expression equals a's replaced by b. */
  public Node cloneAndReplaceEquals(Node a, Node b){
    if (toExpression(false).equals(a.toExpression(false))) return b;
    return copy(left==null ? null : left.cloneAndReplaceEquals(a, b), right==null ? null : right.cloneAndReplaceEquals(a, b));
  }
}
