/*
 * Serves fixed beneficiary data and stores uploads over HTTP on 127.0.0.1. The constructor loads a
 * tab-separated file, with its first line as the header, into one map per row, then starts the
 * server, which sends every request to handle to be dispatched on the end of its path. A download
 * path reads the form-encoded body and returns, as {"Data":[...]}, each row whose Kind (vacant or
 * progress, taken from the path), DistrictCode, TalukCode and GpCode all match. A
 * fileuploader.asmx request takes its operation from the SOAPAction header, checks the count of
 * "~"-separated DataReceived fields, and decodes the Base64 images into a folder named from fields
 * 0 and 3. The upload result, errors included, is wrapped in a SOAP envelope with status 200, and
 * any other path gets 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the app's two web services, which can't be had here, on 127.0.0.1:
 * <ul>
 * <li>the download service (.../filedownloader.asmx/retreive_Details_GPS_New_New and
 * ..._Vacant): a form POST of DistrictCode, TalukCode and GpCode is answered with
 * {"Data":[...]}, the beneficiaries of that area from the data file (beneficiaries.tsv);</li>
 * <li>the SOAP upload service (.../fileuploader.asmx, UploadNewDataNewData_Mobile and
 * UploadNewDataNewData_Vacant): each upload is kept in a folder of its own, the images decoded
 * from Base64 and the DataReceived fields in data.txt, and answered "successfull" only then.</li>
 * </ul>
 * The app reaches it through the JVM's http.proxyHost / http.proxyPort.
 * Run: java -cp target/classes server.ServiceStandIn PORT [DATAFILE] [UPLOADDIR]
 */
public class ServiceStandIn {
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private final File uploads;
    private final HttpServer server;

    public ServiceStandIn(int port, File data, File uploads) throws IOException {
        this.uploads = uploads;
        List<String> lines = Files.readAllLines(data.toPath(), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t", -1);
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            Map<String, String> row = new HashMap<String, String>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], values[i]);
            }
            rows.add(row);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ServiceStandIn standIn = new ServiceStandIn(Integer.parseInt(args[0]),
                new File(args.length > 1 ? args[1] : "stubs/server/beneficiaries.tsv"),
                new File(args.length > 2 ? args[2] : "target/uploads"));
        System.out.println("Service stand-in on 127.0.0.1:" + standIn.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String reply;
        String type;
        int status = 200;
        if (path.endsWith("/retreive_Details_GPS_New_New") || path.endsWith("/retreive_Details_GPS_New_Vacant")) {
            reply = download(path.endsWith("_Vacant") ? "vacant" : "progress", new String(body, StandardCharsets.UTF_8));
            type = "application/json; charset=utf-8";
        } else if (path.endsWith("/fileuploader.asmx")) {
            String operation = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
            operation = operation.substring(operation.lastIndexOf('/') + 1);
            String result;
            try {
                result = upload(operation, body);
            } catch (Exception e) {
                result = "Error: " + e.getMessage();
            }
            reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<" + operation + "Response xmlns=\"http://tempuri.org/\"><" + operation + "Result>"
                    + result.replace("&", "&amp;").replace("<", "&lt;")
                    + "</" + operation + "Result></" + operation + "Response></soap:Body></soap:Envelope>";
            type = "text/xml; charset=utf-8";
        } else {
            reply = "Not found";
            type = "text/plain";
            status = 404;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The beneficiaries of one kind in the posted area, as the service's JSON. */
    private String download(String kind, String form) {
        Map<String, String> area = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            area.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        StringBuilder json = new StringBuilder("{\"Data\":[");
        String separator = "";
        for (Map<String, String> row : rows) {
            if (row.get("Kind").equals(kind) && row.get("DistrictCode").equals(area.get("DistrictCode"))
                    && row.get("TalukCode").equals(area.get("TalukCode")) && row.get("GpCode").equals(area.get("GpCode"))) {
                json.append(separator).append('{');
                String comma = "";
                for (Map.Entry<String, String> field : row.entrySet()) {
                    json.append(comma).append(quote(field.getKey())).append(':').append(quote(field.getValue()));
                    comma = ",";
                }
                json.append('}');
                separator = ",";
            }
        }
        return json.append("]}").toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    /** Keeps one upload; the DataReceived fields are 12 for Mobile, 31 for Vacant. */
    private String upload(String operation, byte[] body) throws Exception {
        String[] images;
        int fields;
        if (operation.equals("UploadNewDataNewData_Mobile")) {
            images = new String[]{"O1"};
            fields = 12;
        } else if (operation.equals("UploadNewDataNewData_Vacant")) {
            images = new String[]{"O1", "O2", "O3", "O4"};
            fields = 31;
        } else {
            return "Error: unknown SOAPAction " + operation;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document request = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        String data = text(request, "DataReceived");
        String[] values = data.split("~", -1);
        if (values.length != fields) {
            return "Error: DataReceived has " + values.length + " fields, not " + fields;
        }
        Map<String, byte[]> decoded = new HashMap<String, byte[]>();
        for (String image : images) {
            decoded.put(image, Base64.getDecoder().decode(text(request, image).replaceAll("\\s", "")));
        }
        File folder = new File(uploads, operation + "/" + values[0] + "-" + values[3]);
        folder.mkdirs();
        Files.write(new File(folder, "data.txt").toPath(), data.getBytes(StandardCharsets.UTF_8));
        for (Map.Entry<String, byte[]> image : decoded.entrySet()) {
            Files.write(new File(folder, image.getKey() + ".jpg").toPath(), image.getValue());
        }
        return "Data Uploaded successfull";
    }

    private static String text(Document request, String name) {
        return request.getElementsByTagNameNS("*", name).item(0).getTextContent();
    }
}
