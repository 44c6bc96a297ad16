package tms_venta;

/**
 * Quién vende y dónde: la terminal, el usuario y las empresas cuyos folios maneja la terminal.
 * SesionVenta lo carga de la base de datos.
 */
public class UserCon {

    private long terminalId;
    private String terminalNombre;
    private long usuarioId;
    /** false para un usuario de Call Center, cuyos folios deben ser 0. */
    private boolean aplicacionVenta;
    /** Filas {id, nombre} de las empresas con folios en esta terminal. */
    private String[][] empresasConFolios;
    private String empresaPrincipal;
    /** true: la venta va sin asiento, como un boleto abierto. */
    private boolean snAsiento;

    public UserCon(long terminalId, String terminalNombre, long usuarioId, boolean aplicacionVenta,
            String[][] empresasConFolios, String empresaPrincipal) {
        this.terminalId = terminalId;
        this.terminalNombre = terminalNombre;
        this.usuarioId = usuarioId;
        this.aplicacionVenta = aplicacionVenta;
        this.empresasConFolios = empresasConFolios;
        this.empresaPrincipal = empresaPrincipal;
    }

    public long getTerminalId() {
        return terminalId;
    }

    public String getTerminalNombre() {
        return terminalNombre;
    }

    public long getUsuarioId() {
        return usuarioId;
    }

    public boolean getAplicacionVenta() {
        return aplicacionVenta;
    }

    public String[][] getEmpresasConFolios() {
        return empresasConFolios;
    }

    public String getEmpresaPrincipal() {
        return empresaPrincipal;
    }

    public boolean getSnAsiento() {
        return snAsiento;
    }

    public void setSnAsiento(boolean snAsiento) {
        this.snAsiento = snAsiento;
    }
}
