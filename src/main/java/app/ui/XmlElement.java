/*
 * Models one element with a name, a text value and an ordered list of attributes, reusing the
 * inherited name and value for the tag name and body text. parseTextInto calls parseText, which
 * reads the start tag and its quoted attributes through parseStartTag and then takes the text up
 * to the last closing marker as the value. toXmlString rebuilds text the other way through
 * toOpenTag. Values are unescaped on read and escaped on write through Context. All attribute
 * methods share one Vector, and lookups return the first attribute with a matching name.
 */
package app.ui;

import java.util.Vector;

class XmlElement extends XmlAttribute
{
  final Context context;
  private Vector attributes;

  XmlElement(Context parent) {
    // The inherited parent is set to null; the constructor argument is kept in context instead.
    super(null);
    context = parent;
    attributes = new Vector(); }

  boolean hasAttribute(String name) { return indexOfAttribute(name) >= 0;
  }


  String attributeString(String name) { return attributeStringOr(name, ""); }

  int attributeInt(String name) {
    return attributeIntOr(name, 0);
  }

  double attributeDouble(String name) {
    return attributeDoubleOr(name, 0.0D);
  }

  boolean attributeBoolean(String name) {
    return attributeBooleanOr(name, false);
  }


  String attributeStringOr(String name, String defaultValue) {
    XmlAttribute a = findAttribute(name);
    return a == null ? defaultValue : a.getValue();
  }

  int attributeIntOr(String name, int defaultValue) {
    XmlAttribute a = findAttribute(name);
    return a == null ? defaultValue : a.getInt();
  }

  double attributeDoubleOr(String name, double defaultValue) {
    XmlAttribute a = findAttribute(name);
    return a == null ? defaultValue : a.getDouble();
  }

  boolean attributeBooleanOr(String name, boolean defaultValue) {
    XmlAttribute a = findAttribute(name);
    return a == null ? defaultValue : a.getBoolean();
  }


  int getAttributeCount() {
    return attributes.size();
  }

  XmlAttribute getAttribute(int i) {
    return (XmlAttribute)attributes.elementAt(i);
  }

  /**
   * Linear scan from the front, so when a name appears twice the earlier entry is found.
   */
  int indexOfAttribute(String name) {
    for (int i = 0, n = attributes.size(); i < n; i++) {
      XmlAttribute attribute = (XmlAttribute)attributes.elementAt(i);
      if (attribute.getName().equals(name)) {
        return i;
      }
    }

    return -1;
  }

  XmlAttribute findAttribute(String name) {
    int i = indexOfAttribute(name);
    return i < 0 ? null : (XmlAttribute)attributes.elementAt(i);
  }

  void clearAttributes() {
    attributes.removeAllElements();
  }

  /**
   * These overloads always append, so an existing attribute with the same name stays first and
   * keeps winning lookups; the setAttributeString family further down updates in place instead.
   */
  void setAttribute(String name, String value) {
    addAttribute(name).setValue(value);
  }

  void setAttribute(String name, int value) {
    addAttribute(name).setInt(value);
  }

  void setAttribute(String name, double value) {
    addAttribute(name).setDouble(value);
  }

  void setAttribute(String name, boolean value) {
    addAttribute(name).setBoolean(value);
  }

  XmlAttribute addAttribute(String name) {
    XmlAttribute attribute = new XmlAttribute(null);
    attributes.addElement(attribute);
    attribute.setName(name);
    return attribute;
  }


  protected void removeAttribute(String name) {
    int i = indexOfAttribute(name);
    if (i >= 0) {
      attributes.removeElementAt(i);
    }
  }

  /**
   * Returns the index in text of the '>' that ends the start tag, or -1. For <a x="1">v</a>, the
   * tag content is a x="1", the name is a, x gets the value 1, and 8 is returned.
   */
  protected int parseStartTag(String text) {
    int p0 = text.indexOf('<');
    if (p0 < 0) {
      return -1;
    }
    int p1 = text.lastIndexOf('>');
    if (p1 < 0) {
      return -1;
    }
    int p2 = text.indexOf('>');
    boolean hasAttributes = false;
    String tagContent = text.substring(p0 + 1, p2);
    // The name is split at the first space only when an '=' is present; content such as a b with
    // no '=' becomes the whole name.
    p1 = tagContent.indexOf('=');
    if (p1 < 0) {
      setName(tagContent);
    } else {
      p1 = tagContent.indexOf(' ');
      if (p1 < 0) {
        setName(tagContent);
      } else {
        p2 = p1;
        hasAttributes = true;
        setName(tagContent.substring(0, p2));
      }
    }

    if (hasAttributes) {
      String attributeText = tagContent.substring(p2 + 1);


      int i = 0;
      while (true) {
        int p = attributeText.indexOf('=', i);
        if (p < 0) break;
        // The name runs from i up to '=' with no trimming, so extra whitespace before it becomes
        // part of the name.
        String name = attributeText.substring(i, p);
        int quoteStart = attributeText.indexOf('"', i);
        if (quoteStart < 0) break;
        int quoteEnd = attributeText.indexOf('"', quoteStart + 1);
        if (quoteEnd < 0) break;
        String value = Context.unescape(attributeText.substring(quoteStart + 1, quoteEnd));
        attributes.addElement(new XmlAttribute(null, name, value));
        // Moves past the closing quote plus one separator character. In the example, i becomes 6
        // after x="1", and the next search for '=' fails.
        i = quoteEnd + 1 + 1;
      }

      // In the example p2 becomes 1 + 6 = 7, and the search below finds '>' at 8.
      p2 += i;
    }

    p1 = text.indexOf('>', p2);

    return p1;
  }


  private int parseText(String text)
  {
    int p1 = parseStartTag(text);
    if (p1 >= 0)
    {
      // The value ends at the last closing marker for this name; -1 is returned when that marker
      // is missing or does not come after the start tag.
      int p2 = text.lastIndexOf(markup[0] + getName() + ">");
      if (p2 <= p1) return -1;

      setValue(Context.unescape(text.substring(p1 + 1, p2)));

      return p2;
    }
    return p1;
  }


  XmlAttribute findOrAddAttribute(String name)
  {
    XmlAttribute attribute = findAttribute(name);
    if (attribute == null) {
      attribute = addAttribute(name);
    }
    return attribute;
  }

  void setAttributeString(String name, String value) {
    findOrAddAttribute(name).setValue(value);
  }

  void setAttributeInt(String name, int value) {
    findOrAddAttribute(name).setInt(value);
  }

  void setAttributeBoolean(String name, boolean value) {
    findOrAddAttribute(name).setBoolean(value);
  }


  protected String toOpenTag()
  {
    String txt = "<" + getName();

    // Each attribute is written as a space, its name, markup[1], its escaped value and a closing
    // quote.
    for (int i = 0, n = getAttributeCount(); i < n; i++) {
      XmlAttribute a = getAttribute(i);
      if (a != null) {
        txt = txt + " " + a.getName() + markup[1] + Context.escape(a.getValue()) + "\"";
      }
    }

    txt = txt + ">";

    return txt;
  }


  protected String toXmlString()
  {
    String txt = toOpenTag() + Context.escape(getValue()) + markup[0] + getName() + ">";

    return txt;
  }


  void copyFrom(XmlElement other)
  {
    int i = 0;
    clearAttributes();
    setName(other.getName());
    setValue(other.getValue());

    for (int n = other.getAttributeCount(); i < n; i++) {
      XmlAttribute attribute = other.getAttribute(i);
      setAttribute(attribute.getName(), attribute.getValue());
    }
  }


  static int parseTextInto(XmlElement element, String text)
  {
    return element.parseText(text);
  }


  // XOR-decodes an obfuscated string literal
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 65;
          break;
        case 1:
          key = 116;
          break;
        case 2:
          key = 102;
          break;
        case 3:
          key = 13;
          break;
        default:
          key = 67;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * markup[0] comes before the name in closing markers, and markup[1] between an attribute's name
   * and its quoted value.
   */
  private static String[] markup = { decode(""), decode("") };
}
