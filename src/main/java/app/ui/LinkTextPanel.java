/*
 * Shows a read-only text box whose height tracks its text and an optional link icon in the
 * top-right corner; clicking the icon opens the link through a host object. Callers set text with
 * setContent and the link with setSource, and call loadIcon to load the frame and icon image.
 * heightForWidth and doLayout both take the text area's area from ScrollHelper's insets and narrow
 * it when a link is present, leaving the strip where paint draws the icon and where
 * processMouseEvent tests for a click. The static block builds the three-entry string table that
 * the constructor, loadIcon and the click handler read.
 */
package app.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.MouseEvent;

class LinkTextPanel extends Panel {
   /**
    * Child that shows the text; setContent writes to it, doLayout sizes and shows or hides it, and
    * heightForWidth measures its text.
    */
   TextArea textArea = null;
   /**
    * Holds the content rectangle and insets, paints the frame around the text, and is loaded by
    * loadIcon.
    */
   ScrollHelper scroller = new ScrollHelper();
   /**
    * Set by setContent to whether the text is non-empty; when false, doLayout hides the text area.
    */
   boolean expanded = false;
   /**
    * Target of the icon click; when it is empty no icon is drawn or tested for clicks.
    */
   String link = "";
   HostContext host = null;
   /**
    * Static, so one image is shared by every panel, and each loadIcon call replaces it for all of
    * them.
    */
   static Image icon = null;
   /**
    * Highest number of text lines heightForWidth allows before it stops growing.
    */
   int maxLines = 3;
   /**
    * Filled by the static block: entry 0 names the icon image, entry 1 is the second argument to
    * ShowWebPage, and entry 2 is the font name.
    */
   private static String[] strings;

   public LinkTextPanel() {
      // Needs strings to be filled already; the static block does that at class load, before any
      // instance exists.
      this.setFont(new Font(strings[2], Font.PLAIN, 10));
      this.textArea = new TextArea("", 1, 1, TextArea.SCROLLBARS_NONE);
      this.textArea.setEnabled(true);
      this.textArea.setEditable(false);
      this.textArea.setBackground(new Color(248, 248, 218));
      this.textArea.setForeground(new Color(80, 80, 80));
      this.add(this.textArea);
      // Turns on mouse-event delivery so processMouseEvent runs even when no listener is
      // registered.
      this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
   }

   /**
    * With mode 0 and no text, it returns the insets plus 16. Otherwise it estimates wrapped lines
    * as text pixel width over usable width. Example: width 200, inset width 10 and a link give
    * 200-10-24-16 = 150 usable; 400 px of text gives 400/150 = 2 extra lines, so 3 lines. With a
    * font height of 12 and inset height 6, that is 8 + 4 + 36 = 48.
    */
   protected int heightForWidth(int width) {
      int mode = RotationImageFilter.mode;
      int height = this.scroller.getInsetHeight() + 2;
      if (mode == 0 && !this.isExpanded()) {
         return height + 14;
      } else {
         FontMetrics metrics = this.getFontMetrics(this.getFont());
         int textWidth = metrics.stringWidth(this.textArea.getText());
         int available = width - this.scroller.getInsetWidth() - 24;
         int lines = this.hasLink() ? 1 : 0;
         int extraLines = 1;
         if (mode == 0) {
            // reserve room for the link icon
            if (lines == extraLines) {
               available -= 16;
            }

            lines = 1;
            extraLines = textWidth / available;
         }

         int lineCount = lines + extraLines;
         int base = lineCount;
         int addition = this.maxLines;
         if (mode == 0) {
            // Caps growth at maxLines; longer text is cut off in the text area, which has no
            // scrollbars.
            if (base > addition) {
               lineCount = this.maxLines;
            }

            base = height;
            addition = 4 + metrics.getHeight() * lineCount;
         }

         height = base + addition;
         return mode == 0 ? height : height + 14;
      }
   }

   /**
    * The text area fills the ScrollHelper content rectangle. With a link it is made 14 px narrower
    * when the scroller has horizontal insets and 17 px narrower otherwise, which keeps the icon
    * area from paint clear.
    */
   public void doLayout() {
      int mode = RotationImageFilter.mode;
      super.doLayout();
      Rectangle bounds = this.getBounds();
      // Updates the scroller first so that getArea on the next line returns the content rectangle
      // for the current size.
      this.scroller.setArea(new Rectangle(0, 0, bounds.width, bounds.height));
      Rectangle content = this.scroller.getArea();
      int value = this.isExpanded() ? 1 : 0;
      int threshold = 0;
      if (mode == 0) {
         // A panel with no text shows nothing but the scroller frame.
         if (value == threshold) {
            this.textArea.setVisible(false);
            if (mode == 0) {
               return;
            }
         }

         value = this.link.length();
         threshold = 0;
      }

      LinkTextPanel panel;
      if (mode == 0) {
         // With no link, there is no icon to make room for, so the text area takes the full width.
         if (value == threshold) {
            this.textArea.setBounds(content.x, content.y, content.width, content.height);
            this.textArea.setVisible(true);
            if (mode == 0) {
               return;
            }
         }

         panel = this;
         if (mode != 0) {
            panel.textArea.setBounds(content.x, content.y, content.width - 17, content.height);
            this.textArea.setVisible(true);
            return;
         }

         value = panel.scroller.getInsetWidth();
         threshold = 0;
      }

      // The gap depends on whether the scroller has side insets, and it matches the two icon
      // positions in paint.
      if (value > threshold) {
         this.textArea.setBounds(content.x, content.y, content.width - 14, content.height);
         if (mode != 0) {
            panel = this;
            panel.textArea.setBounds(content.x, content.y, content.width - 17, content.height);
         }
      } else {
         panel = this;
         panel.textArea.setBounds(content.x, content.y, content.width - 17, content.height);
      }

      this.textArea.setVisible(true);
   }

   /**
    * Calls paint directly, skipping the background clear that the inherited update does first.
    */
   public void update(Graphics graphics) {
      this.paint(graphics);
   }

   /**
    * Paints the scroller frame over the whole bounds and then, if there is a link, the icon. With
    * insets the icon goes 12 px from the right edge and 2 px above the content top; without them
    * it goes 16 px in, level with the top.
    */
   public void paint(Graphics graphics) {
      int mode = RotationImageFilter.mode;
      super.paint(graphics);
      Rectangle bounds = this.getBounds();
      Rectangle content = this.scroller.getArea();
      this.scroller.paint(graphics, this, 0, 0, bounds.width, bounds.height);
      int value = this.link.length();
      byte threshold = 0;
      if (mode == 0) {
         if (value <= threshold) {
            return;
         }

         value = this.scroller.getInsetWidth();
         if (mode != 0) {
            return;
         }

         threshold = 0;
      }

      if (value > threshold) {
         graphics.drawImage(icon, content.x + content.width - 12, content.y - 2, this);
         if (mode == 0) {
            return;
         }
      }

      graphics.drawImage(icon, content.x + content.width - 16, content.y, this);
   }

   /**
    * Really reports whether the text is non-empty, since setContent is the only code that assigns
    * expanded.
    */
   protected boolean isExpanded() {
      return this.expanded;
   }

   /**
    * In mode 0 this reduces the link length to 0 or 1 first, so every non-empty link counts.
    */
   protected boolean hasLink() {
      int length = this.link.length();
      if (RotationImageFilter.mode == 0) {
         length = length > 0 ? 1 : 0;
      }

      return (length & 1) != 0;
   }

   /**
    * In mode 0 this is true when the panel has either text or a link.
    */
   protected boolean isExpandedOrHasLink() {
      int mode = RotationImageFilter.mode;
      boolean result = this.isExpanded();
      if (mode == 0) {
         if (!result) {
            result = this.hasLink();
            if (mode != 0) {
               return result;
            }

            if (!result) {
               return false;
            }
         }

         result = true;
      }

      return result;
   }

   /**
    * Throws NullPointerException on null, because length() is called before anything else.
    */
   protected void setContent(String content) {
      int length = content.length();
      if (RotationImageFilter.mode == 0) {
         length = length > 0 ? 1 : 0;
      }

      this.expanded = (length & 1) != 0;
      this.textArea.setText(content);
   }

   protected void setSource(String link, HostContext host) {
      this.link = link;
      this.host = host;
   }

   /**
    * Loads the frame image into the scroller only when source is non-empty, but always resets the
    * shared icon from strings[0].
    */
   protected void loadIcon(String name, String source, HostContext context) {
      int length = source.length();
      if (RotationImageFilter.mode == 0) {
         if (length > 0) {
            this.scroller.load(name, source, context);
            this.scroller.attach(this);
         }
      } else {
         this.scroller.attach(this);
      }

      icon = context.getImage(strings[0]);
   }

   /**
    * Handles only clicks. A click in the 16 px square at the top-right of the content area opens
    * the link; any other click hides the panel when the scroller has side insets. Every event
    * still reaches the superclass so that listeners fire.
    */
   protected void processMouseEvent(MouseEvent event) {
      int mode = RotationImageFilter.mode;
      int value = event.getID();
      if (mode == 0) {
         switch (value) {
            case MouseEvent.MOUSE_CLICKED:
               // The click count is at least 1 for a real click, so the block below runs.
               value = event.getClickCount();
               break;
            default:
               super.processMouseEvent(event);
               return;
         }
      }

      if (value > 0) {
         Rectangle content = this.scroller.getArea();
         int measured = this.link.length();
         int threshold = 0;
         checks:
         {
            if (mode == 0) {
               // a click on the icon in the top-right corner opens the link
               if (measured > threshold) {
                  measured = event.getX();
                  threshold = content.x + content.width - 16;
                  if (mode != 0) {
                     break checks;
                  }

                  if (measured > threshold) {
                     measured = event.getY();
                     threshold = content.y + 16;
                     if (mode != 0) {
                        break checks;
                     }

                     if (measured < threshold) {
                        // The link opens even when no icon has been drawn for it, as long as the
                        // link is non-empty and the click is inside the square.
                        this.host.ShowWebPage(this.link, strings[1]);
                        if (mode == 0) {
                           super.processMouseEvent(event);
                           return;
                        }
                     }
                  }
               }

               if (mode != 0) {
                  super.processMouseEvent(event);
                  return;
               }

               // A click outside the icon, or any click when there is no link, gets here; hiding
               // happens only when the frame has side insets.
               measured = this.scroller.getInsetWidth();
               threshold = 0;
            }
         }

         if (measured > threshold) {
            this.setVisible(false);
         }
      }

      super.processMouseEvent(event);
   }

   static {
      // Fills three table slots in turn, one stage each. Each stage XORs every character of its
      // array with a key chosen from a five-key cycle by the character's index modulo 5, one
      // character for each pass of the outer loop. An empty array goes straight to storage.
      String[] table = new String[3];
      char[] firstChars = "".toCharArray();
      int firstLength = firstChars.length;
      int firstIndex = 0;
      int firstLimit = firstLength;
      char[] firstBuffer = firstChars;
      int firstState;
      // A one-character array starts in the XOR state. Any other array first hits the
      // index-against-length check, which stores it at once if it is empty and otherwise switches
      // to XOR.
      if (firstLength == 1) {
         firstState = 0;
      } else {
         firstState = 1;
      }

      decode:
      while (true) {
         if (firstState == 0) {
            char[] target = firstBuffer;
            int position = firstIndex;
            while (true) {
               char ch = target[position];
               int key;
               switch (firstIndex % 5) {
                  case 0:
                     key = 98;
                     break;
                  case 1:
                     key = 56;
                     break;
                  case 2:
                     key = 51;
                     break;
                  case 3:
                     key = 7;
                     break;
                  default:
                     key = 2;
                     break;
               }

               target[position] = (char) (ch ^ key);
               firstIndex++;
               // Since the limit is the array length and is non-zero here, the inner loop always
               // leaves after one character and control goes back to the length check.
               if (firstLimit != 0) {
                  break;
               }

               target = firstBuffer;
               position = firstLimit;
            }

            firstState = 1;
            continue;
         }

         // The stage finishes once the index reaches the length. It then interns the result into
         // its slot and sets up the next stage in the same way.
         if (firstLimit <= firstIndex) {
            String firstValue = new String(firstBuffer).intern();
            table[0] = firstValue;
            char[] secondChars = "".toCharArray();
            int secondLength = secondChars.length;
            int secondIndex = 0;
            int secondLimit = secondLength;
            char[] secondBuffer = secondChars;
            int secondState;
            if (secondLength == 1) {
               secondState = 0;
            } else {
               secondState = 1;
            }

            while (true) {
               if (secondState == 0) {
                  char[] target = secondBuffer;
                  int position = secondIndex;
                  while (true) {
                     char ch = target[position];
                     int key;
                     switch (secondIndex % 5) {
                        case 0:
                           key = 98;
                           break;
                        case 1:
                           key = 56;
                           break;
                        case 2:
                           key = 51;
                           break;
                        case 3:
                           key = 7;
                           break;
                        default:
                           key = 2;
                           break;
                     }

                     target[position] = (char) (ch ^ key);
                     secondIndex++;
                     if (secondLimit != 0) {
                        break;
                     }

                     target = secondBuffer;
                     position = secondLimit;
                  }

                  secondState = 1;
                  continue;
               }

               if (secondLimit <= secondIndex) {
                  String secondValue = new String(secondBuffer).intern();
                  table[1] = secondValue;
                  char[] thirdChars = "".toCharArray();
                  int thirdLength = thirdChars.length;
                  int thirdIndex = 0;
                  int thirdLimit = thirdLength;
                  char[] thirdBuffer = thirdChars;
                  int thirdState;
                  if (thirdLength == 1) {
                     thirdState = 0;
                  } else {
                     thirdState = 1;
                  }

                  while (true) {
                     if (thirdState == 0) {
                        char[] target = thirdBuffer;
                        int position = thirdIndex;
                        while (true) {
                           char ch = target[position];
                           int key;
                           switch (thirdIndex % 5) {
                              case 0:
                                 key = 98;
                                 break;
                              case 1:
                                 key = 56;
                                 break;
                              case 2:
                                 key = 51;
                                 break;
                              case 3:
                                 key = 7;
                                 break;
                              default:
                                 key = 2;
                                 break;
                           }

                           target[position] = (char) (ch ^ key);
                           thirdIndex++;
                           if (thirdLimit != 0) {
                              break;
                           }

                           target = thirdBuffer;
                           position = thirdLimit;
                        }

                        thirdState = 1;
                        continue;
                     }

                     if (thirdLimit <= thirdIndex) {
                        String thirdValue = new String(thirdBuffer).intern();
                        table[2] = thirdValue;
                        // Publishes the finished table and clears the shared icon before leaving
                        // all the loops.
                        strings = table;
                        icon = null;
                        break decode;
                     }

                     thirdState = 0;
                  }
               }

               secondState = 0;
            }
         }

         firstState = 0;
      }
   }
}
