/*
 * Parses integer and double text, turning any text that is not a number into zero instead of
 * throwing.
 */
package app.ui;

class NumberParser
{
  static int parseInt(String text)
  {
    try {
      return Integer.parseInt(text);
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  static double parseDouble(String text)
  {
    try {
      return Double.parseDouble(text);
    }
    catch (NumberFormatException e) {
      return 0.0;
    }
  }
}
