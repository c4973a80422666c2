/*
 * Part of the stand-in server (see StandInServer): reads a multipart/form-data body (the app's work
 * upload) into the call's fields and files.
 */
package stubs.server;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Upload;

class Multipart {

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    static void parse(byte[] body, String boundary, Call call) {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandInServer.UTF8);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandInServer.UTF8), start);
            int next = indexOf(body, delimiter, headersEnd);
            // If a part's blank line or the next delimiter is missing, parsing stops there, and
            // the fields and files read before it stay in the call.
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, start, headersEnd - start, StandInServer.UTF8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            Matcher type = TYPE.matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    call.files.put(name.group(1), new Upload(fileName.group(1),
                            type.find() ? type.group(1) : "application/octet-stream", content));
                } else {
                    call.params.put(name.group(1), new String(content, StandInServer.UTF8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
