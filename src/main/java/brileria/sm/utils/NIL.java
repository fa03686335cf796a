package brileria.sm.utils;

/**
 * NIL ORGANIZZA I METODI NATIVI "C" PER L'UTILIZZO DI CAMPI SUDO NEI DIVERSI SISTEMI UNIX
 * VIENE UTILIZZATO NELLA DLL CHE DEFINISCE I METODI DI CHIAMATA NATIVA ALLE LIBRERIE "C".
 * FUNZIONI IMPLEMENTATE:
 *    - pam   autenticazione tramite il sistema PAM
 * 
 *    - listusers   restituisce la lista delle users
 */
public class NIL
{
    static {
        String propArch = System.getProperty("os.arch");
        SysEnv.logger.info( "architettura=" + propArch );
        // Only an exact "i386" loads nil32; every other architecture string loads nil64.
        if ( propArch.equals("i386") )
            System.loadLibrary("nil32");
        else
            System.loadLibrary("nil64");
        
        SysEnv.logger.info( "uscita classe NIL" );
    }
    
    /**
     * Authenticates a username/pw combo against the UNIX PAM 
     * @param username
     * @param password
     * @param service
     * @return result of the native call
     */
    native public static ShellResult pam(String username, String password, String service);
    native public static ShellResult listusers(int uid);

    public static String listUsers() {
        ShellResult s = listusers(0);
        SysEnv.logger.info( "chiamata listusers");

        if ( s==null )
            return null;
        
        // Two-digit return code followed by the native output: rc 3 and "root" give "03root". A
        // null native result gives null.
        return String.format("%02d%s", s.rc, s.stdout);
    }
    
    /**
     * Manual run of the native entry points with test values.
     */
    public static void main(String[] args) {
        ShellResult s = pam("utentetest", "aaaaaaaaaaa", "passwd");

        s = listusers(1);
        
        listUsers();
    }

}
