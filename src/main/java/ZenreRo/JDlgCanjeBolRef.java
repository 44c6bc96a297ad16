/*
 * Runs a modal Swing dialog for the canje of referenced tickets. The user types a reference and
 * presses Enter; valRef turns its first two characters into a terminal, and SesionVenta returns
 * the tickets for that reference as rows of an 11-column table. In the table, F2 flips a row's
 * CANJEAR value between "N" and "S" and opens the DOCUMENTO editor, and F9 checks the flagged
 * rows, asks for confirmation, writes the documents into the session's ticket list, drops the
 * unflagged tickets and closes. Esc in the table releases the tickets and starts a new search, and
 * Esc in the reference field closes with chOk false. The caller reads the result from chOk, the
 * public CBA fields and the session's ticket list, whose positions must match the table rows.
 */
package ZenreRo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableModel;

import subProcesos.JClsSintaxis;
import subProcesos.JTextTextFieldMaxCharAlfa;

import tms_venta.JClsColoresInterfaz;
import tms_venta.SesionVenta;
import tms_venta.entidad.TmsBoletosVentaTbl;

/**
 * A modal dialog whose only ways to close, in this class, are the two dispose() calls in the key
 * handlers.
 */
public class JDlgCanjeBolRef extends javax.swing.JDialog {

    /**
     * Stores the caller's data, builds the service combo model and the sorted company list, and
     * only then builds the widgets. initComponents must run before the label, table and text field
     * below are touched, because it creates them.
     */
    public JDlgCanjeBolRef(SesionVenta pSesionVenta, Vector pOrigenes, Object[] pCiudadesConexion,
            Object[] pObjEmp, long thFechaHoraSistema) {
        Origenes = pOrigenes;
        sesionVenta = pSesionVenta;

        CiudadesConexion = pCiudadesConexion;

        horaSistema = thFechaHoraSistema;
        // The upper limit is seven days past the system time: 86400000 ms per day times 7 is
        // 604,800,000. That product fits in an int, so it is exact before it is widened and added
        // to the long.
        horaSistemaHasta = thFechaHoraSistema + (86400000 * 7);
        // Services for the user's own terminal are loaded before getSs() is read into the combo
        // model on the next line.
        sesionVenta.cargarODServicios(sesionVenta.getUserCon().getTerminalNombre());

        cbmServicio = new DefaultComboBoxModel(sesionVenta.getSs());
        COAnt = sesionVenta.getUserCon().getTerminalNombre();
        objEmp = pObjEmp;
        objEmpresas = new Object[objEmp.length];

        // Each entry becomes "<id>-<name>", so id 3 and name "X" give "3-X". ordenaListaEmpresas
        // sorts these strings by their leading character.
        for (int i = 0; i < objEmpresas.length; i++) {
            objEmpresas[i] = sesionVenta.getEmpresaId(objEmp[i].toString()) + "-" + objEmp[i].toString();
        }
        ordenaListaEmpresas();
        initComponents();
        setTitle(" Canje boleto referenciado");

        // Rebuilds the help text at runtime with the real cHTML1 color value inserted into each
        // font tag. It replaces the text that initComponents set.
        jLabel4.setText("<html><font color=" + ColoresInterfaz.cHTML1
                + ">ARRIBA/ABAJO </font> Ingresar Criterios | "
                + "<font color=" + ColoresInterfaz.cHTML1 + ">ENTER</font> Buscar Boleto | "
                + "<font color=" + ColoresInterfaz.cHTML1 + ">ESC</font> Salir</html>");
        interfazColor();
        setModal(true);
        // Centering needs the size that pack() set in initComponents, so it runs after it.
        centrarJDialog();
        jTblBoletoOriginal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jlbl_folRef.setText("Referencia");
        jClsSintaxis = new JClsSintaxis();
        // Starts the table with zero rows and the 11 headers.
        xTabla.setDataVector(null, encabezado);
        jTxtFolioPreimpreso.requestFocus();

    }

    /**
     * Centers the dialog on the screen after clamping its size to the screen. For example, a
     * 1280x1024 screen and a 960x400 dialog give a location of (160, 312).
     */
    private void centrarJDialog() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    }

    /**
     * Creates the widgets, wires their focus and key listeners to the handlers below, and lays
     * them out with GroupLayout. It ends with pack(), which fixes the size that centrarJDialog
     * reads.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jlbl_folRef = new javax.swing.JLabel();
        jTxtFolioPreimpreso = new subProcesos.JTxtFieldFolios();
        // With focus traversal keys off, Tab and Shift-Tab no longer move focus out of the field.
        // They are delivered to the key listener instead.
        jTxtFolioPreimpreso.setFocusTraversalKeysEnabled(false);
        jLabel4 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jScpBoletoOriginal = new javax.swing.JScrollPane();
        jTblBoletoOriginal = new javax.swing.JTable();
        jlbl_tipo = new javax.swing.JLabel();

        // The window's close button does nothing. The dialog closes only through Esc in the
        // reference field or through a confirmed F9.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // The constructor overwrites this title right after initComponents returns.
        setTitle(" Canje boleto abierto");
        setName("Ventana"); // NOI18N
        setResizable(false);
        addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));

        jlbl_folRef.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        jlbl_folRef.setText("Referencia");

        jTxtFolioPreimpreso.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        jTxtFolioPreimpreso.setName("FolioPreimpreso"); // NOI18N
        jTxtFolioPreimpreso.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTxtFolioPreimpresoFocusGained(evt);
            }

            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTxtFolioPreimpresoFocusLost(evt);
            }
        });
        jTxtFolioPreimpreso.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTxtFolioPreimpresoKeyPressed(evt);
            }
        });

        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        jLabel4.setText("<html><font color=\"+ColoresInterfaz.cHTML1+\">ARRIBA/ABAJO</font> Ingresar Criterios | <font color=\"+ColoresInterfaz.cHTML1+\">ENTER</font> Buscar Boleto | <font color=\"+ColoresInterfaz.cHTML1+\">ESC</font> Salir</html>");
        jLabel4.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jLabel6.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        jLabel6.setText("Boletos Referenciados:");

        jScpBoletoOriginal.setFocusable(false);
        jScpBoletoOriginal.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N

        jTblBoletoOriginal.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        jTblBoletoOriginal.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{

                },
                new String[]{

                }));
        // The empty placeholder model is replaced by xTabla, the shared model in which only the
        // DOCUMENTO column is editable.
        jTblBoletoOriginal.setModel(xTabla);
        jTblBoletoOriginal.getTableHeader().setReorderingAllowed(false);
        jTblBoletoOriginal.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // As with the reference field, Tab stays inside the table so keys reach
        // jTblBoletoOriginalKeyPressed.
        jTblBoletoOriginal.setFocusTraversalKeysEnabled(false);
        jTblBoletoOriginal.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTblBoletoOriginalFocusGained(evt);
            }

            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTblBoletoOriginalFocusLost(evt);
            }
        });
        jTblBoletoOriginal.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTblBoletoOriginalKeyPressed(evt);
            }
        });
        jScpBoletoOriginal.setViewportView(jTblBoletoOriginal);

        jlbl_tipo.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jlbl_tipo.setForeground(new java.awt.Color(0, 0, 153));
        jlbl_tipo.setText(" ");

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 951, Short.MAX_VALUE).add(jPanel1Layout.createSequentialGroup().add(14, 14, 14).add(jlbl_folRef).add(10, 10, 10).add(jTxtFolioPreimpreso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 233, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 440, Short.MAX_VALUE).add(jlbl_tipo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 190, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jScpBoletoOriginal, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 931, Short.MAX_VALUE).addContainerGap()).add(jPanel1Layout.createSequentialGroup().add(jLabel6).add(727, 727, 727))))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jlbl_folRef).add(jTxtFolioPreimpreso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jlbl_tipo)).add(15, 15, 15).add(jLabel6).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jScpBoletoOriginal, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 267, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap())
        );
        pack();
    }

    private void jTxtFolioPreimpresoFocusLost(java.awt.event.FocusEvent evt) {
        jTxtFolioPreimpreso.setBackground(Color.WHITE);

    }

    private void jTxtFolioPreimpresoFocusGained(java.awt.event.FocusEvent evt) {
        jTxtFolioPreimpreso.setBackground(xorColorFondo);
    }

    /**
     * Handles the table's keys: Esc resets the search, F2 flags or unflags the selected row, and
     * F9 performs the canje.
     */
    private void jTblBoletoOriginalKeyPressed(java.awt.event.KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ESCAPE:
                // A failed release only shows a warning. The table and the field are reset either
                // way.
                if (sesionVenta.liberarSelectBoletosRef() == false) {
                    DialogoAceptar.mostrarDialogo("¡Liberar Boletos!", "<html>¡No se pudieron liberar los boletos refenciados!</html>", Color.RED);
                }

                xTabla.setDataVector(null, encabezado);
                // setDataVector rebuilds the table's columns, so the widths and the DOCUMENTO
                // editor must be set again after it.
                AnchoColumnas();
                jLabel4.setText("<html><font color=" + ColoresInterfaz.cHTML1
                        + ">ARRIBA/ABAJO </font> Ingresar Criterios | "
                        + "<font color=" + ColoresInterfaz.cHTML1 + ">ENTER</font> Buscar Boleto | "
                        + "<font color=" + ColoresInterfaz.cHTML1 + ">ESC</font> Salir</html>");
                jlbl_tipo.setText("");
                jTxtFolioPreimpreso.setText("");
                jTxtFolioPreimpreso.requestFocus();
                break;
            case KeyEvent.VK_F2:// canjear
                // A successful search selects row 0, so a selected row exists here. Column 9 holds
                // the "N"/"S" flag and column 10 holds the document.
                if (jTblBoletoOriginal.getValueAt(jTblBoletoOriginal.getSelectedRow(), 9).toString().equals("N")) {
                    // setValueAt goes straight to the model, so column 9 changes even though
                    // isCellEditable allows edits only to column 10.
                    jTblBoletoOriginal.setValueAt("S", jTblBoletoOriginal.getSelectedRow(), 9);
                    jTblBoletoOriginal.setColumnSelectionInterval(10, 10);
                    jTblBoletoOriginal.editCellAt(jTblBoletoOriginal.getSelectedRow(), 10);
                    JViewport jv = jScpBoletoOriginal.getViewport();
                    // Scrolls right to x=1100 so the DOCUMENTO column is visible, and down to the
                    // selected row. For example, a row height of 16 on row 3 gives y=48.
                    jv.setViewPosition(new Point(1100, jTblBoletoOriginal.getRowHeight() * jTblBoletoOriginal.getSelectedRow()));
                    jScpBoletoOriginal.setViewport(jv);
                    jScpBoletoOriginal.setViewportView(jTblBoletoOriginal);
                    jv.repaint();
                    jTblBoletoOriginal.repaint();
                } else {
                    // Unflagging clears the row's document before setting the flag back to "N".
                    jTblBoletoOriginal.setValueAt("", jTblBoletoOriginal.getSelectedRow(), 10);
                    jTblBoletoOriginal.setColumnSelectionInterval(9, 9);
                    jTblBoletoOriginal.editCellAt(9, 9);
                    jTblBoletoOriginal.setValueAt("N", jTblBoletoOriginal.getSelectedRow(), 9);
                }
                break;
            case KeyEvent.VK_F9:
                // The document typed in an open DOCUMENTO editor reaches the model only when
                // editing stops.
                if (jTblBoletoOriginal.isEditing()) {
                    jTblBoletoOriginal.getCellEditor().stopCellEditing();
                }
                // nb collects the indexes of the rows left at "N"; those tickets are removed from
                // the session list after confirmation.
                Vector nb = new Vector();
                int ncanj = 0;
                // Counts the flagged rows and stops at the first flagged row whose document is
                // shorter than four characters. For example, "ABC" is rejected and "ABCD" passes.
                // Unflagged rows are not checked.
                for (int i = 0; i < jTblBoletoOriginal.getRowCount(); i++) {
                    if (jTblBoletoOriginal.getValueAt(i, 9).toString().equals("S")) {
                        ncanj++;
                    }
                    if (jTblBoletoOriginal.getValueAt(i, 9).toString().equals("S")) {
                        if (jTblBoletoOriginal.getValueAt(i, 10).toString().length() < 4) {
                            DialogoAceptar.mostrarDialogo("¡Faltan datos!", "<html>Debes introducir el documento de identificación <br> con el que canjearon el boleto </html>", Color.RED);
                            return;
                        }

                    }
                }
                // With no flagged row the dialog stays open, and the user can still flag rows.
                if (ncanj == 0) {
                    DialogoAceptar.mostrarDialogo("¡Imposible realizar canje!", "<html>¡Debes seleccionar almenos un boleto para canjear!</html>", Color.RED);
                    return;
                } else {
                    // The wording depends on the count and on jlbl_tipo. An empty label means the
                    // search did not find type "VA", so the word "abierto" is left out.
                    String mens = "Esta seguro de realizar el Canje ";
                    if (jlbl_tipo.getText().equals("")) {
                        if (ncanj > 1) {
                            mens += " de los " + ncanj + " boletos";
                        } else {
                            mens += " del boleto";
                        }
                    } else if (ncanj > 1) {
                        mens += " de los " + ncanj + " boletos abiertos";
                    } else {
                        mens += " del boleto abierto";
                    }
                    DialogoSiNo = new JDlgSiNo("¡Confirme!", "¿" + mens + "?", true);
                    // getResultado is read right after the JDlgSiNo is constructed. If the answer
                    // is no, nothing changes and the dialog stays open.
                    if (DialogoSiNo.getResultado()) {
                        // Writes column 10 into the session list by row index for every row,
                        // flagged or not. This relies on list position i being table row i.
                        for (int i = 0; i < jTblBoletoOriginal.getRowCount(); i++) {
                            ((TmsBoletosVentaTbl) sesionVenta.getVariosTmsBoletosVentaTbl().get(i)).setDocumento(jTblBoletoOriginal.getValueAt(i, 10).toString());
                        }
                        for (int i = 0; i < jTblBoletoOriginal.getRowCount(); i++) {
                            if (jTblBoletoOriginal.getValueAt(i, 9).toString().equals("N")) {
                                nb.add(i);
                            }
                        }
                        System.out.println("Eliminar: " + nb);
                        // each removal shifts later indexes down by one
                        for (int i = 0; i < nb.size(); i++) {
                            // Subtracting the number of earlier removals keeps each index on the
                            // intended ticket. For example, a list A B C D E with nb [0,2,3]
                            // removes indexes 0, 1, 1 and leaves B and E. The arithmetic yields an
                            // int, so this is remove(int index), not remove(Object).
                            sesionVenta.getVariosTmsBoletosVentaTbl().remove(Integer.valueOf(nb.get(i).toString()) - i);

                        }
                        // chOk stays true from the search, which tells the caller the canje went
                        // ahead.
                        dispose();
                    }
                }
                break;
        }
    }

    private void jTblBoletoOriginalFocusLost(java.awt.event.FocusEvent evt) {
    }

    /**
     * Switches the help bar to the table's keys while the table has focus. Esc in the table
     * restores the search help text.
     */
    private void jTblBoletoOriginalFocusGained(java.awt.event.FocusEvent evt) {
        jLabel4.setText("<html><font color=" + ColoresInterfaz.cHTML1
                + ">F2</font> Seleccionar boleto para canjear | "
                + "<font color=" + ColoresInterfaz.cHTML1 + ">F9</font> Realizar Canje de Boleto | <font color=" + ColoresInterfaz.cHTML1 + ">ESC</font> Nueva Busqueda</html>");

    }

    /**
     * Handles the reference field's keys: Esc cancels the dialog, and Enter validates the
     * reference and loads its tickets.
     */
    private void jTxtFolioPreimpresoKeyPressed(java.awt.event.KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ESCAPE:
                chOk = false;
                this.dispose();
                break;
            case KeyEvent.VK_ENTER: // Buscar Boleto
                if (!validaCampos()) {
                    return;
                } else {
                    if (!valRef(jTxtFolioPreimpreso.getText())) {
                        return;
                    } else {
                        // Element 1 of the terminal row is compared with the user's own terminal
                        // name: a match gives transaction type "L", otherwise "R". Element 3
                        // becomes the session's DB link before the search runs.
                        if (vectorTerminal.get(1).toString().equals(sesionVenta.getUserCon().getTerminalNombre())) {
                            sesionVenta.setTipoTransaccion("L");
                        } else {
                            sesionVenta.setTipoTransaccion("R");
                        }
                        sesionVenta.setDBLink(vectorTerminal.get(3).toString());
                        boletosRef = sesionVenta.buscaBoletosReferencia(vectorTerminal.get(1).toString(), jTxtFolioPreimpreso.getText());
                        // A null result clears the field and keeps focus on it, so the user can
                        // type a new reference.
                        if (boletosRef == null) {
                            DialogoAceptar.mostrarDialogo("¡Imposible realizar canje!", "<html>Puede ser que la referencia sea incorrecta o<br>el boleto(s) ya fue canjeado.</html>", Color.RED);
                            jTxtFolioPreimpreso.setText("");
                            jTxtFolioPreimpreso.selectAll();
                            jTxtFolioPreimpreso.requestFocusInWindow();
                            return;
                        } else {
                            // Saves the transaction type, DB link and reference in the session's
                            // auxiliary slots.
                            sesionVenta.setTipoTransaccionAuxiliar(sesionVenta.getTipoTransaccion());
                            sesionVenta.setDBLinkAuxiliar(sesionVenta.getDBLink());
                            sesionVenta.setReferenciaCanjeBA(jTxtFolioPreimpreso.getText());
                            // Type "VA" shows the singular or plural label, chosen by the size of
                            // the session's ticket list, and sets SnAsiento to true. Any other
                            // type clears the label, and the F9 message wording depends on that
                            // label.
                            if (sesionVenta.getTmsBoletosVentaTbl().getTipoOperacion().equals("VA")) {
                                if (sesionVenta.getVariosTmsBoletosVentaTbl().size() > 1) {
                                    jlbl_tipo.setText("BOLETOS ABIERTOS");
                                } else {
                                    jlbl_tipo.setText("BOLETO ABIERTO");
                                }
                                sesionVenta.getUserCon().setSnAsiento(true);
                            } else {
                                sesionVenta.getUserCon().setSnAsiento(false);
                                jlbl_tipo.setText("");
                            }

                            // Copies the amount, company, service, origin and destination of the
                            // session's current ticket into public fields for the caller. The run
                            // city comes from element 1 of the terminal row.
                            importeBolOriginalAdulto = sesionVenta.getTmsBoletosVentaTbl().getImporteBoleto();
                            EmpresaCBA = sesionVenta.getTmsBoletosVentaTbl().getEmpresa();
                            ServicioCBA = sesionVenta.getTmsBoletosVentaTbl().getServicio();
                            OrigenCBA = sesionVenta.getTmsBoletosVentaTbl().getOrigen();
                            DestinoCBA = sesionVenta.getTmsBoletosVentaTbl().getDestino();
                            CiudadCorridaCBA = vectorTerminal.get(1).toString();

                            chOk = true;
                            xTabla.setDataVector(boletosRef, encabezado);
                            AnchoColumnas();
                            // Selecting row 0 gives F2 a selected row to act on, and moving focus
                            // to the table switches the help text.
                            jTblBoletoOriginal.setRowSelectionInterval(0, 0);
                            jTblBoletoOriginal.requestFocusInWindow();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Puts the cursor in the reference field each time the dialog is shown.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {
        jTxtFolioPreimpreso.requestFocusInWindow();
    }

    /**
     * Only rejects an empty reference. Format errors are handled later by valRef and the search.
     */
    private boolean validaCampos() {
        if (jTxtFolioPreimpreso.getText().equals("")) {
            DialogoAceptar.mostrarDialogo("¡Importante!", "Ingrese la referencia del Boleto.", Color.RED);
            jTxtFolioPreimpreso.requestFocusInWindow();
            return false;

        }

        return true;
    }

    /**
     * Runs a bubble sort with as many passes as there are entries, swapping neighbours by the
     * numeric value of each string's first character only. For example, "3-A" before "1-B" is
     * swapped, and "12-X" compares as 1. A first character that is not a digit makes
     * Integer.valueOf throw NumberFormatException.
     */
    private void ordenaListaEmpresas() {
        Object[] objs = new Object[objEmpresas.length];
        for (int i = 0; i < objEmpresas.length; i++) {
            for (int j = 0; j < objEmpresas.length - 1; j++) {
                String valor = objEmpresas[j + 1].toString();
                int vA = Integer.valueOf(objEmpresas[j].toString().substring(0, 1));
                int vB = Integer.valueOf(objEmpresas[j + 1].toString().substring(0, 1));
                if (vA > vB) {
                    objEmpresas[j + 1] = objEmpresas[j].toString();
                    objEmpresas[j] = valor;
                }
            }
        }

    }

    private boolean valRef(String referencia) {
        int nter = 0;
        // the first two characters of the reference are the terminal number in hex
        try {
            // Example: a reference starting "0A" gives terminal 10. If parsing fails, or the
            // reference is shorter than two characters, nter stays 0 and the lookup runs with 0.
            nter = Integer.parseInt(referencia.substring(0, 2), 16);
        } catch (NumberFormatException | StringIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        // The first row found is kept in vectorTerminal; the Enter handler reads its elements 1
        // and 3. If no row is found, the text is selected so the user can retype it.
        Vector vter = sesionVenta.buscaTerminalRef(nter);

        if (vter.size() == 0) {
            DialogoAceptar.mostrarDialogo("¡Imposible realizar canje!", "<html>Puede ser que la referencia sea incorrecta o<br>el boleto(s) ya fue canjeado.</html>", Color.RED);
            jTxtFolioPreimpreso.selectAll();
            jTxtFolioPreimpreso.requestFocusInWindow();
            return false;
        } else {
            vectorTerminal = (Vector) vter.get(0);
        }

        return true;
    }

    private void AnchoColumnas() {
        // Each column gets fixed min, max and preferred widths and cannot be resized. The total is
        // about 1120 pixels against a 931-pixel scroll pane, so AUTO_RESIZE_OFF gives a horizontal
        // scrollbar.
        for (int i = 0; i < jTblBoletoOriginal.getColumnCount(); i++) {
            javax.swing.table.TableColumn column = jTblBoletoOriginal.getColumnModel().getColumn(i);
            switch (i) {
                case 0:
                    column.setMinWidth(120);
                    column.setMaxWidth(120);
                    column.setPreferredWidth(120);
                    break;
                case 1:
                    column.setMinWidth(110);
                    column.setMaxWidth(110);
                    column.setPreferredWidth(110);
                    break;

                case 2:
                    column.setMinWidth(20);
                    column.setMaxWidth(20);
                    column.setPreferredWidth(20);
                    break;
                case 3:
                    column.setMinWidth(20);
                    column.setMaxWidth(20);
                    column.setPreferredWidth(20);
                    break;
                case 4:
                    column.setMinWidth(60);
                    column.setMaxWidth(60);
                    column.setPreferredWidth(60);
                    break;
                case 5:
                    column.setMinWidth(60);
                    column.setMaxWidth(50);
                    column.setPreferredWidth(50);
                    break;
                case 6:
                    column.setMinWidth(50);
                    column.setMaxWidth(60);
                    column.setPreferredWidth(60);
                    break;
                case 7:
                    column.setMinWidth(220);
                    column.setMaxWidth(220);
                    column.setPreferredWidth(220);
                    break;
                case 8:
                    column.setMinWidth(220);
                    column.setMaxWidth(220);
                    column.setPreferredWidth(220);
                    break;
                case 9:
                    column.setMinWidth(60);
                    column.setMaxWidth(60);
                    column.setPreferredWidth(60);
                    break;
                case 10:
                    column.setMinWidth(180);
                    column.setMaxWidth(180);
                    column.setPreferredWidth(180);
                    break;
            }
            column.setResizable(false);
        }
        // Installs the 30-character field as the DOCUMENTO editor. This must follow every
        // setDataVector, because that call replaces the column objects.
        jTblBoletoOriginal.getColumnModel().getColumn(10).setCellEditor(new DefaultCellEditor(jtxtNombre));

    }

    /**
     * Applies the dialog's shared colors and font, replacing the Tahoma fonts set in
     * initComponents. It runs after initComponents, once the widgets exist.
     */
    private void interfazColor() {
        jPanel1.setBackground(ColoresInterfaz.cFondoDialogo);
        jLabel4.setForeground(ColoresInterfaz.cTextoAyuda1);

        this.setFont(ColoresInterfaz.fuente1);
        jlbl_folRef.setFont(ColoresInterfaz.fuente1);
        jTxtFolioPreimpreso.setFont(ColoresInterfaz.fuente1);
        jLabel6.setFont(ColoresInterfaz.fuente1);
        jLabel4.setFont(ColoresInterfaz.fuente1);

    }

    /**
     * Holds the rows from the last successful search, in the order of the 11 headers; it is null
     * before any search.
     */
    public Object boletosRef[][] = null;
    /**
     * Static, so it is shared by every instance and keeps its value after dispose. Set true by a
     * successful search and false by Esc in the reference field.
     */
    public static boolean chOk;

    /**
     * Set on each successful search from the session's current ticket, for the caller to read
     * after the dialog closes.
     */
    public double importeBolOriginalAdulto;
    public String EmpresaCBA = "";
    public String ServicioCBA = "";
    public String OrigenCBA = "";
    public String DestinoCBA = "";
    public String CiudadCorridaCBA = "";

    private SesionVenta sesionVenta = null;
    private JDlgAceptar DialogoAceptar = new JDlgAceptar();
    private Vector Origenes;
    private DefaultComboBoxModel cbmServicio;
    private String COAnt;
    private Object[] CiudadesConexion;
    private Object objEmp[];
    private Object[] objEmpresas;
    private long horaSistema;
    private long horaSistemaHasta;
    private JClsColoresInterfaz ColoresInterfaz = new JClsColoresInterfaz();
    private JClsSintaxis jClsSintaxis = null;

    private String conjuntoFolios;
    /**
     * Column 9, CANJEAR, holds "N" or "S", and column 10, DOCUMENTO, holds the typed document. The
     * handlers address both by index.
     */
    private Object encabezado[] = {"CORRIDA", "FECHA CORRIDA", "#", "T", "ORIGEN", "DESTINO", "COSTO",
        "NOMBRE PASAJERO", "NOMBRE AUTORIZADO", "CANJEAR", "DOCUMENTO"
    };
    /**
     * Only column 10 passes isCellEditable, so users can type only the document. The flag column
     * changes only through F2.
     */
    private DefaultTableModel xTabla = new DefaultTableModel(null, encabezado) {
        @Override
        public boolean isCellEditable(int row, int col) {
            if (col == 10) {
                return true;
            } else {
                return false;
            }
        }
    };
    private JTextTextFieldMaxCharAlfa jtxtNombre = new JTextTextFieldMaxCharAlfa(30);//Solo Letras
    /**
     * Row returned by buscaTerminalRef for the last valid reference; it is null until valRef
     * succeeds.
     */
    private Vector vectorTerminal;
    private JDlgSiNo DialogoSiNo;
    /**
     * Background of the reference field while it has focus. It goes back to white when focus
     * leaves.
     */
    private Color xorColorFondo = new Color(156, 179, 201);
    // Variables declaration - do not modify
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScpBoletoOriginal;
    private javax.swing.JTable jTblBoletoOriginal;
    private javax.swing.JTextField jTxtFolioPreimpreso;
    private javax.swing.JLabel jlbl_folRef;
    private javax.swing.JLabel jlbl_tipo;
    // End of variables declaration
}
