package com.braderex.server.snmp;

import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * A class representing a table obtained from an Snmp MIB.
 *
 */

public class SnmpTable
{
    /**
     * Stays null if the host lookup in the constructor fails; getData then returns 0 without
     * sending anything.
     */
    private InetAddress m_ipAddress;
    private String   m_readCommunity;
    private int      m_retryCount = Snmp.DEFAULT_RETRY_COUNT;
    private int m_timeout;
    private ArrayList m_columns;
    private ArrayList m_data;
    private String m_baseInstance;
    private OID m_firstOid;
    private int m_maxRows;


    /*
      Compare the base OID and the returned OID to find the instance part of the
      returned OID.

      @param baseArray (OID of base entry from which columns listed for table should
                        be ancestors)
      @param otherArray Oid to be compared.

      @return instanceOid to be appended to base OID of each column to obtain
              object OID of the value for that column in a given table row.
    */
    public static OID getInstanceOid(int[] baseArray, int[] otherArray)
    {
        // Is the other OID part of the current table as indicated by the base OID ?
        // If yes, these 2 OIDs should match for, first n contiguous OIDs,
        // where n is the length of the base OID.
        if (otherArray.length <= baseArray.length)
            return null;
        // Compares the prefix from its last position down to index 0 and rejects on the first
        // mismatch. The OID must be strictly longer than the base, so an exact match is not a row.
        int i = baseArray.length;
        while (i-- > 0)
        {
            if (baseArray[i] != otherArray[i])
                return null;
        }
        // The instance is whatever follows the base. For example, base .1.3.6.1.2.1.2.2.1.1 and
        // returned .1.3.6.1.2.1.2.2.1.1.7 give an instance of 7.
        int[] instOid = new int[otherArray.length - baseArray.length];
        System.arraycopy(otherArray, baseArray.length, instOid, 0, instOid.length);
        return new OID(instOid, false, false);
    }



    /**
     * One table row: its instance OID plus one value per column, in addColumn order.
     */
    class RowData
    {
        public RowData(OID instanceOid)
        {
            m_rowInstanceOid = instanceOid;
            // The value array is sized to the column count at the time the row is created.
            m_rowValues = new SnmpVar[ SnmpTable.this.m_columns.size() ];
        }
        OID m_rowInstanceOid;
        SnmpVar[] m_rowValues;
    }

    class ColumnInfo
    {
        public ColumnInfo(String name, String oid)
        {
            m_name = name;
            m_oid = oid;
        }
        String m_name;
        String m_oid;
    }


    /**
     * Constructor taking an IP address item holding the address, read community string and timeout.
     */
    public SnmpTable(SimpleIPAddrItem ipItem)
    {
        // A failed lookup is only printed, so construction never throws for an unknown host.
        try
		{
			m_ipAddress = InetAddress.getByName(ipItem.getIP());
		}
		catch (UnknownHostException uhe)
		{
			uhe.printStackTrace();
		}

        m_readCommunity = ipItem.getReadCommunityString();
        m_columns = new ArrayList();
        m_maxRows = Integer.MAX_VALUE;
        m_timeout = ipItem.getSNMPTimeOut();
        // Only a negative timeout falls back to the default; zero is kept as given.
        if (m_timeout < 0)
        {
            m_timeout = Snmp.DEFAULT_TIMEOUT;
        }
    }


    /**
     * Constructor taking an IP address item and an array of column OIDs.
     */
    public SnmpTable(SimpleIPAddrItem ipItem, String[] columnOids)
    {
        this(ipItem);

        for (int i=0; i<columnOids.length; i++)
        {
            addColumn(columnOids[i]);
        }
    }



    /**
     * Adds a column to the list of columns for which data is to be extracted.
     * @param oid Object Id of column. This value is appened to the base OID
     *            (OID of base entry from which columns listed for table should
     *             be ancestors) for each row of this table
     * @param name Name given to the column.
     */
    public void addColumn(String oid, String name)
    {
        m_columns.add(new ColumnInfo(name, oid));
    }


    /**
     * Adds a column to the list of columns for which data is to be extracted.
     * @param oid Object Id of column. This value is appened to the base OID
     *            (OID of base entry from which columns listed for table should
     *             be ancestors) for each row of this table
     */
    public void addColumn(String oid)
    {
        // The default name is the column's position, so the first unnamed column is "0", the next
        // "1".
        this.addColumn(oid, Integer.toString(m_columns.size()));
    }



    /**
     * Set the Instance part of the OID to start from.
     * @param baseInstance Instance
     */
    public void setBaseInstance(String baseInstance)
    {
        // This is joined to each column OID as plain text, so it must carry its own leading dot.
        // For example, ".5" turns ".1.3.6.1.2.1.2.2.1.1" into ".1.3.6.1.2.1.2.2.1.1.5". Because
        // requests are GET-NEXT, the walk starts after this instance.
        m_baseInstance = baseInstance;
    }



    /**
     * Set maximum number of rows to fetch from table.
     * @param maxRows Maximum number of rows to return.
     */
    public void setMaxRows(int maxRows)
    {
        // A value of zero or less means no request is sent, because the row limit is tested before
        // syncSend.
        m_maxRows = maxRows;
    }



    /**
     * Get the number of rows in the table
     * @return Number of rows in the table.
     */
    public int getRowCount()
    {
        // Only valid after getData, which is where m_data is created.
        return m_data.size();
    }



    /**
     * Get the number of columns in the table.
     * @return Number of colums in the table.
     */
    public int getColumnCount()
    {
        return m_columns.size();
    }



    /**
     * Get the data from the Snmp agent represented by this Snmp Table and fill
     * in the table.
     * @return Number of rows in the table.
     */
    public int getData()
    {
        long startTime = System.currentTimeMillis();

        // Reset before the address check, so a failed call leaves an empty table rather than the
        // previous rows.
        m_data = new ArrayList();
        Snmp snmp = Snmp.getInstance();

              if ((m_ipAddress == null) || (snmp == null))
        {
            return 0;
        }

        int columnCount = m_columns.size();
        SnmpPDU requestPDU = new SnmpPDU(SnmpPDU.GET_NEXT_REQUEST_ID, m_ipAddress,
                                         m_readCommunity,
                                         m_retryCount, m_timeout);
        SnmpPDU responsePDU;
        SnmpVarBind varBind;

        for (int i=0; i<columnCount; i++)
        {
            ColumnInfo ci = (ColumnInfo) m_columns.get(i);
            String reqOid = ci.m_oid;

            if (m_baseInstance != null)
            {
                reqOid = reqOid + m_baseInstance;
            }
            requestPDU.addNullVarBind(new OID(reqOid));
        }

        // Row membership and instance OIDs are measured against the first column's request OID,
        // including any base instance.
        m_firstOid = requestPDU.getVarBind(0).getObjectID();

        // The walk stops at the row limit, on no response, on any error status, or when the
        // response does not carry exactly one binding per column.
        while ((m_maxRows > m_data.size()) &&
               ((responsePDU = snmp.syncSend(requestPDU)) != null) &&
               (responsePDU.getErrorStatus() == SnmpPDU.NO_ERROR) &&
               (responsePDU.getVarBindCount() == columnCount))
        {
            OID instanceOid = getInstanceOid(m_firstOid.toIntArray(),
				responsePDU.getVarBind(0).getObjectID().toIntArray());

            // Only the first column is checked for leaving the table; the other columns are stored
            // as returned.
            if (instanceOid == null)
            {
                // Response has walked past the end of the table.
                break;
            }
            RowData row = new RowData(instanceOid);

            // The next GET-NEXT is built from the OIDs just returned, so each column continues
            // from its own last position.
            requestPDU = new SnmpPDU(SnmpPDU.GET_NEXT_REQUEST_ID,
                m_ipAddress, m_readCommunity,
                m_retryCount, m_timeout);

            for (int i=0; i<columnCount; i++)
            {
                varBind = responsePDU.getVarBind(i);
                row.m_rowValues[i] = varBind.getVariable();
                requestPDU.addNullVarBind(varBind.getObjectID());
            }


            m_data.add(row);
        }



        return m_data.size();
    }



    /**
     * Get the value for cell located at specified row and colum in this table.
     * @param rowIndex Index of row (0 based).
     * @param colIndex Index of column (0 based).
     * @return Value as a Snmp Variable.
     */
    public SnmpVar getValueAt(int rowIndex, int colIndex)
    {
        // Rows are in walk order and columns are in addColumn order, both 0 based.
        return ((RowData) m_data.get(rowIndex)).m_rowValues[colIndex];
    }



    /**
     * Get Instance OID of a specified row in this table.
     *
     * The object OID (or so-called the variable binding) for a cell in a table
     * is obtained by appending the instance OID (row[rowIndex]) to the OID for
     * that column (column[colIndex])
     *
     *
     * @param rowIndex Row for which the instance OID is to be returned.
     * @return Instance OID for row specified as object OID.
     */

    public OID getRowInstanceOID(int rowIndex)
    {
        RowData row = (RowData) m_data.get(rowIndex);
        return row.m_rowInstanceOid;
    }



    /**
     * Prints the table.
     * @return Formatted table.
     */
    public String printString()
    {
      int rowCount = getRowCount();
      int colCount = getColumnCount();

      // Reserves 128 characters for the header plus about 16 per cell.
      StringBuffer sb = new StringBuffer(128 + rowCount * colCount * 16);

      sb.append("Number of Rows in Snmp Table : ").append(rowCount);

      for (int i=0; i<rowCount; i++)
      {
          sb.append("\n");
          sb.append("Row ").append(i).append(" :");
          for (int j=0; j<colCount; j++)
          {
              sb.append(" ").append(getValueAt(i,j).toString());
          }
      }
      return sb.toString();
    }


    /**
     * Simple test harness for the Snmp Table package.
     */
    public static void main(String[] args)
    {
        SimpleIPAddrItem ipi = new SimpleIPAddrItem("192.168.102.100", null);
        ipi.setReadCommunityString("public");
        SnmpTable table = new SnmpTable(ipi);
        /*
          .1.3.6.1.2.1.2.2.1:
          -------------------
          ifNumber                    .1.3.6.1.2.1.2.1
          interface table             .1.3.6.1.2.1.2.2
          Interface table entry       .1.3.6.1.2.1.2.2.1
          Interface table column      ifIndex    .1.3.6.1.2.1.2.2.1.1
          Interface table column      ifDescr    .1.3.6.1.2.1.2.2.1.2
          Interface table column      ifType     .1.3.6.1.2.1.2.2.1.3
          Interface table column      ifMtu      .1.3.6.1.2.1.2.2.1.4
          Interface table column      ifSpeed    .1.3.6.1.2.1.2.2.1.5
          Interface table column      ifPhysAddress   .1.3.6.1.2.1.2.2.1.6
          Interface table column      ifAdminStatus   .1.3.6.1.2.1.2.2.1.7
          Interface table column      ifOperStatus    .1.3.6.1.2.1.2.2.1.8
          Interface table column      ifLastChange    .1.3.6.1.2.1.2.2.1.9
          Interface table column      ifInOctects     .1.3.6.1.2.1.2.2.1.10
          Interface table column      ifInUcastPkts   .1.3.6.1.2.1.2.2.1.11
          Interface table column      ifInNUcastPkts  .1.3.6.1.2.1.2.2.1.12
          Interface table column      ifInDiscards    .1.3.6.1.2.1.2.2.1.13
          Interface table column      ifInErrors      .1.3.6.1.2.1.2.2.1.14
          Interface table column      ifInUnknownProtos .1.3.6.1.2.1.2.2.1.15
          Interface table column      ifOutOctets     .1.3.6.1.2.1.2.2.1.16
          Interface table column      ifOutUcastPkts  .1.3.6.1.2.1.2.2.1.17
          Interface table column      ifOutNUcastPkts .1.3.6.1.2.1.2.2.1.18
          Interface table column      ifOutDiscards   .1.3.6.1.2.1.2.2.1.19
          Interface table column      ifOutErrors     .1.3.6.1.2.1.2.2.1.20
          Interface table column      ifOutQLen       .1.3.6.1.2.1.2.2.1.21
          Interface table column      ifSpecific      .1.3.6.1.2.1.2.2.1.22
        */

        table.addColumn(".1.3.6.1.2.1.2.2.1.1");
        table.addColumn(".1.3.6.1.2.1.2.2.1.2");

        int rows = table.getData();

        for (int i=0; i<rows; i++)
        {
            System.out.println("Row : " + i + ". Instance : " +
                               table.getRowInstanceOID(i).toString());
            // The bound of 2 matches the two columns added above.
            for (int j=0; j<2; j++)
            {
                System.out.println("\t" + j + " : " + table.getValueAt(i,j).toValue());
            }
        }
    }
}
