/*
 * Renders a template to a String. render() runs the subclass's write() into a buffered in-memory
 * writer, then closes the buffer so its text is flushed before it is read.
 */
package com.fenronor.jedai.core.internal;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public abstract class TemplateRenderer {

    public final String render(DeviceInfoWriter writer, String field, String template) {

        final StringWriter out = new StringWriter();
        BufferedWriter bufWriter = new BufferedWriter(out);
        try {
            write(bufWriter, writer, field, template);
            bufWriter.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toString();
    }

    public abstract void write(Writer out, DeviceInfoWriter writer, final String field, String template) throws IOException;

}
