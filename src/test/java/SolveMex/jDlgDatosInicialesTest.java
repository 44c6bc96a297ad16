/*
 * Drives the start-of-shift dialog end to end against a fresh H2 sample database. Each test builds
 * the dialog on the event thread, shows it, types folio ranges into its table and sends F10, ENTER
 * or ESC as key events. Results are read from getAccesoVenta, where 0 means accepted and -1 not,
 * and from the rows the dialog writes. The helper thread in Pruebas answers Sí to confirmations
 * unless a test sets Pruebas.respuesta to false first.
 */
package SolveMex;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import tms_venta.Pruebas;
import tms_venta.SesionVenta;

public class jDlgDatosInicialesTest {

    private Connection c;

    /**
     * Pruebas.base names every in-memory database uniquely, so rows saved by one test never reach
     * the next. limpiar disposes leftover windows and clears recorded messages.
     */
    @Before
    public void preparar() throws Exception {
        Pruebas.limpiar();
        c = Pruebas.base();
    }

    /**
     * The dialog is built on the event thread, and Pruebas.mostrar shows it because a modal
     * setVisible blocks until the dialog closes. It gets a fund of 1500 and a session for terminal
     * CENTRAL NORTE.
     */
    private jDlgDatosIniciales inicio(final long usuario, final boolean soloPrincipal) throws Exception {
        return Pruebas.mostrar(Pruebas.enEdt(new Callable<jDlgDatosIniciales>() {
            public jDlgDatosIniciales call() throws Exception {
                jDlgDatosIniciales dlg = new jDlgDatosIniciales(1500, new SesionVenta(c, "CENTRAL NORTE", usuario));
                dlg.inicializarEmpresasNombre(soloPrincipal);
                return dlg;
            }
        }));
    }

    /**
     * Uses the other constructor for user 1 and calls mostrarFoliosSesion, so the table starts
     * filled with the session's stored ranges.
     */
    private jDlgDatosIniciales reinicio(final boolean edicion, final boolean esNuevaSesion) throws Exception {
        return Pruebas.mostrar(Pruebas.enEdt(new Callable<jDlgDatosIniciales>() {
            public jDlgDatosIniciales call() throws Exception {
                jDlgDatosIniciales dlg = new jDlgDatosIniciales(edicion, esNuevaSesion, 1500,
                        new SesionVenta(c, "CENTRAL NORTE", 1), true);
                dlg.inicializarEmpresasNombre(false);
                dlg.mostrarFoliosSesion();
                return dlg;
            }
        }));
    }

    private static JTable tabla(jDlgDatosIniciales dlg) {
        return Pruebas.buscar(dlg.getContentPane(), JTable.class);
    }

    /**
     * Value i goes to row i / 2 and column 1 + i % 2, so columns 1 and 2 hold the initial and
     * final folio. For example, "300", "399", "600", "699" becomes row 0 = 300..399 and row 1 =
     * 600..699.
     */
    private static void folios(jDlgDatosIniciales dlg, Object... valores) {
        for (int i = 0; i < valores.length; i++) {
            tabla(dlg).setValueAt(valores[i], i / 2, 1 + i % 2);
        }
    }

    /**
     * Joins the row counts of sesiones, sesion_folios and auditoria with slashes, such as "2/4/1",
     * so a single string comparison shows whether anything was written.
     */
    private String estado() throws Exception {
        return Pruebas.valor(c, "SELECT COUNT(*) || '/' || (SELECT COUNT(*) FROM sesion_folios) || '/' "
                + "|| (SELECT COUNT(*) FROM auditoria) FROM sesiones");
    }

    @Test
    public void inicioAbreSesionConFondoYFolios() throws Exception {
        jDlgDatosIniciales dlg = inicio(1, false);
        assertTrue(Pruebas.textos(dlg.getContentPane()).contains("$ 1,500.00"));
        assertEquals(Arrays.asList("ENLACES DEL NORTE", "RUTAS DEL SUR"),
                Arrays.asList(tabla(dlg).getValueAt(0, 0), tabla(dlg).getValueAt(1, 0)));
        folios(dlg, "300", "399", "600", "699");
        Pruebas.pulsar(tabla(dlg), KeyEvent.VK_F10);

        // The one question is the save confirmation. The new session gets id 2, with its fund
        // stored as 1500.0 and its two ranges listed by empresa_id. Afterwards the terminal_id in
        // bloqueo_folios is null.
        assertEquals(1, Pruebas.preguntas.size());
        assertEquals(0, dlg.getAccesoVenta());
        assertEquals("2/4/1", estado());
        assertEquals("1500.0 300-399 600-699", Pruebas.valor(c, "SELECT s.fondo || ' ' || LISTAGG(f.folio_inicial "
                + "|| '-' || f.folio_final, ' ') WITHIN GROUP (ORDER BY f.empresa_id) FROM sesiones s "
                + "JOIN sesion_folios f ON f.sesion_id = s.id WHERE s.id = 2 GROUP BY s.fondo"));
        assertNull(Pruebas.valor(c, "SELECT terminal_id FROM bloqueo_folios"));
    }

    @Test
    public void inicioRechazadoMuestraSuMensajeYNoGuarda() throws Exception {
        // This pending session, with RUTAS DEL SUR at 700..799 for the same terminal and user, is
        // what makes the 750..760 case fail with Corte Pendiente.
        c.createStatement().execute("INSERT INTO sesiones (terminal_id, usuario_id, fondo, estado, fecha) "
                + "VALUES (1, 1, 900, 'P', CURRENT_TIMESTAMP); INSERT INTO sesion_folios VALUES (2, 2, 'RUTAS DEL SUR', 700, 799)");
        // Each case holds a user id, a setTipoMsg value, four cell values and a fragment of the
        // expected message. A value beyond the int range gets the same configuration message as
        // 1200. The 140..160 range expects a different text once setTipoMsg(69) is set.
        Object[][] casos = {
            {1L, 0, new Object[]{"0", "399", "600", "699"}, "Folio Inicial no Valido"},
            {1L, 0, new Object[]{"300", "299", "600", "699"}, "El Folio Inicial no puede ser mayor"},
            {1L, 0, new Object[]{"300", "399", "600", "1200"}, "no configurado en Folios de la Terminal"},
            {1L, 0, new Object[]{"3000000000", "3000000099", "600", "699"}, "no configurado en Folios de la Terminal"},
            {1L, 0, new Object[]{"140", "160", "600", "699"}, "ha sido vendido."},
            {1L, 69, new Object[]{"140", "160", "600", "699"}, "Por favor realiza tu corte."},
            {1L, 0, new Object[]{"300", "399", "750", "760"}, "Corte Pendiente"},
            {2L, 0, new Object[]{"0", "0", "600", "0"}, "Los folios para Call Center deben ser 0."},
        };
        String antes = estado();
        // Every rejection must leave the dialog open with -1, the counts equal to antes and a null
        // terminal_id in the lock row.
        for (Object[] caso : casos) {
            jDlgDatosIniciales dlg = inicio((Long) caso[0], false);
            dlg.setTipoMsg((Integer) caso[1]);
            folios(dlg, (Object[]) caso[2]);
            Pruebas.pulsar(tabla(dlg), KeyEvent.VK_F10);
            assertTrue(Pruebas.ultimoMensaje(), Pruebas.ultimoMensaje().contains((String) caso[3]));
            assertEquals(-1, dlg.getAccesoVenta());
            assertTrue(dlg.isDisplayable());
            assertEquals(antes, estado());
            assertNull(Pruebas.valor(c, "SELECT terminal_id FROM bloqueo_folios"));
        }

        // With the lock row preset to terminal 2, a range that saves in the first test now fails,
        // and the row still reads 2 afterwards.
        c.createStatement().execute("UPDATE bloqueo_folios SET terminal_id = 2");
        jDlgDatosIniciales dlg = inicio(1, false);
        folios(dlg, "300", "399", "600", "699");
        Pruebas.pulsar(tabla(dlg), KeyEvent.VK_F10);
        assertTrue(Pruebas.ultimoMensaje().contains("No fue posible realizar el foliado."));
        assertEquals(-1, dlg.getAccesoVenta());
        assertEquals(antes, estado());
        assertEquals("2", Pruebas.valor(c, "SELECT terminal_id FROM bloqueo_folios"));
    }

    @Test
    public void respuestaNoYEscNoGuardan() throws Exception {
        String antes = estado();
        jDlgDatosIniciales dlg = inicio(1, false);
        folios(dlg, "300", "399", "600", "699");
        // Answering No keeps the dialog open with nothing stored; the ESC that follows closes it,
        // still with -1.
        Pruebas.respuesta = false;
        Pruebas.pulsar(tabla(dlg), KeyEvent.VK_F10);
        assertEquals(1, Pruebas.preguntas.size());
        assertTrue(dlg.isDisplayable());
        Pruebas.pulsar(tabla(dlg), KeyEvent.VK_ESCAPE);
        assertEquals(-1, dlg.getAccesoVenta());
        assertFalse(dlg.isDisplayable());
        assertEquals(antes, estado());
    }

    @Test
    public void callCenterConFoliosEnCeroYSoloEmpresaPrincipal() throws Exception {
        // User 2 saves without typing anything, and both ranges are stored as 0-0.
        jDlgDatosIniciales dlg = inicio(2, false);
        Pruebas.pulsar(tabla(dlg), KeyEvent.VK_F10);
        assertEquals(0, dlg.getAccesoVenta());
        assertEquals("0-0 0-0", Pruebas.valor(c, "SELECT LISTAGG(folio_inicial || '-' || folio_final, ' ') "
                + "FROM sesion_folios WHERE sesion_id = 2"));

        // This second dialog shares the database, so its session is id 3. With soloPrincipal true,
        // only ENLACES DEL NORTE, empresa_id 1, is listed.
        dlg = inicio(1, true);
        assertEquals(1, tabla(dlg).getRowCount());
        assertEquals("ENLACES DEL NORTE", tabla(dlg).getValueAt(0, 0));
        folios(dlg, "300", "399");
        Pruebas.pulsar(tabla(dlg), KeyEvent.VK_F10);
        assertEquals(0, dlg.getAccesoVenta());
        assertEquals("1 300 399", Pruebas.valor(c, "SELECT empresa_id || ' ' || folio_inicial || ' ' || folio_final "
                + "FROM sesion_folios WHERE sesion_id = 3"));
    }

    @Test
    public void reinicioConEnterMuestraYGuardaLosFoliosDeLaSesion() throws Exception {
        jDlgDatosIniciales dlg = reinicio(false, false);
        assertEquals(Arrays.asList("150", "200", "504", "600"), Arrays.asList(tabla(dlg).getValueAt(0, 1),
                tabla(dlg).getValueAt(0, 2), tabla(dlg).getValueAt(1, 1), tabla(dlg).getValueAt(1, 2)));
        // ENTER goes to the first JPanel here and in the third case, but to the dialog itself in
        // the second. This acceptance ends with one session, two folio rows and one auditoria row.
        Pruebas.pulsar(Pruebas.buscar(dlg.getContentPane(), JPanel.class), KeyEvent.VK_ENTER);
        assertEquals(0, dlg.getAccesoVenta());
        assertEquals("1/2/1", estado());
        assertEquals("150 200", Pruebas.valor(c, "SELECT folio_inicial || ' ' || folio_final FROM sesion_folios WHERE empresa_id = 1"));

        // With edicion true, sesiones ends with two rows, both in estado A.
        dlg = reinicio(true, false);
        Pruebas.pulsar(dlg, KeyEvent.VK_ENTER);
        assertEquals(0, dlg.getAccesoVenta());
        assertEquals("A A", Pruebas.valor(c, "SELECT LISTAGG(estado, ' ') WITHIN GROUP (ORDER BY id) FROM sesiones"));

        // With esNuevaSesion true, a third session appears and the second turns to P. Session 3
        // carries fund 1500 and the same 150..200 range for empresa 1.
        dlg = reinicio(false, true);
        Pruebas.pulsar(Pruebas.buscar(dlg.getContentPane(), JPanel.class), KeyEvent.VK_ENTER);
        assertEquals(0, dlg.getAccesoVenta());
        assertEquals("A P A", Pruebas.valor(c, "SELECT LISTAGG(estado, ' ') WITHIN GROUP (ORDER BY id) FROM sesiones"));
        assertEquals("1500.0 150 200", Pruebas.valor(c, "SELECT fondo || ' ' || folio_inicial || ' ' || folio_final "
                + "FROM sesiones JOIN sesion_folios ON sesion_id = id WHERE id = 3 AND empresa_id = 1"));
    }

    @Test
    public void reinicioConRangoRechazadoSigueAbierto() throws Exception {
        // SYSTEM_RANGE(150, 200) inserts the 51 sold folios 150 through 200 for empresa 1. The
        // loaded initial cell therefore reads 201, and accepting the row is refused with Folios no
        // validos.
        c.createStatement().execute("INSERT INTO boletos (empresa_id, folio, terminal_id) SELECT 1, X, 1 FROM SYSTEM_RANGE(150, 200)");
        jDlgDatosIniciales dlg = reinicio(false, false);
        assertEquals("201", tabla(dlg).getValueAt(0, 1));
        String antes = estado();
        Pruebas.pulsar(Pruebas.buscar(dlg.getContentPane(), JPanel.class), KeyEvent.VK_ENTER);
        assertTrue(Pruebas.ultimoMensaje().contains("Folios no validos"));
        assertEquals(-1, dlg.getAccesoVenta());
        assertTrue(dlg.isDisplayable());
        assertEquals(antes, estado());
    }
}
