/*
 * Reads a UTF-8 stream into lines, then has Section.parseFrom parse one section at a time from a
 * start line and adds each one to a root Section. Loading ends at the first point where no section
 * can be parsed. Every section shares one Context. The class also escapes and unescapes the four
 * markup characters.
 */
package app.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

class Context
{
  static Section load(InputStream in) throws IOException
  {
    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
    Vector lines = new Vector();
    String line;
    while ((line = reader.readLine()) != null) {
      lines.addElement(line);
    }

    Context context = new Context();
    Section root = new Section(context);
    int start = 0;
    while (start < lines.size()) {
      Section section = new Section(context);
      int end = Section.parseFrom(section, lines, start);
      // A negative end ends loading, so any lines after the first part that is not a section are
      // dropped, even if sections follow.
      if (end < 0) break;
      root.addSection(section);
      // The next section starts on the line after the one where this section ended.
      start = end + 1;
    }
    return root;
  }

  static String escape(String text)
  {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  static String unescape(String text)
  {
    // The &amp; entity is replaced last so that escaped text such as "&amp;lt;" becomes "&lt;" and
    // not "<", which keeps unescape(escape(x)) equal to x.
    return text.replace("&quot;", "\"").replace("&gt;", ">").replace("&lt;", "<").replace("&amp;", "&");
  }
}
