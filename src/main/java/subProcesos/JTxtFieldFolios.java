package subProcesos;

import javax.swing.JTextField;

/**
 * Caja de texto de la referencia del boleto.
 */
public class JTxtFieldFolios extends JTextField {
}
