// Plain stand-in for a switch vendor's management-server API: receiver of switch events.
package COM.mcdata.efcmecc;

import COM.mcdata.efcmecc.fc.ThresholdAlert;

public interface ConnUnitListener
{
    /**
     * errorID 0: the request timed out, 1: the switch rejected it.
     */
    public void connUnitError(ConnUnit unit, int errorID);

    public void portDataChanged(ConnUnit unit);

    public void portDiagnosticsComplete(ConnUnit unit, int portNumber, boolean testPassed);

    public void thresholdAlertTriggered(ConnUnit unit, ThresholdAlert thresholdAlert);

    public void zoneConfigurationChanged(ConnUnit unit);
}
