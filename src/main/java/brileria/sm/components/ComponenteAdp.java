/*
 * Installs the ADP component by copying its files from the source location into an mxadp folder
 * under the program destination. installa builds each source URL by appending a relative path to
 * src. It builds each destination by joining dirDestProg, DestPath.DIRPROG.rpath and a path under
 * mxadp, then hands the pair to PassIO: XCopyFile for whole folders and CopyFile for single files.
 * The steps run in a fixed sequence with no checks between them, bracketed by two log lines, so
 * the first exception ends the install with only the earlier files in place.
 */
package brileria.sm.components;

import java.net.URL;

import brileria.sm.setup.DestPath;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 * Component handler for ADP; the only behaviour it adds to Componente is the file copy in
 * installa.
 */
public class ComponenteAdp extends Componente {
    
    /**
     * Registers the instance under ComponenteEnum.ADP; src becomes the root from which every
     * relative source path in installa is resolved.
     */
    public ComponenteAdp(URL src, Piattaforma piattaforma) {
        super(src, ComponenteEnum.ADP, piattaforma);
    }


    /**
     * Copies in this order: the commerciale and indici folders with their executables, the version
     * and ini files, the setup folder, the libraries for each module under indici_librerie_base
     * and commerciale_librerie_base, then the setup_rtl files. It propagates whatever PassIO or
     * the URL constructor throws, for example a MalformedURLException when a joined string is not
     * a valid URL.
     */
    @Override
    public void installa(URL dirDestProg) throws SetupException, Exception {
        // Both variables are reused for every step and reassigned right before each copy call, so
        // the initial nulls are never passed to PassIO.
        URL uSrc = null;
        URL uDest = null;

        // Joining is plain string concatenation on the URL text, so src and dirDestProg are
        // expected without a trailing slash: a src of file:/media/dvd/adp gives
        // file:/media/dvd/adp/commerciale, while file:/media/dvd/adp/ would give a double slash
        // before commerciale.
        URL uSorgenteADP = src;

        SysEnv.logger.info("copia ADP");

        // Whole-folder copy that passes the pattern .* and the flag true as its last arguments;
        // every folder step below uses the same call shape.
        uSrc = new URL(uSorgenteADP + "/commerciale");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/commerciale");
        PassIO.XCopyFile(uSrc, uDest, ".*", true);

        // Runs after the commerciale folder copy, so the executable from vbadpc/Support is written
        // into the folder the previous step filled.
        uSrc = new URL(uSorgenteADP + "/vbadpc/Support/VbAdpc.exe");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/commerciale/VbAdpc.exe");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/indici");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici");
        PassIO.XCopyFile(uSrc, uDest, ".*", true);

        // Help files from the manual go into the same indici destination as the step above, so two
        // sources share one target folder.
        uSrc = new URL(uSorgenteADP + "/doc/businesspass/manuale/hlp");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici");
        PassIO.XCopyFile(uSrc, uDest, ".*", true);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/VbAdpb.exe");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici/VbAdpb.exe");
        PassIO.CopyFile(uSrc, uDest);

        // Both the source and destination names come from ComponenteEnum.ADP.versione; the file
        // lands at the mxadp root beside adp_break.ini, not under prog.
        uSrc = new URL(uSorgenteADP + "/" + ComponenteEnum.ADP.versione);
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/" + ComponenteEnum.ADP.versione);
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/adp_break.ini");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/adp_break.ini");
        PassIO.CopyFile(uSrc, uDest);

        // The source folder is named multimodsetup, but its target is mxadp/setup.
        uSrc = new URL(uSorgenteADP + "/multimodsetup");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/setup");
        PassIO.XCopyFile(uSrc, uDest, ".*", true);

        // From here through the adpgraph block, each library in a module's Support folder is
        // copied one at a time into indici_librerie_base/<module> under the same file name; vbadpb
        // comes first.
        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/VB6STKIT.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/VB6STKIT.DLL");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/VB6IT.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/VB6IT.DLL");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/msvbvm60.dll");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/msvbvm60.dll");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/CMDLGIT.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/CMDLGIT.DLL");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/COMDLG32.OCX");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/COMDLG32.OCX");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/RCHTXIT.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/RCHTXIT.DLL");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/MSCOMCTL.OCX");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/MSCOMCTL.OCX");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/MSCOMCT2.OCX");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/MSCOMCT2.OCX");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/RICHTX32.OCX");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/RICHTX32.OCX");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/SPR32X30.OCX");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/SPR32X30.OCX");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/PDFPageCountDll.dll");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/PDFPageCountDll.dll");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/Msinet.ocx");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/Msinet.ocx");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/fpSPR80.OCX");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/fpSPR80.OCX");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/fpimage.dll");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/fpimage.dll");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/IGTabs40.ocx");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/IGTabs40.ocx");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/IGToolBars50.ocx");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/IGToolBars50.ocx");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/TABCTL32.OCX");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/TABCTL32.OCX");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/TABCTIT.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/TABCTIT.DLL");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/MSCC2IT.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/MSCC2IT.DLL");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/MSSTDFMT.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/MSSTDFMT.DLL");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpb/Support/STDFTIT.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/vbadpb/STDFTIT.DLL");
        PassIO.CopyFile(uSrc, uDest);

        // adpcrusc_135 gets its own control plus its own copies of the VB6 runtime files, kept
        // apart from the ones placed for vbadpb.
        uSrc = new URL(uSorgenteADP + "/adpcrusc_135/Support/adpcrusc_135.ocx");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/adpcrusc_135/adpcrusc_135.ocx");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/adpcrusc_135/Support/VB6STKIT.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/adpcrusc_135/VB6STKIT.DLL");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/adpcrusc_135/Support/VB6IT.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/adpcrusc_135/VB6IT.DLL");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/adpcrusc_135/Support/MSVBVM60.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/adpcrusc_135/MSVBVM60.DLL");
        PassIO.CopyFile(uSrc, uDest);

        // The adpgraph_170 libraries follow the same per-module layout, and the module's own
        // control is copied last.
        uSrc = new URL(uSorgenteADP + "/adpgraph_170/Support/VB6STKIT.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/adpgraph_170/VB6STKIT.DLL");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/adpgraph_170/Support/VB6IT.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/adpgraph_170/VB6IT.DLL");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/adpgraph_170/Support/MSVBVM60.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/adpgraph_170/MSVBVM60.DLL");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/adpgraph_170/Support/RCHTXIT.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/adpgraph_170/RCHTXIT.DLL");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/adpgraph_170/Support/RICHTX32.OCX");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/adpgraph_170/RICHTX32.OCX");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/adpgraph_170/Support/SPR32X30.OCX");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/adpgraph_170/SPR32X30.OCX");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/adpgraph_170/Support/CMDLGIT.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/adpgraph_170/CMDLGIT.DLL");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/adpgraph_170/Support/COMDLG32.OCX");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/adpgraph_170/COMDLG32.OCX");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/adpgraph_170/Support/adpgraph_170.ocx");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/adpgraph_170/adpgraph_170.ocx");
        PassIO.CopyFile(uSrc, uDest);


        // The wsadp1 files sit directly under wsadp1 in the source, with no Support subfolder, and
        // keep that folder name in the destination.
        uSrc = new URL(uSorgenteADP + "/wsadp1/MxFilPass.dll");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/wsadp1/MxFilPass.dll");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/wsadp1/WSADP1.ocx");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/wsadp1/WSADP1.ocx");
        PassIO.CopyFile(uSrc, uDest);


        // logo.bmp goes into a logo folder next to the per-module library folders.
        uSrc = new URL(uSorgenteADP + "/logo/logo.bmp");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici_librerie_base/logo/logo.bmp");
        PassIO.CopyFile(uSrc, uDest);


        uSrc = new URL(uSorgenteADP + "/doc/businesspass/manuale/hlp");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/indici");
        PassIO.XCopyFile(uSrc, uDest, ".*", true);

        // The vbadpc libraries go under commerciale_librerie_base, in the same way that the vbadpb
        // libraries go under indici_librerie_base.
        uSrc = new URL(uSorgenteADP + "/vbadpc/Support/VB6STKIT.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/commerciale_librerie_base/vbadpc/VB6STKIT.DLL");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpc/Support/VB6IT.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/commerciale_librerie_base/vbadpc/VB6IT.DLL");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpc/Support/msvbvm60.dll");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/commerciale_librerie_base/vbadpc/msvbvm60.dll");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpc/Support/CMDLGIT.DLL");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/commerciale_librerie_base/vbadpc/CMDLGIT.DLL");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/vbadpc/Support/COMDLG32.OCX");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/commerciale_librerie_base/vbadpc/COMDLG32.OCX");
        PassIO.CopyFile(uSrc, uDest);

        // The two mdb files from mdbadpc are copied one at a time into
        // commerciale_librerie_base/mdbadpc.
        uSrc = new URL(uSorgenteADP + "/mdbadpc/indcom.mdb");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/commerciale_librerie_base/mdbadpc/indcom.mdb");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/mdbadpc/template.mdb");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/commerciale_librerie_base/mdbadpc/template.mdb");
        PassIO.CopyFile(uSrc, uDest);


        // The nested setup/rtl source path maps to a single folder named setup_rtl in the
        // destination; the six ftwpass files are listed one by one rather than copied as a folder.
        uSrc = new URL(uSorgenteADP + "/setup/rtl/ftwpass.fxa");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/commerciale_librerie_base/setup_rtl/ftwpass.fxa");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/setup/rtl/ftwpass2.fxa");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/commerciale_librerie_base/setup_rtl/ftwpass2.fxa");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/setup/rtl/ftwpass3.fxa");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/commerciale_librerie_base/setup_rtl/ftwpass3.fxa");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/setup/rtl/ftwpass4.fxa");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/commerciale_librerie_base/setup_rtl/ftwpass4.fxa");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/setup/rtl/ftwpass5.fxa");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/commerciale_librerie_base/setup_rtl/ftwpass5.fxa");
        PassIO.CopyFile(uSrc, uDest);

        uSrc = new URL(uSorgenteADP + "/setup/rtl/ftwpass6.fxa");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/commerciale_librerie_base/setup_rtl/ftwpass6.fxa");
        PassIO.CopyFile(uSrc, uDest);

        // The destination name Ftwodbc.fxi differs from the source ftwodbc.fxi only in the case of
        // its first letter.
        uSrc = new URL(uSorgenteADP + "/setup/rtl/ftwodbc.fxi");
        uDest = new URL(dirDestProg + "/" + DestPath.DIRPROG.rpath + "/mxadp/prog/commerciale_librerie_base/setup_rtl/Ftwodbc.fxi");
        PassIO.CopyFile(uSrc, uDest);


        // Logged only when every copy above has returned without throwing.
        SysEnv.logger.info("copia ADP completata");
    }
}
