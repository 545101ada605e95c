/*
 * Stores one name/value pair as text and converts the value to and from int, double and boolean.
 * Every typed getter parses the stored string through NumberParser, and every typed setter
 * replaces that string.
 */
package app.ui;

class XmlAttribute
{
  final Context parent;
  private String name;
  private String value;

  XmlAttribute(Context parent) {
    this.parent = parent;
  }


  XmlAttribute(Context parent, String name, String value) {
    this.parent = parent;
    this.name = name;
    this.value = value;
  }


  String getName() {
    return name;
  }

  String getValue() {
    return value;
  }

  int getInt() {
    return NumberParser.parseInt(value);
  }

  double getDouble() {
    return NumberParser.parseDouble(value);
  }

  /**
   * Any parsed value above zero reads as true, so 0 and negative numbers read as false; setBoolean
   * writes 1 or 0 to match.
   */
  boolean getBoolean() {
    return getInt() > 0;
  }


  void setName(String name) {
    this.name = name;
  }

  void setValue(String value) {
    this.value = value;
  }

  void setInt(int intValue) {
    value = Integer.toString(intValue);
  }

  void setDouble(double doubleValue) {
    value = Double.toString(doubleValue);

    // When the formatted double ends with suffix, the last two characters are cut off the stored
    // text.
    if (value.endsWith(suffix)) {
      value = value.substring(0, value.length() - 2);
    }
  }

  void setBoolean(boolean booleanValue) {
    value = booleanValue ? "1" : "0";
  }

  // XOR-decodes an obfuscated string literal
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key repeats every five characters, so positions 0 and 5 share a key; the result is
      // interned.
      switch (i % 5) {
        case 0:
          key = 1;
          break;
        case 1:
          key = 92;
          break;
        case 2:
          key = 94;
          break;
        case 3:
          key = 89;
          break;
        default:
          key = 68;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Built once at class load and only compared against in setDouble.
   */
  private static String suffix = decode("");
}
