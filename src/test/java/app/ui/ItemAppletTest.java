package app.ui;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import org.junit.After;
import org.junit.Test;

/**
 * Builds ItemApplet inside a TestHost on a map file, sends it mouse events directly and checks the
 * layout, cursor, caption, pages opened and error dialog. Each test creates its own host. The
 * applet is 400x300, and the points used are fixed positions on the map loaded from web/map.txt.
 * HostContext's dialog flag is static and so outlives a single test, which is why the error test
 * checks that it is cleared again.
 */
public class ItemAppletTest
{
  TestHost host;

  /**
   * Disposes every frame, including dialogs and frames left by failed tests, so windows from one
   * test do not carry over to the next.
   */
  @After
  public void close()
  {
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++) frames[i].dispose();
  }

  MapPanel map()
  {
    // The MapPanel is the applet's first component because init adds nothing before it.
    return (MapPanel)host.applet.getComponent(0);
  }

  ItemLayout layout()
  {
    return map().itemLayout;
  }

  void mouse(Component c, int id, int x, int y)
  {
    // The event is dispatched synchronously, so its effects can be checked as soon as this call
    // returns.
    c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false));
  }

  String page(String name, String target) throws Exception
  {
    // This builds the same "url target" string that TestHost records for each page shown.
    return new URL(host.getDocumentBase(), name) + " " + target;
  }

  @Test
  public void startShowsTheItemsOfTheMap()
  {
    host = new TestHost("web/map.txt");
    ItemLayout layout = layout();
    assertEquals(2, layout.lastIndex());
    assertEquals("The old harbour", layout.getItem(0).text);
    assertTrue(layout.getItem(1).hasImage());
    assertTrue(layout.getItem(2).isPinned());
    assertEquals("Town & Harbour", layout.getItem(2).text);
    // One past the last index gives null.
    assertNull(layout.getItem(3));
    assertEquals(new Rectangle(0, 0, 400, 300), layout.getImageBounds());
    assertFalse(layout.caption.isVisible());
    Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
    // Painting at zero size and again after the frame has been disposed must run without throwing;
    // these steps check that alone.
    map().setSize(0, 0);
    map().paint(g);
    host.frame.dispose();
    map().setSize(400, 300);
    map().paint(g);
  }

  @Test
  public void handCursorOnlyOverClickableItems()
  {
    host = new TestHost("web/map.txt");
    mouse(map(), MouseEvent.MOUSE_MOVED, 60, 50);
    assertEquals(Cursor.HAND_CURSOR, map().getCursor().getType());
    mouse(map(), MouseEvent.MOUSE_MOVED, 200, 150);
    assertEquals(Cursor.DEFAULT_CURSOR, map().getCursor().getType());
    mouse(map(), MouseEvent.MOUSE_MOVED, 150, 205);
    assertEquals(Cursor.DEFAULT_CURSOR, map().getCursor().getType());
  }

  @Test
  public void clickSelectsTextItemAndShowsCaption()
  {
    host = new TestHost("web/map.txt");
    // A release over the first item selects it; the caption then shows the item's text across the
    // full width and at the bottom of the 400x300 area.
    mouse(map(), MouseEvent.MOUSE_RELEASED, 60, 50);
    LinkTextPanel caption = layout().caption;
    assertTrue(caption.isVisible());
    assertEquals("The old harbour", caption.textArea.getText());
    assertEquals(300, caption.getY() + caption.getHeight());
    assertEquals(400, caption.getWidth());
    assertEquals(caption.heightForWidth(400), caption.getHeight());
    // The image area must end exactly where the caption begins.
    assertEquals(caption.getY(), layout().getImageBounds().height);

    BufferedImage shot = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    map().paintOverlay(shot.getGraphics());
    // The pixel at (100,40) must still be black after the overlay is painted.
    assertEquals(0, shot.getRGB(100, 40) & 0xffffff);
  }

  @Test
  public void clickSelectsItemWhereItIsDrawnOnAMovedPanel()
  {
    host = new TestHost("web/map.txt");
    // A label in the north slot moves the map panel down, but the click uses panel coordinates, so
    // it must still hit item 0 and the caption must still end at the panel's own height.
    host.applet.add(new Label("Map"), BorderLayout.NORTH);
    host.applet.validate();
    mouse(map(), MouseEvent.MOUSE_RELEASED, 60, 50);
    assertEquals(0, layout().selection);
    LinkTextPanel caption = layout().caption;
    assertEquals(map().getHeight(), caption.getY() + caption.getHeight());
  }

  @Test
  public void clickOnLinkedItemAsksHostForPage() throws Exception
  {
    host = new TestHost("web/map.txt");
    // Clicking a linked item opens its page with target "_self" and neither selects the item nor
    // shows the caption.
    mouse(map(), MouseEvent.MOUSE_RELEASED, 290, 90);
    assertEquals(1, host.shown.size());
    assertEquals(page("info.html", "_self"), host.shown.elementAt(0));
    assertEquals(-1, layout().selection);
    assertFalse(layout().caption.isVisible());
  }

  @Test
  public void clickOnEmptyMapHidesCaption()
  {
    host = new TestHost("web/map.txt");
    mouse(map(), MouseEvent.MOUSE_RELEASED, 60, 50);
    // A click on an empty spot clears the caption, and the image area grows back to the full
    // 400x300.
    mouse(map(), MouseEvent.MOUSE_RELEASED, 200, 150);
    assertFalse(layout().caption.isVisible());
    assertEquals(new Rectangle(0, 0, 400, 300), layout().getImageBounds());
  }

  @Test
  public void captionCornerOpensTargetAndElsewhereHides() throws Exception
  {
    host = new TestHost("web/map.txt");
    mouse(map(), MouseEvent.MOUSE_RELEASED, 60, 50);
    LinkTextPanel caption = layout().caption;
    // A click 8 pixels in from the caption's top-right corner opens the target page with an empty
    // target string and leaves the caption open.
    mouse(caption, MouseEvent.MOUSE_CLICKED, caption.getWidth() - 8, 8);
    assertEquals(1, host.shown.size());
    assertEquals(page("harbour.html", ""), host.shown.elementAt(0));
    assertTrue(caption.isVisible());
    // A click near the bottom-left corner hides the caption and opens no further page.
    mouse(caption, MouseEvent.MOUSE_CLICKED, 3, caption.getHeight() - 3);
    assertFalse(caption.isVisible());
    assertEquals(1, host.shown.size());
  }

  @Test
  public void unreadableMapOpensMessageDialog()
  {
    // The missing map file makes loading fail, which must open the message dialog, disable the
    // applet and leave no items. Pressing the dialog's button must then close it, clear the flag
    // and enable the applet again.
    host = new TestHost("web/none.txt");
    assertTrue(HostContext.dialogOpen);
    assertFalse(host.applet.isEnabled());
    assertEquals(-1, layout().lastIndex());
    MessageDialog dialog = null;
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++) {
      if (frames[i] instanceof MessageDialog && frames[i].isDisplayable()) dialog = (MessageDialog)frames[i];
    }
    assertTrue(dialog.isVisible());
    Button ok = null;
    for (int i = 0; i < dialog.getComponentCount(); i++) {
      if (dialog.getComponent(i) instanceof Button) ok = (Button)dialog.getComponent(i);
    }
    ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getActionCommand()));
    assertFalse(HostContext.dialogOpen);
    assertTrue(host.applet.isEnabled());
    assertFalse(dialog.isDisplayable());
  }
}
