/*
 * Holds one attached node's port type, port and node WWNs, port number, FCID and local port
 * number, set once by a constructor and exposed read-only, with an indented multi-line text
 * rendering.
 */
package com.braderex.server.swapi;

public class SwapiAttachedNode
{
	private SwapiPortType _portType;
	private SwapiWwn _portWwn;
	private SwapiWwn _nodeWwn;
	private int _portNumber;
	private SwapiFcid _portFcid;
	private int _localPortNumber;

	public SwapiAttachedNode(int portType, SwapiWwn portWwn, SwapiWwn nodeWwn, int portNumber, SwapiFcid portFcid, int localPortNumber)
	{
		// Maps the raw integer port type through SwapiPortType.getSwapiPortType and delegates to
		// the typed constructor.
		this(SwapiPortType.getSwapiPortType(portType), portWwn, nodeWwn, portNumber, portFcid, localPortNumber);
	}

	public SwapiAttachedNode(SwapiPortType portType, SwapiWwn portWwn, SwapiWwn nodeWwn, int portNumber, SwapiFcid portFcid, int localPortNumber)
	{
		_portType = portType;
		_portWwn = portWwn;
		_nodeWwn = nodeWwn;
		_portNumber = portNumber;
		_portFcid = portFcid;
		_localPortNumber = localPortNumber;
	}

	public SwapiPortType getPortType()
	{
		return _portType;
	}

	public SwapiWwn getPortWwn()
	{
		return _portWwn;
	}

	public SwapiWwn getNodeWwn()
	{
		return _nodeWwn;
	}

	public int getPortNumber()
	{
		return _portNumber;
	}

	public SwapiFcid getPortFcid()
	{
		return _portFcid;
	}

	public int getLocalPortNumber()
	{
		return _localPortNumber;
	}

	/**
	* Render as a String.
	*/
	public String toString()
	{
		// Uses level 0, that is, whatever prefix SwapiUtil.getPrefix gives for the outermost
		// level.
		return toString(0);
	}

	/**
	* Render as a formatted String.
	*/
	public String toString(int level)
	{
		// Each field goes on its own line behind the level's prefix; port type, both WWNs and the
		// FCID are dereferenced, so each must be non-null or this throws NullPointerException.
		String NL = "\n";

		String prefix = SwapiUtil.getPrefix(level);

		StringBuffer sb;

		sb = new StringBuffer(prefix + "Port Type: ");
		sb.append(getPortType().getName()).append(NL);

		sb.append(prefix + "Port WWN: ").append(getPortWwn().toString()).append(NL);
		sb.append(prefix + "Node WWN: ").append(getNodeWwn().toString()).append(NL);

		sb.append(prefix + "Port Number: ").append(getPortNumber()).append(NL);

		sb.append(prefix + "Port Fcid: ").append(getPortFcid().toHexString()).append(NL);

		sb.append(prefix + "Local Port Number: ").append(getLocalPortNumber()).append(NL);

		return sb.toString();
	}
}
