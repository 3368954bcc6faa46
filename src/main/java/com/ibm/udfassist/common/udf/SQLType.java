/*
 * Describes one SQL data type by its upper-cased name, a numeric key from SQLTypeMap, and the
 * size, precision, scale and unit strings needed to write the type in DDL. The constructor derives
 * from the key which of these values the type needs. name() uses those flags to build the type
 * text. getLengthInBytes expands a unit suffix into a byte count. All values are held as strings
 * and are not checked here.
 */
package com.ibm.udfassist.common.udf;

public class SQLType {
    String _typeName;
    int _key;
    String _size;
    String _precision;
    String _scale;
    /**
     * Unit suffix written after the size for LOB types. In name(), null, a single space, an empty
     * string or B mean that no suffix is written.
     */
    String _lobUnit;
    //Can be used in the metadata
    protected boolean metadataColumn;
    protected boolean reqsLength = false;
    protected boolean reqsMagnitude;
    protected boolean reqsPrecision = false;
    protected boolean reqsScale = false;
    protected boolean lobType = false;
    /**
     * Changed only through setForBitData. The constructor always leaves it false.
     */
    protected boolean bitData = false;

  /*
    * constructor
    * if no typeName provided, this is a blank type
    */
    public SQLType(String typeName) {
        metadataColumn = false;
        // With a null name, _typeName stays null and _key stays 0, so the switch takes the default
        // branch and no flag is set.
        if(typeName!=null){
            _typeName = typeName.toUpperCase();           
            //get key for type
            _key = SQLTypeMap.getSQLTypeKey(this.typeName());
        }
//        the following only refer to the specifying of size of the type in DDL
        switch(key()){            
            // Keys 6, 7, 10 and 11 need a length. Keys 9, 13 and 17 need a length and are also LOB
            // types. Key 2 needs precision and scale. These flags choose the branch that name()
            // takes.
            case 6:
            case 7:
            case 10:
            case 11:
                reqsLength = true;
                break;
            case 9:
            case 13:
            case 17:
                reqsLength = true;
                lobType = true;
                break;
          //precision and scale
            case 2:
                reqsPrecision = true;
                reqsScale = true;
                break;
            default:
                //any other type needs nothing
        }
    }
    
    //constructor with a size
    public SQLType(String typeNameIn, String sizeIn){
    	// The one-argument constructor runs first, so the key and flags are set before the size is
    	// stored.
    	this(typeNameIn);
        size(sizeIn);
    }
    

    /*
     * get/set methods
     */
    
    public String typeName(){
        return _typeName;
    }
    
    public int key(){
        return _key;
    }
    public void key(int i){
         _key = i;
    }
    
    public boolean requiresLength(){
        return reqsLength;
    }
    public boolean requiresPrecision(){
        return reqsPrecision;
    }
    public boolean requiresScale(){
        return reqsScale;
    }
    public boolean isLobType(){
        return lobType;
    }
    public boolean isForBitData(){
        /*	Check if the type is a (VAR)CHAR with for bit data explicitly specified	*/
        return bitData;
    }
    public void setForBitData(boolean bitDataChecked){
        bitData = bitDataChecked;
    }
    public boolean isMetadataColumn(){
        return metadataColumn;
    }
    public void setMetadataColumn(boolean set){
        metadataColumn = set;
    }
    /**
     * get the size value 
     */
    public String size(){
        return _size;
    }

    public void size(String sz){
         _size = sz;
    }
    
    public String magnitude(){
        return _lobUnit;
    }
    
    public void magnitude(String unit){
        _lobUnit = unit;
    }

    public String precision(){
     	return _precision;
    }
    public void precision(String prec){
    	_precision = prec;
    }
    public String scale(){
    	return _scale;
    }
    public void scale(String sc){
    	_scale = sc;
    }
    /*	get the string for the type to be stored in the column table
     * 		i.e. VARCHAR () FOR BIT DATA	
     */
    public String getColumnTypeName(){
        // Only keys 6 and 7 get the suffix, and the parentheses are left empty: a name X with bit
        // data gives "X () FOR BIT DATA".
        if(isForBitData() && (key()==6 || key()==7))
            return typeName().toUpperCase()+' '+"()"+' '+"FOR BIT DATA";
        else
            return (typeName().toUpperCase());
    }
    
    public String name(){
        String typeAndSize = null;
        String myName = typeName();
        
        // A DEC or DECIMAL name is matched before any flag is checked and always gets both values.
        // For example, precision "10" and scale "2" give DECIMAL(10,2). A value that was never set
        // prints as null. Any other type that requires precision gets only the precision.
        if (myName.equalsIgnoreCase("DEC") || myName.equalsIgnoreCase("DECIMAL")) {
			typeAndSize = myName + "(" + _precision + "," + _scale + ")";
        } else if (requiresPrecision()) {
                typeAndSize = myName + "(" + _precision + ")";
         } else if (isLobType()) {
            // For example, size "2" with unit "K" gives NAME(2K), while unit "B" gives NAME(2).
            if(_lobUnit==null || _lobUnit.equals(" ") || _lobUnit.equals("") || _lobUnit.equalsIgnoreCase("B")){
                typeAndSize = myName + "(" + _size + ")";
            }
            else{
                typeAndSize = myName + "(" + _size + _lobUnit + ")";
            }
        } else if (requiresLength())
            typeAndSize = myName + "(" + _size + ")";
        else {
            typeAndSize = myName;
        }
        return typeAndSize;
    }





    public String getLengthInBytes() {
        String length = null;
        // K, M and G multiply the size by powers of 1024: size "2" with K gives "2048", and "3"
        // with M gives "3145728". Any other unit, including B, returns the size unchanged. A
        // non-numeric size makes new Long throw NumberFormatException.
        if (_lobUnit == null || _lobUnit.equals(" ") || _lobUnit.equals("")) {
            length = _size;

        } else {
            if (_lobUnit.equalsIgnoreCase("K")) {

                length = new Long((new Long(_size)).longValue() * 1024).toString();
            } else if (_lobUnit.equalsIgnoreCase("M")) {

                length = new Long((new Long(_size)).longValue() * 1024 * 1024).toString();
            } else if (_lobUnit.equalsIgnoreCase("G")) {

                // The product is a long, so "2" with G gives "2147483648", which is past int
                // range.
                length = new Long((new Long(_size)).longValue() * 1024 * 1024 * 1024).toString();
            } else
                length = _size;
        }
        return length;
    }


    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public synchronized String toString() {

        // Printing the object gives the same text as name(), for example in lists that show the
        // type.
        return name();
    }

}
