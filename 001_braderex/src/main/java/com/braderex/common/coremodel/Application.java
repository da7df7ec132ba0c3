package com.braderex.common.coremodel;

/**
 * A management application found on the network, such as a fabric manager, and the zone library
 * it keeps.
 */
public class Application extends LogicalElement implements IApplication {
    /**
     * Owned by Application, so isOf accepts only Application instances for these attributes.
     */
    static final Attribute APPLICATIONTYPE = Attribute.define("ApplicationType", Application.class);
    static final Attribute ZONELIBRARY = Attribute.define("ApplicationZoneLibrary", Application.class);

    /**
     * @param type what application it is, as the discovering device code numbers them
     */
    public Application(String id, int type) {
        super(ElementType.APPLICATION, id);
        set(APPLICATIONTYPE, new Integer(type));
    }

    /**
     * @param both true to name this application as the library's keeper too
     */
    public void setZoneLibrary(ZoneLibrary library, boolean both) {
        // Only this side is linked unless both is true; otherwise the library's APPLICATION link
        // is left as it was.
        link(ZONELIBRARY, library);
        if (both) {
            library.link(ZoneLibrary.APPLICATION, this);
        }
    }
}
