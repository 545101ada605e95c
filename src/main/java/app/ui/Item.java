/*
 * One drawable map entry, built from the attributes of an "item" section. Its position is stored
 * relative to its owning layout's image area and applied at draw time, so items follow that area
 * when the layout moves it. An item draws its image if one was loaded and its text otherwise, and
 * it is outlined when the layout's selection equals its index. Invisible items draw nothing but
 * still keep their area, link and pin flag.
 */
package app.ui;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

class Item
{
  final ItemLayout layout;
  final int index;
  final int x, y, width, height;
  final String text, link, target;
  final boolean pinned, visible;
  private Image image = null;

  Item(ItemLayout owner, Section section, int itemIndex)
  {
    layout = owner;
    index = itemIndex;
    x = section.attributeInt("x");
    y = section.attributeInt("y");
    width = section.attributeInt("width");
    height = section.attributeInt("height");
    text = section.attributeString("text");
    link = section.attributeString("link");
    target = section.attributeString("target");
    pinned = section.attributeBoolean("pinned");
    // Unlike the other flags, visible defaults to true when the attribute is absent.
    visible = section.attributeBooleanOr("visible", true);
    String imageName = section.attributeString("image");
    if (imageName.length() > 0) {
      // The panel's base path is joined to the image name with no separator added, so the base
      // path must carry its own trailing separator if one is needed.
      image = owner.applet.loadImage(owner.mapPanel.basePath + imageName);
    }
  }

  boolean hasImage()
  {
    return image != null;
  }

  Image getImage()
  {
    return image;
  }

  void drawTo(Graphics g, ImageObserver observer)
  {
    if (!visible) return;
    // Offsetting by the image bounds origin makes x and y relative to the area above the caption,
    // not to the panel.
    Rectangle bounds = layout.getImageBounds();
    int left = bounds.x + x;
    int top = bounds.y + y;
    if (image != null) {
      g.drawImage(image, left, top, width, height, observer);
    }
    else {
      // drawString positions text by its baseline, so adding the ascent puts the top of the text
      // at top.
      g.drawString(text, left, top + g.getFontMetrics().getAscent());
    }
    if (layout.selection == index) {
      // The width - 1 and height - 1 are needed because drawRect covers width + 1 pixels; for a
      // 100x20 item the outline then spans exactly 100x20.
      g.drawRect(left, top, width - 1, height - 1);
    }
  }

  boolean isVisible()
  {
    return visible;
  }

  boolean isPinned()
  {
    return pinned;
  }

  Rectangle getArea()
  {
    // The area is in item coordinates, without the image bounds offset that drawTo applies.
    return new Rectangle(x, y, width, height);
  }

  String getLink()
  {
    return link;
  }

  String getTarget()
  {
    return target;
  }

  int getIndex()
  {
    return index;
  }
}
