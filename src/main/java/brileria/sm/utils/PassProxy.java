package brileria.sm.utils;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;

import brileria.sm.setup.RequestProxy;

/**
 * Singleton che gestisce il proxy e la relativa autenticazione.
 */
public final class PassProxy {
    /**
     * Created lazily by getInstance; the constructor reads the JVM proxy properties only once, at
     * first use.
     */
    private static PassProxy istanza = null;
    private Proxy            proxy = null;
    private final static int DEFAULT_PORT = 80;
    private PasswordAuthentication passwordAuth = null;;

    /**
     * Restituisce l'istanza di PassProxy
     * 
     * @return <i>PassProxy</i> PassProxy
     */
    public static PassProxy getInstance() {
        if (istanza == null)
            istanza = new PassProxy();

        return istanza;
    }

    /**
     * Costruttore privato per fare il singleton
     */
    private PassProxy() {
        // Stays NO_PROXY unless http.proxyHost is set.
        proxy = Proxy.NO_PROXY; // No proxy by default

        // Controlla se imposto un proxy da gestione servizio
        String hostname = System.getProperty("http.proxyHost");
        if (hostname != null) {
            // Gestione della porta di default
            String ports = System.getProperty("http.proxyPort");
            // http.proxyPort must be numeric, because Integer.valueOf throws NumberFormatException
            // otherwise. Without it the port is 80.
            this.setProxy(hostname, ports != null ? Integer.valueOf(ports) : PassProxy.DEFAULT_PORT);
            // Legge da system.property se trova altro
            String utente = System.getProperty("http.proxyUser");
            if (utente == null)
                this.setAuthProxy(); // Autenticazione non necessaria
            else {
                String password = System.getProperty("http.proxyPassword");
                // A user without http.proxyPassword gets an empty password, not a missing one.
                this.setAuthProxy(utente, password != null ? password.toCharArray() : "".toCharArray());
            }
        }
    }

    /**
     * This method sets the proxy to use
     * 
     * @param proxy
     * @see Proxy
     */
    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    /**
     * This method sets an HTTP proxy to use
     * 
     * @param hostname
     * @param porta
     * @see Proxy
     */
    public void setProxy(String hostname, int porta) {
        setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(hostname, porta)));
    }

    /**
     * This method removes the authentification for proxy
     * 
     * @see Proxy
     */
    public void setAuthProxy() {
        passwordAuth = null;
        // Authenticator.setDefault is JVM-wide, so this also drops authentication for every other
        // connection in the process.
        Authenticator.setDefault(null);
    }
    
    /**
     * This method sets the authentification for proxy
     * 
     * @param utente
     * @param password
     * @see Proxy
     */
    public void setAuthProxy(String utente, char password[]) {
        passwordAuth = new PasswordAuthentication(utente, password);
        // Installa l'authenticator che restituisce le credenziali impostate
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                if (getRequestorType() != Authenticator.RequestorType.PROXY)
                    return null;
                return passwordAuth;
            }
        });
    }

    /**
     * This method returns the authentification for proxy
     * 
     * @return PasswordAuthentication
     * @see PasswordAuthentication
     */
    public PasswordAuthentication getAuthProxy() {
        return passwordAuth;
    }

    /**
     * This method returns the requested proxy type
     * 
     * @return Proxy
     * @see Proxy
     */
    public Proxy getProxy() {
        // Never returns null, even after setProxy(null).
        return (proxy != null) ? proxy : Proxy.NO_PROXY;
    }

    /**
     * A null request means a direct connection with no credentials. Every call goes through the
     * singleton, which is this same instance.
     */
    public void update(RequestProxy r) {

        if (r != null) {
            PassProxy.getInstance().setProxy(r.hostname, r.porta);
            if (r.autenticazione != null)
                PassProxy.getInstance().setAuthProxy(r.autenticazione.utente, r.autenticazione.password.toCharArray());
            else
                PassProxy.getInstance().setAuthProxy();
        } else {
            PassProxy.getInstance().setProxy(Proxy.NO_PROXY);
            PassProxy.getInstance().setAuthProxy();
        }
    }

}
