package com.braderex.common.coremodel;

/**
 * A link between two Fibre Channel ports, keyed by their WWNs in order, so that both ends
 * report the same link.
 */
public class FCLink extends LogicalElement implements IFCLink {
    static final Attribute ORIGINATINGPORT = Attribute.define("OriginatingPort", FCLink.class);
    static final Attribute TERMINATINGPORT = Attribute.define("TerminatingPort", FCLink.class);

    FCLink(FCPort from, FCPort to) {
        // Puts the smaller WWN first, so a link built from either end gets the same key; ports "A"
        // and "B" give "A-B" in either order. Originating and terminating still follow the call
        // order.
        super(ElementType.FCLINK, from.getPortWWN().compareTo(to.getPortWWN()) < 0
            ? from.getPortWWN() + "-" + to.getPortWWN() : to.getPortWWN() + "-" + from.getPortWWN());
        link(ORIGINATINGPORT, from);
        link(TERMINATINGPORT, to);
    }

    public IFCPort getOriginatingPort() {
        return (IFCPort) linked(ORIGINATINGPORT);
    }

    public IFCPort getTerminatingPort() {
        return (IFCPort) linked(TERMINATINGPORT);
    }
}
