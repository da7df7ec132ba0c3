/*
 * An empty class with no fields, methods or other members.
 */
package com.braderex.server.event;

class UserMailHandler$1 {}
