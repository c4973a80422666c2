/*
 * Part of the stand-in server (see StandInServer): the content files that the data file's paths and
 * the published works point at. Covers are small one-colour PNGs, gifs a tiny two-frame GIF, mp3s a
 * short silent MP3, pages an HTML page with the title and summary of what links to them (a .doc is that
 * page as a Word document, which Word opens); all are made
 * here, from the path and the data.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import stubs.server.StandInServer.Answer;
import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Json;
import stubs.server.StandInServer.Upload;

class ContentFiles {

    /** Each content path in the data, with the object that names it. */
    private final Map<String, JsonObject> paths = new HashMap<String, JsonObject>();
    private final Contests contests;

    ContentFiles(JsonObject data, Contests contests) {
        this.contests = contests;
        collect(data, null);
    }

    private void collect(JsonElement element, JsonObject owner) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                collect(entry.getValue(), element.getAsJsonObject());
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                collect(item, owner);
            }
        } else if (element.isJsonPrimitive() && element.getAsString().matches("/\\S+\\.(png|gif|mp3|html|doc)")) {
            paths.put(element.getAsString(), owner);
        }
    }

    Answer serve(Call call) throws IOException {
        Upload upload = contests.uploads.get(call.path);
        if (upload != null) {
            return Answer.file(upload.type, upload.bytes);
        }
        // the app asks for a contest page as its "-app.html" variant
        String path = call.path.replace("-app.html", ".html");
        JsonObject owner = paths.get(path);
        if (owner == null) {
            return null;
        }
        int hash = path.hashCode();
        if (path.endsWith(".png")) {
            return Answer.file("image/png", image("png", new Color(hash & 0xffffff), null));
        } else if (path.endsWith(".gif")) {
            return Answer.file("image/gif", image("gif", new Color(hash & 0xffffff), Color.WHITE));
        } else if (path.endsWith(".mp3")) {
            return Answer.file("audio/mpeg", silentMp3(8));
        }
        String title = Json.str(owner, "title").isEmpty() ? Json.str(owner, "category") : Json.str(owner, "title");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(Json.str(owner, "summary"))
                + "</p></body></html>";
        return Answer.file(path.endsWith(".doc") ? "application/msword" : "text/html; charset=utf-8",
                html.getBytes(StandInServer.UTF8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A 16x16 image of one colour; a GIF gets a second frame with a square of the other colour. */
    private static byte[] image(String format, Color color, Color second) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedImage frame = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                frame.setRGB(x, y, color.getRGB());
            }
        }
        if (second == null) {
            ImageIO.write(frame, format, out);
            return out.toByteArray();
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
        ImageOutputStream stream = ImageIO.createImageOutputStream(out);
        writer.setOutput(stream);
        writer.prepareWriteSequence(null);
        writer.writeToSequence(new IIOImage(frame, null, null), null);
        BufferedImage next = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                next.setRGB(x, y, (x >= 4 && x < 12 && y >= 4 && y < 12 ? second : color).getRGB());
            }
        }
        writer.writeToSequence(new IIOImage(next, null, null), null);
        writer.endWriteSequence();
        stream.close();
        return out.toByteArray();
    }

    /**
     * MPEG-1 Layer III frames of silence: 128 kbit/s, 44.1 kHz, mono; each frame is 417 bytes of
     * which the side information and main data are zero (no audio data: silence).
     */
    static byte[] silentMp3(int frames) {
        byte[] mp3 = new byte[417 * frames];
        for (int i = 0; i < frames; i++) {
            mp3[i * 417] = (byte) 0xFF;
            mp3[i * 417 + 1] = (byte) 0xFB;
            mp3[i * 417 + 2] = (byte) 0x90;
            mp3[i * 417 + 3] = (byte) 0xC4;
        }
        return mp3;
    }
}
