/*
 * A Swing table that shows a report view's TableDataSource through a ReportTableModel, with its
 * columns managed by hand. The constructor takes the data source from the owning view and calls
 * rebuildTable, which installs a new model, the styling and the mouse listener. rebuildColumns
 * must then be called to pick a table index and create the columns, because automatic column
 * creation is off. copySelection puts a contiguous rectangular selection on the system clipboard
 * as tab-separated lines, formatting dates with DateFormats.
 */
package com.brabeza.daterange;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import com.brabeza.spv.Dialogs;
import com.brabeza.spv.Resources;

/**
 Reporting table or table view
 */
public class ReportTable extends JTable implements MouseListener
{
    /**
     * Summary table model
     */
    ReportTableModel model = null;
    /**
     * The data source
     */
    TableDataSource dataSource = null;
    /**
     * Table columns
     */
    Vector<TableColumn> tableColumns = null;
    /**
     * Report view
     */
    ReportView owner = null;
    /**
     * Cell renders
     */
    ValueRenderer cellRenderer = null;

    /**
     * This is the notice text shown by copySelection when the selection is not one contiguous
     * rectangle.
     */
    private static final String text = "";


    /**
     * table constructor
     */
    public ReportTable( ReportView reportView )
    {
        super();
        owner = reportView;
        // The cast throws ClassCastException if the owner's data source is not a TableDataSource.
        dataSource = ( TableDataSource )owner.getDataSource();
        tableColumns = new Vector<TableColumn>();
        rebuildTable();
    }

    /**
     * Builds table from the template
     */
    public void rebuildTable()
    {
        // Recreate table model
        model = new ReportTableModel( dataSource );

        // Automatic creation is turned off before setModel, so installing the model creates no
        // columns. Columns appear only through rebuildColumns.
        setAutoCreateColumnsFromModel( false );
        // Set model
        setModel( model );

        setRowHeight( 19 );
        setGridColor( Resources.lightGrayColor );
        setBorder( BorderFactory.createLineBorder( Color.GRAY, 1 ) );
        setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

        setCellSelectionEnabled( true );
        setColumnSelectionAllowed( true );
        setRowSelectionAllowed( true );

        // One renderer, tied to the current model, is shared by every column that rebuildColumns
        // creates.
        cellRenderer = new ValueRenderer( model );
        addMouseListener( this );
    }


    /**
     * Rebuilds the column set
     */
    public void rebuildColumns( int tableIndex )
    {

        final int _suppressValue = TableDataSource.suppressNotifications;

        // The index is set first, so model.getColumnCount below reports the columns of the
        // selected table.
        model.setIndex( tableIndex );

        // Clear table
        for ( int i = 0; i < tableColumns.size(); i++ )
        {
            // Columns are removed by the identifiers recorded in tableColumns. getColumn throws
            // IllegalArgumentException if no column in the table has that identifier, so
            // tableColumns must stay in step with the table's columns.
            removeColumn( getColumn( ( tableColumns.elementAt( i ) ).getIdentifier() ) );
            if ( _suppressValue != 0 )
            {
                break;
            }
        }

        if ( _suppressValue == 0 )
        {
            // The tracking list is emptied after removal, so it holds only the columns added
            // below.
            tableColumns.removeAllElements();
        }


        for ( int i = 0; i < model.getColumnCount(); i++ )
        {
            final ColumnInfo columnInfo = ( ColumnInfo )model.columnAt( i );
            // Each column starts 40 pixels wide, has no editor and takes its model index from
            // ColumnInfo. A view column may therefore map to any model column.
            final TableColumn tableColumn = new TableColumn( columnInfo.modelIndex, 40, cellRenderer, null );
            tableColumn.setIdentifier( columnInfo.identifier );

            tableColumns.add( tableColumn );
            addColumn( tableColumn );

            if ( _suppressValue != 0 )
            {
                return;
            }
        }

        // Revalidating and repainting lay out and draw the new column set.
        revalidate();
        repaint();
    }


    /**
     * The method of copying data from cells to buffer (clipboard)
     */
    public void copySelection()
    {

        final int _suppressValue = TableDataSource.suppressNotifications;

        StringBuffer sbf = new StringBuffer();
        // Check that the selection is consistent for copying
        int numCols = getSelectedColumnCount();
        int numRows = getSelectedRowCount();
        int[] rowsSelected = getSelectedRows();
        int[] colsSelected = getSelectedColumns();


        // The selection is accepted only if it is a gap-free rectangle. Rows 2, 3 and 5 give a
        // count of 3 but a span of 5-2=3, and since 3-1 is not 3 the notice is shown. Rows 2, 3
        // and 4 give 3-1=2=4-2 and are accepted. The zero-count checks come first, so the array
        // lookups never run on empty arrays.
        if ( numRows == 0 || numCols == 0 ||
                numRows - 1 != rowsSelected[rowsSelected.length - 1] - rowsSelected[0] ||
                numRows != rowsSelected.length ||
                numCols - 1 != colsSelected[colsSelected.length - 1] - colsSelected[0] ||
                numCols != colsSelected.length )
        {
            Dialogs.showNotice( 20, text );
            return;
        }

        // Tab-separated cells, one line per row
        for ( int i = 0; i < numRows && _suppressValue == 0; i++ )
        {
            for ( int j = 0; j < numCols && _suppressValue == 0; j++ )
            {
                // View columns can be reordered, so each one is converted to its model index. Row
                // indices go to the model unchanged, which relies on view rows matching model
                // rows.
                int mx = convertColumnIndexToModel( colsSelected[j] );
                Object value = model.getValueAt( rowsSelected[i], mx );

                // A null cell adds nothing but still gets its tab, so later cells keep their
                // column positions.
                if ( null == value )
                {
                    sbf.append( "" );
                }
                else if ( !( value instanceof Date ) )
                {
                    sbf.append( value );
                }
                else
                {
                    // Dates go through DateFormats. Other values are appended using their string
                    // form.
                    sbf.append( DateFormats.formatWithDefaultFormatter( ( Date )value ) );
                }
                // Tabs go only between cells, and a newline ends every row, including the last
                // one.
                if ( j < numCols - 1 )
                {
                    sbf.append( "\t" );
                }
            }
            sbf.append( "\n" );
        }

        // System buffer
        final StringSelection stsel = new StringSelection( sbf.toString() );
        // The StringSelection is passed as its own clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents( stsel, stsel );
    }


    /**
     * mouse click handler
     */
    public void mouseClicked( MouseEvent e )
    {
    }

    /**
     * mouse enter handler
     */
    public void mouseEntered( MouseEvent e )
    {
    }


    /**
     * handler for the exit of the mouse pointer outside the component
     */
    public void mouseExited( MouseEvent e )
    {
    }

    /**
     * mouse event hanler
     */
    public void mousePressed( MouseEvent e )
    {

    }

    /**
     * clears the selection of the owner's table when a mouse button is released
     */
    public void mouseReleased( MouseEvent e )
    {
        ( owner.getTable() ).clearSelection();
    }


}
