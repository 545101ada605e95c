/*
 * Serves as both the AppletStub and the AppletContext for an ItemApplet in tests. The constructor
 * fills in the parameters, attaches itself as the stub and runs init, and only then places the
 * applet at 400x300 in a visible 500x400 frame. It records each page the applet asks it to show as
 * "url target" in shown, which the tests compare against.
 */
package app.ui;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

// The applet host for tests: parameters, a file: document base at the project
// root, and a record of each page the applet asks it to show.
class TestHost implements AppletStub, AppletContext
{
  Hashtable parameters = new Hashtable();
  Vector shown = new Vector();
  Frame frame = new Frame();
  ItemApplet applet = new ItemApplet();

  TestHost(String map)
  {
    // The map path is resolved against the document base, so "web/map.txt" is read from the
    // working directory.
    parameters.put("map", map);
    // The panel uses this path as the prefix for item images and the caption icon.
    parameters.put("path", "web");
    // The stub must be set before init, because init reads parameters and the document base
    // through it.
    applet.setStub(this);
    applet.init();
    // With no layout manager the frame keeps the bounds set below, so the applet stays exactly
    // 400x300, the size the tests' coordinates assume.
    frame.setLayout(null);
    frame.setSize(500, 400);
    frame.add(applet);
    applet.setBounds(0, 0, 400, 300);
    frame.setVisible(true);
    frame.validate();
  }

  public boolean isActive() { return true; }

  public URL getDocumentBase()
  {
    try {
      // The document base is the current working directory as a file URL.
      return new File(".").getAbsoluteFile().toURI().toURL();
    }
    catch (MalformedURLException e) {
      throw new RuntimeException(e);
    }
  }

  public URL getCodeBase() { return getDocumentBase(); }

  public String getParameter(String name) { return (String)parameters.get(name); }

  public AppletContext getAppletContext() { return this; }

  public void appletResize(int width, int height) { }

  public AudioClip getAudioClip(URL url) { return null; }

  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }

  public Applet getApplet(String name) { return null; }

  public Enumeration getApplets() { return new Vector().elements(); }

  /**
   * The one-argument form is recorded with target "_self".
   */
  public void showDocument(URL url) { showDocument(url, "_self"); }

  public void showDocument(URL url, String target) { shown.addElement(url + " " + target); }

  public void showStatus(String status) { }

  public void setStream(String key, InputStream stream) { }

  public InputStream getStream(String key) { return null; }

  public Iterator getStreamKeys() { return null; }
}
