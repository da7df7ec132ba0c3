/*
 * Orders report list entries for Collections.sort, using the rule picked by the mode given at
 * construction. The device-list and port-usage modes cast both arguments to ReportGeneratorNode
 * and compare its fields in a fixed tie-break sequence. The op-status mode casts them to
 * OpStatusInfo, so a list must hold only the type its mode expects. Each mode builds a long
 * difference that is folded to -1, 0 or 1 at the end.
 */
package com.braderex.server.report;

import com.braderex.common.reports.OpStatusInfo;

import java.util.Comparator;

public class GeneratorNodeComparator implements Comparator
{

    public static final int SORT_NONE = 0;

    public static final int SORT_DEVICE_LIST = 1;

    public static final int SORT_PORT_USAGE = 2;

	public static final int SORT_OP_STATUS = 3;

    private int _compareMode;

    public GeneratorNodeComparator(int compareMode)
    {
        // SORT_NONE is turned into the device-list order, so no instance keeps mode zero. Any
        // other unknown value reaches the default case and makes every pair compare equal.
        if (compareMode == SORT_NONE)
        {
            compareMode = SORT_DEVICE_LIST;
        }
        _compareMode = compareMode;
    }
    /**
     * Get the current compare mode
     */
    final public int getCompareMode()
    {
        return _compareMode;
    }

    /**
     * Compare the two objects based on the assigned compare mode
     */
    public int compare(Object obj1, Object obj2)
    {
        long result = 0;
		ReportGeneratorNode rep1;
		ReportGeneratorNode rep2;

        // Within each case a later key is consulted only while every earlier key compared equal,
        // so it acts purely as a tie-breaker.
        switch (_compareMode)
        {
            // Device List sort
            case SORT_DEVICE_LIST:
                rep1 = (ReportGeneratorNode) obj1;
                rep2 = (ReportGeneratorNode) obj2;

                // name ascending
                result = rep1.getSrcName().compareToIgnoreCase(rep2.getSrcName());

                // Vendor ascending
                if (result == 0)
                {
                    result = rep1.getVendor().compareToIgnoreCase(rep2.getVendor());
                }

                // Model ascending
                if (result == 0)
                {
                    result = rep1.getModel().compareToIgnoreCase(rep2.getModel());
                }

                // Serial number ascending
                if (result == 0)
                {
                    result = rep1.getSerialNumber().compareToIgnoreCase(rep2.getSerialNumber());
                }

                // Status ascending
                if (result == 0)
                {
                    result = rep1.getStatus().compareToIgnoreCase(rep2.getStatus());
                }
                break;

            // Port Usage sort
            case SORT_PORT_USAGE:
                rep1 = (ReportGeneratorNode) obj1;
                rep2 = (ReportGeneratorNode) obj2;

                // name ascending
                result = rep1.getSrcName().compareToIgnoreCase(rep2.getSrcName());

                // Port Number acsending
                if (result == 0)
                {
                    result = rep1.getPortNumber() - rep2.getPortNumber();
                }
                break;

			case SORT_OP_STATUS:
				OpStatusInfo node1 = (OpStatusInfo) obj1;
				OpStatusInfo node2 = (OpStatusInfo) obj2;

				// Order by most offline times  descending
				result = node1.getOfflineCount() - node2.getOfflineCount();
				result = -result;

				// Name ascending
				if (result == 0)
				{
					String source1 = (String) node1.getLastEvent().getValue("Source");
					String source2 = (String) node2.getLastEvent().getValue("Source");
					// If either last event has no Source, the pair stays equal. Collections.sort
					// is stable, so those entries keep their incoming order.
					if (source1 != null && source2 != null)
					{
						result = source1.compareToIgnoreCase(source2);
					}
				}


				break;

            default:
                break;
        }

        // Normalize the result to -1, 0 or 1
        if (result > 0)
        {
            return 1;
        }
        else if (result < 0)
        {
            return -1;
        }
        else
        {
            return 0;
        }
    }
}
