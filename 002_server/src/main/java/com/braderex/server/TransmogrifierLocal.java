/*
 * Describes what a migration of this server carries over by filling the copyItems and items arrays
 * inherited from TransmogrifierSuper. File entries are the reports folder, the init file, the
 * rules file and the Java runtime directories of the current platform. Property entries pair a
 * property name with the class of its stored value. The instance initializers build the fixed
 * arrays before the constructor body adds the platform's runtime directories and stores both
 * lists.
 */
package com.braderex.server;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.platform.Platform;
import com.braderex.common.util.ArrayUtil;
import com.braderex.common.util.TransmogrifierSuper;
import com.braderex.transmogrifier.IDirectoryTransmogrifier;
import com.braderex.transmogrifier.IPersistenceTransmogrifier;

/**
 * Lists the server's local files, directories and properties to migrate.
 */

public class TransmogrifierLocal extends TransmogrifierSuper
  implements IPersistenceTransmogrifier, IDirectoryTransmogrifier, BradeRexServerConstants, BradeRexCommonConstants
{

  /**
   * Each class lookup reuses the static cache when it is set, so loadClass runs at most once per
   * class name and value. Only the rules file passes deleteFiles; the others pass false.
   */
  private Item[] myCopyItems =
  {
    new Item(REPORT_FOLDER, fileClass != null ? fileClass : (fileClass = loadClass("java.io.File")), false),

    new Item(SERVER_INIT_FILE, fileClass != null ? fileClass : (fileClass = loadClass("java.io.File")), false),

    new Item(RULES_FILE, fileClass != null ? fileClass : (fileClass = loadClass("java.io.File")), deleteFiles),
  };

  private Item[] myItems =
  {
    new Item(TRAP_DISTRIBUTOR_PROPERTY, propertiesClass != null ? propertiesClass : (propertiesClass = loadClass("java.util.Properties")), false),

    new Item(SERVER_NAME_PROPERTY, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), false),
    new Item(STORE_DATA_PROPERTY, booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")), false),

    new Item(UNIVERSE_NAME_PROPERTY, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), false)
  };

  /**
   * Caches shared by all instances, filled on first use by the ternaries above and below.
   */
  static Class fileClass, propertiesClass, stringClass, booleanClass;

  public TransmogrifierLocal()
  {
    super.toStringClue = ": Server local migration";


    // the Java Runtime Environment directories depend on the platform
    Item[] jreItems;
    // AIX and the default branch add two runtime directories, HP-UX and Linux one each, so on
    // Linux copyItems ends up with 3 + 1 = 4 entries.
    if (Platform.isAIXPlatform()) {
        jreItems = new Item[] {
          new Item(AIX_JRE_DIR, fileClass != null ? fileClass : (fileClass = loadClass("java.io.File")), false),
          new Item(ALT_AIX_JRE_DIR, fileClass != null ? fileClass : (fileClass = loadClass("java.io.File")), false)};

    }
    else if (Platform.isHPUXPlatform()) {
        jreItems = new Item[] {
          new Item(HPUX_JRE_DIR, fileClass != null ? fileClass : (fileClass = loadClass("java.io.File")), false)};

    }
    else if (Platform.isLinuxPlatform()) {
        jreItems = new Item[] {
          new Item(UNIX_JRE_DIR, fileClass != null ? fileClass : (fileClass = loadClass("java.io.File")), false)};

    }
    else {
        jreItems = new Item[] {
          new Item(JRE_DIR, fileClass != null ? fileClass : (fileClass = loadClass("java.io.File")), false),
          new Item(ALT_JRE_DIR, fileClass != null ? fileClass : (fileClass = loadClass("java.io.File")), false)};
    }

    super.copyItems = (Item[])ArrayUtil.concat(myCopyItems, jreItems);

    super.items = myItems;

  }

  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    } catch (ClassNotFoundException e)
    {
      // Turns the checked exception into an unchecked Error, which lets the calls sit inside field
      // initializers without a try block.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
