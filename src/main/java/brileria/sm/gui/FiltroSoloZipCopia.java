/*
 * Lets a Swing file chooser show folders, so the user can browse, and only files whose name ends
 * in .zip in any letter case.
 */
package brileria.sm.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro del file chooser: cartelle e archivi zip.
 */
public class FiltroSoloZipCopia extends FileFilter {

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".zip");
    }

    public String getDescription() {
        return "Archivi zip (*.zip)";
    }
}
