/*
 * Holds one port's number, address, type, link state, link stage and world wide names, all set
 * once by the constructor and read back through getters. The two byte getters split a stored
 * 64-bit name into eight bytes, most significant byte first.
 */
package com.braderex.server.discovery.ancor;

/** 
 * ANCOR API: Abstraction over AL-PA port.
 */
public class AncorPort
{
    /*
     * MEMBERS
     */
    private int _portNumber;
    private int _portAddress;
    private int _portType;
    private int _portLink;
    private int _linkStage;
    private long _portWWN;
    private long _nodeWWN;


    /*
     * CONSTRUCTOR
     */
    public AncorPort(int portNumber, int portAddress, int portType, int portLink, int linkStage, long portWWN, long nodeWWN)
    {
        /* Set members */
        _portNumber = portNumber;
        _portAddress = portAddress;
        _portType = portType;
        _portLink = portLink;
        _linkStage = linkStage;
        _portWWN = portWWN;
        _nodeWWN = nodeWWN;
    }


    /*
     * GET: portNumber, portAddress, portType, portLink, linkStage, portWWN, nodeWWN
     */
    public final int getPortNumber(){ return _portNumber; }

    public final int getPortAddress(){ return _portAddress; }

    public final int getPortType(){ return _portType; }

    public final int getPortLink(){ return _portLink; }

    public final int getLinkStage(){ return _linkStage; }

    public final long getPortWWN(){ return _portWWN; }
    
    /**
     * Builds the bytes in big-endian order: byte 0 comes from bits 63 to 56 and byte 7 from bits 7
     * to 0, so 0x1000000000000001L gives 10 00 00 00 00 00 00 01. Each call creates a new array,
     * so changing the result does not alter the stored value.
     */
    public byte[] getPortWWNBytes(){
      byte[] portWwnBytes=new byte[8];
      portWwnBytes[0]=(byte)((this._portWWN>>56)&0xFF);
      portWwnBytes[1]=(byte)((this._portWWN>>48)&0xFF);
      portWwnBytes[2]=(byte)((this._portWWN>>40)&0xFF);
      portWwnBytes[3]=(byte)((this._portWWN>>32)&0xFF);
      portWwnBytes[4]=(byte)((this._portWWN>>24)&0xFF);
      portWwnBytes[5]=(byte)((this._portWWN>>16)&0xFF);
      portWwnBytes[6]=(byte)((this._portWWN>>8)&0xFF);
      portWwnBytes[7]=(byte)(this._portWWN&0xFF);
      return portWwnBytes;
    }

    public final long getNodeWWN(){ return _nodeWWN; }
    
    /**
     * Uses the same big-endian layout as getPortWWNBytes, applied to the node name.
     */
    public byte[] getNodeWWNBytes(){
      byte[] nodeWwnBytes=new byte[8];
      nodeWwnBytes[0]=(byte)((this._nodeWWN>>56)&0xFF);
      nodeWwnBytes[1]=(byte)((this._nodeWWN>>48)&0xFF);
      nodeWwnBytes[2]=(byte)((this._nodeWWN>>40)&0xFF);
      nodeWwnBytes[3]=(byte)((this._nodeWWN>>32)&0xFF);
      nodeWwnBytes[4]=(byte)((this._nodeWWN>>24)&0xFF);
      nodeWwnBytes[5]=(byte)((this._nodeWWN>>16)&0xFF);
      nodeWwnBytes[6]=(byte)((this._nodeWWN>>8)&0xFF);
      nodeWwnBytes[7]=(byte)(this._nodeWWN&0xFF);
      return nodeWwnBytes;
    }

}
