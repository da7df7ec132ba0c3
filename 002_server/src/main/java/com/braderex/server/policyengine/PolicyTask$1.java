/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.braderex.server.policyengine;

class PolicyTask$1
{
}
