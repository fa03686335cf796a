/*
 * Runs the modal dialog where the user picks an operation (new, modify/update, remove), a product,
 * an installation name and, optionally, a license zip file. The product combo is built from the
 * map field in insertion order behind a leading empty item, so combo index minus one matches the
 * map's iteration position, and the license handler depends on that. Choosing a license unzips
 * pxconf_cc into a temporary folder, reads its INFO keys, writes the results into static fields of
 * Common, and may lock the product combo. The "Avanti" and "Esci" buttons only record which button
 * was pressed in Common.tastoPremuto and hide the dialog, so the caller must read the outcome
 * after the modal setVisible(true) returns.
 */
package brileria.sm.gui;

import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumnModel;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.TipoProtezione;
import brileria.sm.setup.Tsp;
import brileria.sm.utils.Defaults;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;
import brileria.sm.validators.Validation;
import brileria.sm.validators.ValidationFactory;
import brileria.sm.validators.ValidationOnLine;

public class JDialogIUR2 extends javax.swing.JDialog {
	
	/**
	 * Keys are the labels shown in the product combo and values are the tsp numbers as decimal
	 * strings. The LinkedHashMap keeps insertion order, so iterating values() in the license
	 * handler walks the products in the same order as combo items 1, 2, and so on.
	 */
	public Map<String, String> map = new LinkedHashMap<String, String>();
	
	/**
	 * Created on the first Settings click and reused afterwards, so any state the settings dialog
	 * keeps survives between openings.
	 */
	JDialogSettings dialogSettings = null;
	
    public JDialogIUR2(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        
        // Nasconde il pulsante per i Settings
        jButtonSettings.setVisible(false);
        
        // The two base products are always offered. The two express entries use literal key
        // strings instead of toString() and are added only when DEMIURGO is set, so the combo
        // holds either 3 or 5 items including the blank one.
        map.put(Tsp.PASSCOM.toString(), Integer.toString(Tsp.PASSCOM.tsp));
        map.put(Tsp.MEXAL.toString(), Integer.toString(Tsp.MEXAL.tsp));
        
        if (SysEnv.getInstance().DEMIURGO != null) {
            map.put("MEXALEXPRESS", Integer.toString(Tsp.MEXALEXPRESS.tsp));
            map.put("PASSCOMEXPRESS", Integer.toString(Tsp.PASSCOMEXPRESS.tsp));
        }
        
        // Index 0 is the empty string, which acts as "no product": the Next handler rejects it and
        // the combo handler clears the installation name for it. It must be added before the map
        // keys, or the index offset used in the license handler breaks.
        jComboProdotto.addItem("");
        for (String s : map.keySet())
        	jComboProdotto.addItem(s);
        
        // The table and its model are created in initComponents, so the column widths can only be
        // set after that call. The 110 and 40 are preferred widths for the Nome and Prodotto
        // columns.
        TableColumnModel colMdl = jTableListaInstallazioni.getColumnModel();
        colMdl.getColumn(0).setPreferredWidth(110);
        colMdl.getColumn(1).setPreferredWidth(40);
    }    

    /**
     * Builds every component and places it with absolute bounds on a 500x380 graded panel. Because
     * both the content pane and the panel use a null layout, any component added without setBounds
     * has zero size and is never seen.
     */
    private void initComponents() {

        buttonGroupTipoOperazione = new javax.swing.ButtonGroup();
        buttonGroupArch = new ButtonGroup();
        jPanel0 = new JpanelGraded();
        jRadioButtonNuova = new javax.swing.JRadioButton();
        jTextFieldNomeInstallazione = new javax.swing.JTextField();
        jRadioButtonModAgg = new javax.swing.JRadioButton();
        jRadioButtonRimuovi = new javax.swing.JRadioButton();
        jButtonNext = new javax.swing.JButton();
        jButtonExit = new javax.swing.JButton();
        jLabelVersione = new javax.swing.JLabel();
        jPanelLinea1 = new javax.swing.JPanel();
        jPanelLinea = new javax.swing.JPanel();
        jLabelSfondo = new javax.swing.JLabel();
        jComboProdotto = new JComboBox<>();      
        DefaultComboBoxModel combomodel = new DefaultComboBoxModel();
        jComboProdotto.setModel( combomodel );     
        jButtonSfoglia = new javax.swing.JButton();  
        jTextFieldPercorsoCertificati = new javax.swing.JTextField();
        jLabelPercorsoCertificati = new javax.swing.JLabel();
        jLabelTipoProdotto = new javax.swing.JLabel();
        jLabelNomeInstallazione = new javax.swing.JLabel();
        jFileChooserFileCertificati = new javax.swing.JFileChooser();
        jScrollPaneListaInstallazioni = new JScrollPane();
        jTableListaInstallazioni = new javax.swing.JTable();
        jButtonSettings = new javax.swing.JButton();

        // Closing from the title bar does nothing, so the dialog can be left only through Avanti
        // or Esci, which are the only paths that set Common.tastoPremuto.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Scelta operazione");
        setForeground(new java.awt.Color( 255, 255, 255 ));
        setIconImage(Toolkit.getDefaultToolkit().getImage(SysEnv.class.getResource("/brileria/sm/resources/pizza.png")));
        setMinimumSize(new java.awt.Dimension(500, 410));
        setResizable(false);
        getContentPane().setLayout(null);

        jPanel0.setLayout(null);

        jRadioButtonNuova.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroupTipoOperazione.add(jRadioButtonNuova);
        jRadioButtonNuova.setFont(new java.awt.Font("Dialog", 0, 11));
        jRadioButtonNuova.setText("Nuova");
        jRadioButtonNuova.setOpaque(false);
        // The three radio buttons share one ButtonGroup, so at most one can be selected, and none
        // is selected at first. Their states are read directly in jButtonNextActionPerformed. If
        // none is selected, Next runs the online check, skips the new-installation checks and
        // still returns AVANTI.
        jRadioButtonNuova.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                TipoOperazioneHandler(evt);
            }
        });
        jPanel0.add(jRadioButtonNuova);
        jRadioButtonNuova.setBounds(40, 140, 80, 20);

        jTextFieldNomeInstallazione.setFont(new java.awt.Font("Dialog", 0, 11));
        jTextFieldNomeInstallazione.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldNomeInstallazioneActionPerformed(evt);
            }
        });
        jPanel0.add(jTextFieldNomeInstallazione);
        jTextFieldNomeInstallazione.setBounds(290, 200, 190, 22);

        jRadioButtonModAgg.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroupTipoOperazione.add(jRadioButtonModAgg);
        jRadioButtonModAgg.setFont(new java.awt.Font("Dialog", 0, 11));
        jRadioButtonModAgg.setText("Modifica/Aggiorna");
        jRadioButtonModAgg.setOpaque(false);
        jRadioButtonModAgg.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                TipoOperazioneHandler(evt);
            }
        });
        jPanel0.add(jRadioButtonModAgg);
        jRadioButtonModAgg.setBounds(40, 270, 140, 14);

        jRadioButtonRimuovi.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroupTipoOperazione.add(jRadioButtonRimuovi);
        jRadioButtonRimuovi.setFont(new java.awt.Font("Dialog", 0, 11));
        jRadioButtonRimuovi.setText("Rimuovi");
        jRadioButtonRimuovi.setOpaque(false);
        jRadioButtonRimuovi.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                TipoOperazioneHandler(evt);
            }
        });
        jPanel0.add(jRadioButtonRimuovi);
        jRadioButtonRimuovi.setBounds(40, 310, 90, 14);

        jButtonNext.setFont(new java.awt.Font("Dialog", 0, 11));
        jButtonNext.setText("Avanti");
        jButtonNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNextActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonNext);
        jButtonNext.setBounds(320, 350, 80, 23);

        jButtonExit.setFont(new java.awt.Font("Dialog", 0, 11));
        jButtonExit.setText("Esci");
        jButtonExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExitActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonExit);
        jButtonExit.setBounds(400, 350, 80, 23);

        jLabelVersione.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabelVersione.setText("V.");
        
        // Imposta la versione esposta nella finestra e usa i due valori dal sysenv
        jLabelVersione.setText( String.format( "v. %s - %s", 
                SysEnv.getInstance().VERSIONHR,
                SysEnv.getInstance().DEMIURGO != null ? "<modalità demiurgica>" : SysEnv.getInstance().TREE));
        
        jPanel0.add(jLabelVersione);
        jLabelVersione.setBounds(10, 350, 220, 20);

        // A 1-pixel-high panel with a black line border draws a horizontal separator at y=240. The
        // next one draws another at y=340, just above the buttons.
        jPanelLinea1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanel0.add(jPanelLinea1);
        jPanelLinea1.setBounds(10, 240, 480, 1);

        jPanelLinea.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color( 0, 0, 0)));
        jPanel0.add(jPanelLinea);
        jPanelLinea.setBounds(10, 340, 480, 1);

        jLabelSfondo.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelSfondo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/brileria/sm/resources/logo_2017_1.jpg")));
        jPanel0.add(jLabelSfondo);
        jLabelSfondo.setBounds(0, 0, 500, 80);

        // This listener also fires when the license handler or the cancel branch changes the
        // selection with setSelectedIndex, so those calls overwrite the installation name with a
        // default or clear it.
        jComboProdotto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboProdottoActionPerformed(evt);
            }
        });
        jPanel0.add(jComboProdotto);
        jComboProdotto.setBounds(290, 150, 190, 20);

        jButtonSfoglia.setFont(new java.awt.Font("Dialog", 0, 11));
        jButtonSfoglia.setText( "Sfoglia file licenza..." );
        jButtonSfoglia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSfogliaActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonSfoglia);
        jButtonSfoglia.setBounds(290, 100, 190, 23);
        
        jTextFieldPercorsoCertificati.setFont(new java.awt.Font("Dialog", 0, 11));
        // Disabled so the user cannot type a path. The field is filled or cleared only by
        // jButtonSfogliaActionPerformed.
        jTextFieldPercorsoCertificati.setEnabled(false);
        jTextFieldPercorsoCertificati.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldPercorsoCertificatiActionPerformed(evt);
            }
        });
        jPanel0.add(jTextFieldPercorsoCertificati);
        jTextFieldPercorsoCertificati.setBounds(10, 110, 190, 22); 

        jLabelPercorsoCertificati.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabelPercorsoCertificati.setText("Percorso file licenza");
        jPanel0.add(jLabelPercorsoCertificati);
        jLabelPercorsoCertificati.setBounds(10, 90, 220, 15);
        
        jLabelTipoProdotto.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabelTipoProdotto.setText("Tipo prodotto");
        jPanel0.add(jLabelTipoProdotto);
        jLabelTipoProdotto.setBounds(290, 130, 120, 15);
        
        jLabelNomeInstallazione.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabelNomeInstallazione.setText("Nome Installazione");
        jPanel0.add(jLabelNomeInstallazione);
        jLabelNomeInstallazione.setBounds(290, 180, 120, 15);
        
        jFileChooserFileCertificati.setFileFilter(new FiltroSoloZipCopia());
        jPanel0.add(jFileChooserFileCertificati);
        jFileChooserFileCertificati.setBounds(10, 0, 10, 10);
        
        jTableListaInstallazioni.setFont(new java.awt.Font("Dialog", 0, 11));
        // A two-column model that starts with no rows and marks every cell read-only. Nothing in
        // this class adds rows.
        jTableListaInstallazioni.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
            },
            new String [] {
                "Nome", "Prodotto"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false
            };

            // canEdit is indexed by column, so it must keep one entry per column header, here two.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Single selection, so a caller reading the selected row gets one installation at most.
        jTableListaInstallazioni.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneListaInstallazioni.setViewportView(jTableListaInstallazioni);

        jPanel0.add(jScrollPaneListaInstallazioni);
        jScrollPaneListaInstallazioni.setBounds(210, 250, 280, 80);

        jButtonSettings.setFont(new java.awt.Font("Dialog", 0, 12));
        jButtonSettings.setText("Settings");
        jButtonSettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSettingsActionPerformed(evt);
            }
        });
        jPanel0.add(jButtonSettings);
        jButtonSettings.setBounds(240, 350, 80, 23);

        getContentPane().add(jPanel0);
        jPanel0.setBounds(0, 0, 500, 380);

        pack();
    }

    /**
     * Runs the checks in this order: the online validation (skipped only for Rimuovi), then, for
     * Nuova only, a non-empty product, a non-empty name, the name syntax and the server-side id
     * check. Any failure shows a message and returns with the dialog still visible and
     * tastoPremuto untouched.
     */
    private void jButtonNextActionPerformed(java.awt.event.ActionEvent evt) {

        if ( ! jRadioButtonRimuovi.isSelected()) {
            
            // Controllo di validità online
            try {
				new ValidationOnLine().valida();
			} catch (SetupException ex) {
				JOptionPane.showMessageDialog(this, ex.getSetupError().getDescrizione() +
						" " + ex.getMessage());
				return;
			}
            
        }
        
        // Se ho scelto "nuova installazione"
        if ( jRadioButtonNuova.isSelected() ) {
        	
        	// Controlli vari
        	String szTmp = jComboProdotto.getSelectedItem().toString();
        	// Relies on the blank first combo item. A product locked by the license file is never
        	// blank, so this check only catches a manual choice.
        	if ( szTmp.equals("") ) {
        		JOptionPane.showMessageDialog(this, "Scegliere un tipo di prodotto.");
        		return;
        	}
        	// The empty-name check runs before the validators, so they never receive an empty
        	// string.
        	if ( jTextFieldNomeInstallazione.getText().equals("") )
        	{	
        		JOptionPane.showMessageDialog(this, "Inserire un nome di installazione.");
        		return;
        	}
        	
        	// Controlla il formato del nome dell'installazione
        	String szTmp1 = jTextFieldNomeInstallazione.getText();
        	// Both validators are built before the try, but the syntax check runs first, so the id
        	// check only sees names that passed the syntax check.
        	Validation ValidSintassi =  ValidationFactory.getValidationIdSyntax( szTmp1 );
        	Validation ValidId =  ValidationFactory.getValidationId( szTmp1, LatoInstall.SERVER );
        	try {
				ValidSintassi.valida();
				ValidId.valida();
			} catch (SetupException ex) {
				JOptionPane.showMessageDialog(this, ex.getSetupError().getDescrizione() +
						" " + ex.getMessage());
				return;
			}
        	
        }
        // The choice is recorded before hiding, because hiding a modal dialog is what lets the
        // caller's setVisible(true) return.
        Common.tastoPremuto = Common.TastoPremuto.AVANTI;
        this.setVisible(false);
    }

    /**
     * Exit skips every validation and only records USCITA before hiding.
     */
    private void jButtonExitActionPerformed(java.awt.event.ActionEvent evt) {
        Common.tastoPremuto = Common.TastoPremuto.USCITA;
        this.setVisible(false);
    }
    
    private void jTextFieldNomeInstallazioneActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * For a non-empty label, Tsp.get maps it to a product and Defaults computes a default name for
     * the SERVER side, which replaces whatever the user had typed. For example, picking the blank
     * item always empties the field.
     */
    private void jComboProdottoActionPerformed(java.awt.event.ActionEvent evt) {
        
    	// Se ho cambiato prodotto genero il nome di default dell'installazione
        String szProdotto = jComboProdotto.getSelectedItem().toString();
        if(szProdotto.equals(""))
        	jTextFieldNomeInstallazione.setText("");
        else
        {
        	Tsp tsp = Tsp.get(szProdotto);
        	Defaults defaults = new Defaults();
        	defaults.setDefaults(tsp,LatoInstall.SERVER);
        	jTextFieldNomeInstallazione.setText(defaults.getNomeInstallazione());
        }
    }
    
    /**
     * On approval, the handler validates the chosen path as a file URL, creates a temporary
     * folder, extracts pxconf_cc into it and reads four INFO keys with "" as the default. It then
     * updates Common and the combo state. Cancel or an error from the chooser takes the else
     * branch, which resets the license widgets.
     */
    private void jButtonSfogliaActionPerformed(java.awt.event.ActionEvent evt) {
        
        File dir = null;
        
        // Any result other than APPROVE_OPTION, including an error, is treated like a cancel.
        int returnVal = jFileChooserFileCertificati.showOpenDialog(this);
        if (returnVal == jFileChooserFileCertificati.APPROVE_OPTION) {
        	
        	File file = jFileChooserFileCertificati.getSelectedFile();
        	
            // Ho scelto una licenza
            if ( ! file.getAbsolutePath().equals("")) {
            	
            	// The URL uses the file protocol with an empty host, so the validator receives the
            	// absolute path as a file: URL.
            	try {
	            	// Controlla il certificato
	            	Validation validPath = ValidationFactory.getValidationPathCertificati(
	                		new URL("file", "", file.getAbsolutePath()));
	                    // The temporary folder is created only after the path validation passes,
	                    // so a rejected file creates no folder.
	                    validPath.valida();
	
	                    
	                // Estrae pxconf_cc in una cartella temporanea
	                dir = PassIO.createTempDir();
	                
                } catch ( SetupException ex ) {
                    // Each catch shows the message, logs it and returns before anything in Common
                    // or the combo is changed, so the previous license selection stays in effect.
                    JOptionPane.showMessageDialog(this, SetupException.formattaGUI(ex));
                    SysEnv.logger.info(ex.getSetupError().getDescrizione());
                    return;
                } catch ( MalformedURLException ex ) {
                    JOptionPane.showMessageDialog(this, ex.getMessage());
                    SysEnv.logger.info(ex.getMessage());
                    return;
                } catch ( IOException ex ) {
                    JOptionPane.showMessageDialog(this, ex.getMessage());
                    SysEnv.logger.info(ex.getMessage());
                    return;
                }
                
                // Only the pxconf_cc entry is extracted. If the extraction fails, the handler
                // stops before reading any key and leaves the path field unchanged.
                if ( ! PassIO.Unzip( 
                			file.getAbsolutePath(), "pxconf_cc", dir.getAbsolutePath())) {
                	String msg = "Impossibile estrarre pxconf_cc per reperire dati di licenza";
                    JOptionPane.showMessageDialog(this, msg);
                    SysEnv.logger.info( msg );
                    return;
                }
                
                // Cerca il TSP
                String szTspProdotto = PassIni.getIniString( 
                		dir.getAbsolutePath() + System.getProperty("file.separator") + "pxconf_cc", 
                		"INFO", "IDX_CP", "");
                // A missing IDX_CP is only logged. It later leads to the unlocked-combo branch.
                if(szTspProdotto.equals("")) {
                    SysEnv.logger.info("Tsp prodotto non impostato nel file di licenza. Procedo ugualmente");
                }
                
                // Cerca il seriale
                String szNSerDP = PassIni.getIniString(
                		dir.getAbsolutePath() + System.getProperty("file.separator") + "pxconf_cc", 
                		"INFO", "IDX_NSER_DP", "");
                // An empty serial value is logged here, and the protection type is then left as it
                // was.
                if(szNSerDP.equals("")) {
                    SysEnv.logger.info("Numero seriale o DP non impostato nel file di licenza. Procedo ugualmente");
                }
                // Cerca il tipo di sistema operativo
                String szSistemaOperativo = PassIni.getIniString(
                		dir.getAbsolutePath() + System.getProperty("file.separator") + "pxconf_cc", 
                		"INFO", "IDX_SISOP", "");
                if( szSistemaOperativo.equals(""))
                    SysEnv.logger.info("Tipo sistema operativo non impostato nel file di licenza. Procedo ugualmente");
                
                // Cerca il flag redditi (IDX_REDD: 1 si, 0 no)
                String szRedditi = PassIni.getIniString( dir.getAbsolutePath() + System.getProperty("file.separator") + 
                				"pxconf_cc", 
                		"INFO", "IDX_REDD" ,"");
                // The presence flag and the value are tracked separately. For example, IDX_REDD=2
                // sets the presence flag to true but leaves bRedditiInFileLicenza at its previous
                // value, because only "0" and "1" assign it.
                if( szRedditi.equals("")) {
                	SysEnv.logger.info("Redditi si/no non impostato nel file di licenza. Procedo ugualmente");
                	Common.bPresenzaFlagRedditiInFileLicenza = false;
                } else {
                	Common.bPresenzaFlagRedditiInFileLicenza = true; 
                	if ( szRedditi.equals("0"))
                		Common.bRedditiInFileLicenza = false;
                	if ( szRedditi.equals("1"))
                		Common.bRedditiInFileLicenza = true;
                }
                                
               // Se ho trovato il tsp nel file cc, seleziono quel prodotto e disabilito la combobox
               if ( ! szTspProdotto.equals("")) {
               	// Starts at 1 to skip the blank combo item. For example, without DEMIURGO the
               	// values are PASSCOM's tsp and then MEXAL's tsp, so a file whose IDX_CP equals
               	// MEXAL's tsp selects index 2, which also triggers the combo listener and fills in
               	// the default name.
               	int index = 1;

                for ( String s : map.values()) {
                	if ( s.equals(szTspProdotto)) {
                		jComboProdotto.setSelectedIndex( index );
                	}
                	index++;
                }	
               	// Locking the combo keeps the product fixed by the license. The Next handler then
               	// reads the locked selection like a manual one.
               	jComboProdotto.setEnabled(false);
               	Common.bPresenzaTspInFileLicenza = true;
               } else {
               	// Without a TSP, the user chooses the product again. Resetting to index 0 also
               	// clears the installation name through the combo listener.
               	jComboProdotto.setEnabled(true);
               	jComboProdotto.setSelectedIndex(0);
               	Common.bPresenzaTspInFileLicenza=false;
               }
               
               // Tipo di protezione: "0" software, altrimenti hardware
              if ( ! szNSerDP.equals("")) {
	               // "0" means software protection and any other non-empty value means hardware.
	               // An empty IDX_NSER_DP leaves Common.tipoProtezione unchanged.
	               if ( szNSerDP.equals("0")) {
	               	Common.tipoProtezione = TipoProtezione.SOFTWARE;
	               }
	               else
	               	Common.tipoProtezione = TipoProtezione.HARDWARE;
              }
            } else
            	Common.szPathCertificati="";
            // This runs for both branches of the empty-path check above, so the field always shows
            // the chosen absolute path.
            jTextFieldPercorsoCertificati.setText(file.getAbsolutePath());
            
            // Modifica i testi dei componenti relativi alla scelta del file di licenza
            jButtonSfoglia.setText("Inserisci/Rimuovi file di licenza...");
            
            // Shown only after a successful choice. The cancel branch hides them again.
            jTextFieldPercorsoCertificati.setVisible(true);
            jLabelPercorsoCertificati.setVisible(true);
            
		// Ho cliccato cancel, quindi voglio rimuovere i settaggi
		} else {
			
			// Cancel clears the path and unlocks the combo. Resetting to index 0 clears the
			// installation name through the combo listener. The Common license flags keep whatever
			// an earlier approval stored.
			jTextFieldPercorsoCertificati.setText("");
			jTextFieldPercorsoCertificati.setVisible(false);
			jLabelPercorsoCertificati.setVisible(false);

            jComboProdotto.setEnabled(true);
            jComboProdotto.setSelectedIndex(0);
            
            // Modifica i testi dei componenti relativi alla scelta del file di licenza
            jButtonSfoglia.setText( "Inserisci file di licenza..." );          
            SysEnv.logger.info( "Accesso al file system cancellato dall'utente." );
		}
    }    
  
    private void jTextFieldPercorsoCertificatiActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Reached only if the Settings button is made visible again. popola runs on every opening so
     * the dialog shows current values, and setLocationRelativeTo(null) centres it on the screen.
     */
    private void jButtonSettingsActionPerformed(java.awt.event.ActionEvent evt) { 
    	
    	if (dialogSettings == null) {
    		dialogSettings = new JDialogSettings((java.awt.Frame) this.getParent(), true);
        }
    	dialogSettings.popola();
    	dialogSettings.setLocationRelativeTo(null);
    	dialogSettings.setVisible( true );
    }
        
    private void TipoOperazioneHandler(java.awt.event.ItemEvent evt) {
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Standalone launcher that builds and shows the dialog on the event dispatch thread with a
        // fresh JFrame as its owner.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                JDialogIUR2 dialog = new JDialogIUR2(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    // The dialog ignores the close button by itself, so this listener is the only
                    // way the title bar close ends this launcher, by exiting the JVM.
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }


    private javax.swing.ButtonGroup buttonGroupArch;
    private javax.swing.ButtonGroup buttonGroupTipoOperazione;
    private javax.swing.JButton jButtonExit;
    /**
     * Public so the caller can read the user's choices and adjust these widgets after the dialog
     * is hidden.
     */
    public javax.swing.JButton jButtonNext;
    public javax.swing.JButton jButtonSfoglia;
    private javax.swing.JButton jButtonSettings;
    private javax.swing.JFileChooser jFileChooserFileCertificati;
    public JLabel jLabelPercorsoCertificati;
    private JLabel jLabelTipoProdotto;
    private JLabel jLabelNomeInstallazione;
    public JLabel jLabelSfondo;
    private javax.swing.JLabel jLabelVersione;
    private javax.swing.JPanel jPanel0;
    private javax.swing.JPanel jPanelLinea;
    private javax.swing.JPanel jPanelLinea1;
    /**
     * Raw type holding Strings: the blank item first, then the map keys in insertion order. Item
     * positions must stay aligned with the map for the license lookup to select the right product.
     */
    public JComboBox jComboProdotto;
    public javax.swing.JRadioButton jRadioButtonModAgg;
    public javax.swing.JRadioButton jRadioButtonNuova;
    public javax.swing.JRadioButton jRadioButtonRimuovi;
    private JScrollPane jScrollPaneListaInstallazioni;
    public JTable jTableListaInstallazioni;
    /**
     * Read by the Next handler for validation. It is overwritten whenever the combo selection
     * changes.
     */
    public JTextField jTextFieldNomeInstallazione;
    public JTextField jTextFieldPercorsoCertificati;

}
