package app.ui;

import java.awt.Font;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Holds a map's items, its "map" section, the caption panel and the current selection, and divides
 * the panel's bounds between the caption and the image area. The caption, when shown, takes a
 * strip at the bottom whose height comes from its text at the full width, and the image area is
 * whatever lies above it. Items read that image area when they draw, so layout must run before the
 * item positions are meaningful. refreshLayout repeats layout with the last bounds it was given.
 */
class ItemLayout
{
  final ItemApplet applet;
  final MapPanel mapPanel;
  final Section mapSection;
  final LinkTextPanel caption;
  private Vector items = new Vector();
  private Rectangle lastBounds = new Rectangle();
  private Rectangle imageBounds = new Rectangle();
  int selection = -1;

  ItemLayout(ItemApplet owner, MapPanel panel, Section root)
  {
    applet = owner;
    mapPanel = panel;
    // Only the first-level sections of the root are read, and the "map" section is taken by name.
    mapSection = root.getOrCreateSection("map");
    for (int i = 0; i < root.sectionCount(); i++) {
      Section section = root.sectionAt(i);
      if (section.getName().equals("item")) {
        // Indices count only "item" sections, so they are consecutive from 0 even when other
        // sections come between items.
        items.addElement(new Item(this, section, items.size()));
      }
    }
    caption = new LinkTextPanel();
    mapPanel.add(caption);
    // The "frame" attribute names the caption's icon, found under the panel's base path.
    caption.loadIcon(mapSection.attributeString("frame"), mapPanel.basePath, applet);
  }

  void layout(Rectangle bounds)
  {
    // A copy is saved so refreshLayout can repeat the layout later even if the caller changes its
    // Rectangle.
    lastBounds = new Rectangle(bounds);
    int captionHeight = 0;
    if (caption.isExpandedOrHasLink()) {
      captionHeight = caption.heightForWidth(bounds.width);
      // For bounds (0,0,400,300) and a caption height of 50, the caption sits at y = 250 with
      // height 50, and the image area becomes (0,0,400,250).
      caption.setBounds(bounds.x, bounds.y + bounds.height - captionHeight, bounds.width, captionHeight);
      caption.setVisible(true);
      caption.validate();
    }
    else {
      caption.setVisible(false);
    }
    // When the caption is hidden its height stays 0, so the image area fills all of the bounds.
    imageBounds = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height - captionHeight);
  }

  static Font createFont(String name, int style)
  {
    return new Font(name, style, 12);
  }

  int getFontStyle()
  {
    return mapSection.attributeInt("style");
  }

  Item getItem(int index)
  {
    // Out-of-range indices, including the -1 used for no selection, give null instead of throwing.
    if (index < 0 || index >= items.size()) return null;
    return (Item)items.elementAt(index);
  }

  Rectangle getImageBounds()
  {
    return imageBounds;
  }

  int lastIndex()
  {
    // This is -1 when the map has no items.
    return items.size() - 1;
  }

  void setSelection(String target, int index)
  {
    selection = index;
    Item item = getItem(index);
    // With no item at the index, the caption is given empty text.
    caption.setContent(item == null ? "" : item.text);
    caption.setSource(target == null ? "" : target, applet);
  }

  void openLink(String link)
  {
    applet.ShowWebPage(link, "_self");
  }

  void refreshLayout()
  {
    layout(lastBounds);
  }

  void repaint(long time)
  {
    mapPanel.repaint(time);
    caption.repaint(time);
  }
}
