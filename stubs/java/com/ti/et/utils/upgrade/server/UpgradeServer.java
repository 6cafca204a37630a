/*
 * Stand-in for the web upgrade server that part 007 asks for newer versions (UpdateConnection,
 * DownloadConnection) and downloads them from (SoftwareDownloadConnection). Built on the JDK's own
 * HTTP server, it answers from a folder that holds, for each product, "<web key>.properties"
 * (ProductName, ProductRevision, File, and optionally Eula, ReleaseNotesName, ReleaseNotesURL,
 * ForceUpdate) beside the product's file and licence text. Point the program at it with
 * webUpdateServer=custom:http://localhost:<port>.
 */
package com.ti.et.utils.upgrade.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class UpgradeServer
{
    private final HttpServer http;
    private final File folder;
    private final AtomicInteger lastId = new AtomicInteger();
    /** web update id handed out by a query -> web key of the product it was about */
    private final Map<String, String> queries = new ConcurrentHashMap<String, String>();

    public UpgradeServer(File folder, int port) throws IOException
    {
        this.folder = folder;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/QueryUpdates", this::query);
        http.createContext("/DownloadUpdates", this::download);
        http.createContext("/files/", this::file);
        http.start();
    }

    public void stop()
    {
        http.stop(0);
    }

    /** Usage: UpgradeServer &lt;folder&gt; &lt;port&gt; */
    public static void main(String[] args) throws IOException
    {
        new UpgradeServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Upgrade server on http://localhost:" + args[1] + " serving " + args[0]);
    }

    private void query(HttpExchange ex) throws IOException
    {
        Document request = readRequest(ex);
        if (null == request)
        {
            return;
        }
        String type = text(request, "RequestType");
        String key = "OS".equals(type) ? text(request, "CalculatorModel") : text(request, "ShortName");
        Properties product = product(key);
        StringBuilder body = new StringBuilder();
        if (null == product)
        {
            element(body, "ErrorDescription", "No product " + key);
        }
        else
        {
            String id = String.valueOf(lastId.incrementAndGet());
            queries.put(id, key);
            File file = new File(folder, product.getProperty("File"));
            boolean newer = compare(product.getProperty("ProductRevision"), text(request, "CurrentVersion")) > 0;
            element(body, "WebUpdateID", id);
            body.append("<ProductInfo>");
            element(body, "ProductID", key);
            element(body, "ForceUpdate", product.getProperty("ForceUpdate", "N"));
            element(body, "UpToDate", newer ? "N" : "Y");
            element(body, "ProductName", product.getProperty("ProductName"));
            element(body, "ProductFileSize", String.valueOf(file.length()));
            element(body, "ProductType", type);
            element(body, "ProductRevision", product.getProperty("ProductRevision"));
            // desktop software shares one calculator label and is told apart by its Name
            element(body, "ProductCalculator", "OS".equals(type) ? key : "Computer Software");
            element(body, "Name", key);
            element(body, "Timestamp", String.valueOf(file.lastModified()));
            element(body, "ReleaseNotesName", product.getProperty("ReleaseNotesName", ""));
            element(body, "ReleaseNotesURL", product.getProperty("ReleaseNotesURL", ""));
            body.append("</ProductInfo>\n");
        }
        answer(ex, request, body);
    }

    private void download(HttpExchange ex) throws IOException
    {
        Document request = readRequest(ex);
        if (null == request)
        {
            return;
        }
        String key = text(request, "ProductID");
        Properties product = key.equals(queries.get(text(request, "WebUpdateID"))) ? product(key) : null;
        StringBuilder body = new StringBuilder();
        if (null == product)
        {
            element(body, "ErrorDescription", "No query for " + key);
        }
        else
        {
            String fileName = product.getProperty("File");
            String eula = product.getProperty("Eula");
            element(body, "EULAText", null == eula ? "" : new String(Files.readAllBytes(new File(folder, eula).toPath()), "UTF-8"));
            element(body, "DownloadServiceURL", "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/"
                    + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20"));
            element(body, "FileSize", String.valueOf(new File(folder, fileName).length()));
        }
        answer(ex, request, body);
    }

    private void file(HttpExchange ex) throws IOException
    {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        File file = new File(folder, name);
        if (name.contains("/") || !file.isFile())
        {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, file.length());
        try (InputStream in = new FileInputStream(file); OutputStream out = ex.getResponseBody())
        {
            in.transferTo(out);
        }
    }

    /** The product a web key names, or null when the folder has none. */
    private Properties product(String key)
    {
        File file = new File(folder, key + ".properties");
        if (key.isEmpty() || !file.isFile())
        {
            return null;
        }
        Properties product = new Properties();
        try (InputStream in = new FileInputStream(file))
        {
            product.load(in);
        }
        catch (IOException e)
        {
            return null;
        }
        return product;
    }

    /** Parses the posted request, or answers 400 and returns null when it is no XML. */
    private Document readRequest(HttpExchange ex) throws IOException
    {
        ByteArrayOutputStream posted = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(posted);
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new java.io.ByteArrayInputStream(posted.toByteArray()));
        }
        catch (Exception e)
        {
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return null;
        }
    }

    /** Sends the reply under the request's root element, in the encoding the client asked for. */
    private void answer(HttpExchange ex, Document request, StringBuilder body) throws IOException
    {
        String root = request.getDocumentElement().getTagName();
        String encoding = text(request, "WebUpdateClientEncoding");
        byte[] bytes = ("<?xml version=\"1.0\"?>\n<" + root + ">\n<Response>\n" + body + "</Response>\n</" + root + ">\n")
                .getBytes(encoding.isEmpty() ? "ISO-8859-1" : encoding);
        ex.getResponseHeaders().set("Content-Type", "text/xml");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(bytes);
        }
    }

    private static String text(Document doc, String tag)
    {
        NodeList nodes = doc.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    /** Appends &lt;tag&gt;value&lt;/tag&gt;, markup escaped and non-ASCII as character references. */
    private static void element(StringBuilder out, String tag, String value)
    {
        out.append('<').append(tag).append('>');
        for (char c : value.toCharArray())
        {
            if (c == '&' || c == '<' || c == '>' || c > 127)
            {
                out.append("&#").append((int) c).append(';');
            }
            else
            {
                out.append(c);
            }
        }
        out.append("</").append(tag).append(">\n");
    }

    /** Compares dotted versions part by part, missing parts counting as 0. */
    private static int compare(String a, String b)
    {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++)
        {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0)
            {
                return d;
            }
        }
        return 0;
    }
}
