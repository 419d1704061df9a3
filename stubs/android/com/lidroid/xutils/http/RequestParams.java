// Replacement for the xUtils 2 request parameters: form fields, sent url-encoded (UTF-8), or as
// multipart/form-data (the fields as parts too) once a file part has been added.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /**
     * Every multipart body uses the same fixed boundary, where the library's multipart entity
     * makes a random one per request.
     */
    private static final String BOUNDARY = "----xutilsFormBoundary7d4a6d158c9";

    private List<String[]> fields = new ArrayList<String[]>();
    private List<Object[]> files = new ArrayList<Object[]>();

    public void addBodyParameter(String name, String value) {
        fields.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        files.add(new Object[]{name, file, mimeType});
    }

    public String getContentType() {
        if (files.isEmpty()) {
            return "application/x-www-form-urlencoded; charset=UTF-8";
        }
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    public void writeTo(OutputStream out) throws IOException {
        if (files.isEmpty()) {
            StringBuilder body = new StringBuilder();
            for (String[] field : fields) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(field[0], "UTF-8"));
                // like the library, a null value sends the name alone
                if (field[1] != null) {
                    body.append('=').append(URLEncoder.encode(field[1], "UTF-8"));
                }
            }
            out.write(body.toString().getBytes("UTF-8"));
            return;
        }
        for (String[] field : fields) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field[0]
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + field[1] + "\r\n").getBytes("UTF-8"));
        }
        for (Object[] part : files) {
            File file = (File) part[1];
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part[0]
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: " + part[2] + "\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }
}
