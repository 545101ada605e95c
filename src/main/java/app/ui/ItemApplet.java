/*
 * The applet entry point. It reads the "path" and "map" parameters, loads the map file relative to
 * the document base into a Section tree, builds an ItemLayout from it, wires that layout into a
 * MapPanel and places the panel in the centre.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;

public class ItemApplet extends HostContext
{
  public void init()
  {
    setLayout(new BorderLayout());
    MapPanel mapPanel = new MapPanel(this);
    mapPanel.setBasePath(getParameter("path"));

    // This empty root is kept when loading fails, so the layout and panel are still built, with no
    // items.
    Section root = new Section(new Context());
    try {
      InputStream in = new URL(getDocumentBase(), getParameter("map")).openStream();
      try {
        root = Context.load(in);
      }
      finally {
        // The stream is closed even when parsing throws.
        in.close();
      }
    }
    catch (Exception e) {
      // Any failure while opening or parsing the map becomes a message dialog and does not stop
      // init.
      ShowMessage("ItemApplet", e.toString());
    }

    ItemLayout itemLayout = new ItemLayout(this, mapPanel, root);
    mapPanel.setItemLayout(itemLayout);
    mapPanel.loadMap(itemLayout.mapSection);
    add(mapPanel, BorderLayout.CENTER);
  }

  Image loadImage(String path)
  {
    return getImage(path);
  }
}
