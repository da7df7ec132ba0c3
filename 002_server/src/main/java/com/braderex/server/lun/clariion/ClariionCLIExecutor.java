package com.braderex.server.lun.clariion;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.exception.InvalidDeviceException;
import com.braderex.common.gui.dialog.DebugFrame;
import com.braderex.common.platform.Platform;
import com.braderex.common.platform.SANavWin32Runtime;
import com.braderex.server.BradeRexServerConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Runs the Clariion navicli command for a storage array and parses its output. Every process is
 * started through one shared CLIProcessManager, so any process still running after its timeout is
 * killed.
 */
public class ClariionCLIExecutor
{
	public static final DebugTag DEBUG_TAG =
			DebugTag.createDebugTag("ClariionCLIExecutor", BradeRexServerConstants.LUN_TAG);

	/**
	 * Each command array is built once, on first use, and then reused; every call sets the host
	 * (index 2) on its own copy, so concurrent calls do not race on that slot.
	 */
	private static String [] lunCommandList = null;
	private static String [] diskCommandList = null;
	private static String [] rgCommandList = null;
	private static String [] portCommandList = null;
	private static String [] storageCommandList = null;
	private static String [] checkCommandList = null;

	/**
	 * Starts out true and becomes false only when runCommand fails to start a process.
	 * isCliAvailable sets it back to true before each new check.
	 */
	private static boolean cliAvailable = true;
	/**
	 * Zero makes the first isCliAvailable call run a real check, because the current time minus
	 * zero is far larger than the interval.
	 */
	private static long cliAvailabilityCheckTime = 0;

	//Allow reference to the cliProcessManager to facilitate resource clean up.
	private static CLIProcessManager cliProcessManager = new CLIProcessManager();

	static long CLI_AVAILABILITY_CHECK_INTERVAL;
	static long CLI_PROCESS_TIMEOUT;

	static
	{
		// This replaces the instance created by the field initializer just above. Only this second
		// instance is started and used by the shutdown hook.
		cliProcessManager = new CLIProcessManager();
		cliProcessManager.start();
		// The hook destroys every tracked process when the JVM exits, so no navicli children are
		// left running.
		Runtime.getRuntime().addShutdownHook(new CLIProcessShutdownHook());

		// 1000 * 60 * 15 gives 900000 ms, which is 15 minutes. CLI_PROCESS_TIMEOUT below is 30000
		// ms, which is 30 seconds.
		CLI_AVAILABILITY_CHECK_INTERVAL = 1000 * 60 * 15;//Every 15 minutes
		CLI_PROCESS_TIMEOUT = 1000 * 30;
	}


	/**
		Class to control CLI Process Creation.  Its responsibility is to keep track
		of all CLI Process and to monitor them, killing any that run past their
		timeout.
	 */
	static class CLIProcessManager extends Thread
	{
		/**
		 * Maps each deadline (a Long in epoch milliseconds) to its Process. The keys are sorted,
		 * so firstKey is always the next process due to be killed. If two processes get the same
		 * deadline, the second put replaces the first, and the first is no longer tracked.
		 */
		TreeMap map = new TreeMap();

		boolean _closeAndDestroyAll = false;

		/**
			Method to invoke Runtime.exec(cliInvocation) to create a Process.
			This method will keep track of all Process created from this Manager
			(ClariionCLIExecutor) and also keeps track of timeout period for each.
		 */
		synchronized Process createProcess(String [] commandList, String [] env,
                                         String path)
		throws  java.io.IOException
		{
			// Once shutdown has begun, no new process is started. This keeps processes from
			// outliving the hook.
			if (_closeAndDestroyAll)
			{
				Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                "Cannot create CLI Process."  +
				" CLIProcessManager is shutdown. " +
				"(System is shutting down????");

				throw new IOException("CLIProcessManager is shutdown. " +
                              "(System is shutting down????)");
			}
			else
			{
				Process process;

				if (Platform.isWindowsPlatform())
				{
	   			process = SANavWin32Runtime.exec(commandList, null, null);
				}
				else
				{
   				process = Runtime.getRuntime().exec(commandList);
				}

				// Registers the process while still holding the manager lock. The watchdog's wait
				// releases that lock, so the two do not conflict.
				cliProcessManager.monitorProcess(process, CLI_PROCESS_TIMEOUT);
				return process;
			}
		}

		/**
			A way to keep track of CLI Process thru a Map.  If the CLI does not
			execute within the timeout, we don't want the thread that's
			invoking this method to be stuck, so the process gets killed.
		 */
		private void monitorProcess(Process process, long timeout)
		{
				Debug.println(Debug.INFORMATIONAL,
											DEBUG_TAG,
											"ClariionCLIExecutor Monitor process : " + process);

				// The deadline is the start time plus the timeout. For example, a start at 1000
				// with the 30000 ms timeout gives a deadline of 31000.
				Long key = new Long(System.currentTimeMillis() + timeout);
				map.put(key, process);

				// This compares object identity. It wakes the watchdog only when the new entry has
				// become the earliest deadline, so the watchdog's current wait would otherwise be
				// too long.
				if (map.firstKey() == key)
				{
					notify();
				}
		}

 		/**
 		 * Sets the shutdown flag first, so any later createProcess call throws instead of starting
 		 * a process.
 		 */
 		synchronized void closeAndDestroyAll()
		{
			Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
      "CLIProcessManager.closeAndDestroyAll is called....System is probably shut down");

			_closeAndDestroyAll = true;
			Iterator itr = map.values().iterator();

			while(itr.hasNext())
			{
				Process process = (Process)itr.next();
				process.destroy();

				Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
				"CLIProcessManager shutdownt. Killing process : " + process);
			}
			map.clear();
		}

		/**
		 * The watchdog loop. It kills every process whose deadline has passed, then sleeps until
		 * the next deadline. It exits once closeAndDestroyAll has run.
		 */
		public synchronized void run()
		{
			while(true)
			{
				try
				{
					long time = System.currentTimeMillis();
					// When the map becomes empty, waitTime stays 0, and wait(0) blocks until
					// monitorProcess calls notify.
					long waitTime = 0;
					while(map.size() > 0)
					{
						Long destroyTime = (Long)map.firstKey();
						// During shutdown, entries are removed even if their deadline has not
						// arrived yet.
						if (!_closeAndDestroyAll && destroyTime > time)
						{
							waitTime = destroyTime.longValue() - time;
							break;
						}
						Process process = (Process)map.remove(destroyTime);
						process.destroy();
						Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
						"ClariionCLIExecutor Timeout. Killing process : " + process);
					}

					if (_closeAndDestroyAll)
					{
						return;
					}

					wait(waitTime);
				}
				catch (InterruptedException ie)
				{
					Debug.printStackTrace(Debug.INFORMATIONAL, DEBUG_TAG,
 				 "CLIProcessManager.run() interrupted exception", ie);
				}
			}
		}
	}

	static class CLIProcessShutdownHook extends Thread
	{
		/**
			Code to execute during BradeRex JVM shutdown,  This is to ensure
			that whenever BradeRex is shutdown, so is the CLI Executor.
		 */
		public void run()
		{
			cliProcessManager.closeAndDestroyAll();
		}
	}

    /**
     * Joins the arguments with spaces for logging only. Each argument is followed by a space, so
     * the result ends with a trailing space. The process itself is started from the array.
     */
    static String buildCommand(String [] commandList)
    {
      StringBuffer sb = new StringBuffer();
      for( int i = 0; i < commandList.length; i++)
      {
        sb.append(commandList[i]).append(' ');
      }
      return sb.toString();
    }

		/**
		 * Returns null when the process could not be started. Throws InvalidDeviceException when
		 * the parser reports that the output did not come from a valid device.
		 */
		public static List executeLunCommand(String ipAddress)
		throws InvalidDeviceException
		{
				if (lunCommandList == null)
				{
					lunCommandList = new String[] {
					"navicli", "-h", "", "getlun",
					"-bind", "-capacity", "-name", "-rg",
					"-state", "-type", "-element", "-uid",
					"-crus", "-owner"};
				}

				// Index 2 is the empty placeholder after "-h" that holds the target host.
        InputStream in = runCommand(lunCommandList, ipAddress);
        List lunList = null;

        if (in != null)
        {
          ClariionParser clariionParser = new ClariionParser(in);
          lunList = clariionParser.getLunList();
          if (!clariionParser.isValidDevice())
					{
						throw new InvalidDeviceException();
					}
        }
        return lunList;
		}

		public static List executeDiskCommand(String ipAddress)
		throws InvalidDeviceException
		{
				if (diskCommandList == null)
				{
					diskCommandList = new String[12];
					diskCommandList[0] = "navicli";
					diskCommandList[1] = "-h";
					diskCommandList[2] = "";
					diskCommandList[3] = "getdisk";
					diskCommandList[4] = "-capacity";
					diskCommandList[5] = "-hs";
					diskCommandList[6] = "-numluns";
					diskCommandList[7] = "-product";
					diskCommandList[8] = "-rg";
					diskCommandList[9] = "-serial";
					diskCommandList[10] = "-state";
					diskCommandList[11] = "-vendor";
				}

        InputStream in = runCommand(diskCommandList, ipAddress);
        List diskList = null;

        if (in != null)
        {
          ClariionParser clariionParser = new ClariionParser(in);
          diskList = clariionParser.getDiskList();
          if (!clariionParser.isValidDevice())
					{
						throw new InvalidDeviceException();
					}
        }
        return diskList;
		}

		public static Raid executeRaidGroupCommand(String ipAddress)
		throws InvalidDeviceException
		{
				if (rgCommandList== null)
				{
					// Index 2 is left null here and is filled by the assignment below.
					rgCommandList = new String [4];
					rgCommandList[0] = "navicli";
					rgCommandList[1] = "-h";													//TODO Change this
					rgCommandList[3] = "getrg";
				}

        InputStream in = runCommand(rgCommandList, ipAddress);
        Raid raid = null;

        if (in != null)
        {
          ClariionParser clariionParser = new ClariionParser(in);
          raid = clariionParser.getRaidInfo();
          if (!clariionParser.isValidDevice())
					{
						throw new InvalidDeviceException();
					}
        }
        return raid;
		}

		public static List executePortCommand(String ipAddress)
		throws InvalidDeviceException
		{
				if (portCommandList== null)
				{
					portCommandList= new String [6];
					portCommandList[0] = "navicli";
					portCommandList[1] = "-h";													//TODO Change this
					portCommandList[3] = "port";
					portCommandList[4] = "-list";
					portCommandList[5] = "-sp";
				}

        InputStream in = runCommand(portCommandList, ipAddress);
        List portList = null;

        if (in != null)
        {
          ClariionParser clariionParser = new ClariionParser(in);
          portList = clariionParser.getPortList();
					if (!clariionParser.isValidDevice())
					{
						throw new InvalidDeviceException();
					}
        }
        return portList;
		}

		public static List executeStorageGroupCommand(String ipAddress)
		throws InvalidDeviceException
		{
				if (storageCommandList == null)
				{
					storageCommandList = new String [5];
					storageCommandList[0] = "navicli";
					storageCommandList[1] = "-h";													//TODO Change this
					storageCommandList[3] = "storagegroup";
					storageCommandList[4] = "-list";
				}

        InputStream in = runCommand(storageCommandList, ipAddress);
        List groupList = null;

        if(in != null)
        {
          ClariionParser clariionParser = new ClariionParser(in);
          groupList = clariionParser.getStorageGroupList();
					if (!clariionParser.isValidDevice())
					{
						throw new InvalidDeviceException();
					}
        }
        return groupList;
		}

		/**
			Test to see if CLI could be found inside the client's $PATH
			Return true if CLI could be invoked else false.

			The result is cached for CLI_AVAILABILITY_CHECK_INTERVAL so that
			repeated calls don't keep invoking navicli.
		 */
		public static synchronized boolean isCliAvailable()
		{
			long time = System.currentTimeMillis();
			if (time - cliAvailabilityCheckTime < CLI_AVAILABILITY_CHECK_INTERVAL)
			{
				return cliAvailable;
			}

			cliAvailable = true;
			if (checkCommandList == null)
			{
				checkCommandList = new String[1];
				checkCommandList[0] = "navicli";
			}

			// If the process fails to start, runCommand sets cliAvailable to false as a side
			// effect. The returned stream is ignored.
			runCommand(checkCommandList);
			cliAvailabilityCheckTime = time;

			return cliAvailable;
		}


		/**
		 Runs the command against the host, on a copy that holds the host at index 2.
		*/
		private static InputStream runCommand(String [] commandList, String ipAddress)
		{
			String [] hostCommandList = commandList.clone();
			hostCommandList[2] = ipAddress;
			return runCommand(hostCommandList);
		}

		/**
		 Executes the command obtained from the command line
		 and returns an InputStream.
		*/
		public static InputStream runCommand(String [] commandList)
		{
			try
			{
				String command = buildCommand(commandList);
				InputStream inputStream = null;
				Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
				"ClariionCLIExecutor : " + command);

				Process process = cliProcessManager.createProcess(commandList, null, null);
				if (process != null)
				{
					inputStream = process.getInputStream();
				}

				return inputStream;
			}
			catch(Exception ex) //Possible java.io.IOException
			{
				// Any failure to start the process marks the CLI unavailable until the next
				// isCliAvailable check.
				cliAvailable = false;
			}
			return null;
			}

			//For testing only
      public static void main(String [] args)
      {
			long startTime = System.currentTimeMillis();
				String ipAddress = "172.31.2.1";

				Debug.quickStart();
				Debug.setShowDebugControl(true);
				DebugFrame.showDebugControl("BradeRex Server", new File("server_debug.ini"));

        try
        {
          executeLunCommand(ipAddress);
					Thread.sleep(1000);

          executeDiskCommand(ipAddress);
					Thread.sleep(1000);

          executePortCommand(ipAddress);
					Thread.sleep(1000);

          executeStorageGroupCommand(ipAddress);
					Thread.sleep(1000);
					System.out.println("Result: " + isCliAvailable());
					System.out.println("*****************************");
					Thread.sleep(500);
        }
        catch(Exception ex) //Checked or Runtime exception
        {
					Debug.printStackTrace(Debug.CRITICAL, DEBUG_TAG,
          "Exception in run command " + ex);
        }

				long endTime = System.currentTimeMillis();
				System.out.println("TotalTime: " + (endTime - startTime));


				// Exits explicitly because the watchdog thread is not a daemon and would otherwise
				// keep the JVM running.
				System.exit(1);
    }
}
