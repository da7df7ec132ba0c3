package com.braderex.server.discovery.ancor;

import com.braderex.common.debug.Debug;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.BitSet;

/**
 * This class handles the communication between the local jaguar server
 * and the CP's flash. Currently, this communication takes the form of
 * UDP packets that are answered by the flash. All interactions are
 * initiated by the jaguar server.<br><br>
 *
 */
public class AncorUtilityMsg {

  public static final int UMS_DEFAULT_FC_ADDRESS = 0xfffffd;

  private static final int UTILITY_MSG_PORT = 5000;

  private static int UMSSocketTimeout = 1000;  // msec

  // the byte array containing the raw contents of the utility message
  private byte[] _bytes;

  // the actual length of the message,  may be
  // shorter than _bytes.length
  private int _length;

  private static boolean verbose = false;

  public static void setTimeout (int milliseconds)
  {
    // Only sockets opened after this call use the new value.
    UMSSocketTimeout = milliseconds;
  }

  public static void setVerbose(boolean verboseMode)
  {
    verbose = verboseMode;
  }

  /**
   * This method is used to perform sending and receiving utility messages.
   * The method blocks until a response from the flash is received or
   * all send attempts have timed out.
   * @param msg the code indicating the type of utility msg to be sent.
   * @return the object representing the response returned by the flash,
   *         or null if the socket could not be opened or the host is unknown
   * @throws SwitchOfflineException if no response was received
   */
  public static AncorUtilityMsg fetchUtilityMsg(String IPAddress, byte msg)
        throws SwitchOfflineException
  {
    // Uses UMS_DEFAULT_FC_ADDRESS and sends no payload.
    return fetchUtilityMsg(IPAddress, UMS_DEFAULT_FC_ADDRESS, msg, null);
  }

  public static AncorUtilityMsg fetchUtilityMsg(String IPAddress,
                                         int fcAddress,
                                         byte msg)
       throws SwitchOfflineException
  {
    return fetchUtilityMsg(IPAddress, fcAddress, msg, null);
  }

  public static AncorUtilityMsg fetchUtilityMsg(String IPAddress, byte msg, byte[] extraBytes)
        throws SwitchOfflineException
  {
    return fetchUtilityMsg(IPAddress, UMS_DEFAULT_FC_ADDRESS, msg, extraBytes);
  }

  public static AncorUtilityMsg fetchUtilityMsg(String IPAddress, int fcAddress, byte msg, byte[] extraBytes)
        throws SwitchOfflineException
  {
    return fetchUtilityMsgRetry(IPAddress, fcAddress, msg, extraBytes);
  }


  /**
   * Builds and sends one request, then returns the first reply received; callers must handle both
   * a null return and SwitchOfflineException.
   */
  public static AncorUtilityMsg fetchUtilityMsgRetry(String IPAddress,
                                                     int fcAddress,
                                                     byte msg,
                                                     byte[] extraBytes)
        throws SwitchOfflineException
  {

    // open a new socket to retrieve the desired message
    DatagramSocket socket = null;
    try {

      socket = new DatagramSocket();
      // Each receive waits at most this long, so with three attempts a silent switch blocks the
      // caller for about three timeouts.
      socket.setSoTimeout(UMSSocketTimeout);
    }
    catch (SocketException exc) {
      Debug.printStackTrace(Debug.CRITICAL, "ERROR: AncorUtilityMsg: failed to open socket", exc);
      return null;
    }

    // initialize the bytes array of the request

    int headerSize = 12;  // bytes;
    if ( extraBytes == null ) {
      extraBytes = new byte[0];
    }
    int payloadSize = extraBytes.length;
    int checksumSize = 4;  // bytes;
    // The request is a 12-byte header, the payload, then a 4-byte checksum; e.g. 3 extra bytes
    // give a 19-byte packet.
    byte bytes[] = new byte[headerSize + payloadSize + checksumSize];
    // Only the low 24 bits of fcAddress are sent, big-endian in bytes 5..7; higher bits are
    // dropped.
    bytes[5] = (byte)((fcAddress >> 16) & 0x00ff);  // upper 8 bits
    bytes[6] = (byte)((fcAddress >> 8) & 0x00ff);   // next 8 bits
    bytes[7] = (byte)(fcAddress & 0x00ff);          // lowest 8 bits
    bytes[9] = msg;
    // The length field counts payload plus checksum but not the header, and being one byte it
    // wraps once that sum reaches 256.
    bytes[11] = (byte)(payloadSize + checksumSize);

    // add any extra bytes
    System.arraycopy(extraBytes, 0, bytes, headerSize, extraBytes.length);

    // compute the checksum
    int checksum = 0;
    // The checksum is the plain sum of every header and payload byte taken as unsigned, stored
    // big-endian in the last 4 bytes.
    for (int i=0; i<bytes.length - 4; i++) {
      int add = bytes[i] & 0xff;
      checksum += add;
    }
    encodeUnsignedInt(checksum, bytes, bytes.length - 4);

    InetAddress inetAdd;
    try {

      inetAdd = InetAddress.getByName(IPAddress);
    }
    catch (UnknownHostException exc) {
      Debug.printStackTrace(Debug.CRITICAL, "Network error: AncorUtilityMsg: Unknown host: "+IPAddress, exc);
      socket.close();
      return null;
    }
    if (verbose) {
      System.out.println("Sending request of length " + bytes.length);
      System.out.println("Contents:");
      for (int i=0; i<bytes.length; i++) {
        if (i>0 && (i%4)==0) System.out.println();
        String hexStr = Integer.toHexString(bytes[i] & 0xff);
        if (hexStr.length() == 1) hexStr = '0' + hexStr;
        System.out.print(hexStr + " ");
      }
      System.out.println();
      System.out.println("End of contents");
    }

    DatagramPacket dpOut = new DatagramPacket(bytes, bytes.length, inetAdd, UTILITY_MSG_PORT);

    // A longer reply is truncated to this size by the datagram layer without any error.
    int bytesRecvMax = 1024;  // should be plenty big
    byte bytesReceived[] = new byte[bytesRecvMax];

    // send the packet to the flash and wait for a response
    // retry a couple of times
    for (int i=0; i<3; i++) {
      try {
        socket.send(dpOut);
        DatagramPacket dpIn = new DatagramPacket(bytesReceived, bytesRecvMax);
        if (verbose) System.out.println("Attempting to receive response to msg " + (int)msg + "...");

        socket.receive(dpIn);
        int receivedLength = dpIn.getLength();
        if(receivedLength == 0) {
          Debug.println("*************************received msg length 0");
        }
        if (verbose) {
          System.out.println("Received response of length " + receivedLength);
          System.out.println("Contents:");
          for (int j=0; j<receivedLength; j++) {
            if (j>0 && (j%4)==0) System.out.println();
            String hexStr = Integer.toHexString(bytesReceived[j] & 0xff);
            if (hexStr.length() == 1) hexStr = '0' + hexStr;
            System.out.print(hexStr + " ");
          }
          System.out.println();
          System.out.println("End of contents");
        }
        // The received buffer is handed over without copying, so the returned message owns it.
        socket.close();
        return new AncorUtilityMsg(bytesReceived, receivedLength);
      }
      catch (Exception exc) {
        // retry
      }
    }

    socket.close();
    // Reached only after all three attempts failed; open or address failures return null before
    // this point.
    throw new SwitchOfflineException();
  }

  public String toString()
  {
    // returns the content and length of the message
    // use it primarily for debugging
    StringBuffer buffer = new StringBuffer();
    buffer.append(">>>UTIL_MSG length=" + _length + "\n");
    for (int j=0; j<_length; j++) {
      if (j>0 && (j%4)==0) {
        buffer.append("\n");
      }
      int oneByte = _bytes[j] & 0x000000ff;
      String hexStr = Integer.toHexString(oneByte);
      if (hexStr.length() == 1) buffer.append("0");
      buffer.append(hexStr);
      buffer.append(' ');
    }
    return buffer.toString();
  }

  private AncorUtilityMsg(byte[] bytes, int length)
  {
    _bytes = bytes;
    _length = length;
  }

  // headerSize is the offset into _bytes where the payload starts at
  private int headerSize = 12;
  private int utilMsgVersion = 0;

  public byte decodeByte(int i)
  {
    return _bytes[headerSize + i];
  }

  /**
   * Reads 4 big-endian bytes as 0..4294967295, which is why the result is a long.
   */
  public long decodeUnsignedInt(int i)
  {
    return decodeUnsignedInt(_bytes,headerSize+i);
  }

  public int decodeInt(int i)
  {
    return decodeInt(_bytes,headerSize+i);
  }

  public long decodeLong(int i)
  {
    return decodeLong(_bytes,headerSize+i);
  }

  public String decodeString(int start, int fixedLength)
  {
    return decodeString(_bytes,headerSize+start,fixedLength);
  }

  public int decodeUnsignedShort(int i)
  {
    return decodeUnsignedShort(_bytes,headerSize+i);
  }

  public short decodeShort(int i)
  {
    return decodeShort(_bytes,headerSize+i);
  }

  /**
   * Reads 3 big-endian bytes as an unsigned value 0..16777215.
   */
  public int decodeInt24(int i)
  {
    return decodeInt24(_bytes,headerSize+i);
  }

  public void decodeByteArray(byte[] array,
                              int bytesOffset,
                              int len)
  {
    decodeByteArray(_bytes, array,headerSize+bytesOffset,len,0);
  }

  public void decodeByteArray(byte[] array,
                              int bytesOffset,
                              int len,
                              int arrayOffset)
  {
    decodeByteArray(_bytes,array,headerSize+bytesOffset,len,arrayOffset);
  }

// ===========================decode routines===========================================
  private static long decodeUnsignedInt(byte[] bytes, int offset)
  {
    // only byte, addresses and lengths are unsigned,
    // these are 32 bits wide, so we need to return a long...
    long value = ((bytes[offset+3] & 0xffL)) +
                 ((bytes[offset+2] & 0xffL) << 8) +
                 ((bytes[offset+1] & 0xffL) << 16) +
                 ((bytes[offset] & 0xffL) << 24);
    return value;
  }

  private static int decodeInt(byte[] bytes, int offset)
  {
    int value = ((bytes[offset+3] & 0xff)) +
                ((bytes[offset+2] & 0xff) << 8) +
                ((bytes[offset+1] & 0xff) << 16) +
                ((bytes[offset] & 0xff) << 24);
    return value;
  }

  /**
   * Bit 63 is always cleared, so the result is never negative; bytes ff followed by seven more ff
   * give Long.MAX_VALUE.
   */
  private static long decodeLong(byte[] bytes, int offset)
  {
    // the sign bit of the most significant byte is masked off
    long value = ((bytes[offset+7] & 0xffL)) +
                 ((bytes[offset+6] & 0xffL) << 8) +
                 ((bytes[offset+5] & 0xffL) << 16) +
                 ((bytes[offset+4] & 0xffL) << 24) +
                 ((bytes[offset+3] & 0xffL) << 32) +
                 ((bytes[offset+2] & 0xffL) << 40) +
                 ((bytes[offset+1] & 0xffL) << 48) +
                 ((bytes[offset] & 0x7fL) << 56);
    return value;
  }

  /**
   * Reads up to fixedLength bytes, stopping at the first zero byte; a field with no zero uses the
   * full length. The platform default charset decodes the bytes.
   */
  private static String decodeString(byte[] bytes,
                                     int offset,
                                     int fixedLength)
  {

    // Note: we don't use readUTF() here because the string
    // terminator is marked by a byte value of zero
    // which readUTF() doesn't take into account

    // in order to cope with non-terminated strings that occupy
    // the entire field, we first scan upto fixedLength bytes
    // looking for the first zero-value byte
    int nbrChars = 0;
    while (nbrChars < fixedLength)
    {
      if (bytes[offset+nbrChars] == 0)
      {
        break;
      }
      nbrChars++;
    }
    return (new String(bytes, offset, nbrChars));
  }

  private static int decodeUnsignedShort(byte[] bytes, int a)
  {
    return ((bytes[a+1] & 0xff) +
           ((bytes[a] & 0xff) << 8));
  }

  /**
   * The cast sign-extends, so bytes ff ff give -1, whereas decodeUnsignedShort gives 65535.
   */
  private static short decodeShort(byte[] bytes, int a)
  {
    return (short)((bytes[a+1] & 0xff) +
           ((bytes[a] & 0xff) << 8));
  }

  private static int decodeInt24(byte[] bytes, int a)
  {
    return (((bytes[a + 2] & 0xff)) +
           (((bytes[a + 1] & 0xff)) << 8) +
           (((bytes[a] & 0xff)) << 16));
  }

  /**
   * No bounds are checked beyond the array indexing itself; ret must hold retOffset + len bytes.
   */
  private static void decodeByteArray(byte[] bytes, byte[] ret, int bytesOffset, int len, int retOffset)
  {
    for (int i = 0; i < len; i++)
    {
      ret[i+retOffset] = bytes[bytesOffset + i];
    }
  }

  // ============================encode routines========================================
  public static void encodeUnsignedInt(long value, byte bytes[], int offset)
  {
    // this is an unsigned int (java longs are signed, so we carry around 32 bits)
    bytes[offset + 3] = (byte)(value & 0xffL);
    bytes[offset + 2] = (byte)((value >> 8) & 0xffL);
    bytes[offset + 1] = (byte)((value >> 16) & 0xffL);
    bytes[offset] = (byte)((value >> 24) & 0xffL);
  }

  public static void encodeByte(byte value, byte buff[], int offset)
  {
    buff[offset] = value;
  }

  public static void encodeLong(long value, byte bytes[], int offset)
  {
    // take 64 bits default
    bytes[offset] = (byte)((value >> 56) & 0xffL);
    bytes[offset + 1] = (byte)((value >> 48) & 0xffL);
    bytes[offset + 2] = (byte)((value >> 40) & 0xffL);
    bytes[offset + 3] = (byte)((value >> 32) & 0xffL);
    bytes[offset + 4] = (byte)((value >> 24) & 0xffL);
    bytes[offset + 5] = (byte)((value >> 16) & 0xffL);
    bytes[offset + 6] = (byte)((value >> 8) & 0xffL);
    bytes[offset + 7] = (byte)(value & 0xffL);
  }

  /**
   * At most len-1 characters are copied, so the field always ends with at least one zero byte;
   * each char keeps only its low 8 bits. len must be at least 1.
   */
  public static void encodeString(String str, byte buff[], int offset, int len)
  {
    // pads strings with nulls to a fixed length
    int strlen = str.length();
    if (strlen >= (len -1))
    {
      strlen = len-1;
    }
    int i = 0;
    while (i < strlen)
    {
      buff[offset + i] = (byte)(str.charAt(i) & 0xff);
      i++;
    }
    while (i < len)
    {
      buff[offset + i] = (byte)0;
      i++;
    }
  }

  public static void encodeShort(int value, byte buff[], int offset)
  {
    // this really takes an int input, but it
    // encoded as a byte array
    buff[offset + 1] = (byte)(value & 0xff);
    // The arithmetic shift keeps the sign bits, so negative values encode as two's complement.
    buff[offset] = (byte)((value >> 8) & 0xff);
  }

  public static void encodeInt(int value, byte buff[], int offset)
  {
    buff[offset+3] = (byte)(value & 0xff);
    buff[offset+2] = (byte)((value >> 8) & 0xff);
    buff[offset+1] = (byte)((value >> 16) & 0xff);
    buff[offset] = (byte)((value >> 24) & 0xff);
  }

  /**
   * Only bits 0..63 fit; a set bit at index 64 or above is lost because the shift count wraps.
   */
  public static void encodeBitSet(BitSet bits, byte[] buff, int offset)
  {
   long value = 0;
   for (int i = 0; i < bits.length(); i++)
   {
     value |= (bits.get(i) ? 1L : 0L) << i;
   }
   // always write 64 bits, least significant byte first
   buff[offset+7] = (byte)((value >> 56) & 0xffL);
   buff[offset+6] = (byte)((value >> 48) & 0xffL);
   buff[offset+5] = (byte)((value >> 40) & 0xffL);
   buff[offset+4] = (byte)((value >> 32) & 0xffL);
   buff[offset+3] = (byte)((value >> 24) & 0xffL);
   buff[offset+2] = (byte)((value >> 16) & 0xffL);
   buff[offset+1] = (byte)((value >> 8) & 0xffL);
   buff[offset] = (byte)(value & 0xffL);
  }
}
