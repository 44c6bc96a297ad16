package subProcesos;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Caja de texto que solo acepta letras y espacios, hasta un máximo de caracteres.
 */
public class JTextTextFieldMaxCharAlfa extends JTextField {

    public JTextTextFieldMaxCharAlfa(final int maximo) {
        setDocument(new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str != null && str.matches("[\\p{L} ]*") && getLength() + str.length() <= maximo) {
                    super.insertString(offs, str, a);
                }
            }
        });
    }
}
