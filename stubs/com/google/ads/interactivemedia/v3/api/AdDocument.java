// Part of the IMA SDK stand-in: fetches ad documents over HTTP and reads the ad breaks of a VAST or
// VMAP document (inline ads with a linear creative, wrappers followed, VMAP breaks given inline or
// by ad tag URI).
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * read parses the document, walks each VMAP AdBreak (or treats a plain VAST root as one pre-roll
 * break at offset 0), and fills a Break from an inline VAST element, or else from one fetched
 * through its AdTagURI. addAds gathers inline linear ads through wrapper chains via collectInline,
 * then orders them by their sequence attribute, with unsequenced ads last. It builds each Ad with
 * its 1-based pod position and a skip offset, which is either a clock value or a percentage of the
 * duration. Breaks with no ads are dropped, and post-rolls sort last.
 */
final class AdDocument {
    /** Wrappers are followed this deep at most. */
    private static final int MAX_WRAPPERS = 5;

    /** An ad break: its offset in content seconds (0 pre-roll, -1 post-roll) and its ads. */
    static final class Break {
        final double offset;
        final List<Ad> ads = new ArrayList<>();
        boolean played;

        Break(double offset) {
            this.offset = offset;
        }
    }

    private AdDocument() {
    }

    static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** The non-empty breaks of the document at url, pre-roll first and post-roll last. */
    static List<Break> read(String url) throws Exception {
        Element root = parse(fetch(url));
        List<Break> breaks = new ArrayList<>();
        if ("VMAP".equals(root.getLocalName())) {
            for (Element adBreak : elements(root, "AdBreak")) {
                Break item = new Break(offset(adBreak.getAttribute("timeOffset")));
                Element vast = first(adBreak, "VAST");
                Element tag = first(adBreak, "AdTagURI");
                if (vast == null && tag != null) {
                    vast = parse(fetch(tag.getTextContent().trim()));
                }
                if (vast != null) {
                    addAds(item, vast);
                }
                if (!item.ads.isEmpty()) {
                    breaks.add(item);
                }
            }
        } else {
            Break item = new Break(0);
            addAds(item, root);
            if (!item.ads.isEmpty()) {
                breaks.add(item);
            }
        }
        breaks.sort(Comparator.comparingDouble(b -> b.offset < 0 ? Double.MAX_VALUE : b.offset));
        return breaks;
    }

    /** Adds the inline linear ads of the VAST document to the break, in sequence order. */
    private static void addAds(Break item, Element vast) throws Exception {
        List<Element> inline = new ArrayList<>();
        collectInline(vast, inline, 0);
        inline.sort(Comparator.comparingInt(AdDocument::sequence));
        for (int i = 0; i < inline.size(); i++) {
            Element ad = inline.get(i);
            Element linear = first(ad, "Linear");
            Element media = first(linear, "MediaFile");
            double duration = clock(text(first(linear, "Duration")));
            String skip = linear.getAttribute("skipoffset");
            double skipOffset = skip.isEmpty() ? -1
                    : skip.endsWith("%")
                    ? duration * Double.parseDouble(skip.substring(0, skip.length() - 1)) / 100
                    : clock(skip);
            Element universalId = first(ad, "UniversalAdId");
            item.ads.add(new Ad(ad.getAttribute("id"), text(first(ad, "AdTitle")),
                    media.getAttribute("type"), new AdMediaInfo(text(media)), duration,
                    skipOffset, new AdPodInfo(i + 1, inline.size(), item.offset),
                    universalId == null ? null : universalId.getAttribute("idRegistry"),
                    text(universalId)));
        }
    }

    private static void collectInline(Element vast, List<Element> inline, int depth)
            throws Exception {
        for (Element ad : elements(vast, "Ad")) {
            Element wrapperTag = first(ad, "VASTAdTagURI");
            if (wrapperTag != null && depth < MAX_WRAPPERS) {
                collectInline(parse(fetch(text(wrapperTag))), inline, depth + 1);
            } else if (first(ad, "InLine") != null && first(first(ad, "Linear"), "MediaFile") != null) {
                inline.add(ad);
            }
        }
    }

    private static int sequence(Element ad) {
        String sequence = ad.getAttribute("sequence");
        return sequence.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(sequence.trim());
    }

    /** VMAP time offset: "start", "end" or HH:MM:SS(.mmm). */
    private static double offset(String value) {
        if ("start".equals(value)) {
            return 0;
        }
        if ("end".equals(value)) {
            return -1;
        }
        return clock(value);
    }

    /** HH:MM:SS(.mmm) in seconds. */
    private static double clock(String value) {
        String[] parts = value.trim().split(":");
        if (parts.length != 3) {
            throw new IllegalArgumentException("Not a HH:MM:SS time: " + value);
        }
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                + Double.parseDouble(parts[2]);
    }

    private static Element parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
                .getDocumentElement();
    }

    /** The descendants of parent with the given local name, in document order. */
    private static List<Element> elements(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagNameNS("*", name);
        List<Element> list = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }

    private static Element first(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        NodeList nodes = parent.getElementsByTagNameNS("*", name);
        return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
    }

    private static String text(Element element) {
        return element == null ? null : element.getTextContent().trim();
    }
}
