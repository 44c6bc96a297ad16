/*
 * A reusable modal message box with a single Accept button. The constructor builds the components,
 * fills the key-hint bar and applies the shared colors and font. mostrarDialogo sets the title,
 * text and color, sizes and centers the dialog, then blocks in setVisible until it closes. The
 * button's action, and ENTER or ESC while the button has focus, all call dispose, which ends that
 * modal wait. A disposed Swing window can be packed and shown again, so one instance serves any
 * number of messages.
 */
package ZenreRo;

import java.awt.Color;
import java.awt.event.KeyEvent;

import tms_venta.JClsColoresInterfaz;

/**
 * Mensaje modal con un solo botón Aceptar. Se crea una vez y se muestra con mostrarDialogo
 * cuantas veces haga falta; ENTER, ESC o el botón lo cierran.
 */
public class JDlgAceptar extends javax.swing.JDialog {

    /**
     * Modality is set before anything is shown, so setVisible in mostrarDialogo blocks until
     * dispose.
     */
    public JDlgAceptar() {
        setModal(true);
        initComponents();
        // The hint bar is HTML so the key names can be colored with cHTML1. The ColoresInterfaz
        // field initializer has already run by the time the constructor body starts.
        jLblBarra.setText("<html><font color=" + ColoresInterfaz.cHTML1 + ">ENTER</font> Aceptar | "
                + "<font color=" + ColoresInterfaz.cHTML1 + ">ESC</font> Cerrar</html>");
        // This must follow initComponents, because it touches components created there and they
        // would still be null before it.
        interfazColor();
    }

    private void initComponents() {
        jPnlFondo = new javax.swing.JPanel();
        jLblMensaje = new javax.swing.JLabel();
        jBtnAceptar = new javax.swing.JButton();
        jLblBarra = new javax.swing.JLabel();

        // Closing from the title bar disposes the dialog exactly like the button, which also
        // releases the modal wait.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        jPnlFondo.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jLblMensaje.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jBtnAceptar.setText("Aceptar");
        jBtnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        // Keys are only heard while the button has keyboard focus. The labels are not meant to
        // take focus, so the button is the natural focus owner.
        jBtnAceptar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    dispose();
                }
            }
        });
        jLblBarra.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Keeps focus off the hint bar so ENTER and ESC reach the button's key listener.
        jLblBarra.setFocusable(false);

        // The message and the bar start at 360 wide and stretch with the panel, while the button
        // keeps its own size, centered.
        org.jdesktop.layout.GroupLayout jPnlFondoLayout = new org.jdesktop.layout.GroupLayout(jPnlFondo);
        jPnlFondo.setLayout(jPnlFondoLayout);
        jPnlFondoLayout.setHorizontalGroup(
            jPnlFondoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.CENTER)
            .add(jLblMensaje, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
            .add(jBtnAceptar)
            .add(jLblBarra, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
        );
        // The message row starts at 50 high and absorbs extra height, while the hint bar stays
        // fixed at 23.
        jPnlFondoLayout.setVerticalGroup(
            jPnlFondoLayout.createSequentialGroup()
            .addContainerGap()
            .add(jLblMensaje, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jBtnAceptar)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jLblBarra, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );

        // The background panel fills the whole content pane, so its color and bevel border cover
        // the dialog.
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
     * Muestra el mensaje (puede ser HTML) en el color dado y regresa cuando se cierra.
     */
    public void mostrarDialogo(String titulo, String mensaje, Color color) {
        setTitle(titulo);
        jLblMensaje.setText(mensaje);
        jLblMensaje.setForeground(color);
        // Packing comes after the text is set, since the label's preferred size depends on the
        // message. Null centers the dialog on the screen.
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * The message foreground is not set here because mostrarDialogo sets it on each call.
     */
    private void interfazColor() {
        jPnlFondo.setBackground(ColoresInterfaz.cFondoDialogo);
        jLblBarra.setForeground(ColoresInterfaz.cTextoAyuda1);
        jLblMensaje.setFont(ColoresInterfaz.fuente1);
        jLblBarra.setFont(ColoresInterfaz.fuente1);
    }

    /**
     * Each dialog instance holds its own palette object.
     */
    private JClsColoresInterfaz ColoresInterfaz = new JClsColoresInterfaz();
    private javax.swing.JButton jBtnAceptar;
    private javax.swing.JLabel jLblBarra;
    private javax.swing.JLabel jLblMensaje;
    private javax.swing.JPanel jPnlFondo;
}
