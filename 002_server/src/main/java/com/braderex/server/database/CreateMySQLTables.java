/*
 * Builds a MySQL schema from scratch: create() opens a connection, creates and selects the named
 * database, drops any of the twenty tables it manages, then recreates them through one private
 * helper per table or group of tables. Every helper runs on the single Statement made in create(),
 * and order matters because the USE statement sets the session's default database that each later
 * unqualified DROP and CREATE relies on. The ten device-side tables take their table and column
 * names from a DatabaseConstants instance, while the eight zoning and two host tables use literal
 * names. Each helper catches its own SQLException and logs it, so one failed statement does not
 * stop the helpers after it. main() is a command-line entry that runs create() against a database
 * named test.
 */
package com.braderex.server.database;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * All members are static and the class is used through create() and main(); it calls the static
 * makeConnection and closeConnection of the ConnectionMySQL class it extends.
 */
public class CreateMySQLTables extends ConnectionMySQL
	{
	/**
	 * Built once when the class loads and read by every table helper; only its fields are used, as
	 * table and column names spliced into the SQL text.
	 */
	static private DatabaseConstants db = new DatabaseConstants();

	/**
	 * Issues CREATE DATABASE with dbName spliced in unquoted, so the name must be a bare
	 * identifier; for dbName test the statement is "CREATE DATABASE test". Without IF NOT EXISTS,
	 * MySQL rejects this when the database already exists, and the error is only logged, so
	 * create() goes on to select and rebuild the existing database, which is what lets it be
	 * rerun.
	 */
	private static void _createDB( String dbName, Statement dbStatement )
		{
		String createDB = new StringBuffer().append( "CREATE DATABASE " ).append( dbName ).toString();

		try
			{
			dbStatement.execute( createDB );
			}
		catch( SQLException sqlex )
			{
			// Failures are logged rather than rethrown so create() carries on; the same three
			// lines, message, SQLState and vendor error code, are logged by every helper below.
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR MSG CREATE DB " ).append( sqlex.getMessage() ).toString() );

			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQLSTATE " ).append( sqlex.getSQLState() ).toString() );

			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQL ERROR CODE " ).append( sqlex.getErrorCode() ).toString() );
			}
		}

	/**
	 * USE changes the default database for the whole session of the shared Statement's connection,
	 * and every later unqualified table name in this class resolves against it. If USE fails, the
	 * drops and creates that follow run against whatever database the session already had, or
	 * MySQL rejects them with no database selected.
	 */
	private static void _useDB( String dbName, Statement dbStatement )
		{
		String useDB = new StringBuffer().append( "use " ).append( dbName ).toString();

		try
			{

			dbStatement.execute( useDB );
			}
		catch( SQLException sqlex )
			{
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR MSG USE DB " ).append( sqlex.getMessage() ).toString() );

			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQLSTATE " ).append( sqlex.getSQLState() ).toString() );

			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQL ERROR CODE " ).append( sqlex.getErrorCode() ).toString() );
			}
		}

	/**
	 * Creates the device table of fourteen columns, PORTCOUNT and AVAILABLE as INT and the rest as
	 * VARCHAR. No primary key or NOT NULL is declared, so the schema itself accepts duplicate or
	 * null GUID rows.
	 */
	private static void _createDeviceTable( Statement dbStatement )
		{
		// db.GUID is the same column name used by the history, realtime, adapter, port attribute
		// and port tables, all VARCHAR(128), which is also the width of the connection table's
		// source and target GUID columns and of HostHBAs.HBADEVICEGUID.
		String createTableDevice = new StringBuffer()
				.append( "CREATE TABLE " ).append( db.Device_Table ).append( " (" )
				.append( db.GUID ).append( " VARCHAR (128), " )
				.append( db.Device_IBSTAT ).append( " VARCHAR (32), " )
				.append( db.Device_NAME ).append( " VARCHAR (64), " )
				.append( db.Device_OBSTAT ).append( " VARCHAR (32), " )
				.append( db.Device_DEVICETYPE ).append( " VARCHAR (64), " )
				.append( db.Device_PORTCOUNT ).append( " INT, " )
				.append( db.Device_SERIALNUMBER ).append( " VARCHAR (32), " )
				.append( db.Device_VENDOR ).append( " VARCHAR (64), " )
				.append( db.Device_MODEL ).append( " VARCHAR (64), " )
				.append( db.Device_IPADDRESS ).append( " VARCHAR (32), " )
				.append( db.Device_FCADDRESS ).append( " VARCHAR (32), " )
				.append( db.Device_WWN ).append( " VARCHAR (32), " )
				.append( db.Device_FIRMWARE ).append( " VARCHAR (32), " )
				.append( db.Device_AVAILABLE ).append( " INT)" ).toString();

		try
			{
			dbStatement.execute( createTableDevice );
			}
		catch( SQLException sqlex )
			{
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR MSG DEVICE " ).append( sqlex.getMessage() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQLSTATE " ).append( sqlex.getSQLState() ).toString() );

			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQL ERROR CODE " ).append( sqlex.getErrorCode() ).toString() );
			}
		}

	/**
	 * Creates the link table, where each row pairs a source GUID and port number with a target
	 * GUID and port number. No keys or constraints are declared, so the same link can be stored
	 * twice and a GUID need not exist in the device table.
	 */
	private static void _createConnectionTable( Statement dbStatement )
		{
		String createTableConnection = new StringBuffer()
				.append( "CREATE TABLE " ).append( db.Connection_Table ).append( " (" )
				.append( db.Connection_SRCGUID ).append( " VARCHAR (128), " )
				.append( db.Connection_SRCPORTNUMBER ).append( " INT, " )
				.append( db.Connection_TARGETGUID ).append( " VARCHAR (128), " )
				.append( db.Connection_TARGETPORTNUMBER ).append( " INT)" ).toString();

		try
			{
			dbStatement.execute( createTableConnection );
			}
		catch( SQLException sqlex )
			{
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR MSG CONNECTION " ).append( sqlex.getMessage() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQLSTATE " ).append( sqlex.getSQLState() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQL ERROR CODE " ).append( sqlex.getErrorCode() ).toString() );
			}
		}

	/**
	 * Creates the historical performance table; unlike the realtime table it has the TYPE and BIN
	 * columns and no timestamp. All eight numeric columns are signed INT, so a counter tops out at
	 * 2147483647.
	 */
	private static void _createHistPerfTable( Statement dbStatement )
		{
		String createTablePerformance = new StringBuffer()
				.append( "CREATE TABLE " ).append( db.HistPerf_Table ).append( " (" )
				.append( db.GUID ).append( " VARCHAR (128), " )
				.append( db.HistoricalPerformance_PRPORTNUMBER ).append( " INT, " )
				.append( db.HistoricalPerformance_PRTYPE ).append( " VARCHAR (16), " )
				.append( db.HistoricalPerformance_PRBIN ).append( " INT, " )
				.append( db.HistoricalPerformance_PRTX ).append( " INT, " )
				.append( db.HistoricalPerformance_PRRX ).append( " INT, " )
				.append( db.HistoricalPerformance_PRCRC ).append( " INT, " )
				.append( db.HistoricalPerformance_PRLOS ).append( " INT, " )
				.append( db.HistoricalPerformance_PROOS ).append( " INT, " )
				.append( db.HistoricalPerformance_PRMBW ).append( " INT)" ).toString();

		try
			{
			dbStatement.execute( createTablePerformance );
			}
		catch( SQLException sqlex )
			{
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR MSG PERFORMANCE " ).append( sqlex.getMessage() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQLSTATE " ).append( sqlex.getSQLState() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQL ERROR CODE " ).append( sqlex.getErrorCode() ).toString() );
			}
		}

	/**
	 * Built from the same HistoricalPerformance_ constants as the history table, so renaming one
	 * of those constants renames the column in both tables. TYPE and BIN are left out and a
	 * timestamp is added as VARCHAR(64), so timestamps sort and compare as strings, not as dates.
	 */
	private static void _createRealtimePerfTable( Statement dbStatement )
		{
		String createTableRealtimePerformance = new StringBuffer()
				.append( "CREATE TABLE " ).append( db.RealtimePerf_Table ).append( " (" )
				.append( db.GUID ).append( " VARCHAR (128), " )
				.append( db.HistoricalPerformance_PRPORTNUMBER ).append( " INT, " )
				.append( db.HistoricalPerformance_PRTX ).append( " INT, " )
				.append( db.HistoricalPerformance_PRRX ).append( " INT, " )
				.append( db.HistoricalPerformance_PRCRC ).append( " INT, " )
				.append( db.HistoricalPerformance_PRLOS ).append( " INT, " )
				.append( db.HistoricalPerformance_PROOS ).append( " INT, " )
				.append( db.HistoricalPerformance_PRMBW ).append( " INT, " )
				.append( db.RealtimePerformance_TIMESTAMP ).append( " VARCHAR (64))" ).toString();

		try
			{
			dbStatement.execute( createTableRealtimePerformance );
			}
		catch( SQLException sqlex )
			{
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR MSG REALTIME PERFORMANCE " ).append( sqlex.getMessage() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQLSTATE " ).append( sqlex.getSQLState() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQL ERROR CODE " ).append( sqlex.getErrorCode() ).toString() );
			}
		}

	/**
	 * Creates the adapter table with the same GUID and PWWN column pair as the port attribute and
	 * port tables; ATIM and ANOP are INT and the other thirteen columns are VARCHAR between 16 and
	 * 128 characters.
	 */
	private static void _createAdapterTable( Statement dbStatement )
		{
		String createTableAdapter = new StringBuffer()
				.append( "CREATE TABLE " ).append( db.Adapter_Table ).append( " (" )
				.append( db.GUID ).append( " VARCHAR (128), " )
				.append( db.PWWN ).append( " VARCHAR (128), " )
				.append( db.Adapter_ATIM ).append( " INT, " )
				.append( db.Adapter_AVS ).append( " VARCHAR (32), " )
				.append( db.Adapter_ANSN ).append( " VARCHAR (64), " )
				.append( db.Adapter_ADV ).append( " VARCHAR (16), " )
				.append( db.Adapter_ASN ).append( " VARCHAR (64), " )
				.append( db.Adapter_AORV ).append( " VARCHAR (16), " )
				.append( db.Adapter_ANOP ).append( " INT, " )
				.append( db.Adapter_AFV ).append( " VARCHAR (32), " )
				.append( db.Adapter_ADN ).append( " VARCHAR (64), " )
				.append( db.Adapter_ADES ).append( " VARCHAR (64), " )
				.append( db.Adapter_AMOD ).append( " VARCHAR (64), " )
				.append( db.Adapter_AMF ).append( " VARCHAR (64), " )
				.append( db.Adapter_AHV ).append( " VARCHAR (32))" ).toString();

		try
			{
			dbStatement.execute( createTableAdapter );
			}
		catch( SQLException sqlex )
			{
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR MSG ADAPTER " ).append( sqlex.getMessage() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQLSTATE " ).append( sqlex.getSQLState() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQL ERROR CODE " ).append( sqlex.getErrorCode() ).toString() );
			}
		}

	/**
	 * Creates the LUN table, whose key columns are VARCHAR(255) rather than the 128 used for
	 * GUIDs; Lun_Key has the same width as the host LUN table's LunKey column. TotalSize is
	 * FLOAT(4), which MySQL stores as a single-precision float, so sizes keep only about seven
	 * significant digits.
	 */
	private static void _createLunTable( Statement dbStatement )
		{
		String createTableLun = new StringBuffer()
				.append( "CREATE TABLE " ).append( db.Lun_Table ).append( " (" )
				.append( db.Lun_Key ).append( " VARCHAR (255), " )
				.append( db.Lun_DeviceKey ).append(	" VARCHAR (255), " )
				.append( db.Lun_Name ).append( " VARCHAR (255), " )
				.append( db.Lun_Id ).append( " INT, " )
				.append( db.Lun_UniqueId ).append( " VARCHAR(255), " )
				.append( db.Lun_Assigned ).append( " VARCHAR (32), " )
				.append( db.Lun_State ).append( " VARCHAR (32), " )
				.append( db.Lun_HotSpares ).append( " INT, " )
				.append( db.Lun_RaidType ).append( " VARCHAR (32), " )
				.append( db.Lun_TotalSize ).append( " FLOAT(4), " )
				.append( db.Lun_BlockSize ).append( " INT, " )
				.append( db.Lun_DiskCount ).append( " INT)" ).toString();

    // Same logging pattern as the other helpers; a failure here leaves the LUN table absent while
    // later helpers still run.
    try
      {
      dbStatement.execute( createTableLun );
      }
    catch( SQLException sqlex )
      {
      Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR MSG SCSI " ).append( sqlex.getMessage() ).toString() );
      Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQLSTATE " ).append( sqlex.getSQLState() ).toString() );
      Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQL ERROR CODE " ).append( sqlex.getErrorCode() ).toString() );
      }
    }

	/**
	 * Creates the host LUN mapping table; its PortKey, LunKey and TargetPortKey columns hold
	 * strings up to 255 characters, the four numeric columns are INT, and MountPath is limited to
	 * 32 characters.
	 */
	private static void _createHostLunsTable( Statement dbStatement )
		{
		String createTableHostLuns = new StringBuffer()
				.append( "CREATE TABLE " ).append( db.HostLun_Table ).append( " (" )
				.append( db.HostLuns_PortKey ).append( " VARCHAR (255), " )
				.append( db.HostLuns_LunKey ).append( " VARCHAR (255), " )
				.append( db.HostLuns_TargetPortKey ).append( " VARCHAR (255), " )
				.append( db.HostLuns_Id ).append( " INT, " )
				.append( db.HostLuns_BusId ).append( " INT, " )
				.append( db.HostLuns_TargetId ).append( " INT, " )
				.append( db.HostLuns_Latency ).append( " INT, " )
				.append( db.HostLuns_OSDeviceName ).append( " VARCHAR (255), " )
				.append( db.HostLuns_Volume ).append( " VARCHAR (255), " )
				.append( db.HostLuns_VolumeLabel ).append( " VARCHAR (255), " )
				.append( db.HostLuns_MountPath ).append( " VARCHAR (32))" ).toString();

		try
			{
			dbStatement.execute( createTableHostLuns );
			}
		catch( SQLException sqlex )
			{
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR MSG ADAPTER " ).append( sqlex.getMessage() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQLSTATE " ).append( sqlex.getSQLState() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQL ERROR CODE " ).append( sqlex.getErrorCode() ).toString() );
			}

		}

	/**
	 * Creates the port attribute table keyed by the GUID and PWWN column pair; MFS and NOL are INT
	 * and every other column is VARCHAR of 16 to 128 characters.
	 */
	private static void _createPortAttributesTable( Statement dbStatement )
		{
		String createTablePortAttributes = new StringBuffer()
				.append( "CREATE TABLE " ).append( db.PortAttributes_Table ).append( " (" )
				.append( db.GUID ).append( " VARCHAR (128), " )
				.append( db.PWWN ).append( " VARCHAR (128), " )
				.append( db.PortAttributes_PAPFCID ).append( " VARCHAR (32), " )
				.append( db.PortAttributes_PAPT ).append( " VARCHAR (16), " )
				.append( db.PortAttributes_PAPS ).append( " VARCHAR (16), " )
				.append( db.PortAttributes_PASCOS ).append( " VARCHAR (16), " )
				.append( db.PortAttributes_PASFC4T ).append( " VARCHAR (16), " )
				.append( db.PortAttributes_PAAFC4T ).append( " VARCHAR (16), " )
				.append( db.PortAttributes_PASN ).append( " VARCHAR (64), " )
				.append( db.PortAttributes_PAOSDN ).append( " VARCHAR (64), " )
				.append( db.PortAttributes_PASSPD ).append( " VARCHAR (16), " )
				.append( db.PortAttributes_PAPSPD ).append( " VARCHAR (16), " )
				.append( db.PortAttributes_PAMFS ).append( " INT, " )
				.append( db.PortAttributes_PAFN ).append( " VARCHAR (32), " )
				.append( db.PortAttributes_PANOL ).append( " INT)" ).toString();

		try
			{
			dbStatement.execute( createTablePortAttributes );
			}
		catch( SQLException sqlex )
			{
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR MSG PORT ATTRIBUTES " ).append( sqlex.getMessage() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQLSTATE " ).append( sqlex.getSQLState() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQL ERROR CODE " ).append( sqlex.getErrorCode() ).toString() );
			}
		}

	/**
	 * Creates the port table that ties a GUID and PWWN to a fabric name; Port_Fabric_Name is
	 * VARCHAR(128), the same width as the fabric table's name column.
	 */
	private static void _createPortTable( Statement dbStatement )
		{
		String createTablePort = new StringBuffer()
				.append( "CREATE TABLE " ).append( db.Port_Table ).append( "(" )
				.append( db.GUID ).append( " VARCHAR (128), " )
				.append( db.PWWN ).append( " VARCHAR (128), " )
				.append( db.Port_Fabric_Name ).append( " VARCHAR (128)) " ).toString();

		try
			{
			dbStatement.execute( createTablePort );
			}
		catch( SQLException sqlex )
			{
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR MSG PORT TABLE " ).append( sqlex.getMessage() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQLSTATE " ).append( sqlex.getSQLState() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQL ERROR CODE " ).append( sqlex.getErrorCode() ).toString() );
			}

		}

	/**
	 * Creates the fabric table of name and label pairs, both VARCHAR(128), with no key, so a
	 * fabric name may appear more than once.
	 */
	private static void _createFabricTable( Statement dbStatement )
		{
		String createTableFabric = new StringBuffer()
				.append( "CREATE TABLE " ).append( db.Fabric_Table ).append( "(" )
				.append( db.Fabric_Name ).append( " VARCHAR (128), " )
				.append( db.Fabric_Label ).append( " VARCHAR (128)) " ).toString();

		try
			{
			dbStatement.execute( createTableFabric );
			}
		catch( SQLException sqlex )
			{
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR MSG FABRIC TABLE " ).append( sqlex.getMessage() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQLSTATE " ).append( sqlex.getSQLState() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQL ERROR CODE " ).append( sqlex.getErrorCode() ).toString() );
			}

		}

	/**
	 * The eight zoning tables use literal names that _dropAllTables repeats, so a rename must
	 * change both places. All run in one try block: when one CREATE fails, the ones after it in
	 * this method are skipped while tables already made stay. No FOREIGN KEY clauses are declared,
	 * so the order of these statements carries no constraint.
	 */
	private static void _createZoningTables( Statement dbStatement )
		{
		try
			{
			// The three ZoneMember detail tables below use the same ID column shape as ZoneMember,
			// INT UNSIGNED NOT NULL as primary key, which holds 0 to 4294967295.
			dbStatement.execute( "CREATE TABLE ZoneMember (ID INT UNSIGNED NOT NULL, ZONEID VARCHAR(255) NOT NULL, MEMBERTYPE VARCHAR(20), PRIMARY KEY(ID))" );

			dbStatement.execute( "CREATE TABLE ZoneMemberDomainPort (ID INT UNSIGNED NOT NULL, DOMAIN SMALLINT UNSIGNED, PORT SMALLINT UNSIGNED, PRIMARY KEY(ID))" );

			dbStatement.execute( "CREATE TABLE ZoneMemberWWN (ID INT UNSIGNED NOT NULL, WWN VARCHAR (16), PRIMARY KEY(ID))" );

			dbStatement.execute( "CREATE TABLE ZoneMemberFabricAddress (ID INT UNSIGNED NOT NULL, FABRICADDRESS VARCHAR (6), PRIMARY KEY(ID))" );

			// Zone libraries, sets and zones use VARCHAR(255) string IDs instead of integers, and
			// ZoneSet and Zone carry a ZONELIBRARYID column of that same width.
			dbStatement.execute( "CREATE TABLE ZoneLibrary (ID VARCHAR (255) NOT NULL, FABRICNAME VARCHAR(64), TYPE VARCHAR(20), ACTIVEZONESETID VARCHAR(255), PRIMARY KEY(ID))" );

			dbStatement.execute( "CREATE TABLE ZoneSet (ID VARCHAR (255) NOT NULL, ZONELIBRARYID VARCHAR(255) NOT NULL, NAME VARCHAR(255), PRIMARY KEY(ID))" );

			dbStatement.execute( "CREATE TABLE Zone (ID VARCHAR (255) NOT NULL, ZONELIBRARYID VARCHAR(255) NOT NULL, NAME VARCHAR(255), PRIMARY KEY(ID))" );

			// ZoneSetZones pairs a ZONESETID with a ZONEID and has no primary key, so the same
			// pair can be inserted twice.
			dbStatement.execute( "CREATE TABLE ZoneSetZones (ZONESETID VARCHAR (255) NOT NULL, ZONEID VARCHAR(255) NOT NULL)" );
			}
		catch( SQLException sqlex )
			{
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR CREATING ZONING TABLES: " ).append( sqlex.getMessage() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQLSTATE " ).append( sqlex.getSQLState() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQL ERROR CODE " ).append( sqlex.getErrorCode() ).toString() );
			}
		}

	/**
	 * Host has an unsigned INT primary key; HostHBAs pairs a HOSTID of that type with a
	 * VARCHAR(128) device GUID and has no key, so duplicate pairs are allowed. Both statements
	 * share one try, so a failure on Host skips HostHBAs.
	 */
	private static void _createHBATables( Statement dbStatement )
		{
		try
			{
			dbStatement.execute( "CREATE TABLE Host (ID INT UNSIGNED NOT NULL, NAME VARCHAR(255), PRIMARY KEY(ID))" );

			dbStatement.execute( "CREATE TABLE HostHBAs (HOSTID INT UNSIGNED NOT NULL, HBADEVICEGUID VARCHAR(128))" );
			}
		catch( SQLException sqlex )
			{
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR CREATING HBA TABLES: " ).append( sqlex.getMessage() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQLSTATE " ).append( sqlex.getSQLState() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQL ERROR CODE " ).append( sqlex.getErrorCode() ).toString() );
			}
		}

	/**
	 * Drops all twenty tables this class creates in one statement, so the CREATE TABLE statements
	 * that follow, which have no IF NOT EXISTS, do not fail on a rerun. IF EXISTS makes MySQL skip
	 * any listed table that is missing instead of raising an error, which covers the first run on
	 * an empty database.
	 */
	private static void _dropAllTables( Statement dbStatement )
		{
		// Every table made by a create helper appears here; a table added to a helper has to be
		// added here too, or a rerun fails on its CREATE TABLE and only logs the error.
		String dropAllTables = new StringBuffer()
				.append( "Drop TABLE IF EXISTS " ).append( db.Device_Table ).append( "," )
				.append( db.Connection_Table ).append( "," )
				.append( db.HistPerf_Table ).append( "," )
				.append( db.RealtimePerf_Table ).append( "," )
				.append( db.HostLun_Table ).append( "," )
				.append( db.PortAttributes_Table ).append( "," )
				.append( db.Lun_Table ).append( "," )
				.append( db.Fabric_Table ).append( "," )
				.append( db.Port_Table ).append( "," )
				.append( db.Adapter_Table ).append( "," )
				.append( "ZoneMember," )
				.append( "ZoneMemberDomainPort," )
				.append( "ZoneMemberWWN,ZoneMemberFabricAddress," )
				.append( "ZoneLibrary," )
				.append( "ZoneSet," )
				.append( "Zone," )
				.append( "ZoneSetZones," )
				.append( "Host, HostHBAs" ).toString();

		try
			{
			dbStatement.execute( dropAllTables );
			}
		catch( SQLException sqlex )
			{
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR MSG DROP TABLES " ).append( sqlex.getMessage() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQLSTATE " ).append( sqlex.getSQLState() ).toString() );
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQL ERROR CODE " ).append( sqlex.getErrorCode() ).toString() );
			}
		}

	/**
	 * Builds the schema in dbName and returns the connection. The steps must run in this order,
	 * CREATE DATABASE, USE, drop, then the creates, because the drop and creates use unqualified
	 * names that only resolve after USE. dbName is not given to makeConnection; the database is
	 * chosen only by the USE statement.
	 */
	public static Connection create( String host, String port, String user, String passwd, String dbName )
		{
		new ConnectionMySQL();

		// Stays null when makeConnection throws, and that null is what the caller gets back.
		Connection dbConnect = null;
		Statement dbStatement = null;

		// Only makeConnection and createStatement can send an SQLException to the catch below;
		// every helper handles its own.
		try
			{
			// create connection
			dbConnect = ConnectionMySQL.makeConnection( host, port, user, passwd );

			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, "Opened the connection" );
			
			// create a Statement class to execute the SQL statement
			dbStatement = dbConnect.createStatement();

			// ----------------------------------------------------------------
			// create the database
			// ----------------------------------------------------------------
			_createDB( dbName, dbStatement );

			// ----------------------------------------------------------------
			// set our database to use
			// ----------------------------------------------------------------
			_useDB( dbName, dbStatement );

			// ----------------------------------------------------------------
			// Drop database tables if they exist
			// ----------------------------------------------------------------
			_dropAllTables( dbStatement );

			// ----------------------------------------------------------------
			// Create database tables
			// ----------------------------------------------------------------
			_createDeviceTable( dbStatement );
			// These run in a different order from the drop list; since no table references
			// another, the order has no effect on the result.
			_createConnectionTable( dbStatement );
			_createHistPerfTable( dbStatement );
			_createRealtimePerfTable( dbStatement );
			_createHostLunsTable( dbStatement );
			_createPortTable( dbStatement );
			_createFabricTable( dbStatement );
			_createPortAttributesTable( dbStatement );
			_createLunTable( dbStatement );
			_createAdapterTable( dbStatement );
			// Zoning and host tables come last; each group stops at its first failed CREATE but
			// does not stop the other group.
			_createZoningTables( dbStatement );
			_createHBATables( dbStatement );
			
			
			} // try
		catch( SQLException sqlex )
			{
			// Notify the user with an error message
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR MSG " ).append( sqlex.getMessage() ).toString() );

			// Reached only when opening the connection or creating the Statement fails, in which
			// case no database or table statement has run.
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQLSTATE " ).append( sqlex.getSQLState() ).toString() );

			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "***ERROR SQL ERROR CODE " ).append( sqlex.getErrorCode() ).toString() );
			} // catch
		finally
			{
			// the connection is left open for the caller; any other error is swallowed
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, "Closed the connection." );
			// Because this return sits in finally, a connection that was opened before
			// createStatement threw still reaches the caller instead of being lost.
			return( dbConnect );
			}
		}

	/**
	 * Command-line entry: args[0] to args[3] are host, port, user and password, in the order
	 * makeConnection and create take them, and the database is always named test. With fewer than
	 * four arguments the indexing throws ArrayIndexOutOfBoundsException, which the SQLException
	 * catch does not handle, and finally then runs with both locals still null.
	 */
	public static void main( String[] args )
		{
		new CreateMySQLTables();

		Connection dbConnect = null;
		Statement dbStatement = null;

		try
			{
			// This first connection and the statement made from it are only used for the log
			// lines; once create() below reassigns dbConnect, this connection is not closed in finally.
			// The statement passed to closeConnection belongs to it, not to the connection that
			// create returns.
			dbConnect = ConnectionMySQL.makeConnection( args[ 0 ], args[ 1 ], args[ 2 ], args[ 3 ] );

			// The three arguments are appended with no separator, so host localhost, port 3306 and
			// user root print as "user args localhost3306root"; the password in args[3] is not
			// printed.
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "user args " ).append( args[ 0 ] ).append( args[ 1 ] ).append( args[ 2 ] ).toString() );
			System.out.println( new StringBuffer( "user args " ).append( args[ 0 ] ).append( args[ 1 ] ).append( args[ 2 ] ).toString() );
			// create a Statement class to execute the SQL statement
			dbStatement = dbConnect.createStatement();

			// create() never throws SQLException out, so a schema failure shows only in the Debug
			// log, not in the catch below.
			dbConnect = create(args[ 0 ], args[ 1 ], args[ 2 ], args[ 3 ], "test");
			
			} // try
		catch( SQLException sqlex )
			{
			// Notify the user with an error message
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, new StringBuffer( "SQL Exception " ).append( sqlex.getMessage() ).toString() );
			} // catch
		finally
			{
			// ----------------------------------------------------------------
			// Close connection and statement
			// ----------------------------------------------------------------
			ConnectionMySQL.closeConnection( dbConnect, dbStatement );
			// Logged and printed on every path through main, after closeConnection has returned.
			Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, "Closed the connection" );
			System.out.println( "Closed the Connection" );
			}
		}

	} // CreateMySQLTables
