/*
 * A modal dialog that collects a starting cash fund and, for each company, a starting and an
 * ending folio before a sales session starts or restarts. The caller builds it with one of the two
 * constructors and fills the table through inicializarEmpresasNombre, optionally followed by
 * mostrarFoliosSesion. It then shows the dialog and, once setVisible returns, reads
 * getAccesoVenta. F10 in the table and ENTER on the panel or dialog each run a pipeline:
 * bloqueaPermisoFolios("B"), table validation, an optional validarFolios check per company,
 * storing through the session, then bloqueaPermisoFolios("L"). ESC closes with -1, and a pipeline
 * that leaves the code at 0 closes after AuditarFuncion, which turns it into -2 on failure.
 */
package SolveMex;

import ZenreRo.JDlgAceptar;
import ZenreRo.JDlgSiNo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import tms_TextFields.JNumberTextField;

import tms_venta.JClsColoresInterfaz;
import tms_venta.SesionVenta;

	/**
	 * Because the dialog is modal, the caller's setVisible blocks until a key handler disposes it.
	 * The outcome lives in iniciaAppVenta, and the folio arrays returned by the getters are
	 * replaced only when a validation pass accepts every row.
	 */
	public class jDlgDatosIniciales extends javax.swing.JDialog {


		/** Define tipo mensaje mostrado (69 -> pide realizar el corte)*/
		private int tipoMsg = 0; 
    
      /**
       * Creates constructor for initential folio configuration
 Nombre de la función: jDlgDatosIniciales
       * @param fondoMaximo double  (Indica el fondo maximo inicial)
       * @param pSesionVenta SesionVenta (Envia objeto para realizar venta) 
       */
      public jDlgDatosIniciales(double fondoMaximo, SesionVenta pSesionVenta) {
        setModal(true);
        // The session object and the maximum fund are stored before any widget work, because the
        // label text set below formats getFondoMaximo through sesionVenta.customFormat.
        sesionVenta = pSesionVenta;
        setFondoMaximo(fondoMaximo);
        initComponents();
        
        //Configuración de caja
          jLblBarra.setText("<html><font color="+ColoresInterfaz.cHTML1+">&#171; &#187;</font> "
          + "Ingresar Datos | "
          + "<font color="+ColoresInterfaz.cHTML1+">F10</font> Aceptar Datos Iniciales | "
          + "<font color="+ColoresInterfaz.cHTML1+">ESC</font> Cancelar</html>");//Barra inferior de ayuda     
          interfazColor();
          jTblFolios.setSurrendersFocusOnKeystroke(true);   
          editarFonInicial = true; //Habilita disponobilidad fondo inicial a editar.
          directo = false; //Considera el diálogo como una captura iniciar.
          jFrmTxtFondo.setText("$ " + sesionVenta.customFormat("##,##0.00",getFondoMaximo()));
          this.setTitle("Inicio de sesion venta");
          // Columns 1 and 2 get DefaultCellEditors that wrap the two JNumberTextField fields, so
          // typed folios pass through those fields. Column 0 stays read-only because the model's
          // canEdit rejects it.
          jTblFolios.getColumnModel().getColumn(1).setCellEditor(new javax.swing.DefaultCellEditor(jtxtFolio1));
          jTblFolios.getColumnModel().getColumn(2).setCellEditor(new javax.swing.DefaultCellEditor(jtxtFolio2));
          //Foco a la tabla desde la posición inicial
          jTblFolios.requestFocusInWindow(); 
          
          
          
        }

      
      
      /**Constructor del dialogo para reinicio de sesión.
       * 
       * @param edicion boolean (Identifica si el fondo inicial puede ser editado)
       * @param esNuevaSesion boolean (Indica el tipo de reinicio)
       * @param fondoMaximo double (Define el fondo inicial)
       * @param pSesionVenta SesionVenta (Envia objeto para realizar venta)
       */
      public jDlgDatosIniciales(boolean edicion, boolean esNuevaSesion, double fondoMaximo, SesionVenta pSesionVenta, boolean pMismaSesion) {
        // mismaSesion is stored first because it decides which component gets focus below and,
        // later, which pipeline calls ValFolios.
        mismaSesion = pMismaSesion;
        setModal(true);
        sesionVenta = pSesionVenta;
        setFondoMaximo(fondoMaximo);
        initComponents();
        //Configuración de caja
          jLblBarra.setText("<html><font color="+ColoresInterfaz.cHTML1+">&#171; &#187;</font> "
          + "Ingresar Datos | "
          + "<font color="+ColoresInterfaz.cHTML1+">F10</font> Aceptar Datos Iniciales | "
          + "<font color="+ColoresInterfaz.cHTML1+">ESC</font> Cancelar</html>");//Barra inferior de ayuda     
          interfazColor();
          jTblFolios.setSurrendersFocusOnKeystroke(true);   
          editarFonInicial = edicion; //Identifica si Fondo se puede editar INIC = disponible REINIC = bloqueado
          this.esNuevaSesion= esNuevaSesion; //Indica el tipo de reinicio
          deshabilitarFondoInicial(edicion);
          directo = true; //Considera el diálogo como una reinicio.
          //Muestra el fondo máximo en el campo de fondo
          jFrmTxtFondo.setText("$ " + sesionVenta.customFormat("##,##0.00",getFondoMaximo()));
          jTblFolios.requestFocusInWindow();
          this.setTitle("Reinicio de sesion venta");          
          // For a restart the table is disabled, so the folios shown cannot be edited here. The
          // ENTER/ESC help text replaces the F10 text set a few lines above.
          jTblFolios.setEnabled(false);
          jLblBarra.setText("<html><font color="+ColoresInterfaz.cHTML1+">ENTER</font> Continuar | "
                                 + "<font color="+ColoresInterfaz.cHTML1+">ESC</font> Cancelar</html>");    
          jTblFolios.getColumnModel().getColumn(1).setCellEditor(new javax.swing.DefaultCellEditor(jtxtFolio1));
          jTblFolios.getColumnModel().getColumn(2).setCellEditor(new javax.swing.DefaultCellEditor(jtxtFolio2));
          // When the same session continues, focus goes to the panel, because its key listener
          // handles ENTER and ESC. formComponentShown applies the same choice again once the
          // dialog appears.
          if(mismaSesion)
          jPnlFondo.requestFocusInWindow();
          else
          jTblFolios.requestFocusInWindow();
        }
      
      
      
      
        /** This method is called from within the constructor to
         * initialize the form.
         * WARNING: Do NOT modify this code. The content of this method is
         * always regenerated by the Form Editor.
         */
        @SuppressWarnings("unchecked")
        // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
        private void initComponents() {

          jPnlFondo = new javax.swing.JPanel();
          jScrPnFolios = new javax.swing.JScrollPane();
          // prepareEditor selects the editor text, so a typed folio replaces the current value
          // (the initial 0) instead of being appended to it. The folio editors are
          // JNumberTextField instances given to DefaultCellEditor, so the cast holds for them.
          jTblFolios = new javax.swing.JTable()
          {
            public  Component prepareEditor(TableCellEditor editor, int row, int column)
            {
              Component c = super.prepareEditor(editor, row, column);
              if(c instanceof JTextComponent){
                ( (JTextField)c ).selectAll();
              }
              return c;
            }
          };

          jLblBarra = new javax.swing.JLabel();
          jLabel1 = new javax.swing.JLabel();
          jFrmTxtFondo = new javax.swing.JLabel();

          // With DO_NOTHING_ON_CLOSE the window's close button does not dispose the dialog. The
          // only exits are the key handlers, and each of them sets iniciaAppVenta before calling
          // dispose.
          setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
          setTitle("TMS - Datos Iniciales");
          setName("dlgFolios");
          // On show, formComponentShown picks the focus owner and the initial cell selection,
          // which needs the rows added by inicializarEmpresasNombre.
          addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
              formComponentShown(evt);
            }
          });
          addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
              formKeyPressed(evt);
            }
          });

          jPnlFondo.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
          jPnlFondo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
              jPnlFondoKeyPressed(evt);
            }
          });

          jScrPnFolios.setFocusable(false);

          jTblFolios.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
          // The custom model has to exist before setModel, so inicializarTablaEmpresas runs first.
          // The empty DefaultTableModel set in between is replaced on the next line.
          inicializarTablaEmpresas();

          jTblFolios.setModel(new DefaultTableModel(new Object[][]{}, new String[] { }));
          jTblFolios.setModel(tablaModeloEmpresas);
          // Turning off focus traversal keys lets Tab reach the table's key listener instead of
          // moving focus out of the table.
          jTblFolios.setFocusTraversalKeysEnabled(false);
          // With column reordering off, view columns 1 and 2, which receive the folio editors,
          // always match model columns 1 and 2.
          jTblFolios.getTableHeader().setReorderingAllowed(false);
          jTblFolios.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
              jTblFoliosKeyPressed(evt);
            }
          });
          jScrPnFolios.setViewportView(jTblFolios);

          jLblBarra.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
          jLblBarra.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
          // Both constructors overwrite this text right after initComponents with versions built
          // from the color helper.
          jLblBarra.setText("<html><font color=\"+ColoresInterfaz.cHTML1+\">&#171; &#187;</font> Ingresar Datos | <font color=\"+ColoresInterfaz.cHTML1+\">F10</font> Aceptar Datos Iniciales | <font color=\"+ColoresInterfaz.cHTML1+\">ESC</font> Cancelar</html>");
          jLblBarra.setFocusable(false);

          jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
          jLabel1.setText("Fondo Inicial: ");
          jLabel1.setFocusable(false);

          jFrmTxtFondo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

          org.jdesktop.layout.GroupLayout jPnlFondoLayout = new org.jdesktop.layout.GroupLayout(jPnlFondo);
          jPnlFondo.setLayout(jPnlFondoLayout);
          jPnlFondoLayout.setHorizontalGroup(
              jPnlFondoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(jPnlFondoLayout.createSequentialGroup()
                  .add(163, 163, 163)
                  .add(jLabel1)
                  .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                  .add(jFrmTxtFondo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE)
                  .add(197, 197, 197))
              .add(jPnlFondoLayout.createSequentialGroup()
                  .addContainerGap()
                  .add(jScrPnFolios, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 494, Short.MAX_VALUE)
                  .addContainerGap())
              .add(org.jdesktop.layout.GroupLayout.TRAILING, jLblBarra, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 514, Short.MAX_VALUE)
          );
          jPnlFondoLayout.setVerticalGroup(
              jPnlFondoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(jPnlFondoLayout.createSequentialGroup()
                  .addContainerGap()
                  .add(jPnlFondoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                      .add(jLabel1)
                      .add(jFrmTxtFondo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                  .add(jScrPnFolios, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 99, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                  .add(jLblBarra, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE))
          );

          org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
          getContentPane().setLayout(layout);
          layout.setHorizontalGroup(
              layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(jPnlFondo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          );
          layout.setVerticalGroup(
              layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(jPnlFondo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          );

          pack();
        }
    
        /**
         * Handles keys while the panel holds focus, which is the same-session case. ESC sets -1
         * and closes. ENTER runs the later-entry pipeline and closes only if it left the code at
         * 0, auditing first; a failed AuditarFuncion shows a message and closes with -2. On any
         * other outcome the dialog stays open for another try.
         */
        private void jPnlFondoKeyPressed(KeyEvent evt){
          if (evt.getKeyCode() == evt.VK_ESCAPE){
            iniciaAppVenta = -1;
            this.dispose();
            return;
          }
          if (evt.getKeyCode() == evt.VK_ENTER) {
            validarCargaFolioOtraVeces();
            if ( getAccesoVenta() == 0 ){
              if ( !sesionVenta.AuditarFuncion() ) {
                DialogoAceptar.mostrarDialogo("¡Error al tratar de auditar la funcion Iniciar Sesion!", "Contacte al administrador del sistema.", Color.RED);
                iniciaAppVenta = -2;
                this.dispose();
                return;
              }
              iniciaAppVenta = 0;
              this.dispose();
            }
          }
        }
    
        /**
         * Same handling as jPnlFondoKeyPressed, applied to key events delivered to the dialog
         * itself.
         */
        private void formKeyPressed(java.awt.event.KeyEvent evt) {
          if (evt.getKeyCode() == evt.VK_ESCAPE){
            iniciaAppVenta = -1;
            this.dispose();
            return;
          }
          if (evt.getKeyCode() == evt.VK_ENTER) {
            validarCargaFolioOtraVeces();
            if ( getAccesoVenta() == 0 ) {
              if ( !sesionVenta.AuditarFuncion() ) {
                DialogoAceptar.mostrarDialogo("¡Error al tratar de auditar la funcion Iniciar Sesion!", "Contacte al administrador del sistema.", Color.RED);
                iniciaAppVenta = -2;
                this.dispose();
                return;
              }
              iniciaAppVenta = 0;
              this.dispose();
            }      
          }
        }
    
        /**
         * When the same session continues, every child except the panel is made unfocusable, so
         * ENTER and ESC land in jPnlFondoKeyPressed. Otherwise the first company's starting folio
         * (row 0, column 1) is selected. setRowSelectionInterval(0, 0) needs at least one row, so
         * inicializarEmpresasNombre must run before the dialog is shown.
         */
        private void formComponentShown(java.awt.event.ComponentEvent evt) {
          if( mismaSesion == true ) {
            jLblBarra.setFocusable(false);
            jFrmTxtFondo.setFocusable(false);
            jLabel1.setFocusable(false);
            jTblFolios.setFocusable(false);
            jPnlFondo.setFocusable(true);
            jPnlFondo.requestFocusInWindow();
          }
          else {
            jPnlFondo.setFocusable(false);
            jTblFolios.setColumnSelectionInterval(1, 1);
            jTblFolios.setRowSelectionInterval(0, 0);
            jTblFolios.requestFocusInWindow();
          }
        }//GEN-LAST:event_formComponentShown
    
               
        /**
         * ESC cancels with -1. F10 asks for confirmation through JDlgSiNo; answering no leaves
         * everything as it was. Answering yes runs the first-entry pipeline, and on a code of 0 it
         * audits and closes exactly as the ENTER handlers do. Other keys are not handled here.
         */
        private void jTblFoliosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-LAST:event_jTblFoliosKeyPressed
          switch(evt.getKeyCode()) {                  
            case KeyEvent.VK_ESCAPE:
            iniciaAppVenta = -1;
            dispose();
            break;
            case KeyEvent.VK_F10:
            DialogoSiNo = new JDlgSiNo("¡Confirme...!", "¿Los datos ingresados son correctos?", true);
            if ( DialogoSiNo.getResultado() ){
              validarCargaFolioPrimeraVez();
              if ( getAccesoVenta() == 0 ){
                if ( !sesionVenta.AuditarFuncion() ) {
                  DialogoAceptar.mostrarDialogo("¡Error al tratar de auditar la funcion Iniciar Sesion!", "Contacte al administrador del sistema.", Color.RED);
                  iniciaAppVenta = -2;
                  this.dispose();
                  return;
                }
                iniciaAppVenta = 0;
                this.dispose();
              }
            }
            break;
          }
        }//GEN-LAST:event_jTblFoliosKeyPressed  
    
        /**
         * Checks the fund, then walks the company rows in order and stops at the first bad one,
         * showing its message. Cells are read with String.valueOf, so an untouched Integer 0 reads
         * "0" and a null cell reads "null". The new arrays are stored through the setters only
         * when all rows pass. With empresasCantidad at 0 the loop never runs and the result is
         * false with no message.
         */
        private boolean validarDatosIngresados(){
          System.out.println("entra a validarDatosIngresados...");
          String folioDato = null;
          String folioDato2 = null;
          String empresaNombre =null;
          boolean valido = false;
          long foliosInicial[] = new long [empresasCantidad];
          long foliosFinal[] = new long [empresasCantidad];
          
          // nombreEmpresaFinal is replaced at the start of every call, including calls that then
          // fail.
          nombreEmpresaFinal = new String [empresasCantidad];
          // The check reads the label text, which both constructors fill with the formatted
          // maximum. It therefore reports only when that text is empty while the fund is editable.
          if (jFrmTxtFondo.getText().length()==0 && editarFonInicial){
            valido = false;
            DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales", "Fondo Inicial no Valido.", Color.RED);
          }    
          else {
            // When the fund is editable it is taken to equal the maximum, so the comparison below
            // holds. When the fund is locked, FondoInicial keeps whatever value it already had.
            if (editarFonInicial)
              FondoInicial = getFondoMaximo();
            if (FondoInicial<=getFondoMaximo()) {
              for (int i = 0; i < empresasCantidad; i++) {
                valido = false;
                empresaNombre = String.valueOf(tablaModeloEmpresas.getValueAt(i, 0));//Nombre de la empresa.
                nombreEmpresaFinal[i] = empresaNombre;            
                folioDato = String.valueOf(tablaModeloEmpresas.getValueAt(i, 1));
                folioDato2 = String.valueOf(tablaModeloEmpresas.getValueAt(i, 2));
                // Users whose getAplicacionVenta is false follow the Call Center rule: both folios
                // must be blank, "null", or not greater than 0, and their slots in the arrays stay
                // 0. For example, a row (0, 0) passes and a row (0, 15) fails on the second
                // column.
                if (!sesionVenta.getUserCon().getAplicacionVenta()){ //El usuario maneja Call Center?
                  if ((!folioDato.equals("")&&!folioDato.equals("null")) && Long.valueOf(folioDato)>0) {
                    valido = false;
                    DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales", "<html>"+ empresaNombre + ":<br>Los folios para Call Center deben ser 0.",Color.RED);
                  } else if ((!folioDato2.equals("")&&!folioDato2.equals("null")) && Long.valueOf(folioDato2)>0){
                    valido = false;
                    DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales", "<html>"+ empresaNombre + ":<br>Los folios para Call Center deben ser 0.",Color.RED);
                  }
                  else{
                    valido = true;
                  }
                } else {
                  // Sales users need both folios positive and the starting folio not above the
                  // ending one. For example, 100 and 250 are accepted, 300 and 250 stop with the
                  // range message, and a starting folio of 0 stops with "Folio Inicial no Valido".
                  if ((!folioDato.equals("")&&!folioDato.equals("null")) && Long.valueOf(folioDato)>0) {    
                    System.out.println("folioDato1:"+folioDato);
                    foliosInicial[i] = Long.parseLong(folioDato);
                    // folioDato is reused for column 2, the same cell already read into
                    // folioDato2.
                    folioDato = String.valueOf(tablaModeloEmpresas.getValueAt(i, 2));
                    if ((!folioDato.equals("")&&!folioDato.equals("null")) && Long.valueOf(folioDato)>0) {
                      System.out.println("folioDato2:"+folioDato);
                      foliosFinal[i] = Long.parseLong(folioDato);
                      if (foliosInicial[i]<=foliosFinal[i]){
                        valido = true;
                      }else{
                        valido = false;
                        DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales", "<html>"+ empresaNombre + ":<br>El Folio Inicial no puede ser mayor o igual al Folio Final.", Color.RED);
                      }
                    } else {
                      valido = false;
                      DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales", "<html>"+ empresaNombre + ":<br>Folio Final no Valido.", Color.RED);
                    }
                  } else {
                    valido = false;
                    DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales", "<html>"+ empresaNombre + ":<br>Folio Inicial no Valido.", Color.RED);
                  }
                }
                // Returning here skips the setters, so a failure in a later row discards the
                // values already parsed for earlier rows.
                if (!valido){
                  return false;
                }            
              }        
            }else{
              valido = false;
              DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales", "El Fondo Inicial no puede ser mayor a " + getFondoMaximo(), Color.RED);
            }
          }
          if (valido){ // una vez validados los datos se guardan
            setEmpresaFolioInicial(foliosInicial);
            setEmpresaFolioFinal(foliosFinal);
          }
          return valido;
        }
    
        /**
         * Applies the same checks as validarDatosIngresados for the ENTER pipeline, with one
         * difference: sales users only need both folios positive, and no starting-versus-ending
         * comparison is made, so 300 and 250 is accepted here. Failing branches leave valido false
         * after their message, and the arrays are replaced only when every row passes.
         */
        private boolean validarDatosIngresadosOtrasVeces(){  
          String folioDato = null;
          String folioDato2 = null;
          String empresaNombre =null;
          boolean valido = false;
          long foliosInicial[] = new long [empresasCantidad];
          long foliosFinal[] = new long [empresasCantidad];
          nombreEmpresaFinal = new String [empresasCantidad];
          if (jFrmTxtFondo.getText().length()==0 && editarFonInicial){
            DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales", "Fondo Inicial no Valido.", Color.RED);
          }    
          else {
            if (editarFonInicial)
              FondoInicial = getFondoMaximo();
            if (FondoInicial<=getFondoMaximo()) {
              for (int i = 0; i < empresasCantidad; i++) {
                valido=false;
                empresaNombre = String.valueOf(tablaModeloEmpresas.getValueAt(i, 0));//Nombre de la empresa.
                nombreEmpresaFinal[i] = empresaNombre;
                folioDato = String.valueOf(tablaModeloEmpresas.getValueAt(i, 1));
                folioDato2 = String.valueOf(tablaModeloEmpresas.getValueAt(i, 2));
                if (!sesionVenta.getUserCon().getAplicacionVenta()){ //El usuario maneja Call Center?
                  if ((!folioDato.equals("")&&!folioDato.equals("null")) && Long.valueOf(folioDato)>0) {
                    valido = false;
                    DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales", "<html>"+ empresaNombre + ":<br>Los folios para Call Center deben ser 0.",Color.RED);
                  } else if ((!folioDato2.equals("")&&!folioDato2.equals("null")) && Long.valueOf(folioDato2)>0){
                    valido = false;
                    DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales", "<html>"+ empresaNombre + ":<br>Los folios para Call Center deben ser 0.",Color.RED);
                  }
                  else{
                    valido = true;
                  }
                } else {
                  if ((!folioDato.equals("")&&!folioDato.equals("null")) && Long.valueOf(folioDato)>0) {    
                    System.out.println("folioDato1:"+folioDato);
                    foliosInicial[i] = Long.parseLong(folioDato);
                    folioDato = String.valueOf(tablaModeloEmpresas.getValueAt(i, 2));
                    if ((!folioDato.equals("")&&!folioDato.equals("null")) && Long.valueOf(folioDato)>0) {
                      System.out.println("folioDato2:"+folioDato);
                      foliosFinal[i] = Long.parseLong(folioDato);
                      valido = true;
                    } else {
                      DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales", "<html>"+ empresaNombre + ":<br>Folio Final no Valido.", Color.RED);
                    }
                  } else {
                    DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales", "<html>"+ empresaNombre + ":<br>Folio Inicial no Valido.", Color.RED);
                  }
                }
                if (!valido){
                  return false;
                }
              }        
            }else{
              DialogoAceptar.mostrarDialogo("Carga de Datos Iniciales", "El Fondo Inicial no puede ser mayor a " + getFondoMaximo(), Color.RED);
            }
          }
          if (valido){ // una vez validados los datos se guardan
            setEmpresaFolioInicial(foliosInicial);
            setEmpresaFolioFinal(foliosFinal);
          }
          return valido;
        }
    
        /**
         * Asks the session, company by company, whether the stored range may be used. Each call
         * passes the terminal id, the company id parsed from index 0 of empresasNombre, the range
         * at the same index, and the user id. It relies on the arrays set by a passing validation.
         * The first code of -1, 0, 10, 20 or 30 shows its message and returns false; any other
         * code moves on to the next company.
         */
        private boolean ValFolios(){
          System.out.println("Valida folios en Reinicio Sesion");
          for (int i=0;i<empresasCantidad;i++){
            int r;
            // Call Center users skip the session check: r = 1 matches no case, so every company
            // passes.
            if(!sesionVenta.getUserCon().getAplicacionVenta()) {
              r = 1;
            }
            else{
              r = sesionVenta.validarFolios(sesionVenta.getUserCon().getTerminalId(), Long.valueOf(empresasNombre[i][0]), getEmpresaFolioInicial()[i], getEmpresaFolioFinal()[i], sesionVenta.getUserCon().getUsuarioId());
            }
            
            switch (r){
              case -1:
              DialogoAceptar.mostrarDialogo("Sesion invalida", "Intentelo mas tarde.", Color.RED);
              return false;
                case 0: 
                  DialogoAceptar.mostrarDialogo("Folios.", "Folios no validos",Color.RED);                  
                  return false;
              case 10:
                DialogoAceptar.mostrarDialogo("Folios.", "Rango de Folios no configurado en Folios de la Terminal.",Color.RED);
                return false;
                case 20: 
                  String strTMsg= "Uno o mas boletos dentro del Rango de Folios ha sido vendido.";
                  // A tipoMsg of 69, set through setTipoMsg, adds a red line asking for the cut to
                  // the code-20 message.
                  if (tipoMsg == 69)
                    strTMsg = "<html>Uno o mas boletos dentro del Rango de Folios ha sido vendido.<br><font color=ff0000>Por favor realiza tu corte.</font></html>";
                  DialogoAceptar.mostrarDialogo("Folios.", strTMsg,Color.RED);
                return false;
            case 30:
            DialogoAceptar.mostrarDialogo("Folios.", "Rango de Folios configurados en un Corte Pendiente.",Color.RED);
            return false;
            }   
          }
          return true;
        }
    
        /**
         * The size is clamped to the screen before centering, so the computed location is never
         * negative. For example, a 514x200 dialog on a 1366x768 screen lands at (426, 284).
         */
        public void centrarDialogo(){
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
         * Stores the company table, the fund, both folio arrays and the names in one session call,
         * then maps the result: a return of 0 sets the code to 0, so the calling handler can audit
         * and close. Any other return shows a message and becomes the code itself.
         */
        private void insertarValorEnSesion(){
          int error =0;
          if ((error = sesionVenta.insertarDatosSesionInicio(empresasNombre, FondoInicial, empresaFolioInicial, empresaFolioFinal,nombreEmpresaFinal)) == 0){
            System.out.println("FOLIAJE");
            iniciaAppVenta = 0;    
          }else{
            DialogoAceptar.mostrarDialogo("¡No fue posible cargar los folios!", "Contacte al administrador del sistema.", Color.RED);
            iniciaAppVenta = error; 
          }
        }
    
        /**
         * Copies the ranges from getFoliosSesion into columns 1 and 2, matching row i of the
         * returned array to table row i. Rows whose first entry is null keep their current values.
         * Call it after inicializarEmpresasNombre so the rows exist.
         */
        public void mostrarFoliosSesion(){//Muestra los folios anteriores ligados a la sesión en la tabla de datos iniciales.
          String[][] folios = sesionVenta.getFoliosSesion();
          for (int i = 0; i < folios.length; i++) {
            if(folios[i][0]!=null){
              tablaModeloEmpresas.setValueAt(folios[i][0], i, 1);
              tablaModeloEmpresas.setValueAt(folios[i][1], i, 2);
            }
          }
        }
        
        /**
         * The store step used when the fund is locked: it passes esNuevaSesion and no fund, and
         * sets the result code the same way insertarValorEnSesion does.
         */
        private void insertarRefoliado(){
        int error =0;
          if ((error = sesionVenta.insertarDatosRefoliado(esNuevaSesion,empresasNombre, empresaFolioInicial, empresaFolioFinal,nombreEmpresaFinal)) == 0){
            System.out.println("REFOLIADO");
            iniciaAppVenta = 0;    
          } else {
            DialogoAceptar.mostrarDialogo("¡No fue posible cargar los folios!", "Contacte al administrador del sistema.", Color.RED);
            iniciaAppVenta = error; 
          }
        }
        
        private void deshabilitarFondoInicial(boolean edicion){
        }
        
        /**
         * First-entry pipeline, run by F10. Every exit after a successful
         * bloqueaPermisoFolios("B") calls bloqueaPermisoFolios("L"); if "B" fails, nothing else
         * runs and the code stays unchanged. ValFolios runs only when the session is not being
         * continued. A failed "L" after a successful store replaces that 0 with -1, so the dialog
         * stays open.
         */
        private void validarCargaFolioPrimeraVez(){
          if (!sesionVenta.bloqueaPermisoFolios("B")){
            DialogoAceptar.mostrarDialogo("Ingreso de folios.", "<html>No fue posible realizar el foliado.<br>Intente de nuevo mas tarde.</html>", Color.RED);
            return;
          }
          if (!validarDatosIngresados()) {
            if (!sesionVenta.bloqueaPermisoFolios("L"))
              DialogoAceptar.mostrarDialogo("Ingreso de folios.", "<html>No fue posible realizar el foliado.<br>Intente de nuevo mas tarde.</html>", Color.RED);
            // After a failed validation the help bar goes back to the text for the current mode:
            // ENTER/ESC for a restart, F10 for a first start.
            if (directo){
              jLblBarra.setText("<html><font color="+ColoresInterfaz.cHTML1+">ENTER</font> Continuar | "
                  + "<font color="+ColoresInterfaz.cHTML1+">ESC</font> Cancelar</html>");    
            }
            else {
              jLblBarra.setText("<html><font color="+ColoresInterfaz.cHTML1+">&#171; &#187;</font> "+
                  "Ingresar Datos | "+
                  "<font color="+ColoresInterfaz.cHTML1+">F10</font> Aceptar Datos Iniciales | "+
                  "<font color="+ColoresInterfaz.cHTML1+">ESC</font> Cancelar</html>");
            }    
            return;
          }
          if(!mismaSesion){
            if(!ValFolios()) { 
              if (!sesionVenta.bloqueaPermisoFolios("L"))
                DialogoAceptar.mostrarDialogo("Ingreso de folios.", "<html>No fue posible realizar el foliado.<br>Intente de nuevo mas tarde.</html>", Color.RED);
              jLblBarra.setText("<html><font color="+ColoresInterfaz.cHTML1+">&#171; &#187;</font> "+
                  "Ingresar Datos | "+
                  "<font color="+ColoresInterfaz.cHTML1+">F10</font> Aceptar Datos Iniciales | "+
                  "<font color="+ColoresInterfaz.cHTML1+">ESC</font> Cancelar</html>");
              return;
            } 
          }
          if (editarFonInicial)
            insertarValorEnSesion();
          else
            insertarRefoliado();    
          if (!sesionVenta.bloqueaPermisoFolios("L")){
            DialogoAceptar.mostrarDialogo("Ingreso de folios.", "<html>No fue posible liberar los recursos (L/B).<br>Contacte al administrador.</html>", Color.RED);
            iniciaAppVenta = -1;
            return;
          }
        }
        
        /**
         * ENTER pipeline, mirroring validarCargaFolioPrimeraVez but with the lighter validation.
         * Here ValFolios runs only when mismaSesion is true, the reverse of the F10 pipeline.
         */
        private void validarCargaFolioOtraVeces(){
          if (!sesionVenta.bloqueaPermisoFolios("B")){
            DialogoAceptar.mostrarDialogo("Ingreso de folios.", "<html>No fue posible realizar el foliado.<br>Intente de nuevo mas tarde.</html>", Color.RED);
            return;
          }
          if (!validarDatosIngresadosOtrasVeces()) {
            if (!sesionVenta.bloqueaPermisoFolios("L"))
              DialogoAceptar.mostrarDialogo("Ingreso de folios.", "<html>No fue posible realizar el foliado.<br>Intente de nuevo mas tarde.</html>", Color.RED);
            if (directo){
              jLblBarra.setText("<html><font color="+ColoresInterfaz.cHTML1+">ENTER</font> Continuar | "
                  + "<font color="+ColoresInterfaz.cHTML1+">ESC</font> Cancelar</html>");    
            }
            else {
              jLblBarra.setText("<html><font color="+ColoresInterfaz.cHTML1+">&#171; &#187;</font> "+
                  "Ingresar Datos | "+
                  "<font color="+ColoresInterfaz.cHTML1+">F10</font> Aceptar Datos Iniciales | "+
                  "<font color="+ColoresInterfaz.cHTML1+">ESC</font> Cancelar</html>");
            }    
            return;
          }
          if(mismaSesion){
            if(!ValFolios()) {
              if (!sesionVenta.bloqueaPermisoFolios("L"))
                DialogoAceptar.mostrarDialogo("Ingreso de folios.", "<html>No fue posible realizar el foliado.<br>Intente de nuevo mas tarde.</html>", Color.RED);
              jLblBarra.setText("<html><font color="+ColoresInterfaz.cHTML1+">ENTER</font> Continuar | "
                  + "<font color="+ColoresInterfaz.cHTML1+">ESC</font> Cancelar</html>");   
              return;
            } 
          }
          if (editarFonInicial)
            insertarValorEnSesion();
          else
            insertarRefoliado();    
          if (!sesionVenta.bloqueaPermisoFolios("L")){
            DialogoAceptar.mostrarDialogo("Ingreso de folios.", "<html>No fue posible liberar los recursos (L/B).<br>Contacte al administrador.</html>", Color.RED);
            iniciaAppVenta = -1;
            return;
          }
        }
        
        /**
         * Fills the table and sets empresasNombre and empresasCantidad, which the validation loops
         * and ValFolios index together. It must run before the dialog is shown. Each row starts as
         * (name, 0, 0).
         */
        public void inicializarEmpresasNombre(boolean difEmpMismoFolio){ //Inicializa las filas de la tabla con el nombre de la empresa
          // The same Object[] is reused for every row; DefaultTableModel.addRow copies its
          // elements into a new row, so later writes do not change earlier rows.
          Object [] empresasDatosTabla = new Object[3];
          String [][] empresasDatosTexto =  new String [1][2];
          
          empresasNombre = sesionVenta.getUserCon().getEmpresasConFolios();
          // When difEmpMismoFolio is false, one row is added per company from
          // getEmpresasConFolios, with the name taken from index 1 of each entry.
          if (!difEmpMismoFolio){
            System.out.println("Entra a empresas 1..");
            empresasCantidad = sesionVenta.getUserCon().getEmpresasConFolios().length;
            for (int iX=0;iX<empresasNombre.length;iX++) {
              empresasDatosTabla[0] = empresasNombre[iX][1];
              empresasDatosTabla[1] = 0;
              empresasDatosTabla[2] = 0;
              tablaModeloEmpresas.addRow(empresasDatosTabla);
              jTblFolios.getColumnModel().getColumn(1).setCellEditor(new javax.swing.DefaultCellEditor(jtxtFolio1));
              jTblFolios.getColumnModel().getColumn(2).setCellEditor(new javax.swing.DefaultCellEditor(jtxtFolio2));
            }     
          }else{
            System.out.println("Entra a empresas 1..");
            // When difEmpMismoFolio is true, a single row is added for the main company.
            // empresasNombre is swapped for a one-row [id, name] array, so ValFolios parses the id
            // from index 0 just as in the list case.
            empresasCantidad = 1;
            empresasDatosTabla[0] = sesionVenta.getUserCon().getEmpresaPrincipal();
            empresasDatosTabla[1] = 0;
            empresasDatosTabla[2] = 0;
            
            empresasDatosTexto[0][0] = String.valueOf(sesionVenta.getEmpresaId(sesionVenta.getUserCon().getEmpresaPrincipal()));
            empresasDatosTexto[0][1] = sesionVenta.getUserCon().getEmpresaPrincipal();
            
            empresasNombre = empresasDatosTexto;
            
            
            tablaModeloEmpresas.addRow(empresasDatosTabla);
            jTblFolios.getColumnModel().getColumn(1).setCellEditor(new javax.swing.DefaultCellEditor(jtxtFolio1));
            jTblFolios.getColumnModel().getColumn(2).setCellEditor(new javax.swing.DefaultCellEditor(jtxtFolio2));
          }

        }
        /**
         * Column 0 (company) is read-only and both folio columns are editable. canEdit is indexed
         * by model column, and the model has three columns.
         */
        private void inicializarTablaEmpresas(){//Cárga la tabla de empresas para foliado
          tablaModeloEmpresas = new javax.swing.table.DefaultTableModel(
          new String [] {
            "Empresa", "Folio Inicial", "Folio Final"
          }, 0){
            boolean[] canEdit = new boolean [] {
              false, true, true
            };
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
              return canEdit [columnIndex];
            }
          };
        }
        
        /**Obtiene el fondo que se encuentra configurado para la maquina
         * @return double (Fondo Maximo)
         */
        public double getFondoMaximo() {
          return fondoMaximo;
        }
        /**Define el fondo máximo que puede conteber la sesión
         * @param fondoMaximo double (Fondo máximo a asignar para la operacion)
         */
        private void setFondoMaximo(double fondoMaximo) {
          this.fondoMaximo = fondoMaximo;
        }

        /**
         * The folio getters return the arrays last stored by a passing validation, and they stay
         * null until one passes.
         */
        public long[] getEmpresaFolioFinal() {
          return empresaFolioFinal;
        }

        /**
         * This array is replaced at the start of each validation pass, even one that fails, so it
         * can be newer than the folio arrays.
         */
        public String[] getNombreEmpresaFinal() {
          return nombreEmpresaFinal;
        }

        public void setEmpresaFolioFinal(long[] empresaFolioFinal) {
          this.empresaFolioFinal = empresaFolioFinal;
        }

        public long[] getEmpresaFolioInicial() {
          return empresaFolioInicial;
        }

        public void setEmpresaFolioInicial(long[] empresaFolioInicial) {
          this.empresaFolioInicial = empresaFolioInicial;
        }
        
        /**
         * The result code read by the caller once setVisible returns: 0 after a stored and audited
         * start, -1 by default, after ESC or after a failed release, -2 after a failed audit, or
         * the non-zero value returned by the session's store call.
         */
        public int getAccesoVenta(){
          return iniciaAppVenta;
        }
    
        /**
         * Colors and fonts come from the JClsColoresInterfaz instance. The fund label is made
         * opaque so its background color shows, and it keeps a larger font of its own.
         */
        private void interfazColor(){
          jPnlFondo.setBackground(ColoresInterfaz.cFondoDialogo);
          jFrmTxtFondo.setOpaque(true);
        jFrmTxtFondo.setBackground(ColoresInterfaz.cFondoDialogo);
          jFrmTxtFondo.setForeground(ColoresInterfaz.cFondoPieEncabezado);
          jLblBarra.setForeground(ColoresInterfaz.cTextoAyuda1);
        jTblFolios.setBackground(ColoresInterfaz.cFondoDialogo);
            setFont(ColoresInterfaz.fuente1);
          jLabel1.setFont(ColoresInterfaz.fuente1);
        jFrmTxtFondo.setFont(new Font("Calibri", Font.BOLD, 18) );
            jTblFolios.setFont(ColoresInterfaz.fuente1);                                 
          jLblBarra.setFont(ColoresInterfaz.fuente1);
        }
    
        /**
         * Only the value 69 changes anything: ValFolios then extends the code-20 message.
         */
        public void setTipoMsg(int pTMsg){
          tipoMsg = pTMsg;
        }
    
        private jDlgDatosSupervisor dlgSupervisor;
        private SesionVenta sesionVenta;
        /**
         * Model behind jTblFolios, with column 0 for the company name, 1 for the starting folio
         * and 2 for the ending folio, and one row per entry of empresasNombre.
         */
        private DefaultTableModel tablaModeloEmpresas;
        /**
         * The fund passed to insertarValorEnSesion; validation sets it to the maximum when
         * editarFonInicial is true.
         */
        private double FondoInicial;
        private long FolioInicial;
        private long FolioFinal;
        private double fondoMaximo; //Variable que define el fondo máximo para la sesión.
        /**
         * When true, insertarValorEnSesion (fund and folios) is the store step; when false,
         * insertarRefoliado is.
         */
        private boolean editarFonInicial;
        /**
         * Passed unchanged to insertarDatosRefoliado; only the restart constructor sets it.
         */
        private boolean esNuevaSesion;
        /**
         * Each row holds the company id at index 0, parsed by ValFolios, and the name at index 1,
         * shown in the table.
         */
        private String [][] empresasNombre; // Almacena el nombre de las empresas
        int empresasCantidad; //Cantidad de empresas que manejan folios en esta terminal.
        private long[] empresaFolioInicial; //Folio Inicial de cada una de las empresas
        private long[] empresaFolioFinal; //Folio Final de cada una de las empresas
        private String[] nombreEmpresaFinal ;//Nombre de la empresas del paso final
        /**
         * Starts at -1, so the result reads as a cancel until a store succeeds.
         */
        private int iniciaAppVenta = -1;
        private boolean directo = true; //Variable que identifica si se esta realizando un reinicio o refoliado
    
        /**
         * Besides focus, this flag decides which pipeline calls ValFolios.
         */
        private boolean mismaSesion; //Variable que identifica si se continua la misma sesion
        
        private JDlgAceptar DialogoAceptar = new JDlgAceptar();//Crea diálogo de aceptado.
        
        /**
         * Editors for folio columns 1 and 2; the table's prepareEditor selects their text when
         * editing starts.
         */
        private JNumberTextField jtxtFolio1 = new JNumberTextField();
        private JNumberTextField jtxtFolio2 = new JNumberTextField();
        
        private JDlgSiNo DialogoSiNo;
        /**
         * Source of the HTML color codes used in the help bar and of the dialog's colors and
         * fonts.
         */
        private JClsColoresInterfaz ColoresInterfaz = new JClsColoresInterfaz();
        
        // Variables declaration - do not modify//GEN-BEGIN:variables
        private javax.swing.JLabel jFrmTxtFondo;
        private javax.swing.JLabel jLabel1;
        private javax.swing.JLabel jLblBarra;
        private javax.swing.JPanel jPnlFondo;
        private javax.swing.JScrollPane jScrPnFolios;
        private javax.swing.JTable jTblFolios;
        // End of variables declaration//GEN-END:variables
        
  }
