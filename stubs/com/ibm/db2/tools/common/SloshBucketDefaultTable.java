// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (sqlassist/support/SASloshBucketTable, view/SortColumnNSelector).
package com.ibm.db2.tools.common;

import java.awt.Component;

/** The plain table slosh bucket: items moved in are appended as rows. */
public class SloshBucketDefaultTable extends SloshBucketAbstractTable {

    public SloshBucketDefaultTable(String title, boolean allowReorder, Component parent) {
        super(title, allowReorder, parent);
    }
}
