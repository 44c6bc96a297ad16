package tms_venta;

import java.awt.Color;
import java.awt.Font;

/**
 * Colores y fuente comunes de los diálogos de venta.
 */
public class JClsColoresInterfaz {

    /** Color de las teclas en la barra de ayuda, como texto para <font color=...>. */
    public String cHTML1 = "#0033CC";
    /** Fondo de los diálogos. */
    public Color cFondoDialogo = new Color(222, 231, 240);
    /** Texto de encabezados y pies (el fondo inicial). */
    public Color cFondoPieEncabezado = new Color(0, 51, 102);
    /** Texto de la barra de ayuda. */
    public Color cTextoAyuda1 = new Color(64, 64, 64);
    /** Fuente de los diálogos. */
    public Font fuente1 = new Font("Tahoma", Font.BOLD, 12);
}
