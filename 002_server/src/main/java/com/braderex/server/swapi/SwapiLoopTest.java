/*
 * Repeats a session cycle without end: each pass logs in, fetches and prints the zone library ten
 * times, then logs out; only a SwapiException stops it.
 */
package com.braderex.server.swapi;

public class SwapiLoopTest {
	public static void main(String[] args) {
		try {
			while (true) {
				SwapiJavaImpl javaImple = new SwapiJavaImpl(1);
				String ip = "172.31.1.32";
				int loopCount = 10;

				javaImple.login(ip, "testuser", "PASSWORD_PLACEHOLDER");
				for (int i = 0; i < loopCount; i++) {
					SwapiZoneLibrary zl = javaImple.getZoneLibrary();
					System.out.println("COUNTER: " + i);
					System.out.println(zl);
				}
				// Reached only if all ten fetches succeed, because an exception skips logout and
				// exits the loop.
				javaImple.logout();
			}
		}
		catch (SwapiException e) {
			e.printStackTrace();
		}
	}
}
