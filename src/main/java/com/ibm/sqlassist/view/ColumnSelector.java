/*
 * A Swing component that shows columns grouped under their tables in a tree, lets the user pick
 * one column, and reports that choice as a property change. setAvailableColumns and
 * populateAvailableColumnsTree rebuild the tree from a Vector of ColumnSelectorItem objects. Tree
 * selection changes reach updateSelectedColumn through valueChanged, and double clicks reach it
 * through handleMouseClick. updateSelectedColumn stores the choice and uses mySelectSignificant to
 * decide whether to fire an event. The inner renderer reads myHilightSelection to decide whether a
 * selected row is drawn with selection colors.
 */
package com.ibm.sqlassist.view;

import com.ibm.sqlassist.support.ColumnSelectorItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ColumnSelector extends JComponent implements TreeSelectionListener
{
	/**
	 * Current choice, possibly null; it is changed only through updateSelectedColumn.
	 */
	private com.ibm.sqlassist.support.ColumnSelectorItem mySelectedColumn;
	private javax.swing.JTree myAvailableColumnsTree;
	/**
	 * The hidden root has table nodes as children and column leaves below them; the model asks
	 * nodes whether they allow children, so table nodes render as folders.
	 */
	private javax.swing.tree.DefaultTreeModel myAvailableColumnsTreeModel;
	private javax.swing.JScrollPane myScrollPane;
	private String myLabel = new String("");
	/**
	 * When true, any change of the stored selection fires the named property event; when false,
	 * only double clicks can fire.
	 */
	private boolean mySelectSignificant;
	private boolean myHilightSelection;
	private static final String copyright =  "Licensed Materials " + "-- Property of Example Corp\n" +
																					"(c) Copyright Example Corp, 1999.\n" +
																					"All Rights Reserved.\n" +
																					"US Government Users Restricted Rights -\n" +
																					"Use, duplication or disclosure restricted by\n" +
																					"GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Static, so every instance uses the same property name in its events.
	 */
	protected static String mySelectedItemPropertyName = "selectedColumn";
	/**
	 * Constructor for ColumnSelector.
	 */
	public ColumnSelector()
	{
		super();
		initModel();
		initUI();
		
	}
	/**
	 * Looks up the table node first and then its first child whose text equals the column name;
	 * for items Orders/Id it returns the Id leaf under Orders, and it returns null if the item is
	 * null or either name is missing.
	 */
	protected DefaultMutableTreeNode findColumnInTree(ColumnSelectorItem aColumn)
	{
		DefaultMutableTreeNode node = null;
		if (aColumn != null)
		{
			String colName = aColumn.getName();
			String tableName = aColumn.getTableName();
			DefaultMutableTreeNode tableNode = findTableInTree(tableName);
			if (tableNode != null)
			{
				int count = tableNode.getChildCount();
				for (int i = 0; i < count; i++)
				{
					DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) tableNode.getChildAt(i);
					String nodeName = tempNode.toString();
					if (nodeName.equals(colName))
				{
					node = tempNode;
					break;
					}
				}
			}
		}
		return node;
	}
	
	/**
	 * Linear scan of the root's children that returns the first node whose text matches; a null
	 * name never matches, so null comes back.
	 */
	protected DefaultMutableTreeNode findTableInTree(String aTable)
	{
		DefaultMutableTreeNode tableNode = null;
		DefaultMutableTreeNode node = null;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) myAvailableColumnsTreeModel.getRoot();
		int count = myAvailableColumnsTreeModel.getChildCount(root);
		for (int i = 0; i < count; i++)
		{
			tableNode = (DefaultMutableTreeNode) root.getChildAt(i);
			String nodeName = tableNode.toString();
			if (nodeName.equals(aTable))
			{
				node = tableNode;
				break;
			}
		}
		return node;
	}
	/**
	 * Returns all columns in the tree as ColumnSelectorItems.
	 * @return Vector
	 */
	public Vector getAvailableColumns()
	{
		// Rebuilds fresh items from node text, table by table in tree order, so the result carries
		// only table and column names, not the objects that were passed in.
		Vector v = null;
		DefaultMutableTreeNode tableNode = null;
		int defaultColCount = 10;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) myAvailableColumnsTreeModel.getRoot();
		if (root == null)
		{
			v = new Vector();
		}
		else
		{
			int tableCount = root.getChildCount();
			// Capacity starts at the table count and grows only for tables over ten columns; for
			// two tables with 3 and 12 columns it goes from 2 to 14, and the Vector grows on its
			// own for the rest.
			int capacity = tableCount;
			v = new Vector(capacity);
			for (int i = 0; i < tableCount; i++)
			{
				tableNode = (DefaultMutableTreeNode) root.getChildAt(i);
				String tableName = tableNode.toString();
				int colCount = tableNode.getChildCount();
				if (colCount > defaultColCount)
				{
					capacity += colCount;
					v.ensureCapacity(capacity);
				}
				for (int j = 0; j < colCount; j++)
				{
					DefaultMutableTreeNode colNode = (DefaultMutableTreeNode) tableNode.getChildAt(j);
					String colName = colNode.toString();
					ColumnSelectorItem item = new ColumnSelectorItem(tableName, colName);
					v.addElement(item);
				}
			}
		}
		return v;
	}
	/**
	 * Returns the hilightSelection.
	 * @return boolean
	 */
	public boolean getHilightSelection()
	{
		return myHilightSelection;
	}
	/**
	 * Returns the selected column.
	 * @return ColumnSelectorItem
	 */
	public ColumnSelectorItem getSelectedColumn()
	{
		return mySelectedColumn;
	}
	/**
	 * Returns the name of the selection property
	 * @return java.lang.String
	 */
	public static String getSelectionPropertyName()
	{
		return mySelectedItemPropertyName;
	}
	/**
	 * Returns the selectSignificant.
	 * @return boolean
	 */
	public boolean getSelectSignificant()
	{
		return mySelectSignificant;
	}

	public void valueChanged(TreeSelectionEvent aEvent)
	{
		// Runs for every selection change, including the one setSelectedColumn causes; selecting a
		// table node keeps the stored column unchanged.
		ColumnSelectorItem item = null;
		String colName = null;
		String tableName = null;
		DefaultMutableTreeNode colNode = (DefaultMutableTreeNode) myAvailableColumnsTree.getLastSelectedPathComponent();
		if ((colNode != null) && (colNode.isLeaf()))
		{
			DefaultMutableTreeNode tableNode = (DefaultMutableTreeNode) colNode.getParent();
			tableName = tableNode.toString();
			colName = colNode.toString();
			item = new ColumnSelectorItem(tableName, colName);
			updateSelectedColumn(item);
		}
	}
	/**
	 * Called on mouse release; by then the press has already moved the tree selection, so
	 * valueChanged has usually stored this same item and oldItem equals the new one.
	 */
	protected void handleMouseClick(MouseEvent aEvent)
	{
		ColumnSelectorItem item = null;
		String colName = null;
		String tableName = null;
		// A click count above one means a double click; single clicks are left to valueChanged.
		if ((aEvent.getSource().equals(myAvailableColumnsTree)) && (aEvent.getClickCount() > 1))
		{
			DefaultMutableTreeNode colNode = (DefaultMutableTreeNode) myAvailableColumnsTree.getLastSelectedPathComponent();
			if ((colNode != null) && (colNode.isLeaf()))
			{
				DefaultMutableTreeNode tableNode = (DefaultMutableTreeNode) colNode.getParent();
				tableName = tableNode.toString();
				colName = colNode.toString();
				item = new ColumnSelectorItem(tableName, colName);
				updateSelectedColumn(item, true);
			}
		}
	}
	/**
	 * Resets the selected column and the selection flags.
	 */
	protected void initModel()
	{
		mySelectedColumn = null;
		mySelectSignificant = false;
		myHilightSelection = false;
	}
	/**
	 * Builds the column tree inside a scroll pane.
	 */
	protected void initUI()
	{
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(new String(""));
		// Passing true makes the model decide leaves by each node's allowsChildren flag, which
		// populateAvailableColumnsTree sets per node.
		myAvailableColumnsTreeModel = new DefaultTreeModel(rootNode, true);
		myAvailableColumnsTree = new JTree(myAvailableColumnsTreeModel);
		myAvailableColumnsTree.setCellRenderer(new ColumnSelectorRenderer());
		myAvailableColumnsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The root stays hidden while handles are shown, so each table node at the top level still
		// gets an expand toggle.
		myAvailableColumnsTree.setRootVisible(false);
		myScrollPane = new JScrollPane(myAvailableColumnsTree);
		this.setLayout(new BorderLayout());
		this.add(myScrollPane, BorderLayout.CENTER);
		myAvailableColumnsTree.setShowsRootHandles(true);
		myAvailableColumnsTree.addTreeSelectionListener(this);
		MouseAdapter ml = new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				handleMouseClick(e);
			}
		};
		myAvailableColumnsTree.addMouseListener(ml);
	}
	/**
	 * compares by column name and table name, and does not compare column index 
	 * @return boolean
	 * @param aColumn ColumnSelectorItem
	 */
	public boolean isAvailableColumn(ColumnSelectorItem aColumn)
	{
		boolean foundColumn = false;
		DefaultMutableTreeNode colNode = findColumnInTree(aColumn);
		if (colNode != null)
		{
			foundColumn = true;
		}
		return foundColumn;
	}
	/**
	 * don't fire property event 
	 * @param aColumnArray Vector
	 */
	public void populateAvailableColumnsTree(Vector aColumnArray)
	{
		String prevTableName = new String("");
		String tableName = new String("");
		String colName = new String("");
		DefaultMutableTreeNode tableNode = null;
		if (aColumnArray == null)
		{
			aColumnArray = new Vector();
		}
		verifyList(aColumnArray);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) myAvailableColumnsTreeModel.getRoot();
		if (root != null)
		{
			root.removeAllChildren();
			// Clearing the node alone does not notify the model, so setting the same root again
			// tells the JTree to drop the old rows.
			myAvailableColumnsTreeModel.setRoot(root);
		}
		int colSize = aColumnArray.size();
		for (int i = 0; i < colSize; i++)
		{
			ColumnSelectorItem item = (ColumnSelectorItem) aColumnArray.elementAt(i);
			colName = item.getName();
			tableName = item.getTableName();
			DefaultMutableTreeNode colNode = new DefaultMutableTreeNode(colName, false);
			// Items of the same table that come one after another reuse the cached table node.
			// prevTableName follows tableNode, whether the node is new or found in the tree.
			if (tableName.equals(prevTableName))
			{
				int count = tableNode.getChildCount();
				// Appending through the model rather than the node keeps the JTree's rows in step.
				myAvailableColumnsTreeModel.insertNodeInto(colNode, tableNode, count);
			}
			else
			{
				tableNode = findTableInTree(tableName);
				
				if (tableNode == null)
				{
					tableNode = new DefaultMutableTreeNode(tableName, true);
					int count = root.getChildCount();
									// A new table goes after the existing ones, so tables keep the
									// order of their first appearance.
									myAvailableColumnsTreeModel.insertNodeInto(tableNode, root, count);
					prevTableName = tableName;
					myAvailableColumnsTreeModel.insertNodeInto(colNode, tableNode, 0);
				}
				else
				{
					int count = tableNode.getChildCount();
									myAvailableColumnsTreeModel.insertNodeInto(colNode, tableNode, count);
					prevTableName = tableName;
				}
				
			}
		}
		
	}
	/**
	 * Define the available columns -- aColumnArray is a Vector of ColumnSelectorItems 
	 * @param aColumnArray java.util.Vector
	 */
	public void setAvailableColumns(Vector aColumnArray)
	{
		populateAvailableColumnsTree(aColumnArray);
		// Right after a rebuild every table is collapsed, so row count - 1 is the last table node,
		// and only that table gets expanded.
		int count = ((DefaultMutableTreeNode) myAvailableColumnsTreeModel.getRoot()).getChildCount();
		if (count > 0)
		{
			myAvailableColumnsTree.expandRow(count - 1);
		}
		// Clears the stored choice; this fires only when mySelectSignificant is true, and the
		// tree's own selection path is not reset here.
		updateSelectedColumn(null); // set selected column to null, nothing chosen 
	}
	/**
	 * @param hilight boolean
	 */
	public void setHilightSelection(boolean hilight)
	{
		myHilightSelection = hilight;
	}
	/** should fire selection property change event, if selectSignificant equals true 
	 * @param aColumn ColumnSelectorItem
	 */
	public void setSelectedColumn(ColumnSelectorItem aColumn)
	{
		// Moving the tree selection calls valueChanged with an item built from the tree before the
		// caller's item is stored. Since firePropertyChange skips equal non-null old and new
		// values, the second update is usually silent. An item not in the tree is still stored,
		// and the tree selection stays where it was.
		DefaultMutableTreeNode colNode = findColumnInTree(aColumn);
		if (colNode != null)
		{
			myAvailableColumnsTree.setSelectionPath(new TreePath(colNode.getPath()));
		}
		updateSelectedColumn(aColumn);
	}
	/**
	 * @param aSelectSignificant boolean
	 */
	public void setSelectSignificant(boolean aSelectSignificant)
	{
		mySelectSignificant = aSelectSignificant;
	}
	protected void updateSelectedColumn(ColumnSelectorItem anItem)
	{
		updateSelectedColumn(anItem, false);//if mouse is pressed this value 
		//will come as true with properties initialized to null , so double clicking 
		//on the same property will also fire events
	}
	/**
	 * When either the old or the new item is null, an event fires only if mySelectSignificant is
	 * true. With both non-null, a non-mouse change fires only if it is true, while a double click
	 * fires only if it is false.
	 */
	protected void updateSelectedColumn(ColumnSelectorItem aNewSelectedItem, boolean mouseClicked)
	{
		ColumnSelectorItem oldItem = mySelectedColumn;
		mySelectedColumn = aNewSelectedItem;
		if ((mySelectedColumn != null) && (oldItem != null))
		{
			if (mouseClicked == true)
			{
				if (mySelectSignificant == false)
				{
					if (mySelectedColumn.equals(oldItem))
					{
						// Double clicking the stored column again still notifies: an event with
						// null name and values goes only to listeners added without a property
						// name.
						firePropertyChange(null, null, null);
					}
					else
					{
						firePropertyChange(getSelectionPropertyName(), oldItem, mySelectedColumn);
					}
				}
			}
			else
			{
				if (mySelectSignificant == true)
				{
					firePropertyChange(getSelectionPropertyName(), oldItem, mySelectedColumn);
				}
			}
		}
		else
		{
			if (mySelectSignificant == true)
			{
				firePropertyChange(getSelectionPropertyName(), oldItem, mySelectedColumn);
			}
		}
	}
	/**
	 * verify list is a list of ColumnSelectorItems and not null 
	 */
	protected void verifyList(Vector aList) throws IllegalArgumentException
	{
		if (aList == null)
		{
			throw new IllegalArgumentException();
		}
		else
		{
			int arrSize = aList.size();
			
			for (int i = 0; i < arrSize; i++)
			{
				Object obj = aList.elementAt(i);
				if (!(obj instanceof ColumnSelectorItem))
				{
					throw new IllegalArgumentException();					
				}
			}
		}
	}
	/**
	 * Inner class, so it reads the outer myHilightSelection on every paint.
	 */
	public class ColumnSelectorRenderer extends DefaultTreeCellRenderer
	{
		/**
		 * Captures the default selection background so it can be put back after a non-hilighted
		 * row replaced it; the same renderer draws every cell, so the change would otherwise carry
		 * over.
		 */
		Color backSelColor = this.getBackgroundSelectionColor();
		public ColumnSelectorRenderer()
		{
			super();
			// Icons are replaced only when a table icon exists; the column icon is set then even
			// if it is null.
			if (ColumnSelectorItem.getTableIcon() != null)
			{
				setClosedIcon(ColumnSelectorItem.getTableIcon());
				setOpenIcon(ColumnSelectorItem.getTableIcon());
				setLeafIcon(ColumnSelectorItem.getColumnIcon());
			}
		}
		/**
		 * When a selected choice is not hilighted it is drawn with the
		 * non-selection colors; otherwise the normal selection colors are used.
		 * @param tree javax.swing.JTree
		 * @param value Object
		 * @param selected boolean
		 * @param expanded boolean
		 * @param leaf boolean
		 * @param row int
		 * @param hasFocus boolean
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);		
			if (selected)
			{
				// Without hilighting, a selected row gets the non-selection text and background,
				// so it looks unselected.
				if (myHilightSelection == false) //selected but not hilighted
				{
					setForeground(getTextNonSelectionColor());
					setBackgroundSelectionColor(getBackgroundNonSelectionColor());
				}
				else //selected and hilighted
				{
					setForeground(getTextSelectionColor());
					setBackgroundSelectionColor(backSelColor);
				}
			}
			else  //Not selected
			{
				setBackgroundSelectionColor(backSelColor);
			}
			return this;
		}

}
}
