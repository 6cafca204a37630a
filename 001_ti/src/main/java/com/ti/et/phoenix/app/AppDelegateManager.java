package com.ti.et.phoenix.app;

import java.util.LinkedHashMap;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Holds the application delegates (the parent application and its child applications) by name,
 * in the order they registered, and tells them of the application's opening and closing.
 */
public class AppDelegateManager
{
    private static final Logger LOG = Logger.getLogger(AppDelegateManager.class.getSimpleName());

    public enum NotifyDelegates
    {
        WILL_OPEN, DID_OPEN, WILL_CLOSE, DID_CLOSE
    }

    /**
     * Keeps registration order, which notifyDelegates follows. Registering a name again replaces
     * its delegate but keeps its old place.
     */
    private final LinkedHashMap<String, IApplication> delegates = new LinkedHashMap<String, IApplication>();

    public void addDelegate(String name, IApplication delegate)
    {
        delegates.put(name, delegate);
    }

    public IApplication getDelegate(String name)
    {
        return delegates.get(name);
    }

    public Set<String> getAppDelegates()
    {
        // A live view of the map's keys.
        return delegates.keySet();
    }

    /**
     * Sends the notification to every delegate in registration order. WILL_OPEN and WILL_CLOSE
     * stop at the first delegate that refuses, and the result is then false.
     */
    public boolean notifyDelegates(NotifyDelegates notification)
    {
        // Iterates a copy, so a delegate that registers another while being notified doesn't break
        // the loop. The change counts from the next notification.
        for (IApplication delegate : delegates.values().toArray(new IApplication[0]))
        {
            LOG.fine(notification + " " + delegate.getName());
            switch (notification)
            {
                case WILL_OPEN:
                    // Later delegates are not asked, and earlier ones that agreed are not told.
                    if (!delegate.willOpen())
                        return false;
                    break;
                case DID_OPEN:
                    delegate.didOpen();
                    break;
                case WILL_CLOSE:
                    if (!delegate.willClose())
                        return false;
                    break;
                case DID_CLOSE:
                    delegate.didClose();
                    break;
            }
        }
        return true;
    }
}
