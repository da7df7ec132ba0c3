package com.braderex.plugsnpeers.plugs;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Names a plug or container: display name, vendor, version, the certificates that approve it and
 * the identification of whatever contains it.
 */
public class Identification implements Serializable {

    private String _displayName;
    private String _vendor;
    private int _version;
    private Set _approvalCertificates;
    private Identification _containedBy;

    /**
     * approvals is the Set of approval certificates; anything else (null, a hint string) gives an
     * empty set.
     */
    public Identification(String displayName, String vendor, int version, Object approvals) {
        _displayName = displayName;
        _vendor = vendor;
        _version = version;
        // The given Set is kept by reference, not copied, so later changes to it show through
        // getApprovalCertificates.
        _approvalCertificates = (approvals instanceof Set) ? (Set) approvals : new HashSet();
    }

    public String getDisplayName() {
        return _displayName;
    }

    public Set getApprovalCertificates() {
        return _approvalCertificates;
    }

    public void setContainedBy(Identification containedBy) {
        _containedBy = containedBy;
    }

    /**
     * The display name followed by the short ids of the containers, e.g. "Plug@Container".
     */
    public String shortId() {
        // Recurses up the containers, e.g. a plug in "Box" inside "Rack" gives "Plug@Box@Rack";
        // the containedBy chain must not loop back on itself.
        return _containedBy == null ? _displayName : _displayName + "@" + _containedBy.shortId();
    }

    public String toString() {
        return _displayName + " (" + _vendor + " " + _version + ")"
            + (_containedBy == null ? "" : " in " + _containedBy);
    }
}
