/*
 * Modal dialog that collects a starting and ending folio number for each company, checks them on
 * screen and then through the sale session, and saves them as a new session start with its opening
 * fund or as a refolio. The constructor stores the session and company list, builds the table and
 * decides from the remaining folio range whether the first-time rules apply. The caller must then
 * fill the rows with inicializarEmpresasNombre, and optionally preload them with
 * mostrarFoliosSesion, before showing the dialog. F10, or Enter on the panel, runs
 * validarCargaFolio, which locks with "B", validates, saves and unlocks with "L". The outcome is
 * left in iniciaAppVenta for getAccesoVenta.
 */
package SolveMex;

import ZenreRo.JDlgAceptar;
import ZenreRo.JDlgSiNo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import tms_TextFields.JNumberTextField;

import tms_venta.JClsColoresInterfaz;
import tms_venta.SesionVenta;

public class jDlgRefoliar extends JDialog {
	
	//Objetos clase
	private NumberFormat formatoNumero=NumberFormat.getNumberInstance();
        private jDlgDatosSupervisor dlgSupervisor;
	/**
	 * Session used for every lookup, server check, insert and lock in this dialog.
	 */
	private SesionVenta sesionVenta;
	/**
	 * Built by inicializarTablaEmpresas; column 0 holds the company name, 1 the starting folio and
	 * 2 the ending folio.
	 */
	private DefaultTableModel tablaModeloEmpresas;
	
	//Informacion de folios iniciales y fondo inicial
	private double FondoInicial;
	private long FolioInicial;
	private long FolioFinal;
        /**
         * Shown formatted in jFrmTxtFondo and used as the upper limit for FondoInicial.
         */
        private double fondoMaximo;
	/**
	 * Chooses the save path in validarCargaFolio: true calls insertarValorEnSesion, false calls
	 * insertarRefoliado.
	 */
	private boolean editarFonInicial;
        private String numeroUsr;
        private String claveSuper;
        /**
         * Passed unchanged to insertarDatosRefoliado.
         */
        private boolean esNuevaSesion;
	
	//Informacion de empresas y folios por empresa
        private String[][] empresasNombre;
        /**
         * Number of table rows that get validated; it also sizes the arrays built in
         * validarDatosIngresados, so it must match the rows actually added.
         */
        int empresasCantidad;
	/**
	 * Filled only after every row passes validarDatosIngresados; ValFolios and the inserts read
	 * them by row index.
	 */
	private long[] empresaFolioInicial;
	private long[] empresaFolioFinal;
	
	//Manejo de eventos
	private int iniciaAppVenta=0;
        /**
         * Company names; each element is used through toString for lookups and for the first table
         * column.
         */
        private Vector RefoliarEmpresas;
	private JDlgAceptar DialogoAceptar=new JDlgAceptar();
	
	//Reglas de Validacion
	private boolean ReglasPrimeraVez = false;
        private String[] rango;
        /**
         * Company names read back from column 0 during validation and passed to the inserts.
         */
        private String[] nombreEmpresaFinal;
        private JDlgSiNo DialogoSiNo;
	
	//Opciones de edicion en la tabla
	private JNumberTextField jtxtFolio1 = new JNumberTextField();
	private JNumberTextField jtxtFolio2 = new JNumberTextField();
        
        //Clase Colores de la Interfaz
        private JClsColoresInterfaz ColoresInterfaz = new JClsColoresInterfaz();
	
	
	/**
	* Constructor de la Clase
	*/		
	public jDlgRefoliar(boolean edicion, boolean esNuevaSesion, double fondoMaximo, SesionVenta pSesionVenta, Vector pRefoliarEmpresas, boolean arranque) {
            // Modal, so a caller that shows the dialog blocks until one of the dispose paths runs.
            setModal(true);
            sesionVenta = pSesionVenta;
            RefoliarEmpresas = pRefoliarEmpresas;
            // Must be set before the fund label is formatted below.
            setFondoMaximo(fondoMaximo);
            
            //inicializar componentes
            initComponents();
            
            //Texto de ayuda
            jLblBarra.setText("<html><font color="+ColoresInterfaz.cHTML1+">&#171; &#187;</font> Ingresar Datos | "
                            + "<font color="+ColoresInterfaz.cHTML1+">F10</font> Aceptar Dotacion Nueva | "
                            + "<font color="+ColoresInterfaz.cHTML1+">ESC</font> Cancelar<html>");
            // Runs after initComponents because it styles components created there; its fonts
            // replace the ones set in initComponents.
            interfazColor();	
            // A keystroke on a cell starts editing and moves focus into the editor, so typing goes
            // straight into the folio field.
            jTblFolios.setSurrendersFocusOnKeystroke(true);	
            editarFonInicial=edicion;
            this.esNuevaSesion=esNuevaSesion;
            deshabilitarFondoInicial(edicion);
            jFrmTxtFondo.setText("$ " + (sesionVenta.customFormat("##,##0.00", getFondoMaximo())));
            // The remaining range is only measured when not at startup and with exactly one
            // company: final - current + 1. For example, current 120 and final 150 give 31, so the
            // first-time rules are off; current 151 and final 150 give 0, so they are on.
            long rangoFolios = 0;
            if(arranque){
                rangoFolios = 0;
            } else {
                if(RefoliarEmpresas.size() == 1){
                    long folioActual = Long.valueOf(sesionVenta.obtenerFolioActual(RefoliarEmpresas.get(0).toString()));
                    long folioFinal = sesionVenta.obtenerFolioFinal(RefoliarEmpresas.get(0).toString());
                    rangoFolios = ((folioFinal-folioActual)+1);
                } else {
                     rangoFolios = 0;
                }
            }
            // isCellEditable reads this flag on every call, so it controls whether column 2 can be
            // edited from now on.
            if(rangoFolios == 0){
                System.out.println("PRIMERA VEZ");
                ReglasPrimeraVez = true;
            } else {
                System.out.println("NO PRIMERA VEZ");
                ReglasPrimeraVez = false;
            }            
            jTblFolios.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(jtxtFolio1));
            jTblFolios.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(jtxtFolio2));
            jTblFolios.requestFocusInWindow();
	}
	
	/**
	 * Construye los componentes del formulario
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
            //Objetos
            jPnlFondo = new JPanel();
            jScrPnFolios = new JScrollPane();
            // Selects the existing text when a cell editor opens, so the first key typed replaces
            // the old folio instead of appending to it.
            jTblFolios = new JTable(){
		@Override
		public Component prepareEditor( TableCellEditor editor, int row, int column ){
                       Component c = super.prepareEditor(editor, row, column);
                       if (c instanceof JTextComponent) {
                           ((JTextField)c).selectAll();
                       }
                       return c;
                }
            };
            jLblBarra = new JLabel();
            jLabel1 = new JLabel();
            jFrmTxtFondo = new JLabel();

            // The window close button does nothing; the dialog is only disposed by ESC or by a
            // successful F10.
            setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
            setTitle("Refoliar");
            setName("dlgFolios");
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent evt) {
                    formComponentShown(evt);
                }
            });
            addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    formKeyPressed(evt);
                }
            });
            
            jPnlFondo.setBorder(new SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
            jPnlFondo.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    jPnlFondoKeyPressed(evt);
                }
            });
            
            //Propiedades de las tablas
            jTblFolios.setFont(new Font("Tahoma", 1, 12));
            // Must run before the model is installed below, because it creates
            // tablaModeloEmpresas.
            inicializarTablaEmpresas();
            jTblFolios.setModel(new DefaultTableModel(new Object [][] {
            }, new String [] {
            }));
            jTblFolios.setModel(tablaModeloEmpresas);
            jTblFolios.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    jTblFoliosKeyPressed(evt);
                }
            });
            jScrPnFolios.setViewportView(jTblFolios);
            
            //Propiededes de los label
            jLblBarra.setFont(new Font("Tahoma", 1, 12));
            jLblBarra.setHorizontalAlignment(SwingConstants.CENTER);
            jLblBarra.setText("<html><font color=\"+ColoresInterfaz.cHTML1+\">&#171; &#187;</font> Ingresar Datos | <font color=\"+ColoresInterfaz.cHTML1+\">F10</font> Aceptar Dotacion Nueva | <font color=\"+ColoresInterfaz.cHTML1+\">ESC</font> Cancelar<html>");
            
            jLabel1.setFont(new Font("Tahoma", 1, 11));
            jLabel1.setText("Fondo Inicial: ");
            
            jFrmTxtFondo.setHorizontalAlignment(SwingConstants.RIGHT);
            
            //agregar al panel
            GroupLayout jPnlFondoLayout = new GroupLayout(jPnlFondo);
            jPnlFondo.setLayout(jPnlFondoLayout);
            // The fund label sits between fixed 162 and 198 pixel gaps, and the table and help bar
            // stretch across the full width.
            jPnlFondoLayout.setHorizontalGroup(
                jPnlFondoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPnlFondoLayout.createSequentialGroup()
                .add(162, 162, 162)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jFrmTxtFondo, GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE)
                .add(198, 198, 198))
                        .add(jPnlFondoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jScrPnFolios, GroupLayout.DEFAULT_SIZE, 494, Short.MAX_VALUE)
                .addContainerGap())
                .add(jLblBarra, GroupLayout.DEFAULT_SIZE, 514, Short.MAX_VALUE)
            );
            // The table area is fixed at 92 pixels high, which leaves room for only a few rows
            // before scrolling.
            jPnlFondoLayout.setVerticalGroup(
                jPnlFondoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPnlFondoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPnlFondoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel1)
                .add(jFrmTxtFondo, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrPnFolios, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLblBarra, GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE))
            );
            
            //agregar al dialogo
            GroupLayout layout = new GroupLayout(getContentPane());
            getContentPane().setLayout(layout);
            layout.setHorizontalGroup(
                    layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPnlFondo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            );
            layout.setVerticalGroup(
                    layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPnlFondo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            );
            // Sizes the dialog to its preferred layout; centrarDialogo reads this size, so it
            // should be called after construction.
            pack();
	}

	/**
	 * On the panel, ESC cancels with -1 and closes, while Enter runs the whole validate-and-save
	 * sequence but never closes the dialog, whatever the result.
	 */
	private void jPnlFondoKeyPressed(KeyEvent evt) {
            //Cancela folios
            if(evt.getKeyCode() == KeyEvent.VK_ESCAPE){
                iniciaAppVenta=-1;
                dispose();	
                //Aceptar folios
            } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                validarCargaFolio();
            }
	}

	private void formKeyPressed(KeyEvent evt) {
            
	}
	
	/**
	 * Puts the selection on row 0, column 1 each time the dialog appears. At least one row must
	 * already exist, or JTable throws IllegalArgumentException for the row index.
	 */
	private void formComponentShown(ComponentEvent evt) {
            jTblFolios.setColumnSelectionInterval(1, 1);
            jTblFolios.setRowSelectionInterval(0, 0);
            jTblFolios.requestFocusInWindow();	
	}
	
	/**
	 * Atender las teclas ESC (cancelar) y F10 (aceptar) en la tabla
	 * @param evt
	 */
	private void jTblFoliosKeyPressed(KeyEvent evt) {
            // ESC always cancels. F10 under the first-time rules shows a yes/no confirmation, and
            // answering no does nothing. In both F10 cases the dialog closes only if
            // validarCargaFolio leaves the code at 0; otherwise it stays open for correction.
            switch(evt.getKeyCode())	{
                    case KeyEvent.VK_ESCAPE:{
                        iniciaAppVenta=-1;
                        dispose();
                        break;
                    }
                    case KeyEvent.VK_F10:{
                        if(ReglasPrimeraVez){
                            DialogoSiNo = new JDlgSiNo("¡Confirme...!", "¿Los datos ingresados son correctos?", true);
                            if(DialogoSiNo.getResultado()){
                                validarCargaFolio();
                                if(getAccesoVenta() == 0){
                                    iniciaAppVenta=0;
                                    dispose();
                                    break;
                                }
                            }
                        }else{                            
                            validarCargaFolio();
                            if(getAccesoVenta() == 0){
                                iniciaAppVenta=0;
                                dispose();
                                break;
                            }
                        }
                        break;
                    }
            }
	}

	
	/**
	 * Validar datos de inicio de sesion
	 * @return boolean
	 */
	private boolean validarDatosIngresados(){
            // Walks the rows in order and stops at the first bad one, showing one message for it.
            // A row passes when its starting folio is not "", "null", "0" or "-", its ending folio
            // is not "", "null" or "0", and start ≤ end. For example, 100 to 150 passes, while 200
            // to 150 fails. Other non-numeric text reaches Long.parseLong, which throws
            // NumberFormatException, and this method does not catch it.
            String folioDato=null;
            String empresaNombre=null;
            boolean valido=false;
            long[] foliosInicial=new long[empresasCantidad];
            long[] foliosFinal=new long[empresasCantidad];
            nombreEmpresaFinal = new String[empresasCantidad];
            //Validar fondo inicial
            if(jFrmTxtFondo.getText().length() == 0 && editarFonInicial){
                DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales",
                                "Fondo Inicial no Valido.",
                                 Color.RED);
            } else {
                if(editarFonInicial){
                    FondoInicial = getFondoMaximo();
                }
                // Both the starting folio (column 1) and the ending folio (column 2) are read
                // through String.valueOf, so a missing cell value arrives as the text "null".
                if(FondoInicial <= getFondoMaximo()){
                    for(int i=0;i<empresasCantidad;i++){
                        valido=false;
                    //Obtener nombre de la Empresa
                        empresaNombre=String.valueOf(tablaModeloEmpresas.getValueAt(i, 0));
                        nombreEmpresaFinal[i] = empresaNombre;
                    //Obtener Folio Inicial
                        folioDato=String.valueOf(tablaModeloEmpresas.getValueAt(i, 1));
                        if(folioDato.equals("")||folioDato.equals("null")||folioDato.equals("0")||folioDato.equals("-")){
                            DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales",
                                                            "<html>"+empresaNombre+":"+
                                                            "<br>Folio Inicial no Valido.",
                                                             Color.RED);  				
                        }else{
                            System.out.println("folioDato1:"+folioDato);
                            foliosInicial[i]=Long.parseLong(folioDato);
                            folioDato=String.valueOf(tablaModeloEmpresas.getValueAt(i, 2));

                        //Obtener Folio Final
                            if(folioDato.equals("")||folioDato.equals("null")||folioDato.equals("0")){
                                DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales",
                                                                "<html>"+empresaNombre+":"+
                                                                "<br>Folio Final no Valido.",
                                                                 Color.RED);  				
                            }else{
                                System.out.println("folioDato2:"+folioDato);
                                foliosFinal[i]=Long.parseLong(folioDato);
                                if(foliosInicial[i]<=foliosFinal[i]){
                                    valido=true;
                                }else{
                                   DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales",
                                         "<html>"+empresaNombre+":" +
                                         "<br>El Folio Inicial no puede ser mayor o igual al Folio Final.",Color.RED);  
                                }

                            }
                        }
                        if(!valido){
                            break;
                        }
                    }		
                }else{
                    DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales",
                                              "El Fondo Inicial no puede ser mayor a "+getFondoMaximo(),
                                              Color.RED);
                }
            }
            // With zero rows the loop never runs, valido stays false and nothing is stored.
            // Otherwise the arrays are only published when every row passed.
            if(valido){
                    setEmpresaFolioInicial(foliosInicial);
                    setEmpresaFolioFinal(foliosFinal);
                    }		
                return valido;
	}
	
	/**
	 * Asks the session to check each row's range for this terminal, company id and user. The codes
	 * -1, 0, 10, 20 and 30 show their message and stop with false. Any other code is taken as
	 * acceptance and the next row is checked. The company id text is parsed with Long.valueOf.
	 */
	private boolean ValFolios(){
            int r=0;
            for(int i=0;i<empresasCantidad;i++){
                r=sesionVenta.validarFolios(sesionVenta.getUserCon().getTerminalId(),Long.valueOf(empresasNombre[i][0]),
                                            getEmpresaFolioInicial()[i],getEmpresaFolioFinal()[i],sesionVenta.getUserCon().getUsuarioId());
                    switch(r) {
                            case -1:{//Sin conexion disponible
                                    DialogoAceptar.mostrarDialogo("Sesion invalida",
                                    "Intentelo mas tarde.", 
                                    Color.RED);
                                    return false;
                            }
                            case 0:{//Sin folios validos
                                    DialogoAceptar.mostrarDialogo("Folios.",
                                    "Folios no validos",
                                    Color.RED);
                                    return false;
                            }
                            case 10:{//Rango de Folios no configurado
                                    DialogoAceptar.mostrarDialogo("Folios.",
                                    "Rango de Folios no configurado en Folios de la Terminal.",
                                    Color.RED);
                                    return false;
                            }
                            case 20:{//Folio no disponible
                                    DialogoAceptar.mostrarDialogo("Folios.",
                                    "Uno o mas boletos dentro del Rango de Folios ha sido vendido.",
                                    Color.RED);
                                    return false;
                            }
                            case 30:{//Folios Pendiente de Corte
                                    DialogoAceptar.mostrarDialogo("Folios.",
                                    "Rango de Folios configurados en un Corte Pendiente.",
                                    Color.RED);
                                    return false;
                            }  			
                    }
            }
                return true;
	}
	
	/**
	* Centrar dialogo en la pantalla
	*/
	public void centrarDialogo(){
            //OBTENER DIMENCIONES DE LA PANTALLA
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = getSize();
            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }
            //CENTRAR
            setLocation((screenSize.width - frameSize.width) / 2,(screenSize.height - frameSize.height) / 2);
        }
	
	private void insertarValorEnSesion(){
            // Saves the opening fund with every company's folio range. A return of 0 marks
            // success; any other value becomes the result code, so F10 keeps the dialog open.
            int error=0;
            if((error=sesionVenta.insertarDatosSesionInicio(empresasNombre,FondoInicial,empresaFolioInicial,empresaFolioFinal,nombreEmpresaFinal))==0){
                System.out.println("FOLIAJE");
                iniciaAppVenta=0;				
            }else{
                DialogoAceptar.mostrarDialogo("¡No fue posible cargar los folios!",
                                              "Contacte al administrador del sistema.",
                                              Color.RED);
                iniciaAppVenta=error;
            }
    }
        
    /**
     * For each company i, copies the start and end of every session folio row whose third field
     * equals that company's name into table row i. Rows whose first field is null are skipped. A
     * later match for the same company overwrites an earlier one. Returns -2 when nothing matched
     * and 0 otherwise. The table needs a row i for each matching company.
     */
    public int mostrarFoliosSesion(){
        String[][] folios = sesionVenta.getFoliosSesion();
        int cont = 0;
        for(int i=0;i<RefoliarEmpresas.size();i++){
            String nbEmpresa = RefoliarEmpresas.get(i).toString();
            for(int j=0;j<folios.length;j++){
                if(folios[j][0] != null){
                    if(folios[j][2].equals(nbEmpresa)){
                        tablaModeloEmpresas.setValueAt(folios[j][0], i, 1);
                        tablaModeloEmpresas.setValueAt(folios[j][1], i, 2);
                        cont++;
                    }
                }
            }
        }
        if(cont == 0){
            return -2;
        }
        return 0;
    }

        private void insertarRefoliado() {
        // Same contract as insertarValorEnSesion, but it saves only the folio ranges with
        // esNuevaSesion and no fund.
        int error = 0;
        if ((error = sesionVenta.insertarDatosRefoliado(esNuevaSesion, empresasNombre, empresaFolioInicial, empresaFolioFinal, nombreEmpresaFinal)) == 0) {
            System.out.println("REFOLIADO");
            iniciaAppVenta = 0;
        } else {
            DialogoAceptar.mostrarDialogo("¡No fue posible cargar los folios!",
                    "Contacte al administrador del sistema.",
                    Color.RED);
            iniciaAppVenta = error;
        }
    }

    private void deshabilitarFondoInicial(boolean edicion) {
    }

    /**
     * Order: take the folio lock with "B", validate the rows, run the server check, save, then
     * release with "L". Each failure after the lock is taken releases with "L" before returning
     * -1. A failed release only adds a message.
     */
    private void validarCargaFolio() {
        //Bloquear mientras se editan los folios
        if (!sesionVenta.bloqueaPermisoFolios("B")) {
            DialogoAceptar.mostrarDialogo("Ingreso de folios.",
                    "<html>No fue posible realizar el foliado.<br>Intente de nuevo mas tarde.</html>",
                    Color.RED);
            iniciaAppVenta = -1;
            return;
        } else {
            //Validar folios ingresados
            if (!validarDatosIngresados()) {
                //Liberar licencia de validacion de folios en caso de problemas validando folios
                if (!sesionVenta.bloqueaPermisoFolios("L")) {
                    DialogoAceptar.mostrarDialogo("Ingreso de folios.",
                            "<html>No fue posible realizar el foliado.<br>Intente de nuevo mas tarde.</html>",
                            Color.RED);
                }
                iniciaAppVenta = -1;
                return;
            } else if (ReglasPrimeraVez) {
                if (!ValFolios()) {
                    //Liberar licencia de validacion de folios en caso de problemas validando folios
                    if (!sesionVenta.bloqueaPermisoFolios("L")) {
                        DialogoAceptar.mostrarDialogo("Ingreso de folios.",
                                "<html>No fue posible realizar el foliado.<br>Intente de nuevo mas tarde.</html>",
                                Color.RED);
                    }
                    iniciaAppVenta = -1;
                    return;
                }
                iniciaAppVenta = 0;
            } else {
                if (!ValFolios()) {
                    //Liberar licencia de validacion de folios en caso de problemas validando folios
                    if (!sesionVenta.bloqueaPermisoFolios("L")) {
                        DialogoAceptar.mostrarDialogo("Ingreso de folios.",
                                "<html>No fue posible realizar el foliado.<br>Intente de nuevo mas tarde.</html>",
                                Color.RED);
                    }
                    iniciaAppVenta = -1;
                    return;
                }
                iniciaAppVenta = 0;
            }
            //Inserta Datos de Fondo y secuencias de folios por empresa
            if (editarFonInicial) {
                insertarValorEnSesion();
            } else {
                insertarRefoliado();
            }
            //Liberar licencia de carga de folios
            if (!sesionVenta.bloqueaPermisoFolios("L")) {
                DialogoAceptar.mostrarDialogo("Ingreso de folios.",
                        "<html>No fue posible liberar los recursos (L/B).<br>Contacte al administrador.</html>",
                        Color.RED);
                iniciaAppVenta = -1;
                return;
            }
        }
    }
	
	public void inicializarEmpresasNombre(boolean difEmpMismoFolio){
            // Builds the [id, name] pairs from RefoliarEmpresas. Without difEmpMismoFolio, one row
            // is added per company; with it, only the first company gets a row, and empresasNombre
            // shrinks to that single pair, so ValFolios checks only that company. Rows start at
            // 0/0, which validation rejects until the user types real folios. In single-row mode
            // an empty company list throws ArrayIndexOutOfBoundsException.
            int i=0;
            Object[] empresasDatosTabla=new Object[3];
            String[][] empresasDatosTexto=new String[1][2];
            empresasNombre=new String[RefoliarEmpresas.size()][2];
            for(i=0;i<empresasNombre.length;i++){
                empresasNombre[i][0]=String.valueOf(sesionVenta.getEmpresaId(RefoliarEmpresas.get(i).toString()));
                empresasNombre[i][1]=RefoliarEmpresas.get(i).toString();
            }
            if(!difEmpMismoFolio){
                empresasCantidad=RefoliarEmpresas.size();
                for(i=0;i<empresasCantidad;i++){
                    empresasDatosTabla[0]=empresasNombre[i][1];
                    empresasDatosTabla[1]=0;
                    empresasDatosTabla[2]=0;
                    tablaModeloEmpresas.addRow(empresasDatosTabla);
                    jTblFolios.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(jtxtFolio1));
                    jTblFolios.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(jtxtFolio2));
                }
            } else {
                empresasCantidad=1;
                for(i=0;i<empresasCantidad;i++){
                    empresasDatosTabla[0]=empresasNombre[0][1];
                    empresasDatosTabla[1]=0;
                    empresasDatosTabla[2]=0;
                    empresasDatosTexto[0][0] = empresasNombre[i][0];
                    empresasDatosTexto[0][1] = empresasNombre[i][1];
                    empresasNombre = empresasDatosTexto;
                    tablaModeloEmpresas.addRow(empresasDatosTabla);
                    jTblFolios.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(jtxtFolio1));
                    jTblFolios.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(jtxtFolio2));
                }
            }
    }
        
    private void inicializarTablaEmpresas() {
        // Column 0 is never editable and column 1 always is. Column 2 is editable only while
        // ReglasPrimeraVez is true; for example, a refolio with a remaining range of 31 lets the
        // user change only the starting folio.
        tablaModeloEmpresas = new DefaultTableModel(new String[]{"Empresa", "Folio Inicial", "Folio Final"}, 0) {
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                //Bloquear columna de empresa
                if (columnIndex == 0) {
                    return false;
                }
                if (ReglasPrimeraVez || columnIndex != 2) {
                    return true;
                }// Folio Final solo editable la primera vez
                return false;
            }
        };
    }

	/**
	 * @return fondoMaximo 
	 */
	public double getFondoMaximo(){
	    return fondoMaximo;
	}
	
	/**
	 * @param fondoMaximo set fondoMaximo
	 */
	private void setFondoMaximo(double fondoMaximo){
	    this.fondoMaximo = fondoMaximo;
	}

    /**
     * @return the empresaFolioFinal
     */
    public long[] getEmpresaFolioFinal() {
        return empresaFolioFinal;
    }

    /**
     * @param empresaFolioFinal the empresaFolioFinal to set
     */
    public void setEmpresaFolioFinal(long[] empresaFolioFinal) {
        this.empresaFolioFinal = empresaFolioFinal;
    }

    /**
     * @return the empresaFolioInicial
     */
    public long[] getEmpresaFolioInicial() {
        return empresaFolioInicial;
    }

    /**
     * @param empresaFolioInicial the empresaFolioInicial to set
     */
    public void setEmpresaFolioInicial(long[] empresaFolioInicial) {
        this.empresaFolioInicial = empresaFolioInicial;
    }

	/**
	 * @return the iniciaAppVenta
	 */
	public int getAccesoVenta() {
            return iniciaAppVenta;
	}
	
	/**
	 * Establecer color a la interfaz
	 */
	private void interfazColor(){
            jPnlFondo.setBackground(ColoresInterfaz.cFondoDialogo);
            // Opaque so the label's background colour is actually painted.
            jFrmTxtFondo.setOpaque(true);
            jFrmTxtFondo.setBackground(ColoresInterfaz.cFondoDialogo);
            jFrmTxtFondo.setForeground(ColoresInterfaz.cFondoPieEncabezado);
            jLblBarra.setForeground(ColoresInterfaz.cTextoAyuda1);
            jTblFolios.setBackground(ColoresInterfaz.cFondoDialogo);
            setFont(ColoresInterfaz.fuente1);
            jLabel1.setFont(ColoresInterfaz.fuente1);
            jFrmTxtFondo.setFont(new Font("Calibri", Font.BOLD, 18));
            jTblFolios.setFont(ColoresInterfaz.fuente1);
            jLblBarra.setFont(ColoresInterfaz.fuente1);
	}

    //VARIABLES
    private JLabel jFrmTxtFondo;
    private JLabel jLabel1;
    private JLabel jLblBarra;
    private JPanel jPnlFondo;
    private JScrollPane jScrPnFolios;
    private JTable jTblFolios;
}
