/*
 * Holds a background and a foreground AWT colour as one mutable pair.
 */
package com.torvotia.text;

import java.awt.Color;

public class TColors {
  public Color bg, fg;
  public TColors(Color background, Color foreground){ bg=background; fg=foreground; }
}
