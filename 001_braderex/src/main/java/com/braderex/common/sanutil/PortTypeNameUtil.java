/*
 * Turns a numeric port type code into a display name with a single switch, and any code without a
 * case falls through to "Unknown".
 */
package com.braderex.common.sanutil;

/**
 * Names of the network port type codes that discovery stores on ports.
 */
public class PortTypeNameUtil
{
    /**
     * Static and stateless, so any thread may call it. For example, 305 returns "F_Port", while
     * 307 has no case and returns "Unknown".
     */
    public static String getPortTypeNameString(int portType)
    {
        switch (portType)
        {
            case 1: return "Other";
            case 300: return "N_Port";
            case 301: return "NL_Port";
            case 304: return "E_Port";
            case 305: return "F_Port";
            case 306: return "FL_Port";
            case 308: return "TL_Port";
            case 309: return "SL_Port";
            case 350: return "Not Present";
            case 351: return "Hub Port";
            case 352: return "G_Port";
            case 353: return "Domain Controller";
            case 354: return "Hub Controller";
            case 355: return "SCSI";
            case 356: return "ESCON";
            case 357: return "LAN";
            case 358: return "WAN";
            case 359: return "AC";
            case 360: return "DC";
            case 361: return "SSA";
            // Zero and negative codes also end up here, because the lowest listed code is 1.
            default: return "Unknown";
        }
    }
}
