// Small stand-in for the maker's UI toolkit class SmartGuide, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.smartguide;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import com.ibm.db2.tools.common.MultiLineLabel;

/**
 * A wizard dialog: a header with the current page's title, description and icon, the pages,
 * and the buttons Back, Next, Finish and Cancel. Back and Next go through turnToPage. Finish
 * calls done() and closes the dialog when it returns true; Cancel and closing the window close
 * it without done(). When modal, showCentered returns after the dialog has closed.
 */
public class SmartGuide extends JDialog
{
  private Frame parentFrame;
  private Vector pages = new Vector();
  private SmartGuidePage current;
  private CardLayout cards = new CardLayout();
  private JPanel pagePanel = new JPanel(cards);
  private JLabel titleLabel = new JLabel();
  private MultiLineLabel descriptionLabel = new MultiLineLabel();
  private JLabel iconLabel = new JLabel();
  private JButton backButton = new JButton("< Back");
  private JButton nextButton = new JButton("Next >");
  private JButton finishButton = new JButton("Finish");
  private JButton cancelButton = new JButton("Cancel");

  public SmartGuide(Frame owner, String title, boolean modal)
  {
    super(owner, title, modal);
    parentFrame = owner;
    titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
    JPanel text = new JPanel(new BorderLayout(0, 4));
    text.setOpaque(false);
    text.add(titleLabel, BorderLayout.NORTH);
    text.add(descriptionLabel, BorderLayout.CENTER);
    JPanel header = new JPanel(new BorderLayout(8, 0));
    header.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    header.add(text, BorderLayout.CENTER);
    header.add(iconLabel, BorderLayout.EAST);
    JPanel top = new JPanel(new BorderLayout());
    top.add(header, BorderLayout.CENTER);
    top.add(new JSeparator(), BorderLayout.SOUTH);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(backButton);
    buttons.add(nextButton);
    buttons.add(finishButton);
    buttons.add(cancelButton);
    JPanel bottom = new JPanel(new BorderLayout());
    bottom.add(new JSeparator(), BorderLayout.NORTH);
    bottom.add(buttons, BorderLayout.CENTER);

    pagePanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    getContentPane().add(top, BorderLayout.NORTH);
    getContentPane().add(pagePanel, BorderLayout.CENTER);
    getContentPane().add(bottom, BorderLayout.SOUTH);

    ActionListener actions = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        int index = pages.indexOf(current);
        if (e.getSource() == backButton)
          turnToPage((SmartGuidePage) pages.elementAt(index - 1));
        else if (e.getSource() == nextButton)
          turnToPage((SmartGuidePage) pages.elementAt(index + 1));
        else if (e.getSource() == finishButton)
        {
          if (done())
            dispose();
        }
        else
          dispose();
      }
    };
    backButton.addActionListener(actions);
    nextButton.addActionListener(actions);
    finishButton.addActionListener(actions);
    cancelButton.addActionListener(actions);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e) { dispose(); }
    });
    updateButtons();
  }

  public Frame getParentFrame()
  {
    return parentFrame;
  }

  /** Appends a page. */
  public void addPage(SmartGuidePage page)
  {
    pagePanel.add(page, String.valueOf(pages.size()));
    pages.addElement(page);
    updateButtons();
  }

  /** Turns to the first page, sizes and centres the guide and shows it. */
  public void showCentered()
  {
    if (!pages.isEmpty())
      turnToPage((SmartGuidePage) pages.firstElement());
    Dimension before = getSize();
    // the description wraps within the width of the pages
    descriptionLabel.setForcedWidth(Math.max(before.width, Math.max(400, pagePanel.getPreferredSize().width))
        - 24 - iconLabel.getPreferredSize().width);
    pack();
    Dimension size = getSize();
    size = new Dimension(Math.max(size.width, before.width), Math.max(size.height, before.height));
    adjustSize(size, GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getSize());
    setLocationRelativeTo(parentFrame);
    setVisible(true);
  }

  /** Sets the size, kept within maxSize. */
  protected void adjustSize(Dimension size, Dimension maxSize)
  {
    setSize(Math.min(size.width, maxSize.width), Math.min(size.height, maxSize.height));
  }

  /** Shows page, then calls its pageSelected(). */
  public void turnToPage(SmartGuidePage page)
  {
    current = page;
    cards.show(pagePanel, String.valueOf(pages.indexOf(page)));
    pageChanged(page);
    page.pageSelected();
  }

  /** Called on Finish; true closes the guide. */
  protected boolean done()
  {
    return true;
  }

  /** Shows the header of page if it is the current one. */
  void pageChanged(SmartGuidePage page)
  {
    if (page != current)
      return;
    titleLabel.setText(page.title);
    descriptionLabel.setText(page.description);
    iconLabel.setIcon(page.iconMode ? page.icon : null);
    updateButtons();
  }

  /** Back needs a page before, Next a complete page after, Finish every page complete. */
  void updateButtons()
  {
    int index = pages.indexOf(current);
    backButton.setEnabled(index > 0);
    nextButton.setEnabled(current != null && current.isPageComplete() && index < pages.size() - 1);
    boolean all = !pages.isEmpty();
    for (int i = 0; i < pages.size(); i++)
      all &= ((SmartGuidePage) pages.elementAt(i)).isPageComplete();
    finishButton.setEnabled(all);
  }
}
