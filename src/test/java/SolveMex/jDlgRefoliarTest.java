/*
 * Exercises the refolio dialog, which shows the stored ranges of the companies named in a Vector
 * and lets the user change them. Each test opens it for user 1 with a 1500 fund, edits cells,
 * presses F10 or ESC, and then checks getAccesoVenta and the sesion_folios rows.
 */
package SolveMex;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import tms_venta.Pruebas;
import tms_venta.SesionVenta;

public class jDlgRefoliarTest {

    private Connection c;

    @Before
    public void preparar() throws Exception {
        Pruebas.limpiar();
        c = Pruebas.base();
    }

    /**
     * Asserts inside the event-thread task that mostrarFoliosSesion returns 0 when every named
     * company exists. edicion and arranque are passed straight to the constructor.
     */
    private jDlgRefoliar refoliar(final boolean edicion, final boolean arranque, final String... empresas) throws Exception {
        return Pruebas.mostrar(Pruebas.enEdt(new Callable<jDlgRefoliar>() {
            public jDlgRefoliar call() throws Exception {
                jDlgRefoliar dlg = new jDlgRefoliar(edicion, false, 1500, new SesionVenta(c, "CENTRAL NORTE", 1),
                        new Vector(Arrays.asList(empresas)), arranque);
                dlg.inicializarEmpresasNombre(false);
                assertEquals(0, dlg.mostrarFoliosSesion());
                return dlg;
            }
        }));
    }

    private static JTable tabla(jDlgRefoliar dlg) {
        return Pruebas.buscar(dlg.getContentPane(), JTable.class);
    }

    /**
     * Lists each folio row as session:initial-final, ordered by session and then company. The
     * sample data gives "1:101-200 1:501-600".
     */
    private String folios() throws Exception {
        return Pruebas.valor(c, "SELECT LISTAGG(sesion_id || ':' || folio_inicial || '-' || folio_final, ' ') "
                + "WITHIN GROUP (ORDER BY sesion_id, empresa_id) FROM sesion_folios");
    }

    @Test
    public void unaEmpresaConFoliosRestantesGuardaSinPreguntar() throws Exception {
        jDlgRefoliar dlg = refoliar(false, false, "ENLACES DEL NORTE");
        // The dialog offers 150 as the initial folio although the stored range starts at 101.
        // While folios remain in the range, only the initial cell is editable.
        assertEquals(Arrays.asList("150", "200"), Arrays.asList(tabla(dlg).getValueAt(0, 1), tabla(dlg).getValueAt(0, 2)));
        assertTrue(tabla(dlg).isCellEditable(0, 1));
        assertFalse(tabla(dlg).isCellEditable(0, 2));
        tabla(dlg).setValueAt("160", 0, 1);
        // Saving asks nothing and closes the dialog. It replaces only the stored start, giving
        // 160-200, and leaves the lock row null.
        Pruebas.pulsar(tabla(dlg), KeyEvent.VK_F10);
        assertEquals(0, Pruebas.preguntas.size());
        assertEquals(0, dlg.getAccesoVenta());
        assertFalse(dlg.isDisplayable());
        assertEquals("1:160-200 1:501-600", folios());
        assertNull(Pruebas.valor(c, "SELECT terminal_id FROM bloqueo_folios"));
    }

    @Test
    public void reglasDePrimeraVezPreguntanYDejanEditarElFinal() throws Exception {
        // Once 150 through 200 are sold, the initial cell offers 201 and the final cell becomes
        // editable. Saving a new range then asks for confirmation, and a No keeps 101-200.
        c.createStatement().execute("INSERT INTO boletos (empresa_id, folio, terminal_id) SELECT 1, X, 1 FROM SYSTEM_RANGE(150, 200)");
        jDlgRefoliar dlg = refoliar(false, false, "ENLACES DEL NORTE");
        assertEquals("201", tabla(dlg).getValueAt(0, 1));
        assertTrue(tabla(dlg).isCellEditable(0, 2));
        tabla(dlg).setValueAt("300", 0, 1);
        tabla(dlg).setValueAt("399", 0, 2);
        Pruebas.respuesta = false;
        Pruebas.pulsar(tabla(dlg), KeyEvent.VK_F10);
        assertEquals(1, Pruebas.preguntas.size());
        assertTrue(dlg.isDisplayable());
        assertEquals("1:101-200 1:501-600", folios());
        Pruebas.respuesta = true;
        Pruebas.pulsar(tabla(dlg), KeyEvent.VK_F10);
        assertEquals(0, dlg.getAccesoVenta());
        assertEquals("1:300-399 1:501-600", folios());

        // With RUTAS DEL SUR listed first, its row's final cell is editable too. With edicion and
        // arranque both true, the save creates session 2 with fund 1500 and range 700-799.
        assertTrue(tabla(refoliar(false, false, "RUTAS DEL SUR", "ENLACES DEL NORTE")).isCellEditable(0, 2));
        dlg = refoliar(true, true, "RUTAS DEL SUR");
        assertTrue(tabla(dlg).isCellEditable(0, 2));
        tabla(dlg).setValueAt("700", 0, 1);
        tabla(dlg).setValueAt("799", 0, 2);
        Pruebas.pulsar(tabla(dlg), KeyEvent.VK_F10);
        assertEquals(0, dlg.getAccesoVenta());
        assertEquals("1:300-399 1:501-600 2:700-799", folios());
        assertEquals("1500.0", Pruebas.valor(c, "SELECT fondo FROM sesiones WHERE id = 2"));
    }

    @Test
    public void rangoRechazadoMuestraSuMensajeYNoGuarda() throws Exception {
        // A pending session 2 holding 700-799 for ENLACES DEL NORTE makes the 750..760 case fail
        // with Corte Pendiente. Each case gives two cell values and a message fragment.
        c.createStatement().execute("INSERT INTO sesiones (terminal_id, usuario_id, fondo, estado, fecha) "
                + "VALUES (1, 1, 900, 'P', CURRENT_TIMESTAMP); INSERT INTO sesion_folios VALUES (2, 1, 'ENLACES DEL NORTE', 700, 799)");
        String[][] casos = {
            {"0", "399", "Folio Inicial no Valido"},
            {"300", "0", "Folio Final no Valido"},
            {"300", "299", "El Folio Inicial no puede ser mayor"},
            {"1200", "1300", "no configurado en Folios de la Terminal"},
            {"3000000000", "3000000099", "no configurado en Folios de la Terminal"},
            {"140", "160", "ha sido vendido."},
            {"750", "760", "Corte Pendiente"},
        };
        String antes = folios();
        for (String[] caso : casos) {
            // Every case opens with arranque true, and ESC must still close the dialog after the
            // checks.
            jDlgRefoliar dlg = refoliar(false, true, "ENLACES DEL NORTE");
            tabla(dlg).setValueAt(caso[0], 0, 1);
            tabla(dlg).setValueAt(caso[1], 0, 2);
            Pruebas.pulsar(tabla(dlg), KeyEvent.VK_F10);
            assertTrue(Pruebas.ultimoMensaje(), Pruebas.ultimoMensaje().contains(caso[2]));
            assertEquals(-1, dlg.getAccesoVenta());
            assertTrue(dlg.isDisplayable());
            assertEquals(antes, folios());
            assertNull(Pruebas.valor(c, "SELECT terminal_id FROM bloqueo_folios"));
            Pruebas.pulsar(tabla(dlg), KeyEvent.VK_ESCAPE);
            assertFalse(dlg.isDisplayable());
        }

        // With the lock row set to terminal 2, even the unedited ranges fail to save, and the row
        // keeps 2.
        c.createStatement().execute("UPDATE bloqueo_folios SET terminal_id = 2");
        jDlgRefoliar dlg = refoliar(false, false, "ENLACES DEL NORTE");
        Pruebas.pulsar(tabla(dlg), KeyEvent.VK_F10);
        assertTrue(Pruebas.ultimoMensaje().contains("No fue posible realizar el foliado."));
        assertEquals(-1, dlg.getAccesoVenta());
        assertEquals(antes, folios());
        assertEquals("2", Pruebas.valor(c, "SELECT terminal_id FROM bloqueo_folios"));
    }

    @Test
    public void mostrarFoliosSesionBuscaCadaEmpresaPorNombre() throws Exception {
        jDlgRefoliar dlg = refoliar(false, false, "RUTAS DEL SUR", "ENLACES DEL NORTE");
        // Rows follow the Vector's order, not company id, and each name finds its own range.
        assertEquals(Arrays.asList("RUTAS DEL SUR", "504", "600", "ENLACES DEL NORTE", "150", "200"),
                Arrays.asList(tabla(dlg).getValueAt(0, 0), tabla(dlg).getValueAt(0, 1), tabla(dlg).getValueAt(0, 2),
                        tabla(dlg).getValueAt(1, 0), tabla(dlg).getValueAt(1, 1), tabla(dlg).getValueAt(1, 2)));

        final SesionVenta sesion = new SesionVenta(c, "CENTRAL NORTE", 1);
        // A name that matches no company makes mostrarFoliosSesion return -2 instead of 0.
        assertEquals(-2, (int) Pruebas.enEdt(new Callable<Integer>() {
            public Integer call() {
                jDlgRefoliar otra = new jDlgRefoliar(false, false, 1500, sesion, new Vector(Arrays.asList("OTRA")), false);
                otra.inicializarEmpresasNombre(false);
                return otra.mostrarFoliosSesion();
            }
        }));
    }
}
