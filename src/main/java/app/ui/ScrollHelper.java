package app.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/**
 * Holds an optional frame image and a rectangle. Once load has run, getArea shrinks the rectangle
 * by an inset of 6 on every side, and the inset getters report the total 12. Before load the inset
 * is 0, so the area is returned unchanged.
 */
class ScrollHelper
{
  private Image image = null;
  private int inset = 0;
  private Rectangle area = new Rectangle();

  void load(String name, String source, HostContext context)
  {
    // The source is a prefix that is joined directly to the name.
    image = context.getImage(source + name);
    inset = 6;
  }

  void attach(Component component)
  {
    // Preparing the image starts loading it, with the component as observer, before the first
    // paint.
    if (image != null) component.prepareImage(image, component);
  }

  void setArea(Rectangle bounds)
  {
    area = bounds;
  }

  Rectangle getArea()
  {
    // For an area of (0,0,100,50) after load, this returns (6,6,88,38).
    return new Rectangle(area.x + inset, area.y + inset, area.width - 2 * inset, area.height - 2 * inset);
  }

  int getInsetWidth()
  {
    return 2 * inset;
  }

  int getInsetHeight()
  {
    return 2 * inset;
  }

  void paint(Graphics g, ImageObserver observer, int x, int y, int width, int height)
  {
    if (image != null) g.drawImage(image, x, y, width, height, observer);
  }
}
