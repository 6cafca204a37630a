package com.ti.et.phoenix.app.web.utils;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.Properties;
import java.util.logging.Logger;

public class PlayerProxyManager 
{   
    public static Logger LOG = Logger.getLogger(PlayerProxyManager.class.getSimpleName());
    /**
     * True between setHttpProxy and removeHttpProxy; both methods check it so that repeated calls
     * do nothing and the saved system values are not overwritten.
     */
    private static boolean isProxyOverride = false;

    //
    // The proxy that was detected and is set while the override is active.
    //
    private static String proxyHost = "";
    private static String proxyPort = "";

    //
    // The proxy from the System e.g. java control panel, these are here
    // in order to revert back to using the user setup's proxy.
    //
    private static String sysProxyHost = "";
    /**
     * These hold the values that were in http.proxyHost and http.proxyPort before the override,
     * and may be null when those properties were unset.
     */
    private static String sysProxyPort = "";

    /**
     * This method removes a previously saved and set proxy in system fields.
     */
    public static void removeHttpProxy() {
        if(isProxyOverride) {
            LOG.finest("Removing proxyHost: '" + proxyHost + "'\n" + 
                    " proxyPort: '" + proxyPort + "'");

            Properties prop = System.getProperties();

            // A saved port is put back only when a host was saved too; with no saved host, both
            // properties are removed.
            if (sysProxyHost != null) {
                LOG.finest("Setting proxyHost: '" + sysProxyHost + "' ");
                prop.remove("http.proxyHost");
                prop.put("http.proxyHost", sysProxyHost);
                
                if (sysProxyPort != null) {
                    LOG.finest("Setting proxyPort: '" + sysProxyPort + "' ");
                    prop.remove("http.proxyPort");
                    prop.put("http.proxyPort", sysProxyPort);
                    
                } else {
                    prop.remove("http.proxyPort");
                }
                
            //
            // If no system proxy host was saved, just remove the
            // host and port settings.
            //
            } else {
                prop.remove("http.proxyHost");
                prop.remove("http.proxyPort");
            }
            // The flag is cleared only after the properties are restored, so a later setHttpProxy
            // saves fresh system values.
            isProxyOverride = false;
        }
    }

    /**
     * This method saves and set proxy from user system fields.
     */
    public static void setHttpProxy() {
        if(!isProxyOverride) {
            // With ||, the TI environment lookup runs only when system detection finds nothing, so
            // a detected system proxy takes precedence.
            if (hasSystemProxy() || hasTIProxy()) {

                LOG.finest("Setting proxyHost: '" + proxyHost + "'\n" + 
                        " proxyPort: '" + proxyPort + "'");
                Properties prop = System.getProperties();

                // The current properties are saved before being overwritten, so removeHttpProxy
                // can restore them.
                sysProxyHost = prop.getProperty("http.proxyHost");
                sysProxyPort = prop.getProperty("http.proxyPort");

                prop.put("proxySet", "true");
                prop.put("http.proxyHost", proxyHost);
                prop.put("http.proxyPort", proxyPort);
                isProxyOverride = true;              
            }
        }
    }

    /**
     * This method uses the java.net.ProxySelector implementation.
     * @return false if no proxy was found.
     */
    private static boolean hasSystemProxy(){
        boolean ret = false;
        
        try
        {
            // This property is set globally and is never reset by this class.
            System.setProperty("java.net.useSystemProxies", "true");
            // The URI only serves to ask the selector which proxy applies to an HTTP request; no
            // connection is made.
            java.util.List<Proxy> plist = ProxySelector.getDefault().select(new URI("http://proxycheck.example/"));
            
            // If the list holds several proxies, the last one with an address wins.
            for (Proxy p : plist)
            {
                InetSocketAddress addr = (InetSocketAddress) p.address();
                if (addr == null)
                    LOG.finest("Proxy auto-detect found no default proxy on this system.");
                else
                {
                    LOG.finest("Proxy auto-detect found proxy type : " + p.type());
                    LOG.finest("Proxy auto-detect found proxy hostname '" + addr.getHostName() + "' port '" + addr.getPort() + "'");
                    proxyHost = addr.getHostName();
                    proxyPort = addr.getPort()+"";
                }
            }
            
            // proxyHost and proxyPort are static and keep the values from earlier calls, so a
            // proxy found before can still make this return true.
            if (proxyHost != null && proxyPort != null
                    && !proxyHost.trim().equals("") && !proxyPort.trim().equals(""))
            {
                LOG.finest("Proxy found proxyHost: '" + proxyHost + "'\n" + 
                        " proxyPort: '" + proxyPort + "'");
                ret = true;
            }
        }
        catch(Exception eee)
        {
            // Any failure is printed and treated as "no proxy".
            eee.printStackTrace();
        }
        return ret;
    }
    
    /**
     * This method sets Proxy information acquired from the TI proxy setting.
     * @return false if we failed to set Proxy settings.
     */
    private static boolean hasTIProxy()
    {
        boolean ret = false;
        
        //
        // Try searching proxy using the TI environment variables,
        // the HTTPS one first
        //
        String env = System.getenv("TI.HttpsProxy");
        
        //
        // in case not set, fall back to the TI.HttpProxy variable.
        //
        if(null == env) {
            env = System.getenv("TI.HttpProxy");
        }
        
        if (null != env)
        {
            String toks[] = env.trim().split(":");
            if (toks.length == 2)
            {
                try
                {
                    proxyHost = toks[0];
                    // Parsing the port as an integer rejects non-numeric ports and normalizes
                    // values like "08080" to "8080".
                    proxyPort = String.valueOf(new Integer(toks[1]).intValue());
                    ret = true;
                    LOG.finest("Proxy found proxyHost: '" + proxyHost + "'\n" + 
                            " proxyPort: '" + proxyPort + "'");
                }
                catch (Exception e)
                {
                    // If the port is malformed, proxyHost has already been overwritten and keeps
                    // toks[0].
                    LOG.finest("TI.HttpProxy Bad format");
                }
            }
        } else {
            LOG.finest("Using direct connection to internet.");
        }
        
        return ret;
    }
}
