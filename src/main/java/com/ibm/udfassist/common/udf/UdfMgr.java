/*
 * Builds the CREATE FUNCTION ... RETURNS TABLE text and the DROP FUNCTION text for a table
 * function described by a UdfBuildInfo. Each builder stores its info argument in udfInfo. getName
 * and the return-table methods read that field, so one of the builders or setTableUDFInfo must run
 * first. Parameters and return columns are UdfTableColumn entries in Vectors, and each is written
 * as its name followed by its SQLType.name(). getDDL adds a RETURN NULL body to the text from
 * getDDLBody, getDDLBodyForDisplay builds the same clauses with line breaks and indentation, and
 * dropUDF runs the drop through DBMgr.executeDDL.
 */
package com.ibm.udfassist.common.udf;

import com.ibm.udfassist.common.db.DBMgr;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

public class UdfMgr {
    protected String myUDFSource;    
    /**
     * Replaced on each call to a builder, so the object describes one function at a time.
     */
    protected UdfBuildInfo udfInfo;
    
    public UdfMgr() {
        super();
    }
    public void setTableUDFInfo(UdfBuildInfo info) {
        udfInfo = info; 
    }
    
    /**
     * The result is the body clauses followed by the fixed body, for example "... READS SQL DATA
     * RETURN NULL".
     */
    public String getDDL(UdfBuildInfo info) {
        udfInfo = info;
        StringBuffer ddl = new StringBuffer();
        ddl.append(getDDLBody(info));
        ddl.append(getReturnClause());
        return ddl.toString();
    }
    
    /**
     * @return the ddl minus the RETURN NULL clause (so that it may be used for displaying and editing)
     */
    public StringBuffer getDDLBody(UdfBuildInfo info) {
        // This assignment must come before the getName and getReturnTableDefinition calls below,
        // because they read the field rather than the argument.
        udfInfo = info;
        StringBuffer ddl = new StringBuffer();
        ddl
            .append("CREATE FUNCTION ")
            .append(getName())
            .append("(").append(getInputParms(info))
            .append(") ")
            .append(" RETURNS TABLE ")            
            .append(getReturnTableDefinition(false));
              
            // Codes 0 to 3 map to SQL, JAVA, C and OLEDB. Any other code falls back to LANGUAGE
            // SQL, the same as 0.
            switch(udfInfo.getLanguage()){
                case 0:
                    ddl.append(" LANGUAGE SQL");
                    break;                    
                case 1:
                    ddl.append(" LANGUAGE JAVA");
                    break;
                case 2:
                    ddl.append(" LANGUAGE C");
                    break;                       
                case 3:
                    ddl.append(" LANGUAGE OLEDB");
                    break;                    
                default:
                    ddl.append(" LANGUAGE SQL");
                    break; 
            }           
            
            if(udfInfo.isDeterministic())  ddl.append(" DETERMINISTIC");
            else ddl.append(" NOT DETERMINISTIC");
            
            if(udfInfo.isExternalAction()) ddl.append(" EXTERNAL ACTION");
            else ddl.append(" NO EXTERNAL ACTION");
                        
            //READS SQL DATA has precedence over CONTAINS SQL
            if(udfInfo.isReadsSQL()) ddl.append(" READS SQL DATA");
            else if(udfInfo.isContainsSQL()) ddl.append(" CONTAINS SQL");         
        
        return ddl;
    }
    
    /**
     * @return the ddl minus the RETURN NULL clause (so that it may be used for displaying and editing)
     */
    public StringBuffer getDDLBodyForDisplay(UdfBuildInfo info) {
        // Writes the same clauses as getDDLBody, but each clause starts on a new line indented by
        // four spaces, and the return columns use the pretty separator.
        udfInfo = info;
        StringBuffer ddl = new StringBuffer();
        ddl
            .append("CREATE FUNCTION ")
            .append(getName()).append("(")
            .append(getInputParms(info)).append(") ")
            .append('\n')
            .append("    RETURNS TABLE ")            
            .append(getReturnTableDefinition(true));
              
            switch(udfInfo.getLanguage()){
                case 0:
                    ddl.append('\n').append("    LANGUAGE SQL");
                    break;                    
                case 1:
                    ddl.append('\n').append("    LANGUAGE JAVA");
                 break;
                case 2:
                    ddl.append('\n').append("    LANGUAGE C");
                    break;                       
                case 3:
                    ddl.append('\n').append("    LANGUAGE OLEDB");
                    break;                    
                default:
                    ddl.append('\n').append("    LANGUAGE SQL");
                    break;    
            }           
            
            if(udfInfo.isDeterministic())  ddl.append('\n').append("    DETERMINISTIC");
            else ddl.append('\n').append("    NOT DETERMINISTIC");
            
            if(udfInfo.isExternalAction()) ddl.append('\n').append("    EXTERNAL ACTION");
            else ddl.append('\n').append("    NO EXTERNAL ACTION");
            
            //READS SQL DATA has precedence over CONTAINS SQL
            if(udfInfo.isReadsSQL()) ddl.append('\n').append("    READS SQL DATA");
            else if(udfInfo.isContainsSQL()) ddl.append('\n').append("    CONTAINS SQL");          
        
        return ddl;
    }
    
    /**
     * Upper-cases the stored name. udfInfo must already be set.
     */
    public String getName() {
        return udfInfo.getName().toUpperCase();    
    }

    public StringBuffer getReturnTableDefinition(boolean pretty) {
        StringBuffer sb = new StringBuffer();
        // The separator is a plain comma. In pretty mode the comma is followed by a newline and a
        // fixed run of spaces, so each later column starts on its own indented line.
        StringBuffer separator = new StringBuffer();
        separator.append(",");
        if(pretty) separator.append("\n").append("                          ");
        
        sb.append(" ( ");
        UdfTableColumn col;
        Vector returnTable = udfInfo.getReturnTable();
        int num = returnTable.size();
        // All columns but the last are written with a trailing separator, and the last column is
        // written after the loop, so no comma trails. For example, columns a INTEGER and b DATE
        // give " ( a INTEGER,b DATE ) ". An empty table gives " (  ) ".
        for (int i = 0; i < num-1; i++){
            col = (UdfTableColumn)returnTable.elementAt(i);
            sb.append(col.getName());
            sb.append(" ");
            sb.append(col.getSQLType().name());
            sb.append(separator);  
        }
        if(num != 0) {
            col = (UdfTableColumn)returnTable.elementAt(num-1);
            sb.append(col.getName());
            sb.append(" ");
            sb.append(col.getSQLType().name());
        }
        sb.append(" ) ");
            
        return sb;
    }
    
    public StringBuffer getReturnTableDefinitionForDisplay() {
        StringBuffer sb = new StringBuffer();
        sb.append(" ( ");
        UdfTableColumn col;
        Vector returnTable = udfInfo.getReturnTable();
        int num = returnTable.size();
        // Every column, including the last, is followed by a space and no comma. For example, two
        // columns give " ( a INTEGER b INTEGER  ) ".
        for (int i = 0; i < num; i++){
            col = (UdfTableColumn)returnTable.elementAt(i);
            sb.append(col.getName());
            sb.append(" ");
            sb.append(col.getSQLType().name());
            sb.append(" ");  
        }
        sb.append(" ) ");
            
        return sb;
    }

    public String getInputParms(UdfBuildInfo info) {
        Vector props = info.getInputParms();
        // With no parameters the result is empty, so the DDL reads "NAME() ".
        if(props.size() == 0) return "";
        //build the parm string
        StringBuffer sb = new StringBuffer();
        UdfTableColumn col;
        int num = props.size();
        for (int i=0; i<num;i++){
            col = (UdfTableColumn)props.elementAt(i);
            sb.append(col.getName());
            sb.append(" ");
            sb.append(col.getSQLType().name());
            // Every entry ends with a comma, and the last comma is then overwritten with a space.
            // For example, x INTEGER and y DATE give "x INTEGER,y DATE ".
            sb.append(",");
        }
        //replace final "," with " "
        sb.setCharAt(sb.length()-1,' ');

        return sb.toString();
    }
    
    public StringBuffer getReturnClause() {
        StringBuffer sb = new StringBuffer();
        // This fixed body is kept apart from getDDLBody so that the body text can be shown and
        // edited on its own.
        sb.append(" RETURN NULL");
        return sb;
    }

    /**
     * Identifies the function by its name and parameter types only. The name is used as given, not
     * upper-cased as in getName. For example, F with INTEGER and DATE parameters gives "DROP
     * FUNCTION F( INTEGER,DATE )", and F with no parameters gives "DROP FUNCTION F( )".
     */
    public String dropUDF(Connection conn, String name, UdfBuildInfo info) {
        System.out.println("in dropUDF");
        if(conn!=null){
            StringBuffer sb = new StringBuffer(100);
            sb.append("DROP FUNCTION ");
            sb.append(name);
            sb.append("( ");
            UdfTableColumn col;
            Vector props = info.getInputParms();
            int num = props.size();
            if(num != 0) {
                for (int i=0; i<num;i++){
                    col = (UdfTableColumn)props.elementAt(i);
                    sb.append(col.getSQLType().name());
                    sb.append(",");
                }
                //replace final "," with " "
                sb.setCharAt(sb.length()-1,' ');
            }
            sb.append(")");
            
            System.out.println("Drop stmt is = "+sb);
            // Any SQLException from the drop is swallowed. The method returns null whether or not
            // the drop ran, and a null connection does nothing.
            try {
                DBMgr.executeDDL(sb.toString(), conn);
                System.out.println("Dropping UDF = "+sb);
            } catch (SQLException e) {
                //a failed drop is ignored
            }
        }
        return null;
    }
    
    /**
     * Trims the text, optionally indents the first line, turns every CR or LF into a newline
     * followed by the indent, and appends a semicolon. Because CR and LF are each handled on their
     * own, "a\r\nb" with indent "  " gives "a\n  \n  b;". Null input returns an empty string with
     * no semicolon.
     */
    private String formatSQL(String srcSQL,String indent, boolean indentFirstLine) {
        String rvalSQL = "";        
        if(srcSQL==null) return rvalSQL;
        StringBuffer sb = new StringBuffer();
        srcSQL = srcSQL.trim();
        if(indentFirstLine) 
            sb.append(indent);
        char currChar;
        for(int i=0;i<srcSQL.length();i++){
            currChar = srcSQL.charAt(i);
            if(currChar=='\n' || currChar == '\r')
                sb.append("\n").append(indent);//each line break starts an indented line
            else
            sb.append(currChar);
        }
        sb.append(";");
        return sb.toString();
    }
}
