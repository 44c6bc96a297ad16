package subProcesos;

/**
 * Reglas de sintaxis de captura; los diálogos solo la construyen.
 */
public class JClsSintaxis {
}
