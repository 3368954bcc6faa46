package com.ibm.udfassist.mri;

import com.ibm.db2.tools.common.support.ImageUtil;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Wizard panel images, loaded once and looked up by the index constants above.
 */
public class UdfAssistImgs {

    private static final String copyright = "Licensed Materials - Property of IBM\n(c) Copyright IBM Corp. 1995, 2004. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** MQ UDF options image index. */
    public static int MQ_OPTIONS = 0;

    /** MQ message format image index. */
    public static int MQ_SRC_MSG = 1;

    /** MQ source image index. */
    public static int MQ_SRC_MQ = 2;

    /** MQ UDF naming image index. */
    public static int MQ_UDF_NAME = 3;

    /** MQ UDF selection image index. */
    public static int MQ_UDF_SELECT = 4;

    /** XML UDF options image index. */
    public static int XML_OPTIONS = 5;

    /** XML UDF naming image index. */
    public static int XML_UDF_NAME = 6;

    /** XML source description image index. */
    public static int XML_SOURCE_DESC = 7;

    /** XML data type selection image index. */
    public static int XML_SOURCE_DATATYPE = 8;

    /** Udf target database selection image index. */
    public static int UDF_TARGET_DB = 9;

    /** OLE DB UDF naming image index. */
    public static int OLEDB_UDF_NAME = 10;

    /** OLE DB provider image index. */
    public static int OLEDB_PROVIDER = 11;

    /** OLE DB source data image index. */
    public static int OLEDB_SOURCE_DATA = 12;

    /** OLE DB data column image index. */
    public static int OLEDB_DATA_COLUMN = 13;

    /** OLE DB options image index. */
    public static int OLEDB_OPTIONS = 14;

    /** OLE DB Connection string wizard provider image index. */
    public static int OLEDB_CON_PROVIDER = 15;

    /** OLE DB Connection string wizard Connection String panel image index. */
    public static int OLEDB_CON_CONNECTION = 16;

    /** OLE DB Connection string wizard options image index. */
    public static int OLEDB_CON_OPTIONS = 17;

    /**
     * Filled once by the static block. Calling getContents again loads every icon anew.
     */
    static Object[][] contents = null;

    static {
        // Initialize the internalized icons
        contents = getContents();
    }

    public static Object[][] getContents() {
        // Row order must match the index constants, e.g. row 9 is UDF_TARGET_DB. Only column 0 is
        // read. Several rows reuse the same file.
        return new Object[][] {
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/wz_dc_cudf_udfoptions_mq.gif"), "", "" }, // 0
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/wz_dc_cudf_msgformat.gif"), "", "" }, // 1
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/wz_dc_cudf_srcmq.gif"), "", "" }, // 2
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/wz_dc_cudf_udfname.gif"), "", "" }, // 3
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/wz_dc_cudf_udfoptions.gif"), "", "" }, // 4
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/wz_dc_cudf_udfoptions.gif"), "", "" }, // 5
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/wz_dc_cudf_udfname.gif"), "", "" }, // 6
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/wz_dc_cudf_xmldoc.gif"), "", "" }, // 7
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/wz_dc_cudf_msgformat.gif"), "", "" }, // 8
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/mq_tgtdb.gif"), "", "" }, // 9
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/wz_dc_cudf_udfname.gif"), "", "" }, // 10
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/wz_dc_ole_provider.gif"), "", "" }, // 11
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/wz_dc_ole_srcdata.gif"), "", "" }, // 12
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/wz_dc_ole_datacolumn.gif"), "", "" }, // 13
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/wz_dc_cudf_udfoptions.gif"), "", "" }, // 14
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/wz_dc_olestrng_providers.gif"), "", "" }, // 15
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/wz_dc_olestrng_connect.gif"), "", "" }, // 16
                { ImageUtil.loadIcon(UdfAssistImgs.class,
                        "images/wz_dc_olestrng_options.gif"), "", "" } }; // 17
    }

    /**
     * The shared icon is returned. An index outside 0 to 17 throws ArrayIndexOutOfBoundsException.
     */
    public static ImageIcon getImage(int i) {
        return ((ImageIcon) contents[i][0]);
    }

    /**
     * Returns a new icon and leaves the stored one unchanged. A negative width or height keeps the
     * aspect ratio, for example (-1, 32) gives 32 pixels high. A zero throws
     * IllegalArgumentException.
     */
    public static ImageIcon getScaledImage(int i, int w, int h) {

        ImageIcon icon = getImage(i);
        Image img = icon.getImage();
        img = img.getScaledInstance(w, h, Image.SCALE_SMOOTH);
        return new ImageIcon(img);
    }
}
