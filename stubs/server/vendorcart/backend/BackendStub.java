// Stand-in for the app's HTTP backend, which can't be had here: a small server that does the
// backend's work for every endpoint the app calls, on data loaded from stubs/server/seed.json and
// kept in memory. Orders the app saves are stored and listed again; password and profile edits
// change the stored user. The CSV mail is written to an outbox folder instead of being sent;
// images are blank placeholder PNGs; an invoice is the completed order's lines as a file.
// Its address is the system property vendorcart.url (the app reads the same one), default
// http://127.0.0.1:2103/vendorcartapp/. Started alone: see README.
package vendorcart.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendStub {

    public static final String DEFAULT_URL = "http://127.0.0.1:2103/vendorcartapp/";
    private static HttpServer server;

    private final JSONObject data;
    private final Path outbox;

    BackendStub(JSONObject data, Path outbox) {
        this.data = data;
        this.outbox = outbox;
    }

    /**
     * Starts the server once per JVM on the port of vendorcart.url, with a fresh copy of the seed.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        URI url = URI.create(System.getProperty("vendorcart.url", DEFAULT_URL));
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("vendorcart.seed", "stubs/server/seed.json"))),
                StandardCharsets.UTF_8);
        final BackendStub backend;
        try {
            backend = new BackendStub(new JSONObject(seed), Paths.get(System.getProperty("vendorcart.outbox", "target/outbox")));
        } catch (JSONException e) {
            throw new IOException("seed: " + e.getMessage(), e);
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        } catch (BindException e) {
            return; // already serving in this JVM, from another class loader
        }
        server.createContext(url.getPath(), exchange -> backend.handle(exchange, url.getPath()));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Backend stand-in serving " + System.getProperty("vendorcart.url", DEFAULT_URL));
    }

    private void handle(HttpExchange exchange, String base) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            String path = exchange.getRequestURI().getRawPath().substring(base.length());
            if (path.equals("index.php")) {
                String method = exchange.getRequestURI().getRawQuery().replaceFirst("^/", "");
                Map<String, String> p = form(exchange.getRequestBody());
                synchronized (data) {
                    body = api(method, p).toString().getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.contains("uploads/")) {
                body = PLACEHOLDER;
                type = "image/png";
            } else if (path.startsWith("invoices/")) {
                synchronized (data) {
                    body = invoice(path.substring("invoices/".length())).getBytes(StandardCharsets.UTF_8);
                }
                type = "text/plain; charset=utf-8";
            } else {
                throw new NotFound();
            }
        } catch (NotFound e) {
            status = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static class NotFound extends RuntimeException {
    }

    static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    JSONObject api(String method, Map<String, String> p) throws JSONException {
        switch (method) {
            case "Mobileapi/userlogin": return login(p);
            case "Mobileapi/reg": return register(p);
            case "Mobileapi/userlogout": return code(100);
            case "Mobileapi/checklogin": {
                JSONObject user = byId("users", num(p, "user_id"));
                return code(100).put("disabled", user == null ? "" : user.getString("disabled"));
            }
            case "Mobileapi/getslider": return new JSONObject().put("s_list", data.getJSONArray("sliders"));
            case "Mobileapi/getgroups": return new JSONObject().put("groups_list", data.getJSONArray("groups"));
            case "Mobileapi/getcategory": return new JSONObject().put("category_list", categories("group_id", num(p, "group_id")));
            case "Mobileapi/getsearchedcategorylist": return searchCategories(p.get("search"));
            case "Mobileapi/getitemlist":
            case "Mobileapi/getitemlistforadmin": return itemList(num(p, "cat_id"), num(p, "login_id"));
            case "Mobileapi/getsearcheditemlist": return searchedItems(p.get("search"));
            case "Mobileapi/itemsearchlist": return new JSONObject().put("item_list", findItems(p.get("filter")));
            case "Mobileapi/getalternativeitems":
            case "Mobileapi/getalternativeitemsforadmin": return alternatives(num(p, "item_id"));
            case "Mobileapi/getitemdetails": return itemDetails(num(p, "id"), num(p, "customer_id"));
            case "Mobileapi/saveorder_2": return saveOrder(p);
            case "Mobileapi/getcustomerlist": return customers(num(p, "user_id"), p.get("user_type"));
            case "Mobileapi/getcustomeroutstanding": return outstanding(num(p, "user_id"));
            case "Mobileapi/getorderslistforadmin":
            case "Mobileapi/getorderslist": return orders(p);
            case "Mobileapi/orderdetails_2": return orderDetails(num(p, "order_id"));
            case "Mobileapi/updateorder": return updateOrder(num(p, "order_id"), p.get("status"));
            case "Mailc/sendmailcsv": return sendCsv(num(p, "order_id"), p.get("to_email"));
            case "Mobileapi/updatepassword": return updateUser(p, "pwd");
            case "Mobileapi/getuserdetails": {
                JSONObject user = byId("users", num(p, "user_id"));
                return user == null ? code(101) : code(100).put("name", user.get("name")).put("email", user.get("email"))
                        .put("phone", user.get("phone")).put("address", user.get("address"));
            }
            case "Mobileapi/updateuser": return updateUser(p, "name", "email", "address");
            default: throw new NotFound();
        }
    }

    private static JSONObject code(int code) throws JSONException {
        return new JSONObject().put("code", code);
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return (int) Double.parseDouble(p.get(key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean contains(String text, String part) {
        return part != null && !part.trim().isEmpty() && text.toLowerCase(Locale.ROOT).contains(part.trim().toLowerCase(Locale.ROOT));
    }

    private JSONObject byId(String table, int id) throws JSONException {
        JSONArray rows = data.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getInt("id") == id) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("username").equals(p.get("username")) || user.getString("phone").equals(p.get("username"))) {
                if (!user.getString("pwd").equals(p.get("pwd"))) {
                    return code(102);
                }
                user.put("last_login", p.get("date_time"));
                return code(100).put("user_id", user.getInt("id")).put("name", user.get("name")).put("email", user.get("email"))
                        .put("user_type", user.get("user_type")).put("disabled", user.get("disabled"));
            }
        }
        return code(101);
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String phone = p.get("phone");
        if (phone == null || phone.isEmpty() || p.get("pwd") == null || p.get("pwd").isEmpty()) {
            return new JSONObject().put("success", 101).put("id", 0);
        }
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("phone").equals(phone) || users.getJSONObject(i).getString("username").equals(phone)) {
                return new JSONObject().put("success", 102).put("id", users.getJSONObject(i).getInt("id"));
            }
        }
        int id = nextId(users);
        users.put(new JSONObject().put("id", id).put("username", phone).put("pwd", p.get("pwd")).put("name", p.get("name"))
                .put("email", p.get("email")).put("user_type", "customer").put("phone", phone).put("mobile_no", phone)
                .put("address", p.get("address")).put("shop_name", p.get("name")).put("description", "").put("gstin", "")
                .put("salesman_id", 0).put("offer_status", 0).put("disabled", ""));
        return new JSONObject().put("success", 100).put("id", id);
    }

    private JSONObject updateUser(Map<String, String> p, String... fields) throws JSONException {
        JSONObject user = byId("users", num(p, "user_id"));
        if (user == null) {
            return code(101);
        }
        for (String field : fields) {
            if (p.get(field) == null || p.get(field).trim().isEmpty()) {
                return code(101);
            }
        }
        for (String field : fields) {
            user.put(field, p.get(field).trim());
        }
        return code(100);
    }

    private static int nextId(JSONArray rows) throws JSONException {
        int id = 0;
        for (int i = 0; i < rows.length(); i++) {
            id = Math.max(id, rows.getJSONObject(i).getInt("id"));
        }
        return id + 1;
    }

    private JSONArray categories(String key, int value) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray rows = data.getJSONArray("categories");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject c = rows.getJSONObject(i);
            if (c.getInt(key) == value && (key.equals("parent_id") || c.getInt("parent_id") == 0)) {
                out.put(category(c));
            }
        }
        return out;
    }

    private static JSONObject category(JSONObject c) throws JSONException {
        return new JSONObject().put("id", c.getInt("id")).put("name", c.get("name")).put("image", c.get("image"))
                .put("discount", c.get("discount")).put("type", c.get("type"));
    }

    private JSONObject searchCategories(String search) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray rows = data.getJSONArray("categories");
        for (int i = 0; i < rows.length(); i++) {
            if (contains(rows.getJSONObject(i).getString("name"), search)) {
                out.put(category(rows.getJSONObject(i)));
            }
        }
        return new JSONObject().put("success", 100).put("group_list", out);
    }

    private int offerStatus(int customerId) throws JSONException {
        JSONObject customer = byId("users", customerId);
        return customer == null ? 0 : customer.optInt("offer_status", 0);
    }

    private JSONObject itemList(int catId, int loginId) throws JSONException {
        JSONArray subCategories = categories("parent_id", catId);
        JSONArray items = new JSONArray();
        JSONArray rows = data.getJSONArray("items");
        for (int i = 0; subCategories.length() == 0 && i < rows.length(); i++) {
            if (rows.getJSONObject(i).getInt("cat_id") == catId) {
                items.put(item(rows.getJSONObject(i)));
            }
        }
        return new JSONObject().put("category_list", subCategories).put("offer_status", String.valueOf(offerStatus(loginId)))
                .put("item_list", items);
    }

    private static JSONObject item(JSONObject it) throws JSONException {
        JSONArray alternatives = it.getJSONArray("alternatives");
        return new JSONObject().put("id", it.getInt("id")).put("item_name", it.get("item_name")).put("type", it.get("type"))
                .put("item_code", it.get("item_code")).put("price", it.get("price")).put("item_nrp", it.get("item_nrp"))
                .put("tax_percent", it.get("tax_percent")).put("discount", it.get("discount")).put("quantity", it.getInt("quantity"))
                .put("image", it.get("image")).put("description", it.get("description"))
                .put("alternative_item_id", alternatives.length() == 0 ? JSONObject.NULL : String.valueOf(alternatives.getInt(0)));
    }

    private JSONArray findItems(String filter) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray rows = data.getJSONArray("items");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject it = rows.getJSONObject(i);
            if (contains(it.getString("item_name"), filter) || contains(it.getString("item_code"), filter)) {
                out.put(item(it));
            }
        }
        return out;
    }

    private JSONObject searchedItems(String search) throws JSONException {
        JSONArray found = findItems(search);
        JSONArray out = new JSONArray();
        for (int i = 0; i < found.length(); i++) {
            JSONObject it = byId("items", found.getJSONObject(i).getInt("id"));
            JSONObject category = byId("categories", it.getInt("cat_id"));
            JSONObject group = byId("groups", category.getInt("group_id"));
            out.put(new JSONObject().put("id", it.getInt("id")).put("item_name", it.get("item_name")).put("item_code", it.get("item_code"))
                    .put("item_price", Double.parseDouble(it.getString("price"))).put("tax_percent", Double.parseDouble(it.getString("tax_percent")))
                    .put("discount", Double.parseDouble(it.getString("discount"))).put("image", it.get("image"))
                    .put("gname", group.get("name")).put("description", it.get("description")));
        }
        return new JSONObject().put("item_list", out);
    }

    private JSONObject alternatives(int itemId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject it = byId("items", itemId);
        JSONArray ids = it == null ? new JSONArray() : it.getJSONArray("alternatives");
        for (int i = 0; i < ids.length(); i++) {
            out.put(item(byId("items", ids.getInt(i))));
        }
        return new JSONObject().put("item_list", out);
    }

    private JSONObject itemDetails(int id, int customerId) throws JSONException {
        JSONObject it = byId("items", id);
        if (it == null) {
            return new JSONObject().put("img_list", new JSONArray()).put("discount", new JSONArray())
                    .put("price_list", new JSONArray()).put("offer_status", 0);
        }
        JSONArray images = new JSONArray();
        JSONArray links = it.getJSONArray("images");
        for (int i = 0; i < links.length(); i++) {
            images.put(new JSONObject().put("id", i + 1).put("image_link", links.get(i)));
        }
        JSONArray tiers = new JSONArray();
        double mrp = Double.parseDouble(it.getString("price"));
        JSONArray template = data.getJSONArray("price_tiers");
        for (int i = 0; it.getString("type").equals("stock") && i < template.length(); i++) {
            JSONObject t = template.getJSONObject(i);
            tiers.put(new JSONObject().put("starting_from", t.getInt("starting_from")).put("ending_at", t.getInt("ending_at"))
                    .put("rate", Math.round(mrp * t.getInt("rate_percent")) / 100.0).put("discount", t.getInt("discount")));
        }
        JSONObject record = item(it).put("itemmrp", it.get("price"));
        return new JSONObject().put("img_list", images).put("discount", new JSONArray().put(record))
                .put("price_list", tiers).put("offer_status", offerStatus(customerId));
    }

    private JSONObject saveOrder(Map<String, String> p) throws JSONException {
        JSONArray lines;
        try {
            lines = new JSONObject(p.get("tag")).getJSONArray("ORDER_DETAILS");
        } catch (JSONException | NullPointerException e) {
            return code(101);
        }
        if (lines.length() == 0) {
            return code(101);
        }
        JSONArray orders = data.getJSONArray("orders");
        int id = nextId(orders);
        JSONArray stored = new JSONArray();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            stored.put(new JSONObject().put("item_id", Integer.parseInt(l.getString("item_id"))).put("quantity", l.getInt("quantity"))
                    .put("unit_price", l.getString("unit_price")).put("gst_percent", l.getDouble("gst_percent"))
                    .put("discount", l.getDouble("discount")));
        }
        orders.put(new JSONObject().put("id", id).put("order_number", String.format(Locale.ROOT, "ORD-%04d", id))
                .put("user_id", num(p, "user_id")).put("vendor_id", num(p, "vendor_id")).put("order_by", p.get("order_by"))
                .put("status", "Pending").put("payment_status", "unpaid")
                .put("date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()))
                .put("remarks", p.get("remarks")).put("lat", p.get("lat")).put("lon", p.get("lon")).put("lines", stored));
        return code(100);
    }

    private JSONObject customers(int userId, String userType) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("user_type").equals("customer")
                    && ("admin".equalsIgnoreCase(userType) || u.getInt("salesman_id") == userId)) {
                out.put(new JSONObject().put("id", u.getInt("id")).put("name", u.get("name")).put("shop_name", u.get("shop_name"))
                        .put("address", u.get("address")).put("description", u.get("description")).put("phone", u.get("phone"))
                        .put("mobile_no", u.get("mobile_no")));
            }
        }
        return new JSONObject().put("vendors_list", out);
    }

    private JSONObject outstanding(int customerId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject customer = byId("users", customerId);
        JSONArray bills = data.getJSONArray("outstanding");
        for (int i = 0; customer != null && i < bills.length(); i++) {
            JSONObject b = bills.getJSONObject(i);
            if (b.getInt("user_id") == customerId) {
                out.put(new JSONObject(b.toString()).put("name", customer.get("name")).put("mobile_no", customer.get("mobile_no"))
                        .put("gstin", customer.get("gstin")));
            }
        }
        return new JSONObject().put("outstanding_list", out);
    }

    /**
     * An admin sees every order; a salesman the orders of his customers and his own; a customer
     * its own. vendor_id, when given and not 0, narrows to that customer; order_status
     * ("rejected" meaning Canceled) and the from/to dates narrow further when not empty.
     */
    private JSONObject orders(Map<String, String> p) throws JSONException {
        JSONObject user = byId("users", num(p, "user_id"));
        String status = p.get("order_status") == null ? "" : p.get("order_status");
        if (status.equalsIgnoreCase("rejected")) {
            status = "Canceled";
        }
        JSONArray out = new JSONArray();
        JSONArray orders = data.getJSONArray("orders");
        for (int i = orders.length() - 1; user != null && i >= 0; i--) {
            JSONObject o = orders.getJSONObject(i);
            JSONObject vendor = byId("users", o.getInt("vendor_id"));
            boolean visible = user.getString("user_type").equals("admin") || o.getInt("user_id") == user.getInt("id")
                    || o.getInt("vendor_id") == user.getInt("id")
                    || (vendor != null && vendor.optInt("salesman_id") == user.getInt("id"));
            String day = o.getString("date_time").substring(0, 10);
            if (!visible || (num(p, "vendor_id") != 0 && o.getInt("vendor_id") != num(p, "vendor_id"))
                    || (!status.isEmpty() && !o.getString("status").equalsIgnoreCase(status))
                    || (!empty(p.get("from_date")) && day.compareTo(p.get("from_date")) < 0)
                    || (!empty(p.get("to_date")) && day.compareTo(p.get("to_date")) > 0)) {
                continue;
            }
            JSONObject placer = byId("users", o.getInt("user_id"));
            out.put(new JSONObject().put("id", o.getInt("id")).put("order_number", o.get("order_number"))
                    .put("ground_total", String.valueOf(totals(o)[3])).put("date_time1", o.get("date_time"))
                    .put("payment_status", o.get("payment_status")).put("status", o.get("status"))
                    .put("v_name", vendor == null ? "" : vendor.get("name")).put("v_phone", vendor == null ? "" : vendor.get("phone"))
                    .put("v_address", vendor == null ? JSONObject.NULL : vendor.get("address"))
                    .put("email", vendor == null ? JSONObject.NULL : vendor.get("email"))
                    .put("o_name", placer == null ? "" : placer.get("name")).put("fk_vendor_id", o.getInt("vendor_id")));
        }
        return new JSONObject().put("order_list", out);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Price, GST, discount and grand total of an order, as the app computes them, each rounded
     * to paise as money is kept.
     */
    static double[] totals(JSONObject order) throws JSONException {
        double price = 0, gst = 0, discount = 0;
        JSONArray lines = order.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            double total = Double.parseDouble(l.getString("unit_price")) * l.getInt("quantity");
            price += total;
            gst += total * l.getDouble("gst_percent") / 100;
            discount += total * l.getDouble("discount") / 100;
        }
        price = money(price);
        gst = money(gst);
        discount = money(discount);
        return new double[]{price, gst, discount, money(price + gst - discount)};
    }

    static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private JSONObject orderDetails(int orderId) throws JSONException {
        JSONObject o = byId("orders", orderId);
        JSONArray lines = new JSONArray();
        JSONArray invoice = new JSONArray();
        if (o != null) {
            JSONArray stored = o.getJSONArray("lines");
            for (int i = 0; i < stored.length(); i++) {
                JSONObject l = stored.getJSONObject(i);
                JSONObject it = byId("items", l.getInt("item_id"));
                lines.put(new JSONObject().put("id", i + 1).put("i_name", it.get("item_name")).put("unit_price", l.get("unit_price"))
                        .put("item_code", it.get("item_code")).put("image", it.get("image")).put("quantity", l.getInt("quantity"))
                        .put("gst_percent", String.valueOf(l.getDouble("gst_percent")))
                        .put("discount_percent", String.valueOf(l.getDouble("discount"))));
            }
            invoice.put(new JSONObject().put("file_name", o.getString("status").equals("Completed")
                    ? "invoices/" + o.getString("order_number") + ".txt" : JSONObject.NULL));
        }
        return new JSONObject().put("o_list", lines).put("invoice", invoice);
    }

    private JSONObject updateOrder(int orderId, String status) throws JSONException {
        JSONObject o = byId("orders", orderId);
        if (o == null || status == null || !status.matches("Accepted|Completed|Canceled")) {
            return code(101);
        }
        o.put("status", status);
        return code(100);
    }

    /**
     * The order as CSV, one line an item.
     */
    private String csv(JSONObject o) throws JSONException {
        StringBuilder csv = new StringBuilder("item_code,item_name,quantity,unit_price,gst_percent,discount_percent\n");
        JSONArray lines = o.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            JSONObject it = byId("items", l.getInt("item_id"));
            csv.append(it.get("item_code")).append(',').append(it.get("item_name")).append(',').append(l.getInt("quantity"))
                    .append(',').append(l.get("unit_price")).append(',').append(l.get("gst_percent")).append(',')
                    .append(l.get("discount")).append('\n');
        }
        double[] t = totals(o);
        return csv.append("total,,,").append(t[0]).append(',').append(t[1]).append(',').append(t[2])
                .append("\ngrand_total,,,").append(t[3]).append('\n').toString();
    }

    private JSONObject sendCsv(int orderId, String toEmail) throws JSONException {
        JSONObject o = byId("orders", orderId);
        if (o == null || empty(toEmail) || toEmail.equals("null")) {
            return code(101);
        }
        try {
            Files.createDirectories(outbox);
            Files.write(outbox.resolve(o.getString("order_number") + ".csv"),
                    ("To: " + toEmail + "\n" + csv(o)).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return code(103);
        }
        return code(100);
    }

    private String invoice(String file) throws JSONException {
        JSONArray orders = data.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if (file.equals(o.getString("order_number") + ".txt") && o.getString("status").equals("Completed")) {
                return "Invoice " + o.getString("order_number") + "\n" + csv(o);
            }
        }
        throw new NotFound();
    }

    private static final byte[] PLACEHOLDER = png(32, 0xE0E0E0);

    /**
     * A blank PNG of one colour.
     */
    private static byte[] png(int size, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] packed = new byte[raw.size() + 64];
        int packedLength = deflater.deflate(packed);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.write("PNG\r\n\u001a\n".getBytes(StandardCharsets.ISO_8859_1), 0, 7);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        byte[] idat = new byte[packedLength];
        System.arraycopy(packed, 0, idat, 0, packedLength);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        int n = content.length;
        out.write(n >>> 24);
        out.write(n >>> 16 & 0xFF);
        out.write(n >>> 8 & 0xFF);
        out.write(n & 0xFF);
        out.write(t, 0, 4);
        out.write(content, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(content);
        long c = crc.getValue();
        out.write((int) (c >>> 24));
        out.write((int) (c >>> 16 & 0xFF));
        out.write((int) (c >>> 8 & 0xFF));
        out.write((int) (c & 0xFF));
    }
}
