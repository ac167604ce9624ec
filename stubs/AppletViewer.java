// Stand-in for an applet viewer or a browser (none exists for Java 17): reads an HTML page's
// <applet> size and <param> tags and hosts DescartesA in a Frame.
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.torvotia.algebra.DescartesA;

public class AppletViewer implements AppletStub {
  public final Map<String,String> p=new HashMap<>();
  URL doc;
  int w=640, h=480;
  public static void main(String[] a) throws Exception {
    new AppletViewer(a.length>0 ? a[0] : "stubs/DescartesA.html").open();
  }
  public AppletViewer(String file) throws Exception {
    File f=new File(file);
    doc=f.toURI().toURL();
    String s=Files.readString(f.toPath());
    Matcher m=Pattern.compile("(?is)<applet[^>]*>").matcher(s);
    if (m.find()){
      Matcher d=Pattern.compile("(?i)(width|height)\\s*=\\s*\"?(\\d+)").matcher(m.group());
      while (d.find()) if (d.group(1).equalsIgnoreCase("width")) w=Integer.parseInt(d.group(2)); else h=Integer.parseInt(d.group(2));
    }
    m=Pattern.compile("(?is)<param\\s+name\\s*=\\s*\"([^\"]*)\"\\s+value\\s*=\\s*\"([^\"]*)\"").matcher(s);
    while (m.find()) p.put(m.group(1), m.group(2).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
  }
  public DescartesA open(){
    final DescartesA a=new DescartesA();
    final Frame f=new Frame("DescartesA");
    a.setStub(this);
    a.setPreferredSize(new Dimension(w, h));
    f.add(a);
    f.pack();
    f.addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e){ a.stop(); a.destroy(); f.dispose(); System.exit(0); }
    });
    f.setVisible(true);
    a.init();
    f.validate();
    a.start();
    return a;
  }
  /**
   * Always true here, unlike a viewer, where an applet is active only between start and stop.
   */
  public boolean isActive(){ return true; }
  public URL getDocumentBase(){ return doc; }
  public URL getCodeBase(){ try{ return new URL(doc, "."); }catch(Exception e){ return doc; } }
  public String getParameter(String name){ return p.get(name); }
  /**
   * Null here; a viewer gives the applet a context.
   */
  public AppletContext getAppletContext(){ return null; }
  /**
   * Ignores the requested size, which a viewer would apply.
   */
  public void appletResize(int width, int height){}
}
