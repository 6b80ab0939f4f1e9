/*
 * Serves fixed XML documents from an in-process HTTP server on a free local port and checks how
 * NubecitaXml.read parses them. Every adtype and layout element is kept in document order, and the
 * lists it hands out are copies. A non-200 status, or an element missing an attribute, makes read
 * return false with nothing stored. The server is started before each test and stopped after it.
 */
package com.quavorio.gameguardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quavorio.gameguardian.activities.NubecitaXml;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** NubecitaXml.read against an HTTP server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NubecitaXmlTest {

    /**
     * Two adtype and two layout elements, each attribute a distinct number or text, so a value
     * read from the wrong element or attribute shows up in the assertions.
     */
    private static final String DOC = "<?xml version=\"1.0\"?><config><ads>"
            + "<adtype admob=\"1\" appnext=\"0\" staticAds=\"2\" exitadFB=\"3\" exitadAppnext=\"4\"/>"
            + "<adtype admob=\"5\" appnext=\"6\" staticAds=\"7\" exitadFB=\"8\" exitadAppnext=\"9\"/>"
            + "</ads>"
            + "<layout messageEn=\"Leave?\" messageEs=\"Salir?\" buttonYesEn=\"Yes\" buttonNoEn=\"No\""
            + " buttonYesEs=\"Si\" buttonNoEs=\"No\" forceExit=\"1\"/>"
            + "<layout messageEn=\"Rate us\" messageEs=\"Califica\" buttonYesEn=\"Ok\" buttonNoEn=\"Later\""
            + " buttonYesEs=\"Vale\" buttonNoEs=\"Luego\" forceExit=\"0\"/></config>";
    /**
     * The first adtype is complete but the second lacks appnext, so a parser that kept elements up
     * to the failure would still hold one.
     */
    private static final String NO_APPNEXT = "<config>"
            + "<adtype admob=\"5\" appnext=\"6\" staticAds=\"7\" exitadFB=\"8\" exitadAppnext=\"9\"/>"
            + "<adtype admob=\"1\" staticAds=\"2\" exitadFB=\"3\" exitadAppnext=\"4\"/></config>";

    private HttpServer server;
    private String base;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/config.xml", 200, DOC);
        // The 404 path still returns a full valid document, so read must reject it by status, not
        // by a parse failure.
        serve("/gone.xml", 404, DOC);
        serve("/no-appnext.xml", 200, NO_APPNEXT);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Each context answers every request with the given status, a text/xml header and the body.
     * The length given to sendResponseHeaders is the UTF-8 byte count, which is what the stream
     * then carries.
     */
    private void serve(String path, final int status, String body) {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @Test
    public void readKeepsEveryAdTypeAndLayoutAndGivesCopies() {
        NubecitaXml xml = new NubecitaXml();

        assertTrue(xml.read(context, base + "/config.xml"));

        List<NubecitaXml.XmlInfo> ads = xml.adTypes();
        assertEquals(2, ads.size());
        assertEquals(1, ads.get(0).admob);
        assertEquals(2, ads.get(0).staticAds);
        assertEquals(4, ads.get(0).exitadAppnext);
        assertEquals(5, ads.get(1).admob);
        assertEquals(8, ads.get(1).exitadFB);
        List<NubecitaXml.XmlInfo> layouts = xml.layoutTypes();
        assertEquals(2, layouts.size());
        assertEquals("Leave?", layouts.get(0).messageEn);
        assertEquals("Si", layouts.get(0).buttonYesEs);
        assertEquals(1, layouts.get(0).forceExit);
        assertEquals("Later", layouts.get(1).buttonNoEn);
        assertEquals(0, layouts.get(1).forceExit);

        // Changing the returned objects must not reach the stored ones: later calls still return
        // the parsed values.
        ads.get(0).admob = 99;
        layouts.get(0).messageEn = "changed";
        assertEquals(1, xml.adTypes().get(0).admob);
        assertEquals("Leave?", xml.layoutTypes().get(0).messageEn);
    }

    @Test
    public void nonOkAnswerGivesFalseAndAddsNothing() {
        NubecitaXml xml = new NubecitaXml();

        assertFalse(xml.read(context, base + "/gone.xml"));

        assertTrue(xml.adTypes().isEmpty());
        assertTrue(xml.layoutTypes().isEmpty());
    }

    @Test
    public void elementMissingAnAttributeGivesFalseAndAddsNothing() {
        NubecitaXml xml = new NubecitaXml();

        // All or nothing: the complete first adtype is not kept either.
        assertFalse(xml.read(context, base + "/no-appnext.xml"));

        assertTrue(xml.adTypes().isEmpty());
    }
}
