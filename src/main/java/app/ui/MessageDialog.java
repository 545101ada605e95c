/*
 * Shows a message in a Frame that acts as a modal dialog over a HostContext. It disables the owner
 * while open and reports through two static HostContext fields: dialogOpen is true while it is
 * showing, and dialogResult records whether it was confirmed. Pressing OK confirms. Cancel,
 * closing or iconifying cancels, and each path re-enables the owner and disposes the frame.
 */
package app.ui;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

class MessageDialog extends Frame implements ActionListener
{
  final HostContext owner;
  /**
   * Action commands: index 0 marks the cancel button and index 1 the OK button.
   */
  private static String[] strings = { decode(""), decode("") };

  MessageDialog(HostContext ownerContext, String title, String message, String okLabel, String cancelLabel)
  {
    super(title);
    owner = ownerContext;
    HostContext.dialogOpen = true;
    setBackground(SystemColor.controlHighlight);
    setSize(450, 190);
    // Centring can fail, for instance when the owner is not showing and has no screen location.
    // The dialog then keeps its default position.
    try { centerOverOwner(); } catch (Exception e) { }

    setLayout(null);

    Button closeButton = new Button(okLabel);
    closeButton.setActionCommand(strings[1]);
    closeButton.addActionListener(this);
    // With a cancel button the OK button sits at x 150 beside it, otherwise alone at x 195.
    closeButton.setBounds((cancelLabel != null) ? 150 : 195, 120, 70, 25);

    TextArea text = new TextArea(message, 1, 1, TextArea.SCROLLBARS_VERTICAL_ONLY);
    text.setBackground(Color.white);
    text.setEditable(false);
    text.setBounds(5, 35, 440, 80);

    add(text);
    add(closeButton);
    if (cancelLabel != null) {
      Button cancelButton = new Button(cancelLabel);
      cancelButton.setActionCommand(strings[0]);
      cancelButton.addActionListener(this);
      cancelButton.setBounds(250, 120, 70, 25);
      add(cancelButton);
    }
    enableEvents(AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.KEY_EVENT_MASK
        | AWTEvent.WINDOW_EVENT_MASK | AWTEvent.ACTION_EVENT_MASK);
    // Disabling the owner blocks its input until one of the closing paths enables it again.
    owner.setEnabled(false);
  }

  // Reverses the XOR encoding applied to the string table.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 22; break;
        case 1: key = 121; break;
        case 2: key = 28; break;
        case 3: key = 69; break;
        default: key = 57; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Shifts the owner's screen origin by half its size, less 225 (half the dialog's width)
   * horizontally and 75 vertically.
   */
  protected void centerOverOwner()
  {
    Point location = owner.getLocationOnScreen();
    Dimension size = owner.getSize();
    location.x += (size.width / 2 - 225);
    location.y += (size.height / 2 - 75);
    setLocation(location);
  }

  /**
   * Closing or iconifying counts as cancel. Since super is not called, listeners on this frame
   * never receive window events.
   */
  protected void processWindowEvent(WindowEvent e)
  {
    int id = e.getID();
    if (id == WindowEvent.WINDOW_CLOSING ||
        id == WindowEvent.WINDOW_ICONIFIED) {
      owner.setEnabled(true);
      dispose();
      HostContext.dialogResult = false;
      HostContext.dialogOpen = false;
      return;
    }
    // Pulls the dialog back to the front whenever it loses focus, so it stays above its disabled
    // owner.
    if ((id == WindowEvent.WINDOW_DEACTIVATED &&
         e.getSource() == this)) {
      toFront();
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    // Any command other than the cancel command counts as confirmation. The result is stored
    // before dialogOpen is cleared, so code watching dialogOpen finds the result already set.
    boolean closedOK = !e.getActionCommand().equals(strings[0]);
    HostContext.dialogResult = closedOK;
    HostContext.dialogOpen = false;
    owner.setEnabled(true);
    dispose();
  }
}
