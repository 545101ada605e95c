/*
 * Holds a tree node that extends XmlElement with named child elements and nested child sections,
 * both kept in insertion order. Typed getters and setters find a child element by name: getters
 * fall back to a default, and setters create the element when it is missing. Lookups scan in order
 * and return the first match, so a duplicate name is hidden behind the earlier entry. parseFrom
 * builds a subtree from a Vector of text lines through the recursive parseLines, and toXmlString
 * turns it back into text; both rely on the static string table.
 */
package app.ui;

import java.util.Vector;

class Section extends XmlElement {
	/**
	 * Every element and section created here, whether by parsing, copying or the create methods,
	 * receives this same owner.
	 */
	final Context owner;
	private Vector elements, sections;
	/**
	 * Filled once at class load; parseLines reads entries 1 and 2, and toXmlString reads entries 1
	 * and 0.
	 */
	private static String[] stringTable;

	static {
		String[] table = new String[3];
		table[0] = decode("");
		table[1] = decode("");
		table[2] = decode("");
		stringTable = table;
	}

	// Reverses the XOR obfuscation applied to the string table entries.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters, so position 7 has 7 % 5 = 2 and is XORed with
			// 28.
			switch (i % 5) {
				case 0:
					key = 59;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 97;
					break;
				default:
					key = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
	
	Section(Context owner) {
		super(owner);
		this.owner = owner;
		elements = new Vector();
		sections = new Vector();
	}
	
    /**
     * When no element has this name, the typed getters return "", 0, 0.0 or false; converting the
     * text is left to the element.
     */
    String getString(String name) {
        return getStringOrDefault(name, "");
    }

    int getInt(String name) {
        return getIntOrDefault(name, 0);
    }

    double getDouble(String name) {
        return getDoubleOrDefault(name, 0.0);
    }

    boolean getBoolean(String name) {
        return getBooleanOrDefault(name, false);
    }

    String getStringOrDefault(String name, String defaultValue) {
        XmlAttribute a = findElement(name);
        return (a == null)? defaultValue : a.getValue();
    }

    int getIntOrDefault(String name, int defaultValue) {
        XmlAttribute a = findElement(name);
        return (a == null)? defaultValue : a.getInt();
    }

    double getDoubleOrDefault(String name, double defaultValue) {
        XmlAttribute a = findElement(name);
        return (a == null)? defaultValue : a.getDouble();
    }

    boolean getBooleanOrDefault(String name, boolean defaultValue) {
        XmlAttribute a = findElement(name);
        return (a == null)? defaultValue : a.getBoolean();
    }

    int elementCount() {
        return elements.size();
    }

    int sectionCount() {
        return sections.size();
    }

    XmlElement elementAt(int index) {
        return (XmlElement)elements.elementAt(index);
    }

    Section sectionAt(int index) {
        return (Section)sections.elementAt(index);
    }

    /**
     * Only an exact, case-sensitive name match counts, and the first one wins; -1 means no element
     * has that name.
     */
    int indexOfElement(String name) {
        int count = elements.size();
        for (int i = 0; i < count; i++) {
            XmlAttribute a = (XmlElement)elements.elementAt(i);
            if (a.getName().equals(name))
                return i;
        }
        return -1;
    }

    int indexOfSection(String name) {
        int count = sections.size();
        for (int i = 0; i < count; i++) {
            Section s = (Section)sections.elementAt(i);
            if (s.getName().equals(name))
                return i;
        }
        return -1;
    }

    XmlElement findElement(String name) {
        int idx = indexOfElement(name);
        return (idx < 0)? null : (XmlElement)elements.elementAt(idx);
    }

    Section findSection(String name) {
        int idx = indexOfSection(name);
        return (idx < 0)? null : (Section)sections.elementAt(idx);
    }

    /**
     * A missing section is created and appended, so repeated calls with one name return the same
     * section.
     */
    Section getOrCreateSection(String name) {
        int idx = this.indexOfSection(name);
        return (idx < 0)? createSection(name) : (Section)sections.elementAt(idx);
    }

    /**
     * A null or empty elementName matches any name; the value must still equal value exactly.
     */
    XmlElement findElementByValue(String value, String elementName) {
    	int count = elements.size();
        for (int i = 0; i < count; i++) {
            XmlElement a = (XmlElement)elements.elementAt(i);
            if ( ((elementName == null) || (elementName.length() == 0)
                || (a.getName().equals(elementName)))
                && (a.getValue().equals(value)) )
                return a;
        }
        return null;
    }

    /**
     * Uses the same wildcard rule as findElementByValue, then compares the section's integer
     * attribute with attributeValue.
     */
    Section findSectionMatching(String attributeName, int attributeValue, String sectionName) {
        int count = sections.size();
        for (int i = 0; i < count; i++) {
            Section s = (Section)sections.elementAt(i);
            if ( ((sectionName == null) || (sectionName.length() == 0)
                || (s.getName().equals(sectionName)))
                && (s.attributeInt(attributeName) == attributeValue) )
                return s;
        }
        return null;
    }

    void clearAll() {
        clearAttributes();
        clearElements();
        clearSections();
    }

    void clearElements() {
        elements.removeAllElements();
    }

    void clearSections() {
        sections.removeAllElements();
    }

    /**
     * Removes only the first section with this name; later duplicates stay.
     */
    protected boolean removeSection(String name) {
        int idx = indexOfSection(name);
        if (idx < 0) return false;
        sections.removeElementAt(idx);
        return true;
    }

    /**
     * Always appends a new element, even when the name already exists; setString reuses the
     * existing one instead.
     */
    XmlElement addElement(String name, String value) {
        XmlElement a = this.createElement(name);
        a.setValue(value);
        return a;
    }

    /**
     * Appends a new XmlElement filled through copyFrom, not the passed instance itself.
     */
    void addElementCopy(XmlElement a) {
        XmlElement t = new XmlElement(owner);
        t.copyFrom(a);
        elements.addElement(t);
    }

    XmlElement createElement(String name) {
        XmlElement t = new XmlElement(owner);
        t.setName(name);
        elements.addElement(t);
        return t;
    }

    /**
     * Clearing first makes the copy replace everything already held. Each child section is
     * appended under an empty name, and then its own copyFrom sets the real name and recurses.
     */
    void copyFrom(Section s) {
    	int i;
        clearAttributes();
        clearElements();
        clearSections();
        setName(s.getName());

        int count = s.getAttributeCount();
        for (i = 0; i < count; i++) {
            XmlAttribute a = s.getAttribute(i);
            setAttribute(a.getName(), a.getValue());
        }

        count = s.elementCount();
        for (i = 0; i < count; i++) {
            this.addElementCopy(s.elementAt(i));
        }

        count = s.sectionCount();
        for (i = 0; i < count; i++) {
            Section ss = createSection("");
            ss.copyFrom(s.sectionAt(i));
        }
    }

    /**
     * Appends the given instance as it is, with no copy, so the caller still shares it.
     */
    void addSection(Section s) {
        sections.addElement(s);
    }

    Section createSection(String name) {
        Section s = new Section(owner);
        s.setName(name);

        addSection(s);
        return s;
    }

    /**
     * Removes by equality rather than by name, and only the first occurrence.
     */
    void removeSectionNode(Section s) {
        sections.removeElement(s);
    }

    XmlElement getOrCreateElement(String name) {
        XmlElement at = findElement(name);
        return (at == null)? createElement(name) : at;
    }

    void removeElement(String name) {
        int idx = indexOfElement(name);
        if (idx >= 0)
            elements.removeElementAt(idx);
    }

    /**
     * Each setter overwrites the first element with this name, or creates one at the end of the
     * list.
     */
    void setString(String name, String value) {
        getOrCreateElement(name).setValue(value);
    }

    void setInt(String name, int value) {
        getOrCreateElement(name).setInt(value);
    }

    void setDouble(String name, double value) {
        getOrCreateElement(name).setDouble(value);
    }

    void setBoolean(String name, boolean value) {
        getOrCreateElement(name).setBoolean(value);
    }

    /**
     * Returns the index of the line that closes this section, or -1 on failure; the caller uses
     * that index to skip past the subtree.
     */
    private int parseLines(Vector lines, int start) {
        final String endTagOpen = stringTable[1];
        final String closeTag = stringTable[2];

        // A negative result means the start line was rejected, and nothing is read.
        int e = parseStartTag((String)lines.elementAt(start));
        if (e < 0) {
            return -1;
        }

        String endTagName = endTagOpen + getName() + ">";
        int indexOfEndTag = -1;
        int nested = 0;
        // A line containing neither table entry 1 nor table entry 2 is taken to open a nested
        // section and raises nested. A line starting with entry 1 lowers it. Other lines, such as
        // single element lines, leave it unchanged. The closing line counts only at depth 0: for
        // the sequence open child, close child, close this, nested goes 1, then 0, and the third
        // line matches.
        for (int i = start + 1; i < lines.size(); i ++) {
            String line = (String)lines.elementAt(i);

            if (nested == 0 && line.indexOf(endTagName) >= 0) {
                indexOfEndTag = i;
                break;
            }
            else if (line.indexOf(endTagOpen) < 0 && line.indexOf(closeTag) < 0)
                nested ++;
            else if (line.startsWith(endTagOpen))
                nested --;
        }
        // With no matching close line, no children are added.
        if (indexOfEndTag < 0) return -1;

        // The second pass parses only the lines strictly between the start and end lines.
        for (int i = start + 1; i < indexOfEndTag; i ++) {
            String line = (String)lines.elementAt(i);

            if (line.indexOf(endTagOpen) < 0 && line.indexOf(closeTag) < 0) {
                Section t = new Section(owner);
                // The child returns its own end-line index, and assigning it to i lets the loop's
                // i++ step past the whole subtree. A failed child stops the pass, but the end
                // index found earlier is still returned.
                int nextIndex = t.parseLines(lines, i);
                if (nextIndex > 0) {
                    sections.addElement(t);
                    i = nextIndex;
                }
                else
                    break;
            }
            else {
                XmlElement a = new XmlElement(owner);
                // A line becomes an element only when parseTextInto returns a positive value.
                if (XmlElement.parseTextInto(a, line) > 0)
                    elements.addElement(a);
            }
        }
        return indexOfEndTag;
    }

    /**
     * All elements are written before all sections, so elements and sections that were interleaved
     * in the input come out regrouped. Each nested section supplies its own closing text.
     */
    protected String toXmlString() {
        String s = toOpenTag() + "\n";

        int count = elementCount();
        for (int i = 0; i < count; i ++) {
            XmlElement a = elementAt(i);
            if (a != null)
                s += a.toXmlString() + "\n";
        }

        count = sectionCount();
        for (int i = 0; i < count; i ++) {
            Section t = sectionAt(i);
            if (t != null)
                s += t.toXmlString();
        }

        s += stringTable[1] + getName() + stringTable[0];
        return s;
    }

    /**
     * The static entry point for parsing; it returns the same end index or -1 as parseLines.
     */
    static int parseFrom(Section section, Vector lines, int start) {
        return section.parseLines(lines, start);
    }
}
