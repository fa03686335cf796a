package brileria.sm.utils;

public class IsPortFree{
    //0 la porta compare nell'output di netstat (occupata)
    //diverso da 0 la porta non compare
    public static int Show(int iPort){
        //0 la porta compare nell'output di netstat (occupata)
        //diverso da 0 la porta non compare
        String szComandoLinux = "";
        int iRitorno = 0;
        if (SysEnv.getInstance().SONAME==SO.LINUX) 
        {
            // The space after the port stops ":80" matching ":8080" or ":800"; grep exits 0 on a
            // match, so 0 means the port is in use.
            szComandoLinux = "netstat -an | grep \":" + Integer.toString(iPort) + " \"";
            ShellResult res = ShellExec.execute(szComandoLinux);
            iRitorno = res.rc;
        }
        else
        {
            WndExec wndEx = new WndExec("netstat", "-an##|##find##\":" + Integer.toString(iPort) + " \"##" , 5);
            int retCode = -1;
            retCode = wndEx.CommandExec();
            // A zero code passes through as 0 and any other becomes 1, as on Linux.
            if (retCode == 0)
            {
                 iRitorno = 0;
            }
            else
            {
                iRitorno = 1;
            }

        }        
        return iRitorno;
    }
    
}
