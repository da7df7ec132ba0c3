package com.braderex.server.discovery.ancor;

import com.braderex.common.debug.Debug;
import com.braderex.common.discovery.IConnection;
import com.braderex.common.discovery.IEnvironment;
import com.braderex.common.discovery.ISystemComponent;
import com.braderex.common.sanutil.FCGuid;
import com.braderex.common.sanutil.IGuid;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;

public class AncorZoning
{
  private static IEnvironment _env;
  private static final int MAX_HARD_ZONE = 8;
  private static final int MAX_NAME_SERVER_ZONE = 16;
  private List zoneListMaster; //keeps list of current zones
  private List zoneListBase; //keeps list of current zones
  private List zoneListMasterTemp; //shadow suggested zones
  private List zoneListBaseTemp; //shadow suggested zones
  private Object zoneListLock; //ensures Master and Base in sync
  private int zoneMasterNextFreeIndex = MAX_HARD_ZONE;
  private int zoneMasterNextFreeIndexTemp = MAX_HARD_ZONE;
  private boolean ignoreNextZoneRead = false;


  public AncorZoning()
  {
    Debug.addPackage("com.braderex.server.discovery.ancor");

    zoneListBase = new ArrayList(MAX_HARD_ZONE);
    zoneListBase.add(new ArrayList()); //0
    zoneListBase.add(new ArrayList()); //1
    zoneListBase.add(new ArrayList()); //2
    zoneListBase.add(new ArrayList()); //3
    zoneListBase.add(new ArrayList()); //4
    zoneListBase.add(new ArrayList()); //5
    zoneListBase.add(new ArrayList()); //6
    zoneListBase.add(new ArrayList()); //7

    zoneListMaster = new ArrayList(MAX_HARD_ZONE);
    zoneListMaster.add(new ArrayList()); //0
    zoneListMaster.add(new ArrayList()); //1
    zoneListMaster.add(new ArrayList()); //2
    zoneListMaster.add(new ArrayList()); //3
    zoneListMaster.add(new ArrayList()); //4
    zoneListMaster.add(new ArrayList()); //5
    zoneListMaster.add(new ArrayList()); //6
    zoneListMaster.add(new ArrayList()); //7

    zoneMasterNextFreeIndex = MAX_HARD_ZONE;

    zoneListLock = new Object();
  }

  /**
   * Copies the shadow Zone Master and Base lists into the current lists.
   */
  public void copyZoneListtoCurrent()
  {
    synchronized ( zoneListLock )
    {
      // Set after a zone change has been pushed to the switches; the next copy is skipped once, so
      // the locally edited lists stay current instead of being replaced by the shadow lists.
      if (ignoreNextZoneRead)
      {
        ignoreNextZoneRead = false;
        return;
      }

      if (zoneListBase != null)
      {
        for (int i = 0; i < zoneListBase.size(); i++)
        {
          List zoneMemberListBase = (List) zoneListBase.get(i);
          if (zoneMemberListBase != null)
          {
            // The old inner lists are emptied in place before the shadow lists replace them, so
            // any caller still holding one of them sees it become empty.
            zoneMemberListBase.clear();
          }
          else
          {
            Debug.println(Debug.CRITICAL, "Zone master member base list is null in clearZoneLists");
          }

        }
      }
      else
      {
        Debug.println(Debug.CRITICAL, "Zone master base list is null in clearZoneLists");
      }

      if (zoneListMaster != null)
      {
        zoneMasterNextFreeIndex = MAX_HARD_ZONE;

        // Walks backwards so that removing a name server zone at index i does not shift the
        // indices still to be visited; the first eight hard zone slots are emptied but kept.
        for (int i = zoneListMaster.size() - 1; i >= 0; i--)
        {
          List zoneMemberListMaster = (List) zoneListMaster.get(i);
          if (zoneMemberListMaster != null)
          {
            zoneMemberListMaster.clear();

            if (i >= MAX_HARD_ZONE)
            {
              zoneListMaster.remove(i);
            }
          }
          else
          {
            Debug.println(Debug.CRITICAL, "Zone master member list is null in clearZoneLists");
          }
        }
      }
      else
      {
        Debug.println(Debug.CRITICAL, "Zone master list is null in clearZoneLists");
      }

      // After this swap the current and shadow fields refer to the same lists, so clearZoneLists
      // must run before the next addZoneLists, or the additions land directly in the current
      // zones.
      zoneListBase = zoneListBaseTemp;
      zoneListMaster = zoneListMasterTemp;
      zoneMasterNextFreeIndex = zoneMasterNextFreeIndexTemp;
    }
  }

  /**
   * Clears the shadow Zone Master and Base lists.
   */
  public void clearZoneLists()
  {
    synchronized ( zoneListLock )
    {
      // Rebuilds the shadow lists with the eight empty hard zone slots; name server zones are
      // added after index 7 by addZoneListToMasterZoneList.
      zoneListBaseTemp = new ArrayList(MAX_HARD_ZONE);
      zoneListBaseTemp.add(new ArrayList()); //0
      zoneListBaseTemp.add(new ArrayList()); //1
      zoneListBaseTemp.add(new ArrayList()); //2
      zoneListBaseTemp.add(new ArrayList()); //3
      zoneListBaseTemp.add(new ArrayList()); //4
      zoneListBaseTemp.add(new ArrayList()); //5
      zoneListBaseTemp.add(new ArrayList()); //6
      zoneListBaseTemp.add(new ArrayList()); //7


      zoneListMasterTemp = new ArrayList(MAX_HARD_ZONE);
      zoneListMasterTemp.add(new ArrayList()); //0
      zoneListMasterTemp.add(new ArrayList()); //1
      zoneListMasterTemp.add(new ArrayList()); //2
      zoneListMasterTemp.add(new ArrayList()); //3
      zoneListMasterTemp.add(new ArrayList()); //4
      zoneListMasterTemp.add(new ArrayList()); //5
      zoneListMasterTemp.add(new ArrayList()); //6
      zoneListMasterTemp.add(new ArrayList()); //7

      zoneMasterNextFreeIndexTemp = MAX_HARD_ZONE;
    }
  }

  /**
   * Checks the requested path using the current zone lists. <br>
   * @param sourceGuid Guid of the initiator end point of the requested path.
   * @param targetGuid Guid of the target end point of the requested path.
   * @param guidList List of Guids representing the path.
   * @return true if path is allowed else false
   */
  public boolean isValidDataPath(IGuid sourceGuid, IGuid targetGuid, List guidList)
  {
    boolean bRC = false;

    IGuid [] startGuidArray = { sourceGuid };
    IGuid[] endGuidArray = { targetGuid };

    try
    {
      // The one-element arrays act as in/out parameters: collaspeToBridge may replace either end
      // point with the next Guid along the path.
      collaspeToBridge(startGuidArray, endGuidArray, guidList);
    }
    catch (ArrayIndexOutOfBoundsException ex)
    {
      Debug.println(Debug.CRITICAL, "ArrayIndexOutOfBoundsException in collaspeToBridge");
      return bRC;
    }

    sourceGuid = startGuidArray[0];
    targetGuid = endGuidArray[0];

    synchronized ( zoneListLock )
    {

      // getZone searches hard and name server zones alike, so the path is valid if both ends share
      // any zone.
      List zoneList = getZone(sourceGuid, targetGuid);

      if (zoneList != null)
      {
        bRC = true;
      }
    }

    return bRC;
  }

  /**
   * Checks to see if the path is modifiable.
   * @param startGuid Guid of the initiator end point of the requested path.
   * @param endGuid Guid of the target end point of the requested path.
   * @param guidList List of Guids representing the path.
   * @param enableDataPath Flag indicating if the path is being enabled or disabled.
   * @return true if path is modifiable else false.
   */
  public boolean isDataPathModifiable(IGuid startGuid, IGuid endGuid, List guidList, boolean enableDataPath)
  {
    return processZoneRequest(startGuid, endGuid, guidList, enableDataPath, true);
  }

  /**
   * Sets or removes requested path. <br>
   * First checks if path already exist in the requested state, if so returns without futher action. <br>
   * Otherwise checks if the request is valid. <br>
   * 1. Changing a path from disabled state to enabled state. <br>
   * If the path is already in a Hard Zone the request is ignored. <br>
   * If the path is already in a Name Server zone the request is ignored.<br>
   * A Name Server zone is then formed for the path. <br>
   * Push down into the fabric the changes to the Name Server zones (only Name Server zones).<br>
   * 2. Changing a path from enabled state to disabled state. <br>
   * If the path is in a Hard Zone then the path in that zone is seperated into two new Name Sever zones.<br>
   * Seperate those tail end (seperate non Hard, non Name Server) points out of their Name Server zones. <br>
   * Push down into the fabric the changes to the Name Server zones (only Name Server zones).<br>
   *
   * @param startGuid Guid of the initiator end point of the requested path.
   * @param endGuid Guid of the target end point of the requested path.
   * @param guidList List of Guids representing the path.
   * @param enableDataPath Value for requested path
   * @return true allowed path else false
   */
  public boolean setDataPathConnection(IGuid startGuid, IGuid endGuid, List guidList, boolean enableDataPath)
  {
    return processZoneRequest(startGuid, endGuid, guidList, enableDataPath, false);
  }

  /**
   * Dumps the current zone lists to the trace file.
   */
  public void dumpZoneList()
  {
    if (zoneListBase != null)
    {
      for (int i = 0; i < zoneListBase.size(); i++)
      {
        List zoneMemberListBase = (List) zoneListBase.get(i);
        if (zoneMemberListBase != null)
        {
          for (int j = 0; j < zoneMemberListBase.size(); j++)
          {
            IGuid memberGuid = (IGuid) zoneMemberListBase.get(j);
            Debug.println(Debug.INFORMATIONAL, "Base Zone group " + i + " : " + memberGuid.toString());
          }
        }
        else
        {
          Debug.println(Debug.CRITICAL, "Zone Base member list is null in dumpZoneList");
        }
      }
    }
    else
    {
      Debug.println(Debug.CRITICAL, "Zone Base list is null in dumpZoneList");
    }

    if (zoneListMaster != null)
    {
      for (int i = 0; i < zoneListMaster.size(); i++)
      {
        List zoneMemberListMaster = (List) zoneListMaster.get(i);
        if (zoneMemberListMaster != null)
        {
          for (int j = 0; j < zoneMemberListMaster.size(); j++)
          {
            IGuid memberGuid = (IGuid) zoneMemberListMaster.get(j);
            Debug.println(Debug.INFORMATIONAL, "Master Zone group " + i + " : " + memberGuid.toString());
          }
        }
        else
        {
          Debug.println(Debug.CRITICAL, "Zone master member list is null in dumpZoneList");
        }
      }
    }
    else
    {
      Debug.println(Debug.CRITICAL, "Zone master list is null in dumpZoneList");
    }
  }

  /**
   * Initializes the suggested Base and Master lists for zones
   * in the shadow lists zoneListBaseTemp and zoneListMasterTemp .
   */
  public void addZoneLists(List baseZoneList, List masterZoneList)
  {
    addZoneListToMasterZoneList(masterZoneList);
    addZoneListToBaseZoneList(baseZoneList);
  }

  /**
   * The environment is static, so every instance shares the last value set here; it must be set
   * before any path request, because the path and connection walks look components up through it.
   * Always returns null.
   */
  public static List setEnvironment(IEnvironment env)
  {
    _env = env;
    return null;
  }

  /**
   *
   * @param startGuid Guid of the initiator end point of the requested path.
   * @param endGuid Guid of the target end point of the requested path.
   * @param guidList List of Guids representing the path.
   * @param enableDataPath Value for requested path
   * @param doCheckOnly Only check whether the request could be applied, without changing any zone.
   * @return true allowed path else false
   *
   */
  private boolean processZoneRequest(IGuid startGuid, IGuid endGuid, List guidList, boolean enableDataPath, boolean doCheckOnly)
  {
    boolean bRC = false;

    // The master list holds eight hard zones at indices 0 to 7, followed by name server zones; at
    // 24 entries no further name server zone can be added, so both enabling and disabling are
    // refused. This size check runs before the lock is taken.
    if (zoneListMaster.size() == (MAX_HARD_ZONE + MAX_NAME_SERVER_ZONE))
    {
      Debug.println(Debug.CRITICAL, "Name Server Zoning number of zones limit reached");
      return bRC;

    }
    else if (zoneListMaster.size() > (MAX_HARD_ZONE + MAX_NAME_SERVER_ZONE))
    {
      Debug.println(Debug.CRITICAL, "Name Server Zoning number of zones limit exceeded");
      return bRC;
    }

    if (startGuid != null && endGuid != null)
    {

      IGuid [] startGuidArray = { startGuid };
      IGuid[] endGuidArray = { endGuid };

      try
      {
        // Needs guidList to hold at least two Guids, since element 1 and the element before the
        // last are read; a null guidList leaves both end points unchanged.
        collaspeToBridge(startGuidArray, endGuidArray, guidList);
      }
      catch (ArrayIndexOutOfBoundsException ex)
      {
        return bRC;
      }

      startGuid = startGuidArray[0];
      endGuid = endGuidArray[0];

      if (startGuid != null && endGuid != null)
      {
        Debug.println(Debug.INFORMATIONAL, "Request to set DataPath from" + startGuid.toString() + " to " + endGuid.toString() + " to " + enableDataPath);

        synchronized ( zoneListLock )
        {
          try
          {
            if (zoneListMaster != null)
            {
              List zoneList = null;
              if (enableDataPath)
              {
                // Enabling: a path already inside a hard zone or a name server zone needs no
                // change and returns false.
                zoneList = getHardZone(startGuid, endGuid);
                if (zoneList != null)
                {
                  Debug.println(Debug.CRITICAL, "Request made to enable DataPath already in Hard zone");
                }
                else
                {
                  List zoneListList = getNameServerZone(startGuid, endGuid);

                  if (zoneListList != null)
                  {
                    if (zoneListList.size() != 0)
                    {
                      Debug.println(Debug.CRITICAL, "Request made to enable DataPath already in Name Server zone");
                    }
                    else
                    {
                      // A new name server zone is allowed only when both ends belong to the same
                      // base zone; the index found is also the index of the hard zone the two ends
                      // are then taken out of.
                      int zoneListBaseIndex = getBaseZone(startGuid, endGuid);
                      if (zoneListBaseIndex != -1)
                      {

                        //Create new Name Server zone with new port to port here
                        Debug.println(Debug.INFORMATIONAL, "Adding Name Server Zone");
                        if (doCheckOnly)
                        {
                          bRC = true;
                        }
                        else
                        {

                          // The new name server zone holds just the two end points and is appended
                          // after all existing zones, so its index equals the old master size.
                          List zoneMemberList = new ArrayList();
                          if (zoneMemberList != null)
                          {
                            zoneMemberList.add(startGuid);
                            zoneMemberList.add(endGuid);
                            zoneListMaster.add(zoneMemberList);

                            zoneMasterNextFreeIndex++;
                            List zoneMemberListMaster = (List) zoneListMaster.
                                                        get(zoneListBaseIndex);

                            // The ends are taken out of the matching hard zone so that they are
                            // connected only through the new two-member name server zone.
                            zoneMemberListMaster.remove(startGuid);
                            zoneMemberListMaster.remove(endGuid);

                            purgeZones();

                            // Each change rebuilds the per-switch port bit fields for every zone
                            // and sends them out; the two builders must fill the same map and
                            // switch list before setZones runs.
                            HashMap switchZoneMap = new HashMap();
                            List switchList = new ArrayList();
                            BuildBitSetList(switchZoneMap, switchList);
                            addUnusedPortBitSetList(switchZoneMap, switchList);
                            setZones(switchZoneMap, switchList);
                            ignoreNextZoneRead = true;
                            bRC = true;
                          }
                          else
                          {
                            Debug.println(Debug.CRITICAL,
                                          "Error creating new List ");
                          }
                        }
                      }
                      else
                      {
                        Debug.println(Debug.CRITICAL,
                                      "Request made to enable DataPath across Hard Zone");
                      }
                    }
                  }
                  else
                  {
                    Debug.println(Debug.CRITICAL, "Error creating NameServer return List ");
                  }
                }

              } //if enable
              else
              { // disable

                // Disabling a hard zone path: clone 1 keeps everything but the start side, clone 2
                // everything but the end side, and both become name server zones; the hard zone
                // then loses both sides, so the two ends no longer share any zone.
                zoneList = getHardZone(startGuid, endGuid);
                if (zoneList != null)
                {
                  //found hard zone, split into two name server zones
                  Debug.println(Debug.INFORMATIONAL, "Spliting Hard Zone");
                  if (doCheckOnly)
                  {
                    bRC = true;
                  }
                  else
                  {
                    // Clones are taken before any removal so both start from the full original
                    // membership.
                    List zoneListClone1 = cloneZone(zoneList);
                    if (zoneListClone1 != null)
                    {

                      List zoneListClone2 = cloneZone(zoneList);
                      if (zoneListClone2 != null)
                      {

                        removeEndPoint(startGuid, guidList, zoneListClone1);
                        removeEndPoint(endGuid, guidList, zoneListClone2);

                        zoneListMaster.add(zoneListClone1);
                        zoneMasterNextFreeIndex++;
                        zoneListMaster.add(zoneListClone2);
                        zoneMasterNextFreeIndex++;

                        removeEndPoint(startGuid, guidList, zoneList);
                        removeEndPoint(endGuid, guidList, zoneList);

                        purgeZones();

                        HashMap switchZoneMap = new HashMap();
                        List switchList = new ArrayList();
                        BuildBitSetList(switchZoneMap, switchList);
                        addUnusedPortBitSetList(switchZoneMap, switchList);
                        setZones(switchZoneMap, switchList);
                        ignoreNextZoneRead = true;
                        bRC = true;
                      }
                      else
                      {
                        Debug.println(Debug.CRITICAL,
                                      "Error cloning Zone List");
                      }
                    }
                    else
                    {
                      Debug.println(Debug.CRITICAL, "Error cloning Zone List");
                    }
                  }
                }
                else
                {
                  // Disabling within name server zones: each zone holding both ends is split into
                  // the original without the start side and a new clone without the end side.
                  List zoneListList = getNameServerZone(startGuid, endGuid);
                  if (zoneListList != null)
                  {
                    if (zoneListList.size() != 0)
                    {
                      Debug.println(Debug.INFORMATIONAL, "Spliting Name Server Zone");
                      if (!doCheckOnly)
                      {

                        for (int i = 0; i < zoneListList.size(); i++)
                        {
                          zoneList = (List) zoneListList.get(i);
                          if (zoneList != null)
                          {
                            List zoneListClone = cloneZone(zoneList);
                            if (zoneListClone != null)
                            {
                              removeEndPoint(startGuid, guidList, zoneList);
                              removeEndPoint(endGuid, guidList, zoneListClone);

                              zoneListMaster.add(zoneListClone);
                              zoneMasterNextFreeIndex++;
                            }
                            else
                            {
                              Debug.println(Debug.CRITICAL,
                                            "Error cloning Zone List");
                            }
                          }
                          else
                          {
                            Debug.println(Debug.CRITICAL,
                                          "Name Server List returned in List from getNameserverZone is null");
                          }

                        }

                        purgeZones();

                        HashMap switchZoneMap = new HashMap();
                        List switchList = new ArrayList();
                        BuildBitSetList(switchZoneMap, switchList);
                        addUnusedPortBitSetList(switchZoneMap, switchList);
                        setZones(switchZoneMap, switchList);
                        ignoreNextZoneRead = true;
                        bRC = true;
                      }
                      else
                      {
                        // In check-only mode a path found in a name server zone is reported as
                        // modifiable without changing anything.
                        bRC = true;
                      }
                    }
                    else
                    {
                      Debug.println(Debug.CRITICAL,
                                    "Request made to disable DataPath not in proper zone");
                    }

                  }
                  else
                  {
                    Debug.println(Debug.CRITICAL, "Error creating NameServer return List ");
                  }
                }
              }
            }
            else
            {
              Debug.println(Debug.CRITICAL, "Zone master member list is null in setDataPathConnection");
            }
          }
          catch (Exception e)
          {
            Debug.println(Debug.CRITICAL, "Exception in setDataPathConnection");
            e.printStackTrace();

          }

        }

      } //if start and end Guid valid
    }

    return bRC;
  }

  /**
   * Removes Guids from the zoneMemberListMaster that are end points or attached to end points.
   *
   * @param zoneMemberGuid The Guid to search for.
   * @param guidList The datapath list of guids containing our connection.
   * @param zoneList The member list to be modified.
   */

  private void removeEndPoint(IGuid zoneMemberGuid, List guidList,
                              List zoneList)
  {
    IGuid zoneMemberGuidAttached = null;

    int guidListSize = guidList.size();
    // Only an end point at the first or last position of the path is handled; a Guid found in the
    // middle, or not found, leaves the zone unchanged.
    int guidIndex = guidList.indexOf(zoneMemberGuid);

    if (guidIndex == -1)
    {
      //return if not found
      return;
    }
    else if (guidIndex == 0)
    {
      //collaspeToBridge will set to Bridge
      zoneMemberGuidAttached = (IGuid) guidList.get(1);
    }
    else if (guidIndex == (guidListSize - 1))
    {
      //collaspeToBridge will set to Bridge
      zoneMemberGuidAttached = (IGuid) guidList.get(guidListSize - 2);
    }
    else
    {
      zoneMemberGuidAttached = null;
    }

    if (zoneMemberGuidAttached != null)
    {
      Debug.println(Debug.INFORMATIONAL,
                    "Delete attached Guid: " + zoneMemberGuidAttached.toString());

      //attached to a loop, so remove all loop members
      if (zoneMemberGuidAttached.toString().substring(0, 4).equals("LOOP"))
      {
        ISystemComponent scInfo1 = _env.findKnownedSystemComponents(zoneMemberGuidAttached);
        if (scInfo1 != null)
        {
          Object conns1 [] = scInfo1.getActiveConnectionList().toArray();
          for (int loopIndex = 1; loopIndex < conns1.length; loopIndex++)
          {
            IGuid zoneMemberGuidAttachedTarget = ( (IConnection) conns1[loopIndex]).
                getTargetGuid();
            Debug.println(Debug.INFORMATIONAL,
                          "Delete Guid from Loop: " +
                          zoneMemberGuidAttachedTarget.toString());
            // remove drops one occurrence per call, so looping removes every duplicate; matching
            // relies on Guid equality, since clones hold new FCGuid objects.
            while (zoneList.remove(zoneMemberGuidAttachedTarget)){}
          }
          return;
        }
      }
      else
      {
        Debug.println(Debug.INFORMATIONAL,
                      "Delete Guid: " + zoneMemberGuid.toString());
        // For a neighbour that is not a loop, the end point itself is removed, not the neighbour.
        while (zoneList.remove(zoneMemberGuid)){}
      }
    }
  }

  private void purgeZones()
  {
  }

  /**
   * Collaspes the a path to a single bridge, if a portion of the path had been through a bridge.<br>
   */
  private void collaspeToBridge(IGuid[] startGuid, IGuid[] endGuid, List guidList)
  {
    if (startGuid != null && endGuid != null && guidList != null)
    {
      // Element 1 and the second-to-last element are the components next to each end; when one has
      // type 2717 the matching end point is replaced by that component.
      ISystemComponent scInfoStartParent = _env.findKnownedSystemComponents( (IGuid) guidList.get(1));
      ISystemComponent scInfoEndParent = _env.findKnownedSystemComponents( (IGuid) guidList.get(guidList.size() - 2));

      if (scInfoStartParent != null)
      {
        if (scInfoStartParent.getType() == 2717)
        {
          //collaspe path to bridge
          Debug.println(Debug.CRITICAL, "Data Path start end-point collasped to Bridge " + startGuid[0] + " : " + ( (IGuid) guidList.get(1)).toString());
          startGuid[0] = (IGuid) guidList.get(1);
        }
      }

      if (scInfoEndParent != null)
      {
        if (scInfoEndParent.getType() == 2717)
        {
          //collaspe path to bridge
          Debug.println(Debug.CRITICAL, "Data Path end end-point collasped to Bridge " + endGuid[0] + " : " + ( (IGuid) guidList.get(guidList.size() - 2)).toString());
          endGuid[0] = (IGuid) guidList.get(guidList.size() - 2);
        }
      }
    }
  }

  /**
   * Checks the Base lists for a zone containing both specified Guids.
   * @param sourceGuid Guid to match
   * @param targetGuid Guid to match
   * @return index of the Base Zone containing both Guids,
   *         -1 if not found
   */
  private int getBaseZone(IGuid sourceGuid, IGuid targetGuid)
  {
    // Returns the first base zone holding both Guids, or -1; the index is used directly as a
    // master index, so it must lie below MAX_HARD_ZONE for the hard zone lookup to match.
    int zoneListBaseIndex = -1;

    if (zoneListBase != null)
    {
      for (int i = 0; i < zoneListBase.size(); i++)
      {
        List zoneMemberListBase = (List) zoneListBase.get(i);
        if (zoneMemberListBase != null)
        {

          if ( (zoneMemberListBase.contains(sourceGuid)) && (zoneMemberListBase.contains(targetGuid)))
          {
            zoneListBaseIndex = i;
            break;
          }
        }
        else
        {
          Debug.println(Debug.CRITICAL, "Zone master member list is null in getBaseZone");
        }
      }
    }
    else
    {
      Debug.println(Debug.CRITICAL, "Zone master list is null in getBaseZone");
    }

    return zoneListBaseIndex;
  }

  /**
   * Checks the zones for the specified Guids. Returns the list of Guids in
   * the Zone that contains the specified Guids
   * @param sourceGuid Guid to test
   * @param targetGuid Guid to test
   * @return List of Guids representing the Zone, can return null
   */
  private List getZone(IGuid sourceGuid, IGuid targetGuid)
  {
    List zoneList = null;

    if (zoneListMaster != null)
    {
      for (int i = 0; i < zoneListMaster.size(); i++)
      {
        List zoneMemberListMaster = (List) zoneListMaster.get(i);
        if (zoneMemberListMaster != null)
        {
          if ( (zoneMemberListMaster.contains(sourceGuid)) && (zoneMemberListMaster.contains(targetGuid)))
          {
            Debug.println(Debug.INFORMATIONAL, sourceGuid.toString() + " and " + targetGuid.toString() + " in zone:" + i);
            zoneList = zoneMemberListMaster;
            break;
          }
        }
        else
        {
          Debug.println(Debug.CRITICAL, "Zone master member list is null in getZone");
        }
      }
    }
    else
    {
      Debug.println(Debug.CRITICAL, "Zone master list is null in getZone");
    }

    return zoneList;
  }

  /**
   * Checks the Hard Zone portion of the zones for the specified Guids.
   * Returns the list of Guids in the Zone that contains the specified Guids.
   * @param sourceGuid Guid to test
   * @param targetGuid Guid to test
   * @return List of Guids representing the Zone, can return null
   */
  private List getHardZone(IGuid sourceGuid, IGuid targetGuid)
  {
    List zoneList = null;

    if (zoneListMaster != null)
    {
      // Only indices 0 to 7 are searched, so name server zones are never returned here.
      for (int i = 0; i < zoneListMaster.size() && i < MAX_HARD_ZONE; i++)
      {
        List zoneMemberListMaster = (List) zoneListMaster.get(i);
        if (zoneMemberListMaster != null)
        {
          if ( (zoneMemberListMaster.contains(sourceGuid)) && (zoneMemberListMaster.contains(targetGuid)))
          {
            Debug.println(Debug.INFORMATIONAL, sourceGuid.toString() + " and " + targetGuid.toString() + " in zone:" + i);
            zoneList = zoneMemberListMaster;
            break;
          }
        }
        else
        {
          Debug.println(Debug.CRITICAL, "Zone master member list is null in getHardZone");
        }
      }
    }
    else
    {
      Debug.println(Debug.CRITICAL, "Zone master list is null in getHardZone");
    }

    return zoneList;
  }

  /**
   * Checks the Name Server portion of the zones for the specified Guids. Returns the
   * Zones that contain both specified Guids (in the same Name Server zone).
   * @param sourceGuid Guid to test
   * @param targetGuid Guid to test
   * @return List of Zones (each a List of Guids), empty if none found
   */
  private List getNameServerZone(IGuid sourceGuid, IGuid targetGuid)
  {
    // Never returns null; an empty list means no name server zone holds both Guids. All matches
    // are returned because several name server zones can share the same pair.
    List zoneList = new ArrayList();

    if (zoneListMaster != null)
    {
      for (int i = MAX_HARD_ZONE; i < zoneListMaster.size(); i++)
      {
        List zoneMemberListMaster = (List) zoneListMaster.get(i);
        if (zoneMemberListMaster != null)
        {
          if ( (zoneMemberListMaster.contains(sourceGuid)) && (zoneMemberListMaster.contains(targetGuid)))
          {
            Debug.println(Debug.INFORMATIONAL, sourceGuid.toString() + " and " + targetGuid.toString() + " in zone:" + i);

            zoneList.add(zoneMemberListMaster);
          }
        }
        else
        {
          Debug.println(Debug.CRITICAL, "Zone master member list is null in getNameServerZone");
        }
      }
    }
    else
    {
      Debug.println(Debug.CRITICAL, "Zone master list is null in getNameServerZone");
    }

    return zoneList;
  }

  /**
   * Creates a new zone List. Copies the original zones Guids.
   * @param zoneList List of Guids representing a zone.
   * @return Newly created list of Guids representing a zone, can return null.
   */
  private List cloneZone(List zoneList)
  {
    List zoneListClone = null;

    if (zoneList != null)
    {
      zoneListClone = new ArrayList();

      for (int i = 0; i < zoneList.size(); i++)
      {
        IGuid zoneMemberGuid = (IGuid) zoneList.get(i);
        if (zoneMemberGuid != null)
        {
          // Members are rebuilt from their string form, so the clone shares no Guid objects with
          // the original and later removals from one do not affect the other's objects.
          zoneListClone.add(new FCGuid(zoneMemberGuid.toString()));
        }
        else
        {
          Debug.println(Debug.CRITICAL, "Zone member Guid list is null in cloneZone");
        }
      }
    }
    else
    {
      Debug.println(Debug.CRITICAL, "Input parameter zoneList is null in cloneZone");
    }

    return zoneListClone;
  }


  /**
   * Updates the zoneListMasterTemp.
   * @param zoneList List of Zones
   */
  private void addZoneListToMasterZoneList(List zoneList)
  {

    synchronized ( zoneListLock )
    {
      if ( (zoneList == null) || (zoneList.size() == 0))
      {
        return;
      }

      // At most 24 zones are taken; extra input zones are ignored. Example: 30 input zones gives
      // zoneCount 24.
      int zoneCount = (zoneList.size() <= (MAX_HARD_ZONE + MAX_NAME_SERVER_ZONE) ? zoneList.size() : (MAX_HARD_ZONE + MAX_NAME_SERVER_ZONE));

      for (int i = 0; i < zoneCount; i++)
      {
        List zoneMemberList = (List) zoneList.get(i);
        if (zoneMemberList != null)
        {

          List zoneMemberListMaster = null;
          // Input zones below the next free index merge into the existing slots (the eight hard
          // zones after clearZoneLists); later ones are appended as new name server zones and
          // advance the index.
          if (i < zoneMasterNextFreeIndexTemp)
          {
            zoneMemberListMaster = (List) zoneListMasterTemp.get(i);
          }
          else
          {
            zoneMemberListMaster = new ArrayList();
            zoneListMasterTemp.add(zoneMemberListMaster);
            zoneMasterNextFreeIndexTemp++;
          }

          if (zoneMemberListMaster != null)
          {

            for (int j = 0; j < zoneMemberList.size(); j++)
            {
              IGuid zoneMemberGuid = (IGuid) zoneMemberList.get(j);
              if (zoneMemberGuid != null)
              {
                if (zoneListMasterTemp != null)
                {
                  zoneMemberListMaster.add(zoneMemberGuid);
                }
                else
                {
                  Debug.println(Debug.CRITICAL, "Zone master list is null in addZoneListToMasterZoneList");
                }
              }
              else
              {
                Debug.println(Debug.CRITICAL, "Input parameter zoneList Zone memeber list Guid is null in addZoneListToMasterZoneList");
              }
            }
          }
          else
          {
            Debug.println(Debug.CRITICAL, "Zone master member list is null in addZoneListToMasterZoneList");
          }
        }
      }
    }
  }

  /**
   * Updates the zoneListBaseTemp .
   * @param zoneList List of Zones
   */
  private void addZoneListToBaseZoneList(List zoneList)
  {
    synchronized ( zoneListLock )
    {
      if ( (zoneList == null) || (zoneList.size() == 0))
      {
        return;
      }

      // Input zone i is merged into base slot i; only eight base slots exist, so input with more
      // than eight non-empty zones makes get throw.
      for (int i = 0; i < zoneList.size(); i++)
      {
        List zoneMemberList = (List) zoneList.get(i);
        if ( (zoneMemberList != null) && (zoneMemberList.size() != 0))
        {

          for (int j = 0; j < zoneMemberList.size(); j++)
          {
            IGuid zoneMemberGuid = (IGuid) zoneMemberList.get(j);
            if (zoneMemberGuid != null)
            {
              if (zoneListBaseTemp != null)
              {
                List zoneMemberListBase = (List) zoneListBaseTemp.get(i);
                if (zoneMemberListBase != null)
                {
                  zoneMemberListBase.add(zoneMemberGuid);
                }
                else
                {
                  Debug.println(Debug.CRITICAL, "Zone Base member list is null in addZoneListToMasterZoneList");
                }
              }
              else
              {
                Debug.println(Debug.CRITICAL, "Zone Base list is null in addZoneListToMasterZoneList");
              }
            }
            else
            {
              Debug.println(Debug.CRITICAL, "Input parameter zoneList Zone memeber list Guid is null in addZoneListToBaseZoneList");
            }
          }
        }
      }
    }
  }

  /**
   * Follows each zone member's connections to its switch and sets the bit of the
   * switch port it reaches in that switch's bit field for the zone.
   */
  private void BuildBitSetList(HashMap switchZoneMap, List switchList)
  {
    if (zoneListMaster != null)
    {
      for (int i = 0; i < zoneListMaster.size(); i++)
      {
        List zoneMemberListMaster = (List) zoneListMaster.get(i);
        if (zoneMemberListMaster != null)
        {
          List collapsedZoneMemberList = new ArrayList();

          for (int j = 0; j < zoneMemberListMaster.size(); j++)
          {
            boolean connectionPass = true;
            int connectionPassIndex = 0;

            // A member is walked again with the next connection only when a 2717 component set
            // connectionPass on its first pass, so both sides of that component get a port bit.
            while (connectionPass)
            {
              Debug.println(Debug.INFORMATIONAL, "connectionPassIndex: " + connectionPassIndex);
              connectionPass = false;

              IGuid zoneMemberGuid = (IGuid) zoneMemberListMaster.get(j);
              if (zoneMemberGuid != null)
              {
                ISystemComponent scInfo = null;
                IGuid prevGuid = null;
                int zoneMemberPortNumber = -1;
                boolean SwitchNotFound = true;

                // Follows connections hop by hop from the member until a component of type 2715 is
                // reached; prevGuid ends as the last Guid before it and the port is where that
                // Guid enters it.
                while (SwitchNotFound)
                {
                  scInfo = _env.findKnownedSystemComponents(zoneMemberGuid);
                  Debug.println(Debug.INFORMATIONAL, "DataPath Guid :" + zoneMemberGuid.toString());
                  if (scInfo != null)
                  {
                    Object conns [] = scInfo.getActiveConnectionList().
                                      toArray();

                    if (conns != null)
                    {
                      if (zoneMemberGuid != null)
                      {
                        if (scInfo.getType() == 2715)
                        {
                          Debug.println(Debug.INFORMATIONAL,
                                        "Switch Guid found:" + zoneMemberGuid.toString() + " nearest Guid:" + prevGuid + " on port:" + zoneMemberPortNumber);

                          //collect the Guid nearest to the switch
                          collapsedZoneMemberList.add(prevGuid);

                          if (!switchList.contains(zoneMemberGuid))
                          {
                            switchList.add(zoneMemberGuid);
                          }

                          //get corresponding list of BitSets by zone matching switch guid
                          List switchZoneList = (List) switchZoneMap.get(
                              zoneMemberGuid);
                          if (switchZoneList == null)
                          {
                            // One bit field per zone, sized by zoneMasterNextFreeIndex, which must
                            // equal the master size so get(i) finds the field of zone i.
                            switchZoneList = new ArrayList();
                            //populate list of bitsets with bitset for each zone
                            for (int zoneIndex = 0;
                                 zoneIndex < zoneMasterNextFreeIndex;
                                 zoneIndex++)
                            {
                              BitSet zoneBitField = new BitSet(64);
                              switchZoneList.add(zoneBitField);
                            }
                            switchZoneMap.put(zoneMemberGuid, switchZoneList);
                          }

                          BitSet zoneBitField = (BitSet) switchZoneList.get(i);
                          if (zoneBitField != null)
                          {
                            BitSet bs = new BitSet(64);
                            // Port numbers are 1-based while bits are 0-based: a target port of 5
                            // sets bit 4.
                            bs.set(zoneMemberPortNumber);
                            zoneBitField.or(bs);

                            Debug.println(Debug.INFORMATIONAL,
                                          "Switch BitField: " + i + " = " +
                                          zoneBitField.toString());

                            SwitchNotFound = false;
                          }
                          else
                          {
                            Debug.println(Debug.INFORMATIONAL,
                                          "Long zoneBitField is null in BuildBitSetList");
                            break;
                          }

                        } //component type Switch
                        else
                        {
                          prevGuid = zoneMemberGuid;
                          //go to next connection
                          int connectionIndex = 0;
                          //if Bridge change connection index to go through bridge
                          if (scInfo.getType() == 2717)
                          {
                            // On the first pass, a second connection with source port 1 marks that
                            // a second pass over the other connection is needed; connectionIndex
                            // then equals the pass number, 0 then 1.
                            if ( (connectionPassIndex == 0) && (conns.length > 1) &&
                                (( (IConnection) conns[1]).getSourcePortNum() ==
                                 1))
                            {
                              connectionPass = true;
                            }

                            connectionIndex = connectionPassIndex;
                            connectionPassIndex++;
                          }
                          Debug.println(Debug.INFORMATIONAL,
                                        "connectionIndex: " + connectionIndex);

                          Debug.println(Debug.INFORMATIONAL, "getTargetPortNum: " + ( (IConnection) conns[connectionIndex]).getTargetPortNum());
                          int portBase = 1;

                          zoneMemberPortNumber = ( (IConnection) conns[
                                                  connectionIndex]).
                                                 getTargetPortNum() - portBase;

                          zoneMemberGuid = ( (IConnection) conns[connectionIndex]).
                                           getTargetGuid();
                        }
                      }
                      else
                      {
                        Debug.println(Debug.CRITICAL,
                                      "IConnection[0] is null in BuildBitSetList");
                        break;
                      }
                    }
                    else
                    {
                      Debug.println(Debug.CRITICAL,
                                    "ISystemComponent connection is null in BuildBitSetList");
                      break;
                    }
                  }
                  else
                  {
                    // A Guid unknown to the environment ends the walk for this member with no bit
                    // set.
                    break;
                  }
                }
              }
              else
              {
                Debug.println(Debug.CRITICAL,
                              "Zone master member list Guid is null in BuildBitSetList");
                break;
              }
            }
          }
        }
        else
        {
          Debug.println(Debug.CRITICAL, "Zone master member list is null in BuildBitSetList");
        }
      }
    }
    else
    {
      Debug.println(Debug.CRITICAL, "Zone master list is null in BuildBitSetList");
    }

  }

  private void addUnusedPortBitSetList(HashMap switchZoneMap, List switchList)
  {
    if ( (switchZoneMap == null) || (switchList == null) || (zoneListMaster == null))
    {
      return;
    }

    for (int i = 0; i < zoneListMaster.size(); i++)
    {
      List zoneMemberListMaster = (List) zoneListMaster.get(i);
      if (zoneMemberListMaster != null)
      {
        for (int j = 0; j < zoneMemberListMaster.size(); j++)
        {
          IGuid zoneMemberGuid = (IGuid) zoneMemberListMaster.get(j);
          if (zoneMemberGuid != null)
          {
            //process Guid, if port Guid switch turn on port's bit
            String sGuidString = zoneMemberGuid.toString();
            // Handles member Guids of the form "PORT:<switch>:<port>", where the switch part runs
            // up to the last colon. Example: "PORT:abc:3" gives switch "abc" and sets bit 2.
            if ( (sGuidString != null) && (sGuidString.length() > 5))
            {
              if (sGuidString.substring(0, 5).equals("PORT:"))
              {

                //process switch Guid string
                int nDelimiterIndex = sGuidString.lastIndexOf(":");
                String switchGuidString = sGuidString.substring(5, nDelimiterIndex);

                FCGuid guid = new FCGuid(switchGuidString);

                String sPortGuid = sGuidString.substring(nDelimiterIndex + 1,
                    sGuidString.length());

                //find this switch in the switch list
                if (!switchList.contains(guid))
                {
                  //add an entry for this switch
                  switchList.add(guid);

                  //create a zone bit field list
                  List switchZoneList = new ArrayList();
                  // Bit fields for a switch first seen here are sized by the master size, matching
                  // one field per zone index i.
                  for (int k = 0; k < zoneListMaster.size(); k++)
                  {
                    BitSet zoneBitField = new BitSet(64);
                    switchZoneList.add(zoneBitField);
                  }

                  //populate zone bit field list map using guid
                  switchZoneMap.put(guid, switchZoneList);
                }

                //get corresponding list of BitSets by zone matching switch guid
                List switchZoneList = (List) switchZoneMap.get(guid);
                if (switchZoneList != null)
                {
                  BitSet bs = (BitSet) switchZoneList.get(i);

                  int portNumber = -1;
                  try
                  {
                    // A port part that is not a number sets no bit and leaves the member out of
                    // the switch's zone bits.
                    portNumber = Integer.parseInt(sPortGuid);
                    int portBase = 1;

                    bs.set(portNumber - portBase);
                  }
                  catch (NumberFormatException nfe)
                  {
                    //malformed port number, no bit set
                  }
                }
                else
                {
                  Debug.println(Debug.CRITICAL, "Switch Memeber List  is null in handleOneEvent");
                }

              }
            }
          }
        }
      }
    }
  }

  /**
   * call Ancor function setNameSerZoning
   */
  private void setZones(HashMap switchZoneMap, List switchList)
  {
    if ( (switchZoneMap == null) || (switchList == null))
    {
      return;
    }

    //after all zones processed then call plugin (Ancor function setNameSerZoning)
    for (int j = 0; j < switchList.size(); j++)
    {
      IGuid switchGuid = (IGuid) switchList.get(j);
      if (switchGuid != null)
      {
        //get corresponding list of BitSets by zone matching switch guid
        List switchZoneList = (List) switchZoneMap.get(switchGuid);
        if (switchZoneList != null)
        {
          Debug.println(Debug.INFORMATIONAL, "Calling setZone on " + switchGuid.toString());
          ISystemComponent sc = _env.findKnownedSystemComponents(switchGuid);
          if (sc != null)
          {
            AncorSwitchNameServerZoningParameters.AncorSetNameServerZoningParameters(sc.
                getIPAddress(), switchZoneList);
          }
        }
      }
      else
      {
        Debug.println(Debug.CRITICAL, "Switch List member Guid is null in handleOneEvent");
      }
    }

  }
}
