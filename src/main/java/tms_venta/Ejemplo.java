/*
 * Runs one folio or exchange flow from the command line. With one argument it opens a new
 * in-memory H2 database seeded from classpath scripts, using terminal "CENTRAL NORTE" and user 1.
 * With four arguments it uses the given JDBC URL, terminal name and user id instead. It builds a
 * SesionVenta and shows the chosen dialog, and when setVisible returns it prints what the dialog
 * left behind. A wrong argument count or an unknown flow exits with code 2.
 */
package tms_venta;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import SolveMex.jDlgDatosIniciales;
import SolveMex.jDlgRefoliar;
import ZenreRo.JDlgCanjeBolRef;
import tms_venta.entidad.TmsBoletosVentaTbl;

/**
 * Hace la parte del programa de venta: abre la base, crea la sesión, muestra un diálogo y, al
 * cerrarse, imprime lo que lee el programa.
 * Uso: Ejemplo inicio|reinicio|refoliar|canje [jdbc-url terminal usuario]
 */
public class Ejemplo {

    /**
     * Passed as the fondo argument to both folio dialogs.
     */
    private static final double FONDO = 1500;

    public static void main(String[] args) throws SQLException {
        // Only the flow, or the flow plus exactly three connection values, is accepted; the check
        // runs before any connection is opened.
        if (args.length != 1 && args.length != 4) {
            System.err.println("Uso: Ejemplo inicio|reinicio|refoliar|canje [jdbc-url terminal usuario]");
            System.exit(2);
        }
        // A non-numeric args[3] makes Long.parseLong throw NumberFormatException.
        Connection conexion = args.length == 4 ? DriverManager.getConnection(args[1])
                : abrirBaseEjemplo("jdbc:h2:mem:ejemplo");
        SesionVenta sesion = new SesionVenta(conexion, args.length == 4 ? args[2] : "CENTRAL NORTE",
                args.length == 4 ? Long.parseLong(args[3]) : 1);
        String flujo = args[0];
        // "inicio" uses the two-argument constructor. "reinicio" uses the five-argument form and
        // also loads the current session's folios before showing.
        if (flujo.equals("inicio") || flujo.equals("reinicio")) {
            jDlgDatosIniciales dlg = flujo.equals("inicio") ? new jDlgDatosIniciales(FONDO, sesion)
                    : new jDlgDatosIniciales(false, false, FONDO, sesion, true);
            dlg.inicializarEmpresasNombre(false);
            if (flujo.equals("reinicio")) {
                dlg.mostrarFoliosSesion();
            }
            dlg.centrarDialogo();
            dlg.setVisible(true);
            // Reads the access code and the session's folio rows right after setVisible returns.
            imprimirSesion(dlg.getAccesoVenta(), sesion);
        } else if (flujo.equals("refoliar")) {
            // jDlgRefoliar receives a Vector holding only the terminal's main company name.
            Vector empresas = new Vector();
            empresas.add(sesion.getUserCon().getEmpresaPrincipal());
            jDlgRefoliar dlg = new jDlgRefoliar(false, false, FONDO, sesion, empresas, false);
            dlg.inicializarEmpresasNombre(false);
            dlg.mostrarFoliosSesion();
            dlg.centrarDialogo();
            dlg.setVisible(true);
            imprimirSesion(dlg.getAccesoVenta(), sesion);
        } else if (flujo.equals("canje")) {
            // Keeps column 1 (the name) of each {id, name} row of companies that have folios at
            // this terminal.
            String[][] empresas = sesion.getUserCon().getEmpresasConFolios();
            Object[] nombres = new Object[empresas.length];
            for (int i = 0; i < empresas.length; i++) {
                nombres[i] = empresas[i][1];
            }
            JDlgCanjeBolRef dlg = new JDlgCanjeBolRef(sesion, new Vector(), new Object[0], nombres,
                    System.currentTimeMillis());
            dlg.setVisible(true);
            // chOk is read from the class, not the instance.
            System.out.println("chOk: " + JDlgCanjeBolRef.chOk);
            if (JDlgCanjeBolRef.chOk) {
                // Prints each ticket loaded into the session by the reference lookup.
                for (Object o : sesion.getVariosTmsBoletosVentaTbl()) {
                    TmsBoletosVentaTbl boleto = (TmsBoletosVentaTbl) o;
                    System.out.println("Boleto " + boleto.getFolio() + " " + boleto.getEmpresa()
                            + ": documento " + boleto.getDocumento());
                }
            }
            // Ends the transaction that buscaBoletosReferencia opened to lock the tickets, whether
            // or not chOk is true.
            sesion.liberarSelectBoletosRef();
        } else {
            System.err.println("Flujo desconocido: " + flujo);
            System.exit(2);
        }
        // System.exit ends the JVM even though showing dialogs started the AWT event thread.
        conexion.close();
        System.exit(0);
    }

    /**
     * Abre una base H2 nueva con el esquema y los datos de ejemplo.
     */
    public static Connection abrirBaseEjemplo(String url) throws SQLException {
        // Each call with the same mem URL inside this JVM reaches the same in-memory database.
        Connection conexion = DriverManager.getConnection(url);
        // The schema script must run before the data script, which fills its tables.
        conexion.createStatement().execute("RUNSCRIPT FROM 'classpath:tms_venta/schema.sql'");
        conexion.createStatement().execute("RUNSCRIPT FROM 'classpath:tms_venta/datos-ejemplo.sql'");
        return conexion;
    }

    /**
     * Prints one line per company row; cells come out as null where the session has no folios for
     * that company.
     */
    private static void imprimirSesion(int accesoVenta, SesionVenta sesion) {
        System.out.println("getAccesoVenta: " + accesoVenta);
        for (String[] folios : sesion.getFoliosSesion()) {
            System.out.println("getFoliosSesion: " + Arrays.toString(folios));
        }
    }
}
