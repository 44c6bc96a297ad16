/*
 * Holds one sold ticket. Folio, company, service, origin, destination, amount and operation type
 * are set by the constructor and are only read after that; the identification document is the one
 * field that is set later.
 */
package tms_venta.entidad;

/**
 * Un boleto vendido.
 */
public class TmsBoletosVentaTbl {

    private long folio;
    private String empresa;
    private String servicio;
    private String origen;
    private String destino;
    private double importeBoleto;
    /** "VA" es un boleto abierto. */
    private String tipoOperacion;
    /** Documento de identificación con el que se canjea. */
    private String documento;

    /**
     * documento is not a constructor argument, so it stays null until setDocumento runs.
     * JDlgCanjeBolRefTest checks that it is still null when an exchange is declined.
     */
    public TmsBoletosVentaTbl(long folio, String empresa, String servicio, String origen, String destino,
            double importeBoleto, String tipoOperacion) {
        this.folio = folio;
        this.empresa = empresa;
        this.servicio = servicio;
        this.origen = origen;
        this.destino = destino;
        this.importeBoleto = importeBoleto;
        this.tipoOperacion = tipoOperacion;
    }

    public long getFolio() {
        return folio;
    }

    public String getEmpresa() {
        return empresa;
    }

    public String getServicio() {
        return servicio;
    }

    public String getOrigen() {
        return origen;
    }

    public String getDestino() {
        return destino;
    }

    public double getImporteBoleto() {
        return importeBoleto;
    }

    public String getTipoOperacion() {
        return tipoOperacion;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }
}
