package com.ibm.sqlassist.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A row of buttons of equal width at the right. Each button is found by its name (for example
 * "3" OK, "5" Cancel).
 */
public class ButtonArea extends JPanel
{
   private Vector myButtons;

   // constructor, buttons is a Vector of JButton
   public ButtonArea( Vector buttons )
   {
      myButtons = buttons;
      JPanel grid = new JPanel( new GridLayout( 1, buttons.size(), 10, 10 ) );
      for ( int i = 0; i < buttons.size(); i++ )
         grid.add( (JButton) buttons.elementAt(i) );
      setLayout( new BorderLayout() );
      add( grid, BorderLayout.EAST );
   }

   public ButtonArea( JButton... buttons )
   {
      this( new Vector( Arrays.asList( buttons ) ) );
   }

   // the content of a dialog: center above a row of these buttons, with a 10 pixel margin
   public static void layoutDialog( JDialog dialog, Component center, JButton... buttons )
   {
      JPanel content = new JPanel( new BorderLayout( 10, 10 ) );
      content.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
      content.add( center, BorderLayout.CENTER );
      content.add( new ButtonArea( buttons ), BorderLayout.SOUTH );
      dialog.setContentPane( content );
   }

   // the button with this name, or null
   public JButton getButton( String key )
   {
      for ( int i = 0; i < myButtons.size(); i++ )
      {
         JButton button = (JButton) myButtons.elementAt(i);
         if ( key.equals( button.getName() ) )
            return button;
      }
      return null;
   }

   public void setButtonEnabled( String key, boolean enabled )
   {
      JButton button = getButton( key );
      if ( button != null )
         button.setEnabled( enabled );
   }
}
