package com.braderex.server.device;

import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IZone;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.Zone;
import com.braderex.common.coremodel.ZoneLibrary;
import com.braderex.common.coremodel.ZoneMember;
import com.braderex.common.coremodel.ZoneSet;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.exception.ZoningException;
import com.braderex.common.sanmgr.data.ZoneResponse;
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.plugsnpeers.plugs.ZoningAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

public final class McDATA_CLIZoner extends CLIZoner
{
	///////////////////////////////////////////////////////////////////////////
  //
  // STATIC DATA
  //
  ///////////////////////////////////////////////////////////////////////////

  /** Tag for DebugOutput. */
  private static final DebugTag DEBUG_TAG =
      DebugTag.createDebugTag("McDATA_CLIZoner", IDiscoverer.DISCOVERY_DEBUG_TAG);

	/** String that identifies error returned from device. */
	private static final String ERROR_TAG = "Error";

  ///////////////////////////////////////////////////////////////////////////
  //
  // OVERRIDEN CLIZoner METHODS
  //
  ///////////////////////////////////////////////////////////////////////////

  /**
   * This method will retrieve all of the zone information.
   * @param connection  The connection to use.
   * @param fabric  The fabric to populate.
   * @param mec  The collection of model elements.
   * @return An indication on whether the call was successful
   * @exception ZoningException If the operation wasn't successful.
   */
   public boolean getAllZoneInfo(Connection connection,
                                 Fabric     fabric,
                                 Collection mec)
   throws
       ZoningException
   {
     // Set comma delimit
     execute("commadelim 1");

     // Determine if the switch runs in McDATA interop mode.
     String info = execute("show switch");
     // Only McDATA interop mode supports a default zone.
     if (info.indexOf("Interop Mode,McDATA") != -1)
       fabric.setDefaultZoneCapable(true);
     else
       fabric.setDefaultZoneCapable(false);

     // Configure zoning
     execute("config zoning");

     // Active-Zoneset
     _getActiveZoneset(fabric, mec);

     return(true);
   }

  public PlugResponseRecord zone(String       zonesetAction,
                                 String       defaultZoneAction,
                                 Connection   connection,
                                 IFabric      fabric,
                                 IZoneSet activeZoneset)
  throws
      ZoningException
  {
		// Set comma delimit
		execute("commadelim 1");

		// Configure zoning
		execute("config zoning");

    // Variable declarations
    Collection mec = null;
    String fabricName = fabric.getFabricName();
    String nameTag = "SANav_";

    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
        "McDATA_CLIZoner " + _ipAddress +
        ": Name of fabric to be zoned: " +
        fabricName);


    //
    // Activate a zone set
		//
		if (ZoningAction.ACTIVATE_ZONE_SET.equals(zonesetAction))
    {
  		// Create the new zoneset first, applying BradeRex Tag to the new zoneset name
  		String zonesetName = ((IManagedElement)activeZoneset).getLabel();
      if ( zonesetName == null ){
          zonesetName = activeZoneset.getZoneSetName();
      }
  		// The "SANav_" prefix is removed again by _getActiveZoneset, so the name read back matches
  		// the label.
  		zonesetName = nameTag + zonesetName;

      // Then create the zoneset
      execute("clearzoneset");
      Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
          "Creating new zoneset " + zonesetName );
      execute("renamezoneset " + zonesetName);


      // Now write out the zones
      String zoneName = null;
      int numZones = activeZoneset.getNumOfZones();
      IZone [] zones = activeZoneset.getZones();
      IZone zone = null;
      int numZoneMembers = -1;
      ZoneMember [] zoneMembers = null;
      ZoneMember member = null;

      for(int i=0; i<numZones; i++)
      {
        zone = zones[i];

        if(zone != null)
        {
          // Create a zone
    			zoneName = ((IManagedElement)zone).getLabel();
          if ( zoneName == null ){
              zoneName = zone.getZoneName();
          }
    			zoneName = nameTag + zoneName;
          Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
              "Creating new zone " + zoneName );
          execute("addzone " + zoneName );

          // Now write out the zone members
          numZoneMembers = zone.getNumOfMembers();
          zoneMembers = zone.getMembers();

          for(int j=0; j<numZoneMembers; j++)
          {
            member = zoneMembers[j];

            if(member != null)
            {
              if(member.isWWN())
              {
                // Insert a ':' between each byte of the 16-digit WWN
                // (xx:xx:xx:xx:xx:xx:xx:xx) as the CLI expects.
                char [] ca = member.getWWN().toCharArray();
                // 16 hex digits plus 7 colons make 23 characters; every third position (2, 5, 8,
                // ...) gets a colon. A WWN shorter than 16 digits throws
                // ArrayIndexOutOfBoundsException.
                char [] nca = new char[23];
                int jj2 = 0;

                for(int pos=0; pos<nca.length; pos++)
                {
                  if( (pos % 3) == 2)
                  {
                    nca[pos] = ':';
                  }
                  else
                  {
                    nca[pos] = ca[jj2++];
                  }
                }

                String cliwwn = new String(nca);
                execute("addwwnmem " + zoneName + " " + cliwwn );
              }
              else if(member.isDomainPort())
              {
                int domain = member.getDomainPort().getDomain();
                int port = member.getDomainPort().getPort();

                // The second argument marks "Error" as the failure text in the CLI reply.
                execute("addportmem " + zoneName + " " + domain + " " + port, "Error");
              }
              else
              {
                Debug.println(Debug.CRITICAL, DEBUG_TAG,
                    "McDATA_CLIZoner " + _ipAddress +
                    ": Unable to zone fabric " + fabricName +
                    " because of unsupported zone memeber type" );

                // Stops at the first unsupported member type, so any zones already added stay in
                // the working zoneset, which is not activated.
                ZoneResponse zr = new ZoneResponse( fabric.getFabricName(),
                                                    activeZoneset.getZoneSetName(),
                                                    257,
                                                    "FabricAddress zone-member type is not supported by McDATA");
   				   	return (new PlugResponseRecord("Incapable", 0L, zr));
              }
            }
          } // End of member
        }
      } // End of zone

      // Verify that the cli will return after the activatezoneset by waiting
      // up to the configured timeout for confirmation
      int timeout = Integer.parseInt(System.getProperty("Zoning.wait.timeout", "60000"));
      // Set before activation because the switch may take much longer than a normal command to
      // confirm; the timeout is never reset afterward, so later commands use it as well.
      this.setSocketTimeout(timeout);
      Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
          "Waiting for CLI confirmation (timeout in " +  timeout + " ms)...");

      // Activate new zoneset
      execute("activatezoneset", "Error" );
      Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
          "New zoneset confirmed...[SUCCESS]" );
    }


    //
    // Disable zoneset - de-activate the current zone set.
		//
    else if(ZoningAction.DISABLE_ZONING.equals(zonesetAction))
    {
      Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
          "De-activating zoneset for fabric " + fabricName);

      // Verify that the cli will return after the deactivatezoneset by waiting
      // up to the configured timeout for confirmation
      int timeout = Integer.parseInt(System.getProperty("Zoning.wait.timeout", "60000"));
      this.setSocketTimeout(timeout);
      Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
          "Waiting for CLI confirmation (timeout in " +  timeout + " ms)...");

      // Deactivate new zoneset
      execute("deactivatezoneset", "Error" );
      Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
          "De-activation confirmed...[SUCCESS]" );
    }


    // Configure the default zone for the fabric
		if (ZoningAction.ENABLE_DEFAULT_ZONE.equals(defaultZoneAction))
		{
      Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
          "Enabling default zone for fabric " + fabricName );
      execute("setdefzonestate 1", "Error" );
		}
		else if (ZoningAction.DISABLE_DEFAULT_ZONE.equals(defaultZoneAction))
		{
      Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
          "Disabling default zone for fabric " + fabricName );
      execute("setdefzonestate 0", "Error" );
		}


    //
    // Create the response record to be sent back to the client
    //
    mec = new ArrayList();

    // Create a fabric element (to fake...)
    Fabric nFabric = new Fabric(fabricName);
    mec.add(nFabric);

    // Get the active zoneset
    _getActiveZoneset(nFabric, mec);

		// Create PlugResponseRecord
		return(new PlugResponseRecord("OK", 0L, mec));
  }

  ///////////////////////////////////////////////////////////////////////////
  //
  // PRIVATE METHODS
  //
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Parses the output of "showactive" into the fabric's discovered
   * active zoneset and adds the created elements to the collection.
   */
  private void _getActiveZoneset(
    Fabric fabric,
    Collection mec) throws ZoningException
  {
      // Use "showactive" to read the active zoneset of the fabric.
      String info = execute("showactive");
      // Spaces, commas, and line ends all split tokens, which depends on the comma-delimited
      // output set by "commadelim 1".
      StringTokenizer st = new StringTokenizer(info, " ,\n\r");

      if(!st.hasMoreTokens())
      {
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
            "McDATA_CLIZoner " + _ipAddress + ": No tokens returned from showactive");
        return;
      }

      // Skip tokens until the word "Enabled" is found
      do
      {
        // Tokens are consumed until "Enabled" is found; if it never appears the method only logs
        // and the fabric is left unchanged.
        if(st.nextToken().equals("Enabled"))
        {
          // Create the ZoneLibrary
          ZoneLibrary  zoneLib = fabric.createDiscoveredZoneLibrary();
          mec.add(zoneLib);

          // Initialize the status flags
          zoneLib.markZoneSetsSet(true);
          zoneLib.markZonesSet(true);

          // The token right after "Enabled" is the default-zone state; any value other than "True"
          // counts as disabled.
          if(st.nextToken().equals("True"))
          {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                "McDATA_CLIZoner " + _ipAddress + ": Default zone is enabled");
            fabric.setDefaultZoneEnabled(true);
          }
          else
          {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                "McDATA_CLIZoner " + _ipAddress + ": Default zone is disabled");
            fabric.setDefaultZoneEnabled(false);
          }

          // "There" begins the no-active-zoneset message; the fabric's active zoneset is cleared
          // and the zone library is left in the collection with no zoneset.
          if(st.nextToken().equals("There"))
          {
            // Act.... "no active zoneset"
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                "McDATA_CLIZoner " + _ipAddress + ": Fabric " + fabric.getFabricName() +
                " has no active zoneset");

            fabric.setDiscoveredActiveZoneSet(null);
            return;
          }

          String nameTag = "SANav_";
          int nameTagCharCount = nameTag.length();
          // Skips the token between the no-active check and the zoneset name; the name itself must
          // contain no space or comma, as both are tokenizer delimiters.
          st.nextToken();
          String zonesetName = st.nextToken();
          if(zonesetName.startsWith(nameTag))
          {
            // Removes the prefix that zone() adds when writing, so a zoneset written by this class
            // is reported under its label without the prefix.
            zonesetName = zonesetName.substring(nameTagCharCount);
          }
          ZoneSet zoneset = zoneLib.createZoneSet(zonesetName);
          mec.add(zoneset);

          Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                "McDATA_CLIZoner " + _ipAddress + ": Discovering active zoneset " + zonesetName);
          String zoneName = null;
          Zone zone = null;
          String did = null;
          String portid = null;
          String wwn = null;
          ZoneMember zoneMember = null;
          char[] ca = null;

          String token = null;
          while(st.hasMoreTokens())
          {
            token = st.nextToken();
            if("Zone".equals(token))
            {
              token = st.nextToken();
              if("Member".equals(token))
              {
                token = st.nextToken();
                // Any member token starting with "Do" is read as domain, separator, port; every
                // other member token is taken as a colon-separated WWN.
                if(token.startsWith("Do"))
                {
                  // This is a domain, port tuple.
                  did = st.nextToken();
                  st.nextToken();
                  portid = st.nextToken();

                  // Convert
                  zoneMember = ZoneMember.create(Short.parseShort(did), Short.parseShort(portid));
                  // zone is set only by a preceding zone-name token, so a member line that arrives
                  // before any zone name throws NullPointerException.
                  zone.addMember(zoneMember);
                }

                else
                {
                  // I am at the wwn.  I need to remove all of the
                  // :'s
                  wwn = token;
                  ca = wwn.toCharArray();
                  int kk = 0;
                  for(int jj2 = 0; jj2 < ca.length; jj2++)
                  {
                    if(ca[jj2] != ':')
                    {
                      ca[kk++] = ca[jj2];
                    }
                  }
                  // After every colon is dropped the leading 16 characters are the bare hex WWN,
                  // so "10:00:00:60:69:00:00:01" gives "1000006069000001"; a token with fewer than
                  // 16 non-colon characters throws StringIndexOutOfBoundsException.
                  wwn = new String(ca, 0, 16);
                  zoneMember = ZoneMember.create(wwn);
                  zone.addMember(zoneMember);
                }
              }

              else
              {
                zoneName = token;

                // Remove the "SANav_" nametag if necessary.
                if(zoneName.startsWith(nameTag))
                {
                  zoneName = zoneName.substring(nameTagCharCount);
                }

                zone = zoneLib.createZone(zoneName);
                zoneset.addZone(zone);
                mec.add(zone);
              }
            }
          }
          fabric.setDiscoveredActiveZoneSet(zoneset);
          return;
        }

      }while(st.hasMoreTokens());

      Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_CLIZoner " + _ipAddress +
          ": Ran out of tokens!");
  }
}
