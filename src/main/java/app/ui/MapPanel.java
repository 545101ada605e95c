/*
 * Draws an optional background image with a list of items on top, and turns mouse input into
 * selections or opened links. loadMap reads the image path and font name from a Section. Each
 * paint waits for every image through the shared MediaTracker, draws the background and then each
 * item in index order, and removes the images from the tracker again. Hit testing walks the items
 * in reverse so that the last item drawn wins.
 */
package app.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

final class MapPanel extends LayoutPanel
{
  /**
   * Attribute names read from a Section: index 0 names the font and index 1 names the background
   * image.
   */
  private static String[] strings = { decode(""), decode("") };
  private Point lastPoint = null;
  private Image image = null;
  private String fontName = "";

  public MapPanel(ItemApplet owner)
  {
    super(owner);
    setLayout(null);

    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
  }

  // Reverses the XOR encoding applied to the string table.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 34; break;
        case 1: key = 118; break;
        case 2: key = 96; break;
        case 3: key = 41; break;
        default: key = 70; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * The image path is resolved against basePath. The font name is read even when the attribute is
   * absent.
   */
  protected void loadMap(Section sect)
  {
    if (sect.hasAttribute(strings[1])) {
      image = applet.loadImage(basePath + sect.attributeString(strings[1]));
    }
    fontName = sect.attributeString(strings[0]);
  }

  protected void refresh()
  {
    repaint(0L);
  }

  /**
   * An empty name returns null, so paintOverlay keeps the graphics' current font.
   */
  protected Font fontFor(String fontName)
  {
    if (fontName.length() < 1) return null;
    return ItemLayout.createFont(fontName, itemLayout.getFontStyle());
  }

  protected void paintOverlay(Graphics g) {
    Item item = null;
    Font normalFont = fontFor(fontName);
    Font font = null;

    // The background image uses tracker ID 0. Items use their index plus one, because num is
    // incremented before use, so item 0 gets ID 1 and never shares an ID with the background.
    if (image != null) tracker.addImage(image, 0);
    int num = 0;
    while (true) {
      item = itemLayout.getItem(num++);
      if (item == null) {
        break;
      }
      if (item.hasImage()) {
        tracker.addImage(item.getImage(), num);
      }
    }
    try
    {
      // Blocks painting until all registered images have loaded or failed. An interrupt is ignored
      // and drawing goes on with whatever has loaded.
      tracker.waitForAll();
    } catch (InterruptedException e) {
    }
    font = g.getFont();
    if (normalFont != null) g.setFont(normalFont);

    Rectangle bounds = getBounds();
    g.clearRect(0, 0, bounds.width, bounds.height);
    if (image != null) {
      Rectangle imageBounds = itemLayout.getImageBounds();
      // A background that failed to load is skipped, but it is still removed from the tracker so
      // that registrations do not pile up across repaints.
      if (!tracker.isErrorID(0))
        g.drawImage(image, imageBounds.x, imageBounds.y, imageBounds.width, imageBounds.height, this);
      tracker.removeImage(image, 0);
    }
    num = 0;
    g.setColor(Color.black);
    while (true) {
      item = itemLayout.getItem(num++);
      if (item == null) {
        break;
      }
      item.drawTo(g, this);

      if (item.hasImage()) tracker.removeImage(item.getImage(), num);
    }
    // Restores the font that was on the graphics before painting, since the same buffer graphics
    // are reused for every paint.
    g.setFont(font);
  }

  /**
   * Item areas are relative to the image bounds, so they are shifted by the image origin before
   * the test. Invisible and pinned items are never hit.
   */
  Item itemAt(Point pt)
  {
    if (itemLayout == null) return null;
    Rectangle bounds = itemLayout.getImageBounds();
    int num = itemLayout.lastIndex();
    while (num >= 0) {
      Item item = itemLayout.getItem(num--);
      if ((item != null) && (item.isVisible()) && (!item.isPinned())) {
        Rectangle area = item.getArea();
        area.setLocation(bounds.x + area.x, bounds.y + area.y);
        if (area.contains(pt)) return item;
      }
    }
    return null;
  }

  protected void processMouseEvent(MouseEvent event)
  {
    super.processMouseEvent(event);
    // On a click, empty space clears the selection, an item without a link selects its target and
    // index, and an item with a link clears the selection and opens the link.
    if ((event.getID() == MouseEvent.MOUSE_RELEASED) && (event.getClickCount() > 0)) {
      Item item = itemAt(event.getPoint());
      if (item == null) {
        itemLayout.setSelection(null, -1);
      }
      else if (item.getLink().length() < 1) {
        itemLayout.setSelection(item.getTarget(), item.getIndex());
      } else {
        itemLayout.setSelection(null, -1);
        itemLayout.openLink(item.getLink());
      }
      itemLayout.refreshLayout();
      itemLayout.repaint(0L);
      // This panel is repainted only when a selection was made, since a link leaves its view
      // unchanged.
      if ((item != null) && (item.getLink().length() < 1)) {
        repaint(0L);
      }
    }
  }

  protected void processMouseMotionEvent(MouseEvent event)
  {
    // Shows a hand cursor over any item itemAt would hit. Drags still go to the superclass.
    if (event.getID() == MouseEvent.MOUSE_MOVED) {
      Item item = itemAt(event.getPoint());
      int shape = item != null ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR;
      setCursor(new Cursor(shape));
    } else {
      super.processMouseMotionEvent(event);
    }
  }
}
