package app.ui;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import org.junit.Test;

/**
 * Checks the text-level rules. Map loading must stop at the first line that is not a section.
 * Entities must be undone in attribute values, and escaping must round-trip. Bad numbers must read
 * as zero, and the caption's height must be a small bar or capped at maxLines lines.
 */
public class RulesTest
{
  @Test
  public void contextLoadsSectionsUntilTheFirstThatIsNone() throws Exception
  {
    // The plain "no section" line ends loading, so the item after it is dropped and only two
    // sections result.
    String file = "<map =\"m.png\" style=\"2\">\n</map>\n"
        + "<item text=\"a &amp; &lt;b&gt; &quot;c&quot;\" x=\"5\">\n</item>\n"
        + "no section\n<item x=\"9\">\n</item>\n";
    Section root = Context.load(new ByteArrayInputStream(file.getBytes("UTF-8")));
    assertEquals(2, root.sectionCount());
    assertEquals("map", root.sectionAt(0).getName());
    // An attribute written with no name, as in ="m.png", is read under the empty name.
    assertEquals("m.png", root.sectionAt(0).attributeString(""));
    assertEquals(2, root.sectionAt(0).attributeInt("style"));
    assertEquals("item", root.sectionAt(1).getName());
    assertEquals("a & <b> \"c\"", root.sectionAt(1).attributeString("text"));
    assertEquals(5, root.sectionAt(1).attributeInt("x"));

    String text = "x &lt; <y> \"z\" & w";
    // The text contains both a literal "&lt;" and raw markup characters, so the round trip only
    // holds if unescape undoes the ampersand last.
    assertEquals(text, Context.unescape(Context.escape(text)));
  }

  @Test
  public void numbersReadAsThemselvesAndTextAsZero()
  {
    assertEquals(42, new XmlAttribute(null, "n", "42").getInt());
    assertEquals(2.5, new XmlAttribute(null, "n", "2.5").getDouble(), 0.0);
    assertTrue(new XmlAttribute(null, "n", "1").getBoolean());
    XmlAttribute text = new XmlAttribute(null, "n", "abc");
    assertEquals(0, text.getInt());
    assertEquals(0.0, text.getDouble(), 0.0);
    // Text that is not a number also reads as false, while "1" reads as true.
    assertFalse(text.getBoolean());
  }

  @Test
  public void captionHeightIsSmallBarOrCappedAtMaxLines()
  {
    LinkTextPanel caption = new LinkTextPanel();
    // An empty caption is a 16-pixel bar.
    assertEquals(16, caption.heightForWidth(400));
    StringBuffer text = new StringBuffer();
    for (int i = 0; i < 200; i++) text.append("word ");
    caption.setContent(text.toString());
    int line = caption.getFontMetrics(caption.getFont()).getHeight();
    // 200 words overflow the caption, so its height is maxLines lines plus 2 + 4 pixels of extra
    // space.
    assertEquals(2 + 4 + line * caption.maxLines, caption.heightForWidth(400));
  }
}
