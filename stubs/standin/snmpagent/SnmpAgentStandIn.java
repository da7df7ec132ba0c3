// Plain stand-in of a Fibre Channel switch's SNMP agent (not a rebuilt one): answers SNMPv1 get and get-next on 127.0.0.1 from a walk file and sends v1 traps.
package standin.snmpagent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.TreeMap;

import jmgmt.asn1.Asn1Value;
import jmgmt.asn1.OID;
import jmgmt.snmp.io.SMI;
import jmgmt.snmp.io.SnmpDecodeException;
import jmgmt.snmp.io.SnmpMessage;
import jmgmt.snmp.io.SnmpPdu;
import jmgmt.snmp.io.Varbind;

/**
 * The walk file holds one "OID = TYPE: value" line per variable, TYPE being INTEGER, STRING,
 * Hex-STRING (bytes in hex), OID, IpAddress, Counter32, Gauge32 or Timeticks; blank lines and
 * lines starting with '#' are skipped. Usage: SnmpAgentStandIn port walkfile [trapport], where
 * trapport, if given, gets a coldStart trap at start; with -Dlisten=tcpport it also takes TCP
 * connections there.
 */
public class SnmpAgentStandIn implements Runnable
{
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    /**
     * int[] OID -> Asn1Value, in lexicographic OID order.
     */
    private TreeMap _values = new TreeMap(new Comparator()
    {
        public int compare(Object a, Object b)
        {
            int[] x = (int[]) a;
            int[] y = (int[]) b;
            for (int i = 0; i < x.length && i < y.length; i++)
            {
                if (x[i] != y[i])
                {
                    return x[i] < y[i] ? -1 : 1;
                }
            }
            return x.length - y.length;
        }
    });
    private DatagramSocket _socket;
    private ServerSocket _listener;
    /**
     * The agent address its traps carry; a switch reached here may name another one.
     */
    private InetAddress _trapAgent = LOOPBACK;
    private long _started = System.currentTimeMillis();

    /**
     * Loads the walk file and answers on 127.0.0.1 at the port (0 takes a free one) until close.
     */
    public SnmpAgentStandIn(int port, String walkFile) throws IOException
    {
        BufferedReader in = new BufferedReader(new FileReader(walkFile));
        String line;
        while ((line = in.readLine()) != null)
        {
            line = line.trim();
            if (line.length() > 0 && !line.startsWith("#"))
            {
                int eq = line.indexOf(" = ");
                String typed = line.substring(eq + 3);
                int colon = typed.indexOf(':');
                _values.put(_parseOid(line.substring(0, eq)), _parseValue(typed.substring(0, colon).trim(),
                        typed.substring(colon + 1).trim()));
            }
        }
        in.close();
        _socket = new DatagramSocket(port, LOOPBACK);
        Thread thread = new Thread(this, "SnmpAgentStandIn:" + getPort());
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort()
    {
        return _socket.getLocalPort();
    }

    public void setTrapAgent(InetAddress agent)
    {
        _trapAgent = agent;
    }

    /**
     * Also takes TCP connections on 127.0.0.1 at the port and closes them at once, for a device
     * that is probed by a connect there; closed with the agent.
     */
    public void listen(int port) throws IOException
    {
        _listener = new ServerSocket(port, 50, LOOPBACK);
        Thread thread = new Thread("SnmpAgentStandIn listener:" + port)
        {
            public void run()
            {
                try
                {
                    while (true)
                    {
                        _listener.accept().close();
                    }
                }
                catch (IOException e)
                {
                    // closed
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    public void close()
    {
        _socket.close();
        if (_listener != null)
        {
            try
            {
                _listener.close();
            }
            catch (IOException e)
            {
                // already closed
            }
        }
    }

    public void run()
    {
        byte[] buffer = new byte[8192];
        while (!_socket.isClosed())
        {
            try
            {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                _socket.receive(packet);
                byte[] reply = _answer(packet);
                if (reply != null)
                {
                    _socket.send(new DatagramPacket(reply, reply.length, packet.getAddress(), packet.getPort()));
                }
            }
            catch (IOException e)
            {
                // closed, or a datagram that is no BER value: nothing to answer
            }
            catch (SnmpDecodeException e)
            {
            }
        }
    }

    /**
     * Sends a v1 trap to 127.0.0.1 at the port, with the walk file's values of the given OIDs as
     * varbinds (NULL for an OID not in the file).
     */
    public void sendTrap(int port, String enterprise, int genericTrap, int specificTrap, String[] oids)
            throws IOException
    {
        Asn1Value[] varbinds = new Asn1Value[oids.length];
        for (int i = 0; i < oids.length; i++)
        {
            int[] oid = _parseOid(oids[i]);
            Asn1Value value = (Asn1Value) _values.get(oid);
            varbinds[i] = new Varbind(new OID(oid), value != null ? value : Asn1Value.Null).encode();
        }
        Asn1Value[] pdu = {new Asn1Value(Asn1Value.OBJECT_IDENTIFIER_ID, new OID(_parseOid(enterprise))),
                new Asn1Value(SMI.IP_ADDRESS_ID, _trapAgent.getAddress()), new Asn1Value(genericTrap),
                new Asn1Value(specificTrap), new Asn1Value(SMI.TIME_TICKS_ID, new Long(_upTime())),
                new Asn1Value(varbinds)};
        Asn1Value message = new Asn1Value(new Asn1Value[] {new Asn1Value(0), new Asn1Value("public"),
                new Asn1Value(SMI.TRAP_ID, pdu)});
        byte[] data = message.encode();
        _socket.send(new DatagramPacket(data, data.length, LOOPBACK, port));
    }

    /**
     * Answers get and get-next; a name not found gives noSuchName with its index. Other PDUs get
     * no answer.
     */
    private byte[] _answer(DatagramPacket packet) throws IOException, SnmpDecodeException
    {
        SnmpMessage request = SnmpMessage.decode(Asn1Value.decode(
                new ByteArrayInputStream(packet.getData(), 0, packet.getLength())));
        // A set-request gets no reply here, whereas an SNMPv1 agent answers get, get-next and set
        // alike with a get-response. The community is not checked either, where a v1 agent drops a
        // message whose community it does not accept.
        if (request.pdu.type != SMI.GET_REQUEST_ID && request.pdu.type != SMI.GET_NEXT_REQUEST_ID)
        {
            return null;
        }
        SnmpPdu response = new SnmpPdu(SMI.GET_RESPONSE_ID, request.pdu.requestId);
        for (int i = 0; i < request.pdu.varbinds.size(); i++)
        {
            Varbind asked = (Varbind) request.pdu.varbinds.elementAt(i);
            int[] oid = ((OID) asked.name.content).getIntArray();
            Asn1Value value = null;
            if (request.pdu.type == SMI.GET_REQUEST_ID)
            {
                value = (Asn1Value) _values.get(oid);
            }
            else
            {
                // the first OID after the asked one
                oid = (int[]) _values.higherKey(oid);
                if (oid != null)
                {
                    value = (Asn1Value) _values.get(oid);
                }
            }
            if (value == null)
            {
                response.errorStatus = 2;
                response.errorIndex = i + 1;
                response.varbinds = request.pdu.varbinds;
                break;
            }
            response.addVarbind(new Varbind(new OID(oid), value));
        }
        return new SnmpMessage(request.community, response).encode().encode();
    }

    /**
     * Hundredths of a second since the agent started.
     */
    private long _upTime()
    {
        return (System.currentTimeMillis() - _started) / 10;
    }

    private static int[] _parseOid(String text)
    {
        StringTokenizer st = new StringTokenizer(text, ".");
        int[] oid = new int[st.countTokens()];
        for (int i = 0; i < oid.length; i++)
        {
            oid[i] = (int) Long.parseLong(st.nextToken());
        }
        return oid;
    }

    private static Asn1Value _parseValue(String type, String text)
    {
        if (type.equals("INTEGER"))
        {
            return new Asn1Value(Integer.parseInt(text));
        }
        if (type.equals("STRING"))
        {
            return new Asn1Value(text.startsWith("\"") && text.endsWith("\"") && text.length() > 1
                    ? text.substring(1, text.length() - 1) : text);
        }
        if (type.equals("OID"))
        {
            return new Asn1Value(Asn1Value.OBJECT_IDENTIFIER_ID, new OID(_parseOid(text)));
        }
        if (type.equals("Counter32") || type.equals("Gauge32") || type.equals("Timeticks"))
        {
            int id = type.equals("Counter32") ? SMI.COUNTER_ID : type.equals("Gauge32") ? SMI.GAUGE_ID : SMI.TIME_TICKS_ID;
            return new Asn1Value(id, new Long(text));
        }
        // Hex-STRING and IpAddress are raw octets: "10 00 00 60 69 00 12 34", "127.0.0.1"
        StringTokenizer st = new StringTokenizer(text, type.equals("IpAddress") ? "." : " ");
        byte[] b = new byte[st.countTokens()];
        for (int i = 0; i < b.length; i++)
        {
            b[i] = (byte) Integer.parseInt(st.nextToken(), type.equals("IpAddress") ? 10 : 16);
        }
        return new Asn1Value(type.equals("IpAddress") ? SMI.IP_ADDRESS_ID : Asn1Value.OCTET_STRING_ID, b);
    }

    public static void main(String[] args) throws Exception
    {
        SnmpAgentStandIn agent = new SnmpAgentStandIn(Integer.parseInt(args[0]), args[1]);
        System.out.println("SNMP agent stand-in on 127.0.0.1:" + agent.getPort());
        if (Integer.getInteger("listen") != null)
        {
            agent.listen(Integer.getInteger("listen").intValue());
        }
        if (args.length > 2)
        {
            Asn1Value sysObjectId = (Asn1Value) agent._values.get(_parseOid("1.3.6.1.2.1.1.2.0"));
            agent.sendTrap(Integer.parseInt(args[2]), sysObjectId.content.toString(), 0, 0, new String[0]);
        }
        Thread.sleep(Long.MAX_VALUE);
    }
}
