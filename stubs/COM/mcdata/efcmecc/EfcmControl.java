// Plain stand-in for a switch vendor's management-server API: one logged-in session.
package COM.mcdata.efcmecc;

import java.util.ArrayList;
import java.util.List;

public class EfcmControl
{
    private EfcServer _server;
    private List _listeners = new ArrayList();

    EfcmControl(EfcServer server)
    {
        _server = server;
    }

    public ConnUnitSet getConnUnits()
    {
        return new ConnUnitSet(_server._units);
    }

    public ZoningLibrary getZoningLibrary()
    {
        return _server._library;
    }

    public void addConnUnitListener(ConnUnitListener listener)
    {
        synchronized (_server)
        {
            _listeners.add(listener);
            _server._listeners.add(listener);
        }
    }

    /**
     * Ends the session; its listeners hear no more events.
     */
    public void logout()
    {
        synchronized (_server)
        {
            _server._listeners.removeAll(_listeners);
            _listeners.clear();
        }
    }
}
