package com.ibm.udfassist.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.text.BreakIterator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Panel that is its own layout manager. Each row is a JPanel with a left FlowLayout holding one
 * JLabel per line-break segment, and a new row starts after each newline. theText keeps one string
 * per row.
 */
public class WrappingLabel extends JPanel implements LayoutManager
{
    private static final String copyright =
        "Licensed Materials - Property of Acme\n" +
        "(c) Copyright Acme Corp. 1995, 2004. All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    // Text alignment constants
    public static final int LEFT   = 0;
    /**
     * These values equal FlowLayout.LEFT, CENTER and RIGHT, so setAlignment can pass them straight
     * to FlowLayout.
     */
    public static final int RIGHT  = 2;
    public static final int CENTER = 1;

    /* Line height, set from the current font metrics */
    protected int fheight = 15;

    /* Text of each line, one entry per row */
    protected Vector  theText;
    protected JLabel  mnemonicLabel;
    protected Color   foreColor = UIManager.getColor("controlText");
    protected Color   backColor = UIManager.getColor("control");
    protected Font    font;
    protected FontMetrics fm;
    protected int preferredWidth;
    protected int preferredHeight;

    // -------------------
    // Constructors
    // -------------------

    public WrappingLabel()
    {
        super();
        // Sizing and placement come from preferredLayoutSize and layoutContainer below, not from a
        // stock layout.
        this.setLayout(this);
        theText  = new Vector();
    }

    public WrappingLabel(Container parent)
    {
        this();
        if (parent != null)
            setMetrics(parent);
    }

    public WrappingLabel(Container parent, String text)
    {
        this(parent);
        setText(text);
    }

    public WrappingLabel(String text)
    {
        this();
        setText(text);
    }

    // -------------------
    // Public Methods
    // -------------------

    /**
     * Set the fontmetrics object for this label.
     *
     * The font metrics are required in order to properly measure text
     * widths to determine wrap points.
     *
     * The search will start at the parent passed in checking for
     * non-null font metrics with the initial value for WrappingLabel.font.
     *
     * param parent The parent to give the search hint.
     *
     * return true if the font metrics were found.
     */
    public boolean setMetrics(Container parent)
    {
        font = UIManager.getFont("Label.font");
        fm   = parent.getFontMetrics(font);

        // Walks up the ancestors until one yields font metrics.
        while ((parent != null) && (fm == null)) {
            parent = parent.getParent();
            fm     = parent.getFontMetrics(font);
        }

        /* If no fontmetric was found, return false */
        if (parent == null) {
            return false;
        }

        font = UIManager.getFont("Label.font");
        this.setFont(font);
        fm = parent.getFontMetrics(font);
        // fheight is the per-line height that setPreferredWidth multiplies.
        fheight = fm.getHeight();
        return true;
    }

    /**
     * Replace the label text.
     *
     * Uses a line break iterator with the default locale's definition of
     * break points to split the String into individual JLabels.  This may
     * be locale specific.
     */
    public void setText(String text)
    {
        this.removeAll();
        theText.removeAllElements();

        // Trimming drops leading and trailing newlines, so they never produce empty first or last
        // rows. A null text throws NullPointerException here, after the old rows are gone.
        text = text.trim();
        BreakIterator breaker = BreakIterator.getLineInstance();
        breaker.setText(text);

        int start = breaker.first();
        int end   = breaker.next();
        String theWord    = null;
        JLabel theLabel   = null;
        JPanel theRow     = null;
        StringBuffer sb   = new StringBuffer();

        // Add first row
        theRow  = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // The first row exists before any text is scanned, so empty text still leaves one empty
        // row and no theText entry.
        this.add(theRow);

        // Break the string up into JLabels using the break iterator, and
        // start a new row after each newline.
        while (end != BreakIterator.DONE) {
            theWord = text.substring(start,end);
            // The line break iterator always breaks right after a newline, so a segment ending in
            // '\n' closes the row. For example, "Name:\nValue here" gives the segments "Name:\n",
            // "Value " and "here". Row one gets the label "Name:" and row two gets "Value " and
            // "here". theText becomes ["Name:", "Value here"].
            if (text.charAt(end-1) == '\n') {

                // Strip the trailing newline, flush the buffer, and add a row
                theWord = text.substring(start,end-1);
                sb.append(theWord);
                // Add the flushed text value to the Strings Vector
                theText.addElement(sb.toString());

                theLabel = new JLabel(theWord);
                theLabel.setFont(font);
                theLabel.setForeground(foreColor);
                theLabel.setBackground(backColor);

                theRow.add(theLabel);

                // Clears the buffer so the next row's theText entry starts empty.
                sb.setLength(0);
                theRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                this.add(theRow);

            } else if (end-start == 1 &&
                       Character.isWhitespace(theWord.charAt(0))) {
                // Skip single whitespace characters
            } else {
                sb.append(theWord);
                theLabel = new JLabel(theWord);
                theLabel.setFont(font);
                theLabel.setForeground(foreColor);
                theLabel.setBackground(backColor);

                theRow.add(theLabel);
            }

            start = end;
            end   = breaker.next();
        }

        if (sb.length() > 0) {
            // Put it in the String Vector as the last entry
            theText.addElement(sb.toString());
        }
    }

    public void setPreferredWidth(int maxWidth)
    {
        // Without metrics no width can be measured, so the call does nothing. The search for
        // metrics starts at this component.
        if (fm == null) {
            if (!setMetrics(this)) {
                return;
            }
        }

        // Non-positive widths are ignored. This also keeps the division below away from zero.
        if (maxWidth <= 0) {
            return;
        }

        this.preferredWidth = maxWidth;
        this.preferredHeight = 0;

        // Resize each row for describing label dimensions
        Enumeration e = theText.elements();
        int i = 0;

        while (e.hasMoreElements()) {
            // Row i is paired with theText entry i. setText keeps them aligned: every newline adds
            // an entry and a row, and the final row's entry is added when it has text.
            JPanel theRow = (JPanel)getComponent(i);
            String line   = (String)e.nextElement();
            // Use the rough-n-ready dimension measurement
            int height = fheight * ((fm.stringWidth(line) / maxWidth) + 1);
            Rectangle theCell = theRow.getComponent(
                                theRow.getComponentCount()-1).getBounds();
            theRow.setPreferredSize(new Dimension(maxWidth, height));
            theRow.setBounds(new Rectangle(0, preferredHeight, maxWidth, height));
            preferredHeight += height;
            i++;
        }

        this.setPreferredSize(new Dimension(maxWidth, preferredHeight));
    }

    public void setPreferredWidth(String text)
    {
        if (text != null) {
            // Sizes the label to the pixel width of a sample string, looking up the metrics first
            // if none are set.
            if (fm == null && !setMetrics(this)) {
                return;
            }
            setPreferredWidth(fm.stringWidth(text));
        }
    }

    public void setEnabled(boolean aFlag)
    {
        int rows = this.getComponentCount();

        if (rows > 0) {
            for (int i = 0; i < rows; i++) {
                // These casts assume every child is a row JPanel that holds only JLabels, as
                // setText builds them.
                JPanel theRow  = (JPanel)getComponent(i);
                int ncells     = theRow.getComponentCount();
                if (ncells > 0) {
                    for (int j = 0; j < ncells; j++) {
                        ((JLabel)theRow.getComponent(j)).setEnabled(aFlag);
                    }
                }
            }
            this.repaint();
        }
    }

    public void setBackground(Color c)
    {
        backColor = c;
        super.setBackground(c);

        // Can run from the JPanel constructor before any rows exist. In that case only the field
        // and the superclass are updated.
        int rows = this.getComponentCount();

        if (rows > 0) {
            for (int i = 0; i < rows; i++) {
                JPanel theRow = (JPanel)this.getComponent(i);
                int ncells    = theRow.getComponentCount();
                if (ncells > 0) {
                    for (int j = 0; j < ncells; j++) {
                        ((JLabel)theRow.getComponent(j)).setBackground(c);
                    }
                }
            }
            this.repaint();
        }
    }

    public void setForeground(Color c)
    {
        foreColor = c;
        super.setForeground(c);

        int rows = this.getComponentCount();

        if (rows > 0) {
            for (int i = 0; i < rows; i++) {
                JPanel theRow = (JPanel)this.getComponent(i);
                int ncells    = theRow.getComponentCount();
                if (ncells > 0) {
                    for (int j = 0; j < ncells; j++) {
                        ((JLabel)theRow.getComponent(j)).setForeground(c);
                    }
                }
            }
            this.repaint();
        }
    }

    public void setFont(Font f)
    {
        if (font == null) {
            font = UIManager.getFont("Label.font");
        } else {
            font = f;
        }
        super.setFont(f);

        int rows = this.getComponentCount();

        if (rows > 0) {
            for (int i = 0; i < rows; i++) {
                JPanel theRow = (JPanel)this.getComponent(i);
                int ncells    = theRow.getComponentCount();
                if (ncells > 0) {
                    for (int j = 0; j < ncells; j++) {
                        if (theRow.getComponent(j) instanceof JLabel)
                            ((JLabel)theRow.getComponent(j)).setFont(f);
                    }
                }
            }
            this.repaint();
        }
    }

    public void setBoldFont(String prefix)
    {
        // Get the default font and derive a bold version of it
        Font bFont = UIManager.getFont("Label.font");
        // Rebuilt from name and size so that the style is always bold.
        bFont = new Font(bFont.getName(), Font.BOLD, bFont.getSize());

        int rows = this.getComponentCount();

        if (rows > 0) {
            for (int i = 0; i < rows; i++) {
                JPanel theRow = (JPanel)this.getComponent(i);
                int ncells    = theRow.getComponentCount();
                if (ncells > 0) {
                    for (int j = 0; j < ncells; j++) {
                        Component c = theRow.getComponent(j);
                        // Matches whole label text only. Labels keep their trailing whitespace, so
                        // "Name:" does not match a label "Name: ". Only the first match per row is
                        // bolded.
                        if (c instanceof JLabel &&
                            prefix.equals(((JLabel)c).getText())) {
                            ((JLabel)c).setFont(bFont);
                            break;
                        }
                    }
                }
            }
            this.repaint();
        }
    }

    public void setDisplayedMnemonic(char mnemonic)
    {
        // Set the mnemonic on the first label in each row that contains it
        int rows = this.getComponentCount();

        if (rows > 0) {

            for (int i = 0; i < rows; i++) {
                JPanel theRow = (JPanel)this.getComponent(i);
                int ncells    = theRow.getComponentCount();
                if (ncells > 0) {
                    for (int j = 0; j < ncells; j++) {
                        // The field keeps the label that shows the mnemonic, and setLabelFor
                        // targets that label. Call this method before setLabelFor.
                        JLabel label = (JLabel)theRow.getComponent(j);
                        if (label.getText().indexOf(mnemonic) > -1) {
                            label.setDisplayedMnemonic(mnemonic);
                            this.mnemonicLabel = label;
                            break;
                        }
                    }
                }
            }
            this.repaint();
        }
    }

    public void setLabelFor(Component c)
    {
        // Does nothing until setDisplayedMnemonic has stored a label.
        if (mnemonicLabel != null) {
            mnemonicLabel.setLabelFor(c);
        }
    }

    // Not focus traversable
    public boolean isFocusTraversable()
    {
        return false;
    }

    public void setAlignment(int align)
    {
        int rows = this.getComponentCount();

        if (rows > 0) {
            for (int i = 0; i < rows; i++) {
                JPanel theRow = (JPanel)this.getComponent(i);
                // Only existing rows change. A later setText rebuilds its rows left-aligned.
                theRow.setLayout(new FlowLayout(align, 0, 0));
            }
        }
    }

    // -------------------
    // LayoutManager interface
    // -------------------

    public void addLayoutComponent(String s, Component c)
    {
    }

    public void removeLayoutComponent(Component c)
    {
    }

    /**
     * Both sizes come from setPreferredWidth and stay 0 until it has run.
     */
    public Dimension preferredLayoutSize(Container parent)
    {
        return new Dimension(preferredWidth, preferredHeight);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return new Dimension(preferredWidth, preferredHeight);
    }

    /**
     * Stacks the rows vertically, each at its preferred size.
     */
    public void layoutContainer(Container parent)
    {
        int containerWidth = parent.getWidth();
        int height = 0;
        int rows   = this.getComponentCount();

        for (int i = 0; i < rows; i++) {
            JPanel theRow = (JPanel)getComponent(i);
            // Each row keeps its preferred size. The container width is used only in the recorded
            // preferred size.
            theRow.doLayout();
            Dimension dim = theRow.getPreferredSize();
            theRow.setBounds(new Rectangle(0, height, dim.width, dim.height));
            height += dim.height;
        }

        this.setPreferredSize(new Dimension(containerWidth, height));
        return;
    }
}
