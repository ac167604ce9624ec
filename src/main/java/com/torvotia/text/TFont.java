/*
 * Wraps one AWT Font in a public, mutable field.
 */
package com.torvotia.text;

import java.awt.Font;

public class TFont {
  public Font font;
  public TFont(Font f){ font=f; }
}
