/*
 * Declares an empty package-private class with no members.
 */
package com.braderex.server.users;

class UserManager$1
{
    
}
