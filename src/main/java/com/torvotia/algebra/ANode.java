/*
 * Wraps a parser Node so the student can rewrite it with the rules. apply(i) builds new trees for
 * rule i from this node and its children without changing them. performOperation collects the
 * results of every rule in order and returns one of them, either by index or from a list the
 * student picks in a dialog. userModified takes a replacement the student types, and
 * findModifiedANode walks two trees down to where they differ. Equality and hashing go by the
 * rounded printed expression.
 */
package com.torvotia.algebra;

import com.torvotia.parser.Node;

import java.awt.MouseInfo;
import java.awt.Point;
import java.util.Vector;

/** A node that the student can operate on with the rules below. */
public class ANode {
  /**
   * A name's position is the rule number that apply switches on, and performOperation takes its
   * labels from here.
   */
  static final String[] RULES={"Asociar", "Conmutar", "Operar", "Distribuir", "Sacar factor común", "Transponer"};
  Node N;
  ANodeConfig C;
  /**
   * Set by each performOperation to the number of results it found.
   */
  public int countResults;

  public ANode(Node n, ANodeConfig cfg){ N=n; C=cfg; }
  public Node getNode(){ return N; }
  public boolean isVar(){ return N.symb==1; }
  /** A number, a variable, a negative number, or an equation of a variable and a number. */
  public boolean isSimple(){
    int s=N.symb;
    // For "=", both orders count: x=3 and 3=x.
    if (s==9) return N.left.symb==1 && N.right.symb==0 || N.left.symb==0 && N.right.symb==1;
    // symb 0 or 1, or a unary minus of a number such as -(5).
    return s<=1 || s==7 && N.left.symb==0;
  }
  public String toExpression(boolean r){ return N.toExpression(r); }
  /**
   * Trees that print the same rounded text are equal, and hashCode uses the same text so the two
   * agree.
   */
  public boolean equals(Object o){ return o instanceof ANode && toExpression(true).equals(((ANode)o).toExpression(true)); }
  public int hashCode(){ return toExpression(true).hashCode(); }
  public static String getPrettySymbol(String s){ return "#".equals(s) ? "≠" : s; }
  /**
   * Compares unrounded text, unlike equals.
   */
  static boolean same(Node a, Node b){ return a.toExpression(false).equals(b.toExpression(false)); }

  /** Asks the student to type a replacement for this subexpression; this when cancelled or unreadable. */
  public ANode userModified(){
    // The dialog opens at the pointer's current position.
    Point p=MouseInfo.getPointerInfo().getLocation();
    String s=UserSelection.input("Escribe la expresión que la sustituye", toExpression(true), p.x, p.y);
    Node n=s==null ? null : C.parser.Analyse(s);
    return n==null ? this : new ANode(n, C);
  }
  /** The smallest subtree of this where this and other differ; null when they are equal. */
  public ANode findModifiedANode(ANode other){
    Node a=N, b=other.N;
    if (same(a, b)) return null;
    // Follows the one side that differs while operators match. For x+2*3 against x+6, the left
    // sides match, so it moves to 2*3 and 6; their operators differ, so it returns 2*3. It stops
    // when both sides differ or either node is a leaf.
    while (a.symb==b.symb && a.left!=null && b.left!=null){
      // A unary minus has no right child, so only its left side decides.
      boolean l=same(a.left, b.left), r=a.right==null || same(a.right, b.right);
      if (l && !r){ a=a.right; b=b.right; }
      else if (r && !l){ a=a.left; b=b.left; }
      else break;
    }
    return new ANode(a, C);
  }
  public ANode performOperation(int jumps, boolean isPreview, boolean userSelects, boolean showResult, boolean showRule, int x, int y, String title){
    Vector<ANode> res=new Vector<>();
    Vector<String> lbl=new Vector<>();
    for (int i=0; i<RULES.length; i++)
      for (Node n : apply(i)){
        ANode a=new ANode(n, C);
        res.add(a);
        // The label reads like "Conmutar:  b+a", or shows only the rule or only the result when
        // the other is turned off.
        lbl.add((showRule ? RULES[i] : "")+(showRule && showResult ? ":  " : "")+(showResult ? a.toExpression(true) : ""));
      }
    countResults=res.size();
    // Returns this, not null, when no rule applies; null is kept for a cancelled choice.
    if (countResults==0) return this;
    if (userSelects && !isPreview){
      int k=UserSelection.choose(title, lbl.toArray(new String[0]), x, y);
      return k<0 ? null : res.get(k);
    }
    // Takes the jumps-th result in rule order, or this when jumps is too large.
    return jumps<countResults ? res.get(jumps) : this;
  }
  /** The results of rule i on this node. */
  Vector<Node> apply(int i){
    Vector<Node> v=new Vector<>();
    int s=N.symb;
    Node l=N.left, r=N.right;
    // Every rule needs two children, so leaves and unary minus give no results.
    if (r==null) return v;
    switch (i){
      case 0:
        if (s==2 || s==4){
          // (a+b)+c gives a+(b+c), and a+(b+c) gives (a+b)+c; this applies only to + and ·.
          if (l.symb==s) v.add(new Node(s, l.left, new Node(s, l.right, r)));
          if (r.symb==s) v.add(new Node(s, new Node(s, l, r.left), r.right));
        }
        break;
      case 1:
        if (s==2 || s==4 || s==9) v.add(new Node(s, r, l));
        break;
      case 2:
        // Only two numbers joined by +, -, ·, / or ^ are computed; a non-finite result such as 1/0
        // is dropped.
        if (l.symb==0 && r.symb==0 && s<=6){
          double val=new Node(s, l, r).eval(null);
          if (Double.isFinite(val)) v.add(new Node(Node.round(val, C.decimales)));
        }
        break;
      case 3:
        // a·(b+c) gives a·b+a·c, and (b-c)·a gives b·a-c·a.
        if (s==4 && (r.symb==2 || r.symb==3)) v.add(new Node(r.symb, new Node(4, l, r.left), new Node(4, l, r.right)));
        if (s==4 && (l.symb==2 || l.symb==3)) v.add(new Node(l.symb, new Node(4, l.left, r), new Node(4, l.right, r)));
        break;
      case 4:
        if ((s==2 || s==3) && l.symb==4 && r.symb==4){
          // a·c+b·c gives (a+b)·c; a shared right factor is tested before a shared left one.
          if (same(l.right, r.right)) v.add(new Node(4, new Node(s, l.left, r.left), l.right));
          else if (same(l.left, r.left)) v.add(new Node(4, l.left, new Node(s, l.right, r.right)));
        }
        break;
      default:
        if (s==9 && l.symb>=2 && l.symb<=5)
          v.add(new Node(9, l.left, new Node(new int[]{3, 2, 5, 4}[l.symb-2], r, l.right)));
    }
    return v;
  }
}
