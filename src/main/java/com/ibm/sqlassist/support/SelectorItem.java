package com.ibm.sqlassist.support;

/**
 * Common type of the model items listed by the N-selectors (DefaultNSelector and its
 * subclasses).
 */
public abstract class SelectorItem implements Cloneable
{
   /** Returns the name of the item. */
   public abstract String getName();

   /** Returns a shallow copy of this item. */
   public Object clone()
   {
      try
      {
         return super.clone();
      }
      catch ( CloneNotSupportedException e )
      {
         throw new InternalError( e.toString() );
      }
   } // end of clone()
}
