package com.braderex.common.coremodel;

/**
 * An arbitrated loop, keyed by the WWN of the port it was found behind.
 */
public class FCLoop extends LogicalElement implements IFCConnection {
    static final Attribute PORTS = Attribute.define("LoopPorts", FCLoop.class);

    FCLoop(String portWWN) {
        super(ElementType.FCLOOP, portWWN);
    }

    /**
     * @param both true to attach the port to this loop too
     */
    public void addPort(FCPort port, boolean both) {
        // With both set, the port's CONNECTION is also pointed at this loop.
        addLink(PORTS, port);
        if (both) {
            port.link(FCPort.CONNECTION, this);
        }
    }
}
