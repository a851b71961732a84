/*
 * SAX handler that turns a feed document into a list of built PlaylistItem objects in items.
 * startElement opens a new builder and track list for each item element and copies attribute
 * values from source, content, thumbnail and track children into the builder. Character data is
 * gathered into text between a start tag and the next end tag. endElement stores that text in the
 * builder field the code maps to the closing tag; when an item closes, it attaches the tracks and
 * adds the built item.
 */
package app.player.core.related;

import player.playlist.model.PlaylistItem;
import player.track.model.MediaTrack;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class FeedXmlHandler extends DefaultHandler {
    private PlaylistItem.Builder currentItem;
    private boolean inText;
    private List currentTracks;
    private String text;
    List items;

    @Override
    public final void characters(char[] ch, int start, int length) {
        // SAX may split one text node over several calls, so chunks are appended rather than
        // replacing text.
        if (this.inText) {
            this.text = this.text + (new String(ch, start, length));
        }

    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        // Text after an end tag and before the next start tag is not collected.
        this.inText = false;
        // Closing tags before the first item are ignored.
        if (this.currentItem == null) {
            return;
        }

        if (localName.equalsIgnoreCase("title")) {
            this.currentItem.setMediaId(this.text);
        } else if (localName.equalsIgnoreCase("description")) {
            this.currentItem.setTitle(this.text);
        } else if (localName.equalsIgnoreCase("image")) {
            this.currentItem.setLink(this.text);
        } else if (localName.equalsIgnoreCase("guid")) {
            this.currentItem.setImage(this.text);
        } else if (localName.equalsIgnoreCase("item")) {
            if (this.currentTracks != null) {
                currentItem.setTracks(this.currentTracks);
            }

            this.items.add(this.currentItem.build());
        }

    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        this.inText = true;
        this.text = "";
        // Created on the first element, so items is non-null once any element has been seen.
        if (this.items == null) {
            this.items = new ArrayList();
        }

        if (qName.equalsIgnoreCase("item")) {
            this.currentItem = new PlaylistItem.Builder();
            this.currentTracks = new ArrayList();
        } else if (localName.equalsIgnoreCase("source")) {
            // These attribute cases need an open item builder; before the first item, currentItem
            // is null and the call throws NullPointerException.
            this.currentItem.setDescription(attributes.getValue("file"));
        } else if (localName.equalsIgnoreCase("track")) {
            // Only the label attribute of a track is read.
            MediaTrack.MediaTrackBuilder trackBuilder = new MediaTrack.MediaTrackBuilder();
            trackBuilder.label(attributes.getValue("label"));
            MediaTrack track = trackBuilder.build();
            List tracks = this.currentTracks;
            if (tracks != null) {
                tracks.add(track);
            }
        } else if (localName.equalsIgnoreCase("content")) {
            this.currentItem.setDescription(attributes.getValue("url"));
        } else if (localName.equalsIgnoreCase("thumbnail")) {
            this.currentItem.setLink(attributes.getValue("url"));
        }

    }
}
