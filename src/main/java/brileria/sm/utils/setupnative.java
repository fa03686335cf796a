/*
 * Declares the Java side of a native helper library: a set of native methods, all but nativeMethod
 * returning String, plus static fields for version, edition, disk-space and shared-memory handle
 * values. The static initializer loads the library when the class is first initialized, so it runs
 * once, before any instance exists or any native call is made. Only szCSDVersion and
 * szWindowsEdition are per-instance; every other field is static and shared by all instances.
 */
package brileria.sm.utils;

public class setupnative {

    static int si;

    public static long dwMajorVersion;
    public static long dwMinorVersion;
    public String szCSDVersion = new String("");
    public static long dwBuildNumber;
    public static long dwRevision;
    public static long dwPlatformId;
    public static long wProductType;

    static long FreeBytesAvailable; // bytes available
    static long TotalNumberOfBytes;  // bytes on disk
    static long TotalNumberOfFreeBytes; // free bytes on disk
    static long hid; //global handle shared memory
    static long hidtmp; //temporary handle shared memory

    public static long IsHomeEdition;
    public static long IsW2000Server;
    public static long IsW2003Server;

    public String szWindowsEdition;
    

    public native void nativeMethod(String fileName);


    static {

        // Windows is detected by os.name containing "Windows"; os.arch matters only elsewhere,
        // where exactly "i386" selects setupnative and any other value, such as "amd64", selects
        // setupnative64.
        String szOSArchitecture = System.getProperty("os.arch");
        if (System.getProperty("os.name").indexOf("Windows") != -1) {
            // System.loadLibrary maps the base name to the platform file name and throws
            // UnsatisfiedLinkError if it is not on java.library.path, which fails class
            // initialization and leaves every native method here unusable.
            System.loadLibrary("setupnative");
        } else {
            if (szOSArchitecture.equals("i386")) {
                System.loadLibrary("setupnative");
            } else {
                System.loadLibrary("setupnative64");
            }
        }
    }

    /**
     * None of these has a Java body, so argument checking and the format of each returned string
     * are decided entirely by the native code.
     */
    public native String Leggiregistry(int HIVE, String Subkey,String ValueName);
    public native String Scriviregistry(int HIVE, String Subkey,String ValueName,int ValueType,String ValueData);
    public native String GetWindowVersion();
    public native String DecodeWindowsEdition();
    public native String GetComputerName();
    public native String GetWindowsDirectory();
    public native String Is64Bit();
    public native String GetFolderStartMenu();//ottiene il percorso start menu
    public native String GetFolderDesktop();
    public native String GetSystemDirectory();

    public native String GetSpecialFolders( String szFolder);
    public native String InstallaDriverChiaveUSB(String Percorso);
    public native String InstallaDriverChiaveUSBHasp( String Percorso, String DriverVersion);
    public native String GetUserName();
    public native String CreaShortcut(String NomefileshortCut, String NomefileshortCutName, String NomefilseConPercorso, String CartellaIcone, String Arguments);
    public native String InstallaFont(String Percorso, String NomeFont);
    public native String GetPolicyUtente(String TipoPolicy,String ValoreARitorno);
    public native String SetPolicyUtente(String TipoPolicy,String ValoreARitorno,String szNewValue);
    public native String IsLocked(String NomeFile);
    public native String FindWindow(String ClassName, String WindowName);
    public native String CryptPwd(String pwd);
    public native String DeCryptPwd(String pwd);


    public native String GetFileVersion(String szFileName);
    public native String GetDiskFreeSpace(String Percorso);
    public native String StartService(String ServiceName);
    public native String StatusService(String ServiceName);
    public native String ExistService(String ServiceName);
    public native String StopService(String ServiceName);

    public native String ShaMemRead(String name,long size);
    public native String ShaMemWrite(String name,long size,String szData);
    public native String ShaMemCreate(String name,long dim,String szData);

    public native String ShaMemGetHandle(String name,long size);
    /**
     * The handle-based calls take a long, the same type as the static hid and hidtmp fields, while
     * the three calls above address a region by name and size.
     */
    public native String ShaMemGet(long hid,String szData,long size);
    public native String ShaMemSet(long hid,String szData,long size, String name);
    public native String ShaMemFree(long handle);
    public native String BloccoTastiera(long blocco);
    public native String GetUserInfo(String szCurUser,String szKey);
    public native String TestaPassword(String szUserName,String szPassword,String szDomain);
    public native String GetListAdministrators();
    public native String IsUserAMemberOfAdministrators(String szCurUser);

    public native String Rename(String oldFileName, String newFileName);
    public native String SetPasswordService(String ServiceName, String PassWord);

   
}
