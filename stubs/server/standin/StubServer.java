/*
 * Stand-in for the app's servers, which can't be had here: one program on loopback, answering from
 * the data files in stubs/data as the names service (the instance's configuration), the app server
 * (token, login, notifications, points, push devices), the shop web service and the images the data
 * names. Every answer is computed from the data and the request; sessions go by one Set-Cookie.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {

    private static final String COOKIE = "SESSIONID";
    private final HttpServer server;
    private final File dati;
    private final String host;
    private final JSONObject negozio;
    private final JSONArray utenti;
    private final Map<String, Map<String, String>> sessioni = new ConcurrentHashMap<>();
    private final Set<String> dispositivi = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    /** Starts on a free loopback port, from the data in the given folder. */
    public StubServer(File dati) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host = "127.0.0.1:" + server.getAddress().getPort();
        this.dati = dati;
        negozio = new JSONObject(leggi("negozio.json"));
        utenti = new JSONArray(leggi("utenti.json"));
        server.createContext("/", this::gestisci);
        server.start();
    }

    public String url(String path) {
        return "http://" + host + "/" + path;
    }

    /** The push registration ids the server holds. */
    public Set<String> dispositivi() {
        return dispositivi;
    }

    public void stop() {
        server.stop(0);
    }

    private String leggi(String file) throws IOException {
        return new String(Files.readAllBytes(new File(dati, file).toPath()), StandardCharsets.UTF_8)
                .replace("{HOST}", host);
    }

    private void gestisci(HttpExchange ex) throws IOException {
        int stato = 200;
        byte[] risposta;
        try {
            Map<String, String> sessione = sessione(ex);
            Map<String, String> campi = campi(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            if (path.equals("/names.php")) {
                String query = ex.getRequestURI().getQuery();
                File istanza = new File(dati, "istanza-" + campi(query == null ? "" : query).get("id_istanza") + ".xml");
                risposta = testo(istanza.isFile() ? leggi(istanza.getName()) : "");
                stato = istanza.isFile() ? 200 : 404;
            } else if (path.equals("/server/")) {
                risposta = testo(task(sessione, campi));
            } else if (path.equals("/server/punti")) {
                JSONObject utente = utente(sessione.get("utente"));
                stato = utente == null ? 403 : 200;
                risposta = testo(utente == null ? "NOT_AUTHENTICATED" : "<punti>" + utente.getInt("punti") + "</punti>");
            } else if (path.startsWith("/ws/")) {
                risposta = testo(negozio(sessione, path.substring(4)));
            } else if (path.matches("/img/[0-9a-f]{6}\\.png")) {
                risposta = immagine(Integer.parseInt(path.substring(5, 11), 16));
            } else {
                stato = 404;
                risposta = testo("NOT_FOUND");
            }
        } catch (Exception e) {
            stato = 500;
            risposta = testo(String.valueOf(e));
        }
        ex.sendResponseHeaders(stato, risposta.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(risposta);
        }
    }

    /** The request's session, a new one (with its Set-Cookie) when it names none we hold. */
    private Map<String, String> sessione(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String parte : cookie.split(";")) {
                String[] kv = parte.trim().split("=", 2);
                if (kv[0].equals(COOKIE) && kv.length == 2 && sessioni.containsKey(kv[1]))
                    return sessioni.get(kv[1]);
            }
        }
        String id = UUID.randomUUID().toString();
        sessioni.put(id, new ConcurrentHashMap<>());
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
        return sessioni.get(id);
    }

    /** Form or query fields; of a repeated field, the last value counts. */
    private static Map<String, String> campi(String form) throws IOException {
        Map<String, String> campi = new HashMap<>();
        for (String coppia : form.split("&")) {
            if (coppia.isEmpty())
                continue;
            String[] kv = coppia.split("=", 2);
            campi.put(URLDecoder.decode(kv[0], "UTF-8").trim(), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return campi;
    }

    private String task(Map<String, String> sessione, Map<String, String> campi) throws Exception {
        String task = String.valueOf(campi.get("task"));
        switch (task) {
        case "GET_TOKEN":
            StringBuilder token = new StringBuilder();
            String cifre = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            for (int i = 0; i < 16; i++)
                token.append(cifre.charAt(random.nextInt(cifre.length())));
            sessione.put("token", token.toString());
            sessione.remove("utente");
            return token.toString();
        case "AUTHENTICATION":
            JSONObject utente = utente(campi.get("email"));
            if (utente != null && utente.getString("password").equals(decifra(sessione.get("token"), campi.get("code")))) {
                sessione.put("utente", utente.getString("email"));
                return "AUTHENTICATIONSUCCESS";
            }
            sessione.remove("utente");
            return "AUTHENTICATIONFAILED";
        case "GET_NOTIFICHE":
            String email = String.valueOf(campi.get("email"));
            return email.equals(sessione.get("utente")) ? utente(email).getJSONArray("notifiche").toString() : "[]";
        case "REGISTER_DEVICE":
            dispositivi.add(campi.get("regId"));
            return "REGISTERED";
        case "UNREGISTER_DEVICE":
            dispositivi.remove(campi.get("regId"));
            return "UNREGISTERED";
        default:
            return "UNKNOWN_TASK " + task;
        }
    }

    private JSONObject utente(String email) throws Exception {
        for (int i = 0; i < utenti.length(); i++) {
            if (utenti.getJSONObject(i).getString("email").equals(email))
                return utenti.getJSONObject(i);
        }
        return null;
    }

    /** The password sent as hex, AES-encrypted with the session's token; null when it can't be read. */
    private static String decifra(String token, String hex) {
        try {
            byte[] dati = new byte[hex.length() / 2];
            for (int i = 0; i < dati.length; i++)
                dati[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(token.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(dati), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** setLanguage/N, getCategoryById/ID (empty: the root), getproductbycategory/ID, getProduct/SKU, search/TEXT. */
    private String negozio(Map<String, String> sessione, String richiesta) throws Exception {
        String[] parti = richiesta.split("/", 2);
        String valore = parti.length > 1 ? parti[1] : "";
        if (parti[0].equals("setLanguage")) {
            sessione.put("lingua", valore);
            return "{\"language\":" + JSONObject.quote(valore) + "}";
        }
        boolean categorie = parti[0].equals("getCategoryById");
        JSONArray elenco = negozio.getJSONArray(categorie ? "categorie" : "prodotti");
        JSONArray trovati = new JSONArray();
        for (int i = 0; i < elenco.length(); i++) {
            JSONObject voce = elenco.getJSONObject(i);
            boolean preso;
            switch (parti[0]) {
            case "getCategoryById": preso = voce.getString("parent").equals(valore.isEmpty() ? "0" : valore); break;
            case "getproductbycategory": preso = voce.getString("categoryID").equals(valore); break;
            case "getProduct": preso = voce.getString("sku").equals(valore); break;
            case "search": preso = voce.getString("name").contains(valore); break;
            default: throw new IllegalArgumentException("unknown request " + parti[0]);
            }
            if (preso)
                trovati.put(voce);
        }
        return trovati.toString();
    }

    /** A small PNG of one colour, the one its name gives. */
    private static byte[] immagine(int colore) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(colore));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] testo(String testo) {
        return testo.getBytes(StandardCharsets.UTF_8);
    }
}
