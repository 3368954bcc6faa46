/*
 * Both methods walk the one static FUNCTIONS table by index, where column 0 of each row is the
 * name and column 1 its array of signatures. getParameterFormats returns that inner array itself,
 * not a copy, so a caller that writes into it changes the signatures every later caller sees.
 * getFunctionNames builds a new array each time. FunctionSignatures390 filters names against its
 * own list and then delegates here for the signatures.
 */
package com.ibm.sqlassist.support;

/**
 * The SQL scalar and column functions the expression builder offers, with their signatures.
 * Each signature is a row: the return type first, then the argument types in order. A type that
 * is not a java.sql.Types name (ANY) accepts any column.
 */
public class FunctionSignatures
{
   // name, signatures
   static final Object[][] FUNCTIONS = {
      { "AVG",     new Object[][] { {"DECIMAL","DECIMAL"}, {"DOUBLE","DOUBLE"}, {"INTEGER","INTEGER"} } },
      { "COUNT",   new Object[][] { {"INTEGER","ANY"} } },
      { "MAX",     new Object[][] { {"ANY","ANY"} } },
      { "MIN",     new Object[][] { {"ANY","ANY"} } },
      { "SUM",     new Object[][] { {"DECIMAL","DECIMAL"}, {"DOUBLE","DOUBLE"}, {"INTEGER","INTEGER"} } },
      { "ABS",     new Object[][] { {"INTEGER","INTEGER"}, {"DOUBLE","DOUBLE"}, {"DECIMAL","DECIMAL"} } },
      { "CHAR",    new Object[][] { {"CHAR","ANY"} } },
      { "COALESCE", new Object[][] { {"ANY","ANY","ANY"} } },
      { "CONCAT",  new Object[][] { {"VARCHAR","VARCHAR","VARCHAR"} } },
      { "DATE",    new Object[][] { {"DATE","TIMESTAMP"}, {"DATE","CHAR"} } },
      { "DAY",     new Object[][] { {"INTEGER","DATE"}, {"INTEGER","TIMESTAMP"} } },
      { "DAYS",    new Object[][] { {"INTEGER","DATE"}, {"INTEGER","TIMESTAMP"} } },
      { "DECIMAL", new Object[][] { {"DECIMAL","ANY"}, {"DECIMAL","ANY","INTEGER","INTEGER"} } },
      { "DOUBLE",  new Object[][] { {"DOUBLE","ANY"} } },
      { "GENERATE_UNIQUE", new Object[][] { {"CHAR"} } },
      { "HOUR",    new Object[][] { {"INTEGER","TIME"}, {"INTEGER","TIMESTAMP"} } },
      { "INTEGER", new Object[][] { {"INTEGER","ANY"} } },
      { "LCASE",   new Object[][] { {"VARCHAR","VARCHAR"} } },
      { "LENGTH",  new Object[][] { {"INTEGER","ANY"} } },
      { "LTRIM",   new Object[][] { {"VARCHAR","VARCHAR"} } },
      { "MINUTE",  new Object[][] { {"INTEGER","TIME"}, {"INTEGER","TIMESTAMP"} } },
      { "MOD",     new Object[][] { {"INTEGER","INTEGER","INTEGER"} } },
      { "MONTH",   new Object[][] { {"INTEGER","DATE"}, {"INTEGER","TIMESTAMP"} } },
      { "RTRIM",   new Object[][] { {"VARCHAR","VARCHAR"} } },
      { "SECOND",  new Object[][] { {"INTEGER","TIME"}, {"INTEGER","TIMESTAMP"} } },
      { "SQLCACHE_SNAPSHOT", new Object[][] { {"ANY"} } },
      { "SUBSTR",  new Object[][] { {"VARCHAR","VARCHAR","INTEGER"}, {"VARCHAR","VARCHAR","INTEGER","INTEGER"} } },
      { "TIME",    new Object[][] { {"TIME","TIMESTAMP"} } },
      { "TIMESTAMP", new Object[][] { {"TIMESTAMP","DATE","TIME"} } },
      { "UCASE",   new Object[][] { {"VARCHAR","VARCHAR"} } },
      { "VALUE",   new Object[][] { {"ANY","ANY","ANY"} } },
      { "YEAR",    new Object[][] { {"INTEGER","DATE"}, {"INTEGER","TIMESTAMP"} } }
   };

   // the signatures of the function, null for an unknown name
   public static Object[][] getParameterFormats( String functionName )
   {
      // Linear scan in table order; the 32 names are all different, so the first match is the only
      // one.
      for ( int i = 0; i < FUNCTIONS.length; i++ )
      {
         // The match is case-sensitive, so "avg" finds nothing; a null name also finds nothing,
         // since equals(null) is false. For example, "SUBSTR" returns two rows: one with two
         // arguments (VARCHAR, INTEGER) and one with three (VARCHAR, INTEGER, INTEGER).
         if ( FUNCTIONS[i][0].equals( functionName ) )
            return (Object[][]) FUNCTIONS[i][1];
      }
      // Callers must check for null before indexing the result.
      return null;
   }

   // the function names in list order
   public static String[] getFunctionNames()
   {
      // Sized to the table, so 32 names in table order, with the five column functions first.
      String[] names = new String[FUNCTIONS.length];
      for ( int i = 0; i < FUNCTIONS.length; i++ )
         names[i] = (String) FUNCTIONS[i][0];
      return names;
   }
}
