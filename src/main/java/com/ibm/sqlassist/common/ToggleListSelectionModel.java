package com.ibm.sqlassist.common;

import javax.swing.DefaultListSelectionModel;

/**
 * List selection in which a click toggles the clicked row and leaves the others as they are, so
 * the list acts as a set of check boxes. A drag toggles only once.
 */
public class ToggleListSelectionModel extends DefaultListSelectionModel
{
   private boolean gestureStarted = false;

   public ToggleListSelectionModel()
   {
      setSelectionMode(MULTIPLE_INTERVAL_SELECTION);
   }

   public void setSelectionInterval(int index0, int index1)
   {
      if (gestureStarted)
         return;
      if (getValueIsAdjusting())
         gestureStarted = true;
      if (isSelectedIndex(index0))
         removeSelectionInterval(index0, index1);
      else
         addSelectionInterval(index0, index1);
   }

   public void setValueIsAdjusting(boolean isAdjusting)
   {
      if (!isAdjusting)
         gestureStarted = false;
      super.setValueIsAdjusting(isAdjusting);
   }
}
