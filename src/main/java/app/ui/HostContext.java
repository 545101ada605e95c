/*
 * An Applet base that loads images relative to the document base, opens pages through the applet
 * context and shows a message dialog. A static flag, shared by every instance, keeps a second
 * message from being shown while one is open.
 */
package app.ui;

import java.applet.Applet;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

public class HostContext extends Applet
{
  static boolean dialogOpen = false;
  static boolean dialogResult = false;

  Image getImage(String name)
  {
    return getImage(getDocumentBase(), name);
  }

  void ShowWebPage(String url, String target)
  {
    try {
      getAppletContext().showDocument(new URL(getDocumentBase(), url), target);
    }
    catch (MalformedURLException e) {
    }
  }

  void ShowMessage(String title, String message)
  {
    // While dialogOpen is set, new messages are dropped and not queued.
    if (dialogOpen) return;
    new MessageDialog(this, title, message, "OK", null).setVisible(true);
  }
}
