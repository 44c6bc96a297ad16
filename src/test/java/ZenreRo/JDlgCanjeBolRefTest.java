/*
 * Tests the open-ticket exchange dialog. A reference typed into the JTxtFieldFolios field and
 * confirmed with ENTER loads its tickets into the table; F2 marks a row, column 10 takes the
 * identification document, F9 confirms and ESC releases or closes. The tests check what the dialog
 * leaves in its SesionVenta, in the row locks on boletos, and in the static chOk.
 */
package ZenreRo;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import subProcesos.JTxtFieldFolios;
import tms_venta.Pruebas;
import tms_venta.SesionVenta;
import tms_venta.entidad.TmsBoletosVentaTbl;

public class JDlgCanjeBolRefTest {

    private Connection c;
    private SesionVenta sesion;
    private JDlgCanjeBolRef dlg;
    private JTextField referencia;
    private JTable tabla;

    /**
     * Each test gets a fresh database and session. referencia and tabla are the first matching
     * components found in the dialog.
     */
    @Before
    public void preparar() throws Exception {
        Pruebas.limpiar();
        c = Pruebas.base();
        sesion = new SesionVenta(c, "CENTRAL NORTE", 1);
        dlg = Pruebas.mostrar(Pruebas.enEdt(new Callable<JDlgCanjeBolRef>() {
            public JDlgCanjeBolRef call() {
                return new JDlgCanjeBolRef(sesion, new Vector(), new Object[0],
                        new Object[]{"RUTAS DEL SUR", "ENLACES DEL NORTE"}, System.currentTimeMillis());
            }
        }));
        referencia = Pruebas.buscar(dlg.getContentPane(), JTxtFieldFolios.class);
        tabla = Pruebas.buscar(dlg.getContentPane(), JTable.class);
    }

    private void buscar(String ref) throws Exception {
        referencia.setText(ref);
        Pruebas.pulsar(referencia, KeyEvent.VK_ENTER);
    }

    /**
     * F2 must set column 9 to S and move the selection to column 10. The editor is cancelled
     * before setValueAt because a JTable editor left open writes its own text back when it is
     * stopped.
     */
    private void marcar(final int fila, final String documento) throws Exception {
        tabla.setRowSelectionInterval(fila, fila);
        Pruebas.pulsar(tabla, KeyEvent.VK_F2);
        assertEquals("S", tabla.getValueAt(fila, 9));
        assertEquals(10, tabla.getSelectedColumn());
        cancelarEdicion();
        tabla.setValueAt(documento, fila, 10);
    }

    /** Cierra sin guardar el editor que JTable abre sola cuando una tecla le llega con el foco. */
    private void cancelarEdicion() throws Exception {
        Pruebas.enEdt(new Callable<Object>() {
            public Object call() {
                if (tabla.isEditing()) {
                    tabla.getCellEditor().cancelCellEditing();
                }
                return null;
            }
        });
    }

    /**
     * A second connection tries FOR UPDATE on the reference's rows. Any SQLException is read as
     * the rows being locked, and a successful query as free.
     */
    private boolean bloqueadoParaOtro(String ref) throws Exception {
        Connection otra = java.sql.DriverManager.getConnection(c.getMetaData().getURL());
        otra.setAutoCommit(false);
        try {
            java.sql.PreparedStatement ps = otra.prepareStatement("SELECT * FROM boletos WHERE referencia = ? FOR UPDATE");
            ps.setString(1, ref);
            ps.executeQuery();
            return false;
        } catch (java.sql.SQLException e) {
            return true;
        } finally {
            otra.close();
        }
    }

    @Test
    public void canjeaLosBoletosMarcadosConSuDocumento() throws Exception {
        buscar("0A1F2E3D");
        assertEquals(2, tabla.getRowCount());
        assertEquals(11, tabla.getColumnCount());
        assertEquals("ANA LOPEZ", tabla.getValueAt(0, 7));
        assertTrue(Pruebas.textos(dlg.getContentPane()).contains("BOLETOS ABIERTOS"));
        // Loading this reference also sets the session to sin asiento, transaction type L and link
        // DBL_CNORTE, and the first company name becomes EmpresaCBA.
        assertTrue(sesion.getUserCon().getSnAsiento());
        assertEquals("L", sesion.getTipoTransaccion());
        assertEquals("DBL_CNORTE", sesion.getDBLink());
        assertEquals("RUTAS DEL SUR", dlg.EmpresaCBA);
        assertEquals(520, dlg.importeBolOriginalAdulto, 0);
        assertTrue(bloqueadoParaOtro("0A1F2E3D"));

        // The document is left in an open editor, so F9 must read the pending edit. Only the
        // marked row reaches the session: folio 502 with LUIS LOPEZ.
        marcar(1, "");
        Pruebas.enEdt(new Callable<Object>() {
            public Object call() {
                // El documento queda escrito en el editor abierto, sin ENTER, al oprimir F9.
                tabla.editCellAt(1, 10);
                ((JTextField) tabla.getEditorComponent()).setText("LUIS LOPEZ");
                return null;
            }
        });
        Pruebas.pulsar(tabla, KeyEvent.VK_F9);
        assertEquals(1, Pruebas.preguntas.size());
        assertTrue(JDlgCanjeBolRef.chOk);
        assertFalse(dlg.isDisplayable());
        Vector boletos = sesion.getVariosTmsBoletosVentaTbl();
        assertEquals(1, boletos.size());
        assertEquals(502, ((TmsBoletosVentaTbl) boletos.get(0)).getFolio());
        assertEquals("LUIS LOPEZ", ((TmsBoletosVentaTbl) boletos.get(0)).getDocumento());
    }

    @Test
    public void boletoDeOtraTerminalEsTransaccionRemota() throws Exception {
        // A reference from another terminal gives type R, another link, no sin asiento and no
        // ABIERTO label.
        buscar("0B77AA01");
        assertEquals(1, tabla.getRowCount());
        assertEquals("R", sesion.getTipoTransaccion());
        assertEquals("DBL_TSUR", sesion.getDBLink());
        assertFalse(sesion.getUserCon().getSnAsiento());
        assertFalse(Pruebas.textos(dlg.getContentPane()).contains("ABIERTO"));
        assertEquals("TERMINAL SUR", dlg.CiudadCorridaCBA);
    }

    @Test
    public void referenciaODatosInvalidosMuestranSuMensaje() throws Exception {
        String[][] busquedas = {
            {"", "Ingrese la referencia del Boleto."},
            {"FF1F2E3D", "la referencia sea incorrecta"},
            {"0AFFFFFF", "la referencia sea incorrecta"},
        };
        for (String[] b : busquedas) {
            buscar(b[0]);
            assertTrue(Pruebas.ultimoMensaje(), Pruebas.ultimoMensaje().contains(b[1]));
            assertEquals(0, tabla.getRowCount());
        }

        buscar("0A1F2E3D");
        Pruebas.pulsar(tabla, KeyEvent.VK_F9);
        assertTrue(Pruebas.ultimoMensaje().contains("almenos un boleto"));
        // A lone word such as ANA brings up the identification-document message, so both rows get
        // full documents before the No.
        marcar(0, "ANA");
        Pruebas.pulsar(tabla, KeyEvent.VK_F9);
        assertTrue(Pruebas.ultimoMensaje().contains("documento de identificaci"));
        marcar(1, "LUIS LOPEZ");
        tabla.setValueAt("ANA LOPEZ", 0, 10);
        Pruebas.respuesta = false;
        Pruebas.pulsar(tabla, KeyEvent.VK_F9);
        assertEquals(1, Pruebas.preguntas.size());
        assertTrue(dlg.isDisplayable());
        // After the No, both tickets are already in the session but with null documents, so a
        // document is copied only on a confirmed F9.
        assertEquals(2, sesion.getVariosTmsBoletosVentaTbl().size());
        assertNull(((TmsBoletosVentaTbl) sesion.getVariosTmsBoletosVentaTbl().get(0)).getDocumento());

        cancelarEdicion();
        tabla.setRowSelectionInterval(1, 1);
        // F2 on a marked row sets it back to N and clears its document.
        Pruebas.pulsar(tabla, KeyEvent.VK_F2);
        assertEquals("N", tabla.getValueAt(1, 9));
        assertEquals("", tabla.getValueAt(1, 10));
    }

    @Test
    public void escLiberaLosBoletosYLuegoCierra() throws Exception {
        buscar("0A1F2E3D");
        // The first ESC, on the table, clears the rows and the reference and releases the locks.
        // Only the second, on the field, closes the dialog with chOk false.
        Pruebas.pulsar(tabla, KeyEvent.VK_ESCAPE);
        assertEquals(0, tabla.getRowCount());
        assertEquals("", referencia.getText());
        assertFalse(bloqueadoParaOtro("0A1F2E3D"));
        Pruebas.pulsar(referencia, KeyEvent.VK_ESCAPE);
        assertFalse(JDlgCanjeBolRef.chOk);
        assertFalse(dlg.isDisplayable());
    }
}
