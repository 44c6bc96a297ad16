package tms_venta;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import ZenreRo.JDlgAceptar;
import ZenreRo.JDlgSiNo;

/**
 * Ayuda de las pruebas: bases H2 con los datos de ejemplo, teclas enviadas al componente como
 * lo hace AWT, y una persona simulada que lee y cierra los diálogos modales de mensaje y de
 * pregunta.
 */
public class Pruebas {

    /** Respuesta que se da a cada JDlgSiNo. */
    public static volatile boolean respuesta = true;
    /** Títulos y textos de los mensajes y preguntas mostrados, en orden. */
    public static final List<String> mensajes = new ArrayList<String>();
    public static final List<String> preguntas = new ArrayList<String>();
    private static final AtomicInteger bases = new AtomicInteger();

    static {
        Locale.setDefault(new Locale("es", "MX"));
        Thread persona = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(20);
                        for (final Window w : Window.getWindows()) {
                            if (w.isShowing() && (w instanceof JDlgAceptar || w instanceof JDlgSiNo)) {
                                SwingUtilities.invokeAndWait(new Runnable() {
                                    public void run() {
                                        atender(w);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        persona.setDaemon(true);
        persona.start();
    }

    private static void atender(Window w) {
        if (!w.isShowing()) {
            return;
        }
        String texto = ((javax.swing.JDialog) w).getTitle() + " " + textos((Container) w);
        synchronized (mensajes) {
            (w instanceof JDlgSiNo ? preguntas : mensajes).add(texto);
        }
        String boton = w instanceof JDlgAceptar ? "Aceptar" : respuesta ? "Sí" : "No";
        for (Component c : componentes((Container) w)) {
            if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(boton)) {
                ((AbstractButton) c).doClick();
            }
        }
    }

    /** Una base nueva con el esquema y los datos de ejemplo. */
    public static Connection base() throws SQLException {
        return Ejemplo.abrirBaseEjemplo("jdbc:h2:mem:prueba" + bases.incrementAndGet() + ";LOCK_TIMEOUT=200");
    }

    /** Primera columna de la primera fila, como texto; null si no hay filas. */
    public static String valor(Connection c, String sql) throws SQLException {
        ResultSet rs = c.createStatement().executeQuery(sql);
        return rs.next() ? rs.getString(1) : null;
    }

    /** Cierra lo que quedó abierto y olvida los mensajes. */
    public static void limpiar() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
            }
        });
        respuesta = true;
        synchronized (mensajes) {
            mensajes.clear();
            preguntas.clear();
        }
    }

    /** El último mensaje mostrado, o "" si no hubo. */
    public static String ultimoMensaje() {
        synchronized (mensajes) {
            return mensajes.isEmpty() ? "" : mensajes.get(mensajes.size() - 1);
        }
    }

    public static <T> T enEdt(final Callable<T> tarea) throws Exception {
        final Object[] r = new Object[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    r[0] = tarea.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return (T) r[0];
    }

    /** Muestra el diálogo modal como lo hace el programa y regresa cuando ya se ve. */
    public static <T extends Window> T mostrar(final T dialogo) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialogo.setVisible(true);
            }
        });
        while (!dialogo.isShowing()) {
            Thread.sleep(10);
        }
        return dialogo;
    }

    /** Oprime la tecla sobre el componente y regresa cuando su manejo terminó. */
    public static void pulsar(final Component c, final int tecla) throws Exception {
        enEdt(new Callable<Object>() {
            public Object call() {
                c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, tecla,
                        KeyEvent.CHAR_UNDEFINED));
                return null;
            }
        });
    }

    /** El primer componente de ese tipo dentro del contenedor, sin contar el contenedor. */
    public static <T> T buscar(Container raiz, Class<T> tipo) {
        for (Component c : componentes(raiz)) {
            if (tipo.isInstance(c) && c != raiz) {
                return (T) c;
            }
        }
        return null;
    }

    /** Los textos de todas las etiquetas del contenedor. */
    public static String textos(Container raiz) {
        StringBuilder sb = new StringBuilder();
        for (Component c : componentes(raiz)) {
            if (c instanceof JLabel) {
                sb.append(((JLabel) c).getText()).append(' ');
            }
        }
        return sb.toString();
    }

    private static List<Component> componentes(Container raiz) {
        List<Component> lista = new ArrayList<Component>();
        lista.add(raiz);
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i) instanceof Container) {
                for (Component c : ((Container) lista.get(i)).getComponents()) {
                    lista.add(c);
                }
            }
        }
        return lista;
    }
}
