package com.ibm.sqlassist.view;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Chooses how the next condition joins the previous ones: 0 = AND, 1 = OR. A change by the
 * user fires the property "selected" with the old and new value.
 */
public class AndOrSelector extends JPanel implements ActionListener
{
   protected JRadioButton myAndButton;
   protected JRadioButton myOrButton;
   private int mySelected = 0;

   public AndOrSelector()
   {
      setLayout( new FlowLayout( FlowLayout.LEFT, 5, 0 ) );
      myAndButton = new JRadioButton( "AND", true );
      myOrButton = new JRadioButton( "OR" );
      ButtonGroup group = new ButtonGroup();
      group.add( myAndButton );
      group.add( myOrButton );
      add( myAndButton );
      add( myOrButton );
      myAndButton.addActionListener( this );
      myOrButton.addActionListener( this );
   }

   public void actionPerformed( ActionEvent event )
   {
      setSelected( myOrButton.isSelected() ? 1 : 0 );
   }

   public boolean getEnabled()
   {
      return isEnabled();
   }

   // enables or disables both choices too
   public void setEnabled( boolean enabled )
   {
      super.setEnabled( enabled );
      myAndButton.setEnabled( enabled );
      myOrButton.setEnabled( enabled );
   }

   public int getSelected()
   {
      return mySelected;
   }

   public void setSelected( int selected )
   {
      int oldSelected = mySelected;
      mySelected = selected;
      myAndButton.setSelected( selected == 0 );
      myOrButton.setSelected( selected == 1 );
      firePropertyChange( "selected", oldSelected, selected );
   }
}
