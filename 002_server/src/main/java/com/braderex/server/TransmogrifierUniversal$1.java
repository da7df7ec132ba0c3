/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.braderex.server;

class TransmogrifierUniversal$1 {}
