-- Datos de ejemplo: dos empresas, dos terminales, una sesión abierta en CENTRAL NORTE
-- y boletos con referencia para el canje.
INSERT INTO empresas VALUES (1, 'ENLACES DEL NORTE'), (2, 'RUTAS DEL SUR');

INSERT INTO terminales VALUES (1, 'CENTRAL NORTE', 10, 'DBL_CNORTE', 1), (2, 'TERMINAL SUR', 11, 'DBL_TSUR', 2);

INSERT INTO usuarios VALUES (1, 'TAQUILLA UNO', TRUE), (2, 'CALL CENTER', FALSE);

INSERT INTO folios_terminal VALUES (1, 1, 1, 1000), (1, 2, 1, 1000), (2, 1, 2001, 3000), (2, 2, 2001, 3000);

INSERT INTO sesiones (terminal_id, usuario_id, fondo, estado, fecha) VALUES (1, 1, 1500, 'A', CURRENT_TIMESTAMP);
INSERT INTO sesion_folios VALUES (1, 1, 'ENLACES DEL NORTE', 101, 200), (1, 2, 'RUTAS DEL SUR', 501, 600);

-- Vendidos en la sesión: folios 101 a 149 de ENLACES DEL NORTE.
INSERT INTO boletos (empresa_id, folio, terminal_id, referencia, corrida, fecha_corrida, asiento, tipo, origen,
        destino, costo, pasajero, autorizado, servicio, tipo_operacion)
    SELECT 1, X, 1, NULL, 'C0800', DATE '2026-12-20', MOD(X, 40) + 1, 'A', 'NORTE', 'SUR', 450, 'PASAJERO ' || X,
        '', 'PRIMERA', 'VN'
    FROM SYSTEM_RANGE(101, 149);

-- Boletos abiertos con referencia de CENTRAL NORTE (terminal 10 = 0A) y uno ya canjeado.
INSERT INTO boletos VALUES
    (2, 501, 1, '0A1F2E3D', 'C1000', DATE '2026-12-21', 5, 'A', 'NORTE', 'SUR', 520, 'ANA LOPEZ', 'ANA LOPEZ', 'PRIMERA', 'VA', FALSE),
    (2, 502, 1, '0A1F2E3D', 'C1000', DATE '2026-12-21', 6, 'N', 'NORTE', 'SUR', 260, 'LUIS LOPEZ', 'ANA LOPEZ', 'PRIMERA', 'VA', FALSE),
    (2, 503, 1, '0A1F2E3D', 'C1000', DATE '2026-12-21', 7, 'A', 'NORTE', 'SUR', 520, 'EVA LOPEZ', 'ANA LOPEZ', 'PRIMERA', 'VA', TRUE);

-- Boleto con referencia de TERMINAL SUR (terminal 11 = 0B).
INSERT INTO boletos VALUES
    (1, 2001, 2, '0B77AA01', 'C1430', DATE '2026-12-22', 12, 'A', 'SUR', 'NORTE', 480, 'JUAN PEREZ', '', 'ECONOMICO', 'VN', FALSE);

INSERT INTO servicios VALUES (1, 'PRIMERA'), (1, 'ECONOMICO'), (2, 'ECONOMICO');
