/*
 * Builds and tests route corridors with a flat approximation: a degree of latitude counts as
 * METROS_GRAU metres, and a degree of longitude counts as that times the cosine of a latitude.
 * Both public methods read "lat,lng;" text through lerPontos. geraPolygon writes its result in
 * that same format, so its output can be passed straight back as the poligono argument of
 * verificaPontoDentroRota. The class keeps no state between calls.
 */
package com.galreno.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Corredor da rota: geraPolygon transforma a rota ("lat,lng" separados por ";") no polígono que a
 * envolve a uma largura em metros; verificaPontoDentroRota diz se a posição está nesse polígono.
 */
public class FormulaPonto {

    private static final String TAG = "FormulaPonto";
    // metros por grau de latitude
    private static final double METROS_GRAU = 111320.0;

    public String geraPolygon(String polyline, String metros) {
        List<double[]> pontos = lerPontos(polyline);
        // The width is parsed before the empty check, so a null or non-numeric width throws even
        // when the route is empty.
        double largura = Double.parseDouble(metros);
        if (pontos.isEmpty()) {
            return "";
        }
        // A lone point gets a twin 1e-7 degrees further north, which gives a direction to offset
        // from, and the result still has four corners.
        if (pontos.size() == 1) {
            double[] p = pontos.get(0);
            pontos.add(new double[]{p[0] + 1e-7, p[1]});
        }
        // One cosine, taken from the first point, scales longitudes for the whole route.
        double cosLat = Math.cos(Math.toRadians(pontos.get(0)[0]));
        int n = pontos.size();
        List<double[]> esquerda = new ArrayList<>();
        List<double[]> direita = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // direção média dos segmentos que tocam o ponto, em metros
            double[] a = pontos.get(Math.max(i - 1, 0));
            // At the ends a or b is the point itself, so the direction there is that of the single
            // end segment.
            double[] b = pontos.get(Math.min(i + 1, n - 1));
            double dx = (b[1] - a[1]) * METROS_GRAU * cosLat;
            double dy = (b[0] - a[0]) * METROS_GRAU;
            double tam = Math.hypot(dx, dy);
            // Coincident neighbours, such as repeated points, give zero length; using due east
            // instead avoids dividing by zero.
            if (tam == 0) {
                dx = 1;
                dy = 0;
                tam = 1;
            }
            // normal à direção, com a largura pedida; nas pontas avança também na direção
            double nx = -dy / tam * largura, ny = dx / tam * largura;
            double ex = 0, ey = 0;
            // The first point is pushed back and the last pushed forward by the width, so the
            // corridor also reaches past both ends. Example: width 10 on a route heading due east
            // gives dx>0 and dy=0, so the first corners land 10 m west and 10 m to each side.
            if (i == 0) {
                ex = -dx / tam * largura;
                ey = -dy / tam * largura;
            } else if (i == n - 1) {
                ex = dx / tam * largura;
                ey = dy / tam * largura;
            }
            double[] p = pontos.get(i);
            esquerda.add(deslocar(p, nx + ex, ny + ey, cosLat));
            // Right-side points are inserted at the front, so they run from last to first;
            // appending them after the left side traces the outline in one direction, giving 2n
            // vertices (4 for two route points).
            direita.add(0, deslocar(p, -nx + ex, -ny + ey, cosLat));
        }
        esquerda.addAll(direita);
        StringBuilder sb = new StringBuilder();
        for (double[] p : esquerda) {
            // Locale.US keeps the decimal point a dot; a comma would clash with the lat,lng
            // separator that lerPontos splits on.
            sb.append(String.format(Locale.US, "%.7f,%.7f;", p[0], p[1]));
        }
        return sb.toString();
    }

    public Map<String, String> verificaPontoDentroRota(String metros, String lat, String lon, String poligono) {
        Map<String, String> resultado = new HashMap<>();
        // The key stays empty when a number fails to parse, the polygon text is null, or there are
        // fewer than three vertices, so callers see "", "true" or "false".
        resultado.put("dentroPonto", "");
        try {
            double la = Double.parseDouble(lat);
            double lo = Double.parseDouble(lon);
            double tolerancia = (metros == null || "".equals(metros)) ? 0 : Double.parseDouble(metros);
            List<double[]> pontos = lerPontos(poligono);
            if (pontos.size() < 3) {
                return resultado;
            }
            boolean dentro = false;
            // Longitude scaling here uses the tested point's latitude, not the route's first point
            // as in geraPolygon.
            double cosLat = Math.cos(Math.toRadians(la));
            double menorDistancia = Double.MAX_VALUE;
            // Even-odd ray casting: j trails i and starts at the last vertex, so the closing edge
            // is included; each edge crossed by a ray from the point toward higher longitude flips
            // dentro.
            for (int i = 0, j = pontos.size() - 1; i < pontos.size(); j = i++) {
                double[] a = pontos.get(i), b = pontos.get(j);
                // The first test guarantees a and b differ in latitude, and && short-circuits, so
                // the division never has a zero denominator.
                if ((a[0] > la) != (b[0] > la) && lo < (b[1] - a[1]) * (la - a[0]) / (b[0] - a[0]) + a[1]) {
                    dentro = !dentro;
                }
                menorDistancia = Math.min(menorDistancia, distanciaSegmento(la, lo, a, b, cosLat));
            }
            // A point outside but within tolerancia metres of any edge counts as inside; even with
            // tolerance 0, a point exactly on an edge passes, since its distance is 0.
            resultado.put("dentroPonto", String.valueOf(dentro || menorDistancia <= tolerancia));
        } catch (NumberFormatException | NullPointerException e) {
            Log.i(TAG, "verificaPontoDentroRota " + e.getMessage());
        }
        return resultado;
    }

    private List<double[]> lerPontos(String texto) {
        List<double[]> pontos = new ArrayList<>();
        // Blank pieces are skipped, so a trailing ";" is accepted; every other piece must be
        // latitude, a comma, then longitude.
        for (String ponto : texto.split(";")) {
            if (!ponto.trim().isEmpty()) {
                String[] lalo = ponto.split(",");
                pontos.add(new double[]{Double.parseDouble(lalo[0].trim()), Double.parseDouble(lalo[1].trim())});
            }
        }
        return pontos;
    }

    private double[] deslocar(double[] p, double x, double y, double cosLat) {
        // x is metres east and y metres north, converted back to degrees with the same factors
        // used to produce them.
        return new double[]{p[0] + y / METROS_GRAU, p[1] + x / (METROS_GRAU * cosLat)};
    }

    // distância em metros do ponto ao segmento ab
    private double distanciaSegmento(double la, double lo, double[] a, double[] b, double cosLat) {
        // Shifts both ends so the tested point is the origin, in metres east (x) and north (y).
        double ax = (a[1] - lo) * METROS_GRAU * cosLat, ay = (a[0] - la) * METROS_GRAU;
        double bx = (b[1] - lo) * METROS_GRAU * cosLat, by = (b[0] - la) * METROS_GRAU;
        double dx = bx - ax, dy = by - ay;
        // t is where the perpendicular from the origin meets line ab, clamped to the segment; a
        // zero-length segment uses a. Example: a=(-3,4) and b=(3,4) give t=0.5, nearest point
        // (0,4), distance 4.
        double t = (dx == 0 && dy == 0) ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / (dx * dx + dy * dy)));
        return Math.hypot(ax + t * dx, ay + t * dy);
    }
}
