package com.ibm.sqlassist.support;

import com.ibm.db2.tools.common.SloshBucketDefaultTable;
import com.ibm.sqlassist.view.DefaultNSelector;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Slosh bucket table whose rows are Object[] arrays, converted to and from SelectorItem model
 * objects by the DefaultNSelector.
 */
public class SASloshBucketTable extends SloshBucketDefaultTable {
	DefaultNSelector mySelector;
	boolean myAllowInsert;

	public SASloshBucketTable(DefaultNSelector pSelector,
			boolean pAllowInsertFlg, String pHelpId, boolean pAllowReorderFlg,
			Component pParent) {
		super(pHelpId, pAllowReorderFlg, pParent);
		this.mySelector = pSelector;
		this.myAllowInsert = pAllowInsertFlg;
		return;
	}

	//
	// Adds the items, inserting them after the last selected row when inserts
	// are allowed, otherwise appending them at the bottom
	public void addItems(Vector pItemList, boolean pPushExistingFlg) {

		// Check to see if the drop target is an existing row in the table
		int vRowToInsert = -1;
		int vNumRows = this.getAllObjects().size();

		// in most cases the drop will be an add to the new area at the bottom, so
		// insert new row at the bottom
		boolean vAppendFlg = true;

		// Check to see if the drop target is an existing row
		// Get an array of the selected rows in the SloshBucket
		int[] vSelectedRows = this.getTrueSelectedIndexes();
		// The insertion point is the last selected row, not the first.
		if (vSelectedRows.length > 0) {
			// get last row in the current selection
			vRowToInsert = vSelectedRows[vSelectedRows.length - 1];
		}

		// if we have a valid drop area and inserts are allowed
		// switch to Insert
		if ((vRowToInsert != -1) && (vRowToInsert < (vNumRows - 1))
				&& (this.myAllowInsert)) {
			vAppendFlg = false;
		}

		Object vRowObject;
		int i;
		// Each item must be a SelectorItem; it is converted to a row before adding.
		for (i = 0; i < pItemList.size(); i++) {
			// get the row object
			vRowObject = this.getFromInternalData(pItemList.elementAt(i));

			if (vAppendFlg) {
				this.addRow(vRowObject);
				// New rows are added to the existing selection rather than replacing it.
				this.addSelectionInterval(vNumRows, vNumRows);
				++vNumRows;
			} else {
				this.insertRow(vRowObject, vRowToInsert + 1);
				this.addSelectionInterval(vRowToInsert + 1, vRowToInsert + 1);
				// Advancing the insertion point keeps the added items in their list order.
				++vRowToInsert;
			}

		} // end for

	} // end addItems

	//---------------------------------------------------------------------------------
	// overridden method's from SloshBucketDefaultTable
	//
	protected Object getExternalData(Object pSelectorItem) {
		return mySelector.getModelItemFromSloshRight((Object[]) (pSelectorItem));
	}

	protected Object getFromExternalData(Object pModelItem) {
		return mySelector.getSloshRightItemFromModel((SelectorItem) pModelItem);
	}

	//
	//-------------------------------------------------------------------------------------------------
	//-- Convert back to what was originally dragged
	//-------------------------------------------------------------------------------------------------
	//
	protected Object getInternalData(Object pSelectorItem) {
		return mySelector.getModelItemFromSloshRight((Object[]) (pSelectorItem));
	}

	//
	//-------------------------------------------------------------------------------------------------
	//-- Convert back to what was originally dropped
	//-------------------------------------------------------------------------------------------------
	//
	protected Object getFromInternalData(Object pModelItem) {
		return mySelector.getSloshRightItemFromModel((SelectorItem) pModelItem);
	}

	/**
	 * Marks the release consumed and does not call the inherited handler.
	 */
	public void mouseReleased(MouseEvent pEvent) {
		pEvent.consume();
		return;
	}
}
