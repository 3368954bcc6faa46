package com.ibm.sqlassist.support;

/**
 * The functions the expression builder offers for the 390 catalogue: a subset of
 * FunctionSignatures, with the same signatures.
 */
public class FunctionSignatures390
{
   private static final String[] NAMES = {
      "AVG", "COUNT", "MAX", "MIN", "SUM", "ABS", "CHAR", "DATE", "DAY", "DAYS", "DECIMAL",
      "DOUBLE", "HOUR", "INTEGER", "LENGTH", "MINUTE", "MONTH", "SECOND", "SUBSTR", "TIME",
      "TIMESTAMP", "VALUE", "YEAR"
   };

   // the signatures of the function, null for a name not in this catalogue
   public static Object[][] getParameterFormats( String functionName )
   {
      for ( int i = 0; i < NAMES.length; i++ )
      {
         if ( NAMES[i].equals( functionName ) )
            return FunctionSignatures.getParameterFormats( functionName );
      }
      return null;
   }

   // the function names in list order
   public static String[] getFunctionNames()
   {
      return NAMES.clone();
   }
}
