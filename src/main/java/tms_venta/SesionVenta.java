package tms_venta;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Vector;

import tms_venta.entidad.TmsBoletosVentaTbl;

/**
 * La sesión de venta de una terminal y un usuario sobre la base de datos de venta. El programa
 * que la usa la crea con su conexión JDBC; la sesión actual es la abierta más nueva de la
 * terminal.
 */
public class SesionVenta {

    private Connection conexion;
    private UserCon userCon;
    private Vector ss = new Vector();
    private String tipoTransaccion;
    private String dbLink;
    private String tipoTransaccionAuxiliar;
    private String dbLinkAuxiliar;
    private String referenciaCanjeBA;
    private TmsBoletosVentaTbl tmsBoletosVentaTbl;
    private Vector variosTmsBoletosVentaTbl;

    public SesionVenta(Connection conexion, String terminalNombre, long usuarioId) throws SQLException {
        this.conexion = conexion;
        PreparedStatement ps = conexion.prepareStatement("SELECT t.id, e.nombre FROM terminales t "
                + "LEFT JOIN empresas e ON e.id = t.empresa_id WHERE t.nombre = ?");
        ps.setString(1, terminalNombre);
        ResultSet rs = ps.executeQuery();
        if (!rs.next()) {
            throw new SQLException("Terminal no registrada: " + terminalNombre);
        }
        long terminalId = rs.getLong(1);
        String empresaPrincipal = rs.getString(2);
        ps = conexion.prepareStatement("SELECT aplicacion_venta FROM usuarios WHERE id = ?");
        ps.setLong(1, usuarioId);
        rs = ps.executeQuery();
        if (!rs.next()) {
            throw new SQLException("Usuario no registrado: " + usuarioId);
        }
        boolean aplicacionVenta = rs.getBoolean(1);
        ps = conexion.prepareStatement("SELECT DISTINCT e.id, e.nombre FROM folios_terminal f "
                + "JOIN empresas e ON e.id = f.empresa_id WHERE f.terminal_id = ? ORDER BY e.id");
        ps.setLong(1, terminalId);
        rs = ps.executeQuery();
        Vector empresas = new Vector();
        while (rs.next()) {
            empresas.add(new String[]{rs.getString(1), rs.getString(2)});
        }
        userCon = new UserCon(terminalId, terminalNombre, usuarioId, aplicacionVenta,
                (String[][]) empresas.toArray(new String[0][]), empresaPrincipal);
    }

    public UserCon getUserCon() {
        return userCon;
    }

    public String customFormat(String patron, double valor) {
        return new DecimalFormat(patron).format(valor);
    }

    /**
     * @return el id de la empresa con ese nombre, 0 si no existe
     */
    public long getEmpresaId(String nombre) {
        try {
            PreparedStatement ps = conexion.prepareStatement("SELECT id FROM empresas WHERE nombre = ?");
            ps.setString(1, nombre);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getLong(1) : 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * "B" toma el bloqueo único de folios para esta terminal: false mientras lo tiene otra.
     * "L" libera el de esta terminal. false también ante un error de la base de datos.
     */
    public boolean bloqueaPermisoFolios(String accion) {
        try {
            PreparedStatement ps;
            if (accion.equals("B")) {
                ps = conexion.prepareStatement("UPDATE bloqueo_folios SET terminal_id = ? "
                        + "WHERE terminal_id IS NULL OR terminal_id = ?");
                ps.setLong(2, userCon.getTerminalId());
            } else {
                ps = conexion.prepareStatement("UPDATE bloqueo_folios SET terminal_id = NULL WHERE terminal_id = ?");
            }
            ps.setLong(1, userCon.getTerminalId());
            int filas = ps.executeUpdate();
            return !accion.equals("B") || filas == 1;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @return -1 error de base de datos; 0 rango no válido; 10 fuera de los folios configurados
     * para la terminal y la empresa; 20 hay un boleto vendido de la empresa en el rango; 30 se
     * encima con los folios de una sesión pendiente de corte; 1 válido
     */
    public int validarFolios(long terminalId, long empresaId, long folioInicial, long folioFinal, long usuarioId) {
        if (folioInicial <= 0 || folioInicial > folioFinal) {
            return 0;
        }
        try {
            if (!existe("SELECT 1 FROM folios_terminal WHERE terminal_id = ? AND empresa_id = ? "
                    + "AND folio_inicial <= ? AND folio_final >= ?", terminalId, empresaId, folioInicial, folioFinal)) {
                return 10;
            }
            if (existe("SELECT 1 FROM boletos WHERE empresa_id = ? AND folio BETWEEN ? AND ?",
                    empresaId, folioInicial, folioFinal)) {
                return 20;
            }
            if (existe("SELECT 1 FROM sesiones s JOIN sesion_folios f ON f.sesion_id = s.id "
                    + "WHERE s.terminal_id = ? AND s.estado = 'P' AND f.empresa_id = ? "
                    + "AND f.folio_inicial <= ? AND f.folio_final >= ?", terminalId, empresaId, folioFinal, folioInicial)) {
                return 30;
            }
            return 1;
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private boolean existe(String sql, long... valores) throws SQLException {
        PreparedStatement ps = conexion.prepareStatement(sql);
        for (int i = 0; i < valores.length; i++) {
            ps.setLong(i + 1, valores[i]);
        }
        return ps.executeQuery().next();
    }

    /**
     * Abre una nueva sesión de esta terminal y usuario con el fondo y una fila de folios por
     * empresa ({id, nombre}).
     * @return 0 si se guardó, si no el código del error
     */
    public int insertarDatosSesionInicio(final String[][] empresas, final double fondo, final long[] folioInicial,
            final long[] folioFinal, final String[] nombres) {
        return enTransaccion(new Trabajo() {
            public void ejecutar() throws SQLException {
                insertarFolios(nuevaSesion(fondo), empresas, folioInicial, folioFinal, nombres);
            }
        });
    }

    /**
     * esNuevaSesion false: los folios de esas empresas en la sesión actual pasan a ser estos.
     * true: la sesión actual queda pendiente de corte y empieza otra abierta con el mismo fondo
     * y estos folios.
     * @return 0 si se guardó, si no el código del error
     */
    public int insertarDatosRefoliado(final boolean esNuevaSesion, final String[][] empresas,
            final long[] folioInicial, final long[] folioFinal, final String[] nombres) {
        return enTransaccion(new Trabajo() {
            public void ejecutar() throws SQLException {
                long sesion = sesionActual();
                if (sesion == 0) {
                    throw new SQLException("La terminal no tiene una sesion abierta");
                }
                PreparedStatement ps;
                if (esNuevaSesion) {
                    ps = conexion.prepareStatement("SELECT fondo FROM sesiones WHERE id = ?");
                    ps.setLong(1, sesion);
                    ResultSet rs = ps.executeQuery();
                    rs.next();
                    double fondo = rs.getDouble(1);
                    ps = conexion.prepareStatement("UPDATE sesiones SET estado = 'P' WHERE id = ?");
                    ps.setLong(1, sesion);
                    ps.executeUpdate();
                    sesion = nuevaSesion(fondo);
                } else {
                    ps = conexion.prepareStatement("DELETE FROM sesion_folios WHERE sesion_id = ? AND empresa_id = ?");
                    for (int i = 0; i < empresas.length; i++) {
                        ps.setLong(1, sesion);
                        ps.setLong(2, Long.parseLong(empresas[i][0]));
                        ps.executeUpdate();
                    }
                }
                insertarFolios(sesion, empresas, folioInicial, folioFinal, nombres);
            }
        });
    }

    private interface Trabajo {
        void ejecutar() throws SQLException;
    }

    private int enTransaccion(Trabajo trabajo) {
        try {
            conexion.setAutoCommit(false);
            try {
                trabajo.ejecutar();
                conexion.commit();
                return 0;
            } catch (SQLException e) {
                e.printStackTrace();
                conexion.rollback();
                return e.getErrorCode() != 0 ? e.getErrorCode() : 1;
            } finally {
                conexion.setAutoCommit(true);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return 1;
        }
    }

    private long nuevaSesion(double fondo) throws SQLException {
        PreparedStatement ps = conexion.prepareStatement("INSERT INTO sesiones (terminal_id, usuario_id, fondo, estado, fecha) "
                + "VALUES (?, ?, ?, 'A', CURRENT_TIMESTAMP)", Statement.RETURN_GENERATED_KEYS);
        ps.setLong(1, userCon.getTerminalId());
        ps.setLong(2, userCon.getUsuarioId());
        ps.setDouble(3, fondo);
        ps.executeUpdate();
        ResultSet rs = ps.getGeneratedKeys();
        rs.next();
        return rs.getLong(1);
    }

    private void insertarFolios(long sesion, String[][] empresas, long[] folioInicial, long[] folioFinal,
            String[] nombres) throws SQLException {
        PreparedStatement ps = conexion.prepareStatement("INSERT INTO sesion_folios VALUES (?, ?, ?, ?, ?)");
        for (int i = 0; i < empresas.length; i++) {
            ps.setLong(1, sesion);
            ps.setLong(2, Long.parseLong(empresas[i][0]));
            ps.setString(3, nombres[i]);
            ps.setLong(4, folioInicial[i]);
            ps.setLong(5, folioFinal[i]);
            ps.executeUpdate();
        }
    }

    /**
     * @return el id de la sesión abierta más nueva de la terminal, 0 si no hay
     */
    private long sesionActual() throws SQLException {
        PreparedStatement ps = conexion.prepareStatement("SELECT MAX(id) FROM sesiones WHERE terminal_id = ? AND estado = 'A'");
        ps.setLong(1, userCon.getTerminalId());
        ResultSet rs = ps.executeQuery();
        rs.next();
        return rs.getLong(1);
    }

    /**
     * Registra que este usuario inició sesión en esta terminal.
     */
    public boolean AuditarFuncion() {
        try {
            PreparedStatement ps = conexion.prepareStatement("INSERT INTO auditoria VALUES (?, ?, 'INICIAR SESION', CURRENT_TIMESTAMP)");
            ps.setLong(1, userCon.getTerminalId());
            ps.setLong(2, userCon.getUsuarioId());
            ps.executeUpdate();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Una fila {folio actual, folio final, empresa} por empresa de getEmpresasConFolios, en ese
     * orden, con los folios de la sesión actual; null donde no tiene folios de esa empresa. El
     * folio actual es el siguiente al más alto vendido del rango, o el inicial si no hay venta.
     */
    public String[][] getFoliosSesion() {
        String[][] empresas = userCon.getEmpresasConFolios();
        String[][] folios = new String[empresas.length][3];
        try {
            long sesion = sesionActual();
            PreparedStatement ps = conexion.prepareStatement("SELECT f.folio_inicial, f.folio_final, "
                    + "(SELECT MAX(b.folio) FROM boletos b WHERE b.empresa_id = f.empresa_id "
                    + "AND b.folio BETWEEN f.folio_inicial AND f.folio_final) "
                    + "FROM sesion_folios f WHERE f.sesion_id = ? AND f.empresa_id = ?");
            for (int i = 0; i < empresas.length; i++) {
                folios[i][2] = empresas[i][1];
                ps.setLong(1, sesion);
                ps.setLong(2, Long.parseLong(empresas[i][0]));
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    long vendido = rs.getLong(3);
                    folios[i][0] = String.valueOf(rs.wasNull() ? rs.getLong(1) : vendido + 1);
                    folios[i][1] = String.valueOf(rs.getLong(2));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return folios;
    }

    /**
     * Folio actual de la empresa en la sesión; sin folios, "1" con final 0: un rango vacío.
     */
    public String obtenerFolioActual(String empresa) {
        String[] folios = foliosEmpresa(empresa);
        return folios == null ? "1" : folios[0];
    }

    public long obtenerFolioFinal(String empresa) {
        String[] folios = foliosEmpresa(empresa);
        return folios == null ? 0 : Long.parseLong(folios[1]);
    }

    private String[] foliosEmpresa(String empresa) {
        for (String[] folios : getFoliosSesion()) {
            if (empresa.equals(folios[2]) && folios[0] != null) {
                return folios;
            }
        }
        return null;
    }

    /**
     * Carga en getSs() los nombres de los servicios de la terminal.
     */
    public void cargarODServicios(String terminal) {
        ss = new Vector();
        try {
            PreparedStatement ps = conexion.prepareStatement("SELECT s.nombre FROM servicios s "
                    + "JOIN terminales t ON t.id = s.terminal_id WHERE t.nombre = ? ORDER BY s.nombre");
            ps.setString(1, terminal);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                ss.add(rs.getString(1));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Vector getSs() {
        return ss;
    }

    /**
     * @return las terminales con ese número, cada una un Vector {id, nombre, numero, dblink}
     */
    public Vector buscaTerminalRef(int numero) {
        Vector terminales = new Vector();
        try {
            PreparedStatement ps = conexion.prepareStatement("SELECT id, nombre, numero, dblink FROM terminales WHERE numero = ? ORDER BY id");
            ps.setInt(1, numero);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Vector fila = new Vector();
                for (int i = 1; i <= 4; i++) {
                    fila.add(rs.getObject(i));
                }
                terminales.add(fila);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return terminales;
    }

    /**
     * Busca los boletos vendidos en la terminal con esa referencia y sin canjear, y los deja
     * bloqueados (SELECT ... FOR UPDATE en una transacción abierta) hasta liberarSelectBoletosRef.
     * @return filas {CORRIDA, FECHA CORRIDA, #, T, ORIGEN, DESTINO, COSTO, NOMBRE PASAJERO,
     * NOMBRE AUTORIZADO, "N", ""}, o null si no hay
     */
    public Object[][] buscaBoletosReferencia(String terminal, String referencia) {
        try {
            conexion.setAutoCommit(false);
            PreparedStatement ps = conexion.prepareStatement("SELECT corrida, fecha_corrida, asiento, tipo, origen, "
                    + "destino, costo, pasajero, autorizado, folio, "
                    + "(SELECT e.nombre FROM empresas e WHERE e.id = b.empresa_id), servicio, tipo_operacion "
                    + "FROM boletos b WHERE terminal_id = (SELECT t.id FROM terminales t WHERE t.nombre = ?) "
                    + "AND referencia = ? AND canjeado = FALSE ORDER BY empresa_id, folio FOR UPDATE");
            ps.setString(1, terminal);
            ps.setString(2, referencia);
            ResultSet rs = ps.executeQuery();
            Vector filas = new Vector();
            Vector boletos = new Vector();
            while (rs.next()) {
                filas.add(new Object[]{rs.getString(1), rs.getString(2), rs.getInt(3), rs.getString(4),
                    rs.getString(5), rs.getString(6), rs.getDouble(7), rs.getString(8), rs.getString(9), "N", ""});
                boletos.add(new TmsBoletosVentaTbl(rs.getLong(10), rs.getString(11), rs.getString(12),
                        rs.getString(5), rs.getString(6), rs.getDouble(7), rs.getString(13)));
            }
            if (filas.isEmpty()) {
                liberarSelectBoletosRef();
                return null;
            }
            variosTmsBoletosVentaTbl = boletos;
            tmsBoletosVentaTbl = (TmsBoletosVentaTbl) boletos.get(0);
            return (Object[][]) filas.toArray(new Object[0][]);
        } catch (SQLException e) {
            e.printStackTrace();
            liberarSelectBoletosRef();
            return null;
        }
    }

    /**
     * Termina la transacción de buscaBoletosReferencia y libera sus boletos.
     */
    public boolean liberarSelectBoletosRef() {
        try {
            conexion.setAutoCommit(true);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public TmsBoletosVentaTbl getTmsBoletosVentaTbl() {
        return tmsBoletosVentaTbl;
    }

    public Vector getVariosTmsBoletosVentaTbl() {
        return variosTmsBoletosVentaTbl;
    }

    public String getTipoTransaccion() {
        return tipoTransaccion;
    }

    public void setTipoTransaccion(String tipoTransaccion) {
        this.tipoTransaccion = tipoTransaccion;
    }

    public String getDBLink() {
        return dbLink;
    }

    public void setDBLink(String dbLink) {
        this.dbLink = dbLink;
    }

    public void setTipoTransaccionAuxiliar(String tipoTransaccionAuxiliar) {
        this.tipoTransaccionAuxiliar = tipoTransaccionAuxiliar;
    }

    public void setDBLinkAuxiliar(String dbLinkAuxiliar) {
        this.dbLinkAuxiliar = dbLinkAuxiliar;
    }

    public void setReferenciaCanjeBA(String referenciaCanjeBA) {
        this.referenciaCanjeBA = referenciaCanjeBA;
    }
}
