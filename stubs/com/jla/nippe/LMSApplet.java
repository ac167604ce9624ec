// Stand-in for the outside base class com.jla.nippe.LMSApplet, which this project does not have:
// only the members DescartesA uses.
package com.jla.nippe;

import java.awt.Dimension;
import java.net.URL;

public class LMSApplet extends java.applet.Applet {
  protected Dimension proposedDimension;
  public void init(){ proposedDimension=getSize(); }
  public boolean inWeb(){
    URL u=getDocumentBase();
    return u!=null && ("http".equals(u.getProtocol()) || "https".equals(u.getProtocol()));
  }
}
