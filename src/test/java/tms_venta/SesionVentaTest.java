/*
 * Runs SesionVenta against the test database from Pruebas.base(), with a fresh connection and a
 * session for one terminal built before each test. The tests check the return codes of folio range
 * validation, the folio permission lock shared between two terminals, and the per-company folio
 * list of the current session as rows are deleted, inserted and re-stated.
 */
package tms_venta;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class SesionVentaTest {

    private Connection c;
    private SesionVenta sesion;

    @Before
    public void preparar() throws Exception {
        c = Pruebas.base();
        sesion = new SesionVenta(c, "CENTRAL NORTE", 1);
    }

    @Test
    public void validarFoliosEnLosBordesDeCadaRegla() throws Exception {
        // Adds a second session in state 'P' with a 700–799 folio row, so some cases meet a range
        // that belongs outside the test session.
        c.createStatement().execute("INSERT INTO sesiones (terminal_id, usuario_id, fondo, estado, fecha) "
                + "VALUES (1, 1, 900, 'P', CURRENT_TIMESTAMP); INSERT INTO sesion_folios VALUES (2, 2, 'RUTAS DEL SUR', 700, 799)");
        // Each row holds the second, third and fourth arguments of validarFolios followed by the
        // expected return code.
        long[][] casos = {
            {1, 150, 1000, 1},
            {1, 149, 150, 20},
            {1, 1000, 1001, 10},
            {2, 101, 149, 1},
            {2, 799, 800, 30},
            {2, 650, 700, 30},
            {1, 700, 799, 1},
            {1, 151, 150, 0},
        };
        for (long[] caso : casos) {
            // The row text is the assertion message, so a failing case names itself.
            assertEquals(Arrays.toString(caso), caso[3], sesion.validarFolios(1, caso[0], caso[1], caso[2], 1));
        }
        assertEquals(10, sesion.validarFolios(2, 1, 150, 1000, 1));
        c.close();
        // Once the connection is closed, the database error comes back as -1 instead of an
        // exception.
        assertEquals(-1, sesion.validarFolios(1, 1, 150, 1000, 1));
    }

    @Test
    public void elBloqueoDeFoliosEsDeUnaSolaTerminal() throws Exception {
        // A second connection to the same URL gives another terminal that shares the same
        // database.
        SesionVenta otra = new SesionVenta(DriverManager.getConnection(c.getMetaData().getURL()), "TERMINAL SUR", 1);
        // "B" takes the lock and succeeds again for its holder; only "L" from the holder lets the
        // other terminal take it.
        assertTrue(sesion.bloqueaPermisoFolios("B"));
        assertTrue(sesion.bloqueaPermisoFolios("B"));
        assertFalse(otra.bloqueaPermisoFolios("B"));
        assertTrue(otra.bloqueaPermisoFolios("L"));
        assertFalse(otra.bloqueaPermisoFolios("B"));
        assertTrue(sesion.bloqueaPermisoFolios("L"));
        assertTrue(otra.bloqueaPermisoFolios("B"));
        assertFalse(sesion.bloqueaPermisoFolios("B"));
    }

    @Test
    public void foliosDeLaSesionActualPorEmpresa() throws Exception {
        c.createStatement().execute("DELETE FROM sesion_folios WHERE empresa_id = 1");
        assertEquals("[[null, null, ENLACES DEL NORTE], [504, 600, RUTAS DEL SUR]]",
                Arrays.deepToString(sesion.getFoliosSesion()));
        assertEquals(0, sesion.insertarDatosSesionInicio(new String[][]{{"1", "ENLACES DEL NORTE"}}, 800,
                new long[]{300}, new long[]{399}, new String[]{"ENLACES DEL NORTE"}));
        assertEquals("[[300, 399, ENLACES DEL NORTE], [null, null, RUTAS DEL SUR]]",
                Arrays.deepToString(sesion.getFoliosSesion()));

        // With every session set to 'P', neither company reports bounds any more.
        c.createStatement().execute("UPDATE sesiones SET estado = 'P'");
        assertEquals("[[null, null, ENLACES DEL NORTE], [null, null, RUTAS DEL SUR]]",
                Arrays.deepToString(sesion.getFoliosSesion()));
        assertNotEquals(0, sesion.insertarDatosRefoliado(false, new String[][]{{"1", "ENLACES DEL NORTE"}},
                new long[]{400}, new long[]{499}, new String[]{"ENLACES DEL NORTE"}));
        // The refolio returns non-zero and adds no rows.
        assertEquals("2", Pruebas.valor(c, "SELECT COUNT(*) FROM sesion_folios"));
    }
}
