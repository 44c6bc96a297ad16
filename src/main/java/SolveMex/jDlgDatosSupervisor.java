package SolveMex;

/**
 * Diálogo de datos del supervisor; los diálogos de folios solo lo declaran.
 */
public class jDlgDatosSupervisor extends javax.swing.JDialog {
}
