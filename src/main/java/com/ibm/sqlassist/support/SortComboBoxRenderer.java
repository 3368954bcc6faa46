package com.ibm.sqlassist.support;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * List renderer of the sort direction combo: the owner's arrow label with the direction text, in
 * the list's selection colours (the arrow images may be blank placeholders).
 */
public class SortComboBoxRenderer implements ListCellRenderer
{
   private SortDirectionRenderer myOwner;

   public SortComboBoxRenderer( SortDirectionRenderer owner )
   {
      myOwner = owner;
   }

   public Component getListCellRendererComponent( JList list, Object value, int index,
                                                  boolean isSelected, boolean hasFocus )
   {
      Component c = myOwner.getListCellRendererComponent( list, value, index, isSelected, hasFocus );
      if ( c instanceof JLabel )
      {
         ((JLabel) c).setText( (String) value );
         ((JLabel) c).setToolTipText( (String) value );
      }
      if ( list != null )
      {
         c.setBackground( isSelected ? list.getSelectionBackground() : list.getBackground() );
         c.setForeground( isSelected ? list.getSelectionForeground() : list.getForeground() );
      }
      return c;
   }
}
