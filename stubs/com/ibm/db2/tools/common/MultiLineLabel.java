// Small stand-in for the maker's UI toolkit class MultiLineLabel, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.View;

/**
 * A read-only text that looks like a label and wraps at word boundaries.
 */
public class MultiLineLabel extends JTextArea
{
  private int forcedWidth;

  public MultiLineLabel()
  {
    this(null);
  }

  public MultiLineLabel(String text)
  {
    super(text);
    setEditable(false);
    setFocusable(false);
    setLineWrap(true);
    setWrapStyleWord(true);
    setOpaque(false);
    setFont(UIManager.getFont("Label.font"));
    setForeground(UIManager.getColor("Label.foreground"));
  }

  /** Fixes the preferred width; the preferred height is that of the wrapped lines. */
  public void setForcedWidth(int pixels)
  {
    forcedWidth = pixels;
    revalidate();
  }

  public Dimension getPreferredSize()
  {
    if (forcedWidth <= 0)
      return super.getPreferredSize();
    Insets in = getInsets();
    View root = getUI().getRootView(this);
    root.setSize(forcedWidth - in.left - in.right, Integer.MAX_VALUE);
    return new Dimension(forcedWidth, (int) root.getPreferredSpan(View.Y_AXIS) + in.top + in.bottom);
  }
}
