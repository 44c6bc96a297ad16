/*
 * A Yes/No question whose constructor builds, fills and shows the dialog as its last step. When
 * modal, the constructor returns only after an answer, so the caller reads getResultado right
 * after new. Both buttons and the keys handled in botonKeyPressed end in responder, which stores
 * the answer and disposes. resultado starts false, so closing the window any other way counts as
 * No. With modal false the constructor returns at once, and getResultado stays false until a
 * button answers.
 */
package ZenreRo;

import java.awt.event.KeyEvent;

import tms_venta.JClsColoresInterfaz;

/**
 * Pregunta Sí/No. El constructor la muestra; siendo modal, regresa ya contestada y
 * getResultado dice si la respuesta fue Sí. ESC o cerrar la ventana contestan No.
 */
public class JDlgSiNo extends javax.swing.JDialog {

    /**
     * The modal flag decides whether the constructor blocks until the question is answered.
     */
    public JDlgSiNo(String titulo, String pregunta, boolean modal) {
        setModal(modal);
        initComponents();
        setTitle(titulo);
        jLblPregunta.setText(pregunta);
        // &#171; and &#187; are the HTML entities for the « and » arrows, which hint that the
        // arrow keys switch buttons.
        jLblBarra.setText("<html><font color=" + ColoresInterfaz.cHTML1 + ">&#171; &#187;</font> Seleccionar | "
                + "<font color=" + ColoresInterfaz.cHTML1 + ">ENTER</font> Aceptar | "
                + "<font color=" + ColoresInterfaz.cHTML1 + ">ESC</font> No</html>");
        interfazColor();
        // Packs after the question text is set so the label gets its full size, then centers the
        // dialog on the screen.
        pack();
        setLocationRelativeTo(null);
        // Must be the last step: for a modal dialog execution stops here until responder or the
        // window close disposes it.
        setVisible(true);
    }

    private void initComponents() {
        jPnlFondo = new javax.swing.JPanel();
        jLblPregunta = new javax.swing.JLabel();
        jBtnSi = new javax.swing.JButton();
        jBtnNo = new javax.swing.JButton();
        jLblBarra = new javax.swing.JLabel();

        // Closing from the title bar disposes without calling responder, so resultado keeps its
        // default false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        jPnlFondo.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jLblPregunta.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jBtnSi.setText("Sí");
        jBtnNo.setText("No");
        // Clicking either button, or ENTER through doClick, reaches responder with that button's
        // answer.
        jBtnSi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                responder(true);
            }
        });
        jBtnNo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                responder(false);
            }
        });
        // One listener is shared by both buttons; botonKeyPressed tells them apart through
        // getSource.
        java.awt.event.KeyAdapter teclas = new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                botonKeyPressed(evt);
            }
        };
        jBtnSi.addKeyListener(teclas);
        jBtnNo.addKeyListener(teclas);
        jLblBarra.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The bar cannot take focus, so focus only moves between the two buttons.
        jLblBarra.setFocusable(false);

        org.jdesktop.layout.GroupLayout jPnlFondoLayout = new org.jdesktop.layout.GroupLayout(jPnlFondo);
        jPnlFondo.setLayout(jPnlFondoLayout);
        jPnlFondoLayout.setHorizontalGroup(
            jPnlFondoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.CENTER)
            .add(jLblPregunta, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
            .add(jPnlFondoLayout.createSequentialGroup()
                .add(jBtnSi)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jBtnNo))
            .add(jLblBarra, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
        );
        // linkSize gives both buttons the width of the wider one, so "Sí" and "No" look equal.
        jPnlFondoLayout.linkSize(new java.awt.Component[] {jBtnSi, jBtnNo}, org.jdesktop.layout.GroupLayout.HORIZONTAL);
        // BASELINE aligns the two buttons on one row under the question, whose height starts at 40
        // and grows.
        jPnlFondoLayout.setVerticalGroup(
            jPnlFondoLayout.createSequentialGroup()
            .addContainerGap()
            .add(jLblPregunta, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jPnlFondoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jBtnSi)
                .add(jBtnNo))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jLblBarra, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPnlFondo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPnlFondo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    /**
     * ENTER contesta con el botón que tiene el foco, las flechas cambian de botón y ESC contesta No.
     */
    private void botonKeyPressed(KeyEvent evt) {
        // Keys not listed fall through the switch without effect.
        switch (evt.getKeyCode()) {
            // The cast holds because this listener is only attached to jBtnSi and jBtnNo. doClick
            // runs that button's action, so ENTER on "No" answers false.
            case KeyEvent.VK_ENTER:
                ((javax.swing.JButton) evt.getSource()).doClick();
                break;
            case KeyEvent.VK_ESCAPE:
                responder(false);
                break;
            // With two buttons, both arrows just toggle focus, e.g. RIGHT or LEFT on "Sí" moves
            // focus to "No".
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_RIGHT:
                (evt.getSource() == jBtnSi ? jBtnNo : jBtnSi).requestFocusInWindow();
                break;
        }
    }

    /**
     * The answer is stored before dispose, so it is already set when the modal setVisible returns
     * in the constructor.
     */
    private void responder(boolean respuesta) {
        resultado = respuesta;
        dispose();
    }

    public boolean getResultado() {
        return resultado;
    }

    private void interfazColor() {
        jPnlFondo.setBackground(ColoresInterfaz.cFondoDialogo);
        jLblBarra.setForeground(ColoresInterfaz.cTextoAyuda1);
        // The question text uses the header color from the shared palette.
        jLblPregunta.setForeground(ColoresInterfaz.cFondoPieEncabezado);
        jLblPregunta.setFont(ColoresInterfaz.fuente1);
        jLblBarra.setFont(ColoresInterfaz.fuente1);
    }

    /**
     * False is the default answer for any close without a choice.
     */
    private boolean resultado = false;
    private JClsColoresInterfaz ColoresInterfaz = new JClsColoresInterfaz();
    private javax.swing.JButton jBtnNo;
    private javax.swing.JButton jBtnSi;
    private javax.swing.JLabel jLblBarra;
    private javax.swing.JLabel jLblPregunta;
    private javax.swing.JPanel jPnlFondo;
}
