/*
 * Manual smoke run against a native library: it loads the library, constructs SwapiJavaImpl with
 * argument 2, prints library capabilities, library info and the product list, logs in and prints
 * device limitations; any exception only prints its stack trace.
 */
package com.braderex.server.swapi;

public class McDataTest
{
	private static String LIBRARY_NAME = "mcdata_swapi";


	public static void main(String[] args)
	{
		new McDataTest();

		System.loadLibrary(LIBRARY_NAME);

		SwapiJavaImpl swapiJavaImpl = null;

		try
		{
			swapiJavaImpl = new SwapiJavaImpl(2);

			SwapiLibCapabilities libCaps = swapiJavaImpl.getSwapiLibCapabilities();
			System.out.println(libCaps);

			SwapiLibInfo libInfo = swapiJavaImpl.getSwapiLibInfo();
			System.out.println(libInfo);

			SwapiProdInfoList prodInfoList = swapiJavaImpl.getSwapiProdInfoList();
			System.out.println(prodInfoList);

			String ipAddress = "172.31.1.2";
			String login = "Tester";
			String password = "myPassword";

			swapiJavaImpl.login(ipAddress, login, password);

			// Only this query follows login; the three queries before it are made before any
			// session is opened.
			SwapiLimitations limitations = swapiJavaImpl.getSwapiLimitations();
			System.out.println(limitations);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
