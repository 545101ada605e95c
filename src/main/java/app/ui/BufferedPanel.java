/*
 * Paints a panel through an offscreen image to avoid flicker. update and paint both go to
 * paintBuffer, which creates the image on demand at the panel's current size, fills it with the
 * background colour, lets subclasses draw through paintOverlay, then copies it to the screen.
 * setSize and doLayout drop the image so the next paint rebuilds it at the new size.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Rectangle;

class BufferedPanel extends Panel
{
  protected String basePath = "";
  protected MediaTracker tracker = null;
  protected Image buffer = null;
  protected Graphics bufferGraphics = null;

  public BufferedPanel(HostContext owner)
  {
    setLayout(null);
    setBackground(Color.white);
    tracker = new MediaTracker(owner);
  }

  /**
   * Stores a directory prefix with a trailing slash, so "img" becomes "img/", while null or an
   * empty path gives an empty prefix.
   */
  protected void setBasePath(String path)
  {
    if (path == null) {
      basePath = "";
      return;
    }
    if (path.length() > 0) {
      basePath = path;
      basePath += "/";
    }
    else {
      basePath = "";
    }
  }

  /**
   * Disposing and clearing the buffer here makes paintBuffer allocate a new image that matches the
   * new size.
   */
  public void setSize(int width, int height)
  {
    if (bufferGraphics != null) bufferGraphics.dispose();
    bufferGraphics = null;
    buffer = null;
    super.setSize(width, height);
  }

  public void doLayout()
  {
    super.doLayout();

    if (bufferGraphics != null) bufferGraphics.dispose();
    bufferGraphics = null;
    buffer = null;
    getBounds();
  }

  /**
   * A panel with zero width or height gets no image and paints nothing, because createImage cannot
   * make an image of that size.
   */
  protected void paintBuffer(Graphics screen)
  {
    if ((buffer == null) || (bufferGraphics == null)) {
      Dimension size = getSize();
      if ((size.width < 1) || (size.height < 1)) return;
      buffer = createImage(size.width, size.height);
      if (buffer != null) bufferGraphics = buffer.getGraphics();
    }
    Rectangle bounds = getBounds();

    if ((bufferGraphics == null) || getBackground() == null) return;
    bufferGraphics.setColor(getBackground());

    bufferGraphics.fillRect(0, 0, bounds.width, bounds.height);
    paintOverlay(bufferGraphics);
    if (buffer == null) return;
    screen.drawImage(buffer, 0, 0, this);
  }

  protected void paintOverlay(Graphics g)
  {
  }

  /**
   * AWT's default update clears the component before calling paint, which would flicker, so it is
   * routed straight to the buffered path.
   */
  public void update(Graphics g)
  {
    paintBuffer(g);
  }

  public void paint(Graphics g)
  {
    paintBuffer(g);
  }
}
