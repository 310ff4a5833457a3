/*
 * Part of the stand-in for the backend server (see StubServer).
 */
package com.galvonex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One request as a handler sees it: its form fields (query and form body), its JSON body and its
 * headers.
 */
public class Call {

    public static final String HEADER_PERSON_ID = "personId";

    private final Map<String, String> form;
    private final JsonObject json;
    private final Map<String, List<String>> headers;

    Call(HttpExchange exchange, String body) {
        this.headers = exchange.getRequestHeaders();
        this.form = StubServer.parseForm(exchange.getRequestURI().getRawQuery());
        JsonObject parsed = null;
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.contains("json")) {
            try {
                JsonElement element = JsonParser.parseString(body);
                if (element.isJsonObject()) {
                    parsed = element.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not JSON: handlers see no JSON fields
            }
        } else {
            form.putAll(StubServer.parseForm(body));
        }
        this.json = parsed;
    }

    /** The JSON body, or null when the request was a form. */
    public JsonObject getJson() {
        return json;
    }

    public Map<String, String> getForm() {
        return Collections.unmodifiableMap(form);
    }

    /** A header (names are matched ignoring case), or null. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** A field from the JSON body (as text) or else from the form; null when absent or JSON null. */
    public String param(String name) {
        if (json != null && json.has(name)) {
            JsonElement e = json.get(name);
            if (e.isJsonNull()) {
                return null;
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return form.get(name);
    }

    /** A field that must be there and not be empty. */
    public String required(String name) throws StubServer.Fail {
        String value = param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new StubServer.Fail(name + " is missing");
        }
        return value;
    }

    /** A list field: a JSON array of texts, or comma-separated text; blanks dropped. */
    public List<String> list(String name) {
        List<String> out = new ArrayList<>();
        if (json != null && json.has(name) && json.get(name).isJsonArray()) {
            JsonArray array = json.getAsJsonArray(name);
            for (JsonElement e : array) {
                if (!e.isJsonNull() && !e.getAsString().trim().isEmpty()) {
                    out.add(e.getAsString().trim());
                }
            }
            return out;
        }
        String text = param(name);
        if (text != null) {
            for (String part : text.split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    /** The signed-in user (header personId) as stored in the data; success:false when unknown. */
    public JsonObject me(StubServer server) throws StubServer.Fail {
        String id = header(HEADER_PERSON_ID);
        if (id == null || id.isEmpty()) {
            throw new StubServer.Fail(401, "not signed in");
        }
        JsonObject person = Store.person(server.data(), id);
        if (person == null) {
            throw new StubServer.Fail(401, "not signed in");
        }
        return person;
    }
}
