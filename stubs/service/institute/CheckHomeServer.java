// Stand-in for the institute's SOAP web service, which can't be had here: answers CheckHome_20719
// (SOAP 1.1) from the accounts in stubs/service/accounts.tsv, one tab-separated row each.
// Start: java stubs/service/institute/CheckHomeServer.java [port] [accounts file]
package institute;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

public class CheckHomeServer {
    /** The fields of the last request, as the service received them. */
    public static volatile Map<String, String> lastRequest;

    public static HttpServer start(int port, String accountsFile) throws IOException {
        List<String> rows = Files.readAllLines(Paths.get(accountsFile));
        String[] columns = rows.get(0).split("\t");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                Map<String, String> request = new HashMap<>();
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Node call = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getElementsByTagNameNS("*", "CheckHome_20719").item(0);
                String action = exchange.getRequestHeaders().getFirst("SOAPAction");
                if (call == null || action == null || !action.contains("CheckHome_20719"))
                    throw new IllegalArgumentException("unknown method");
                for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
                    if (n.getLocalName() != null) request.put(n.getLocalName(), n.getTextContent());
                lastRequest = request;
                reply(exchange, 200, "<CheckHome_20719Response xmlns=\"http://tempuri.org/\"><CheckHome_20719Result>"
                        + xml(answer(request, rows, columns)) + "</CheckHome_20719Result></CheckHome_20719Response>");
            } catch (Exception e) {
                reply(exchange, 500, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + xml(String.valueOf(e.getMessage()))
                        + "</faultstring></soap:Fault>");
            }
        });
        server.start();
        return server;
    }

    /** The JSON text for a sign-in: the matching account's fields and a fresh token, or an error. */
    static String answer(Map<String, String> request, List<String> rows, String[] columns) {
        Map<String, String> fields = new HashMap<>();
        fields.put("ERRNUM", "INVALIDLOGIN");
        fields.put("SHOWSERVICE", "");
        fields.put("ACTSERVICE", "");
        fields.put("TOKEN", "");
        fields.put("MODID", "");
        fields.put("VERMSG", "");
        for (String row : rows.subList(1, rows.size())) {
            String[] values = row.split("\t", -1);
            if (values[0].equals(request.get("mob")) && values[1].equals(request.get("pin")) && values[2].equals(request.get("psw"))) {
                for (int i = 3; i < columns.length; i++) fields.put(columns[i], values[i]);
                fields.put("TOKEN", UUID.randomUUID().toString());
            }
        }
        StringBuilder json = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet())
            json.append(json.length() == 0 ? "" : ",").append('"').append(f.getKey()).append("\":\"")
                    .append(f.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        return "{\"CheckHome_20719\":[{" + json + "}]}";
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, args.length > 1 ? args[1] : "stubs/service/accounts.tsv");
        System.out.println("CheckHome_20719 service on http://localhost:" + port + "/Service.asmx");
    }
}
