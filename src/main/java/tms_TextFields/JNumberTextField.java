package tms_TextFields;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Caja de texto que solo acepta dígitos, hasta 18: los que caben en un long (folio BIGINT).
 */
public class JNumberTextField extends JTextField {

    public JNumberTextField() {
        setDocument(new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str != null && str.matches("[0-9]*") && getLength() + str.length() <= 18) {
                    super.insertString(offs, str, a);
                }
            }
        });
    }
}
