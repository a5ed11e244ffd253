/*
 * These are plain static checks on ChatImageLinks with no client start: which links find and valid
 * accept, and how downloadUrl rewrites Discord attachment links.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;

/** Which chat links count as images, and how Discord links are rewritten for download. */
class ChatImageLinksTest {
    @Test
    void onlyPlainImageLinksAreFoundAtMostThree() {
        // x.png appears once in the result though it occurs twice. The gif is dropped. The
        // trailing period of y.JPG is cut, and its upper-case extension is accepted. d.io is
        // dropped because three links are already found.
        assertEquals(List.of("https://a.com/x.png", "http://b.org/y.JPG", "https://c.net/z.jpeg"),
                ChatImageLinks.find("see (https://a.com/x.png), https://a.com/x.png https://a.com/x.gif http://b.org/y.JPG. "
                        + "https://c.net/z.jpeg https://d.io/w.png"));
        // webp is accepted only on the Discord attachment host. Credentials, a port, a fragment or
        // a non-HTTP scheme make a link invalid.
        assertTrue(ChatImageLinks.valid("https://cdn.discordapp.com/attachments/1/2/a.webp"));
        assertFalse(ChatImageLinks.valid("https://a.com/x.webp"));
        assertFalse(ChatImageLinks.valid("https://u:p@a.com/x.png"));
        assertFalse(ChatImageLinks.valid("https://a.com:8080/x.png"));
        assertFalse(ChatImageLinks.valid("https://a.com/x.png#top"));
        assertFalse(ChatImageLinks.valid("ftp://a.com/x.png"));
    }

    @Test
    void discordLinksAreRewrittenForDownload() {
        // The cdn host becomes the media host. The caller's width is dropped, ex is kept, and
        // format=png with 1024 width and height is appended.
        assertEquals("https://media.discordapp.net/attachments/1/2/a.webp?ex=1&format=png&width=1024&height=1024",
                ChatImageLinks.downloadUrl("https://cdn.discordapp.com/attachments/1/2/a.webp?ex=1&width=50"));
        // Going the other way, the media host becomes cdn. A percent-encoded width parameter is
        // dropped like a plain one.
        assertEquals("https://cdn.discordapp.com/attachments/1/a.png?ex=2",
                ChatImageLinks.downloadUrl("https://media.discordapp.net/attachments/1/a.png?%77idth=5&ex=2"));
        // Any other host is returned unchanged, query included.
        assertEquals("https://a.com/x.png?width=5", ChatImageLinks.downloadUrl("https://a.com/x.png?width=5"));
    }
}
