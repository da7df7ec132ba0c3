package com.braderex.common.coremodel;

/**
 * The attributes of a Fibre Channel node.
 */
public interface IFCNodeAttributes extends IManagedElementAttributes {
    /**
     * The same object as FCNode.NODEWWN, so AVC filters match either name.
     */
    Attribute ATTR_NODEWWN = FCNode.NODEWWN;
}
