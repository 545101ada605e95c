/*
 * Adds an ItemLayout to the buffered panel, which positions items within the panel's size on each
 * layout pass and must be present before anything is painted.
 */
package app.ui;

import java.awt.Graphics;
import java.awt.Rectangle;

class LayoutPanel extends BufferedPanel
{
  protected ItemApplet applet;
  protected ItemLayout itemLayout;

  public LayoutPanel(ItemApplet owner)
  {
    super(owner);
    applet = owner;
  }

  protected void setItemLayout(ItemLayout layout)
  {
    itemLayout = layout;
  }
  /**
   * setItemLayout must have been called before the first layout pass, because the layout is used
   * here without a null check.
   */
  public void doLayout() {
    super.doLayout();

    Rectangle bounds = new Rectangle(getSize());
    itemLayout.layout(bounds);
    invalidate();
  }

  /**
   * Skips painting until a layout is assigned, since subclasses draw from it in paintOverlay.
   */
  protected void paintBuffer(Graphics screen)
  {
    if (itemLayout == null) return;
    super.paintBuffer(screen);
  }
}
