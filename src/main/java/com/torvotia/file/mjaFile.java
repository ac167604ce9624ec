/*
 * Reads a URL's whole content into a String, turning any failure into an empty string.
 */
package com.torvotia.file;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class mjaFile {
  /** The text at u, read as UTF-8; "" when it cannot be read. */
  public static String readURL(URL u){
    try (InputStream in=u.openStream()){ return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    catch(Exception e){ return ""; }
  }
}
